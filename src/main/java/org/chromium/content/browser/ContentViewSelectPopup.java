/*
 * Defines a select popup that the content view core can show and hide, plus a result object that
 * reports the user's choice back to that core.
 */
package org.chromium.content.browser;

public interface ContentViewSelectPopup {
    public void showSelectPopup(String[] items, int[] enabled, boolean multiple, int[] selectedIndices,
                SelectionResult selectionResult);
    public void hideSelectPopup();


    /**
     * Helper class to communicate select popup results.
     */
    final class SelectionResult {

        private final ContentViewCore mContentViewCore;

        public SelectionResult(ContentViewCore contentViewCore) {
            this.mContentViewCore = contentViewCore;
        }

        public final void select(int[] indices) {
            mContentViewCore.selectPopupMenuItems(indices);
        }

        public final void cancel() {
            // Cancellation reuses the same core call, with null in place of an array of chosen
            // indices.
            mContentViewCore.selectPopupMenuItems(null);
        }
    }
}
