/*
 * Shows a context menu on a container view for image or smart-card media and sends the chosen item
 * to a subclass action. showContextMenu stores the media type and position, registers this helper
 * as the view's create listener and opens the menu. onCreateContextMenu then builds the menu,
 * makes this helper the click listener of every item and unregisters itself. onMenuItemClick maps
 * the item id to an action code and passes it, with the stored position, to
 * performContextMenuActionAt, which subclasses implement.
 */
package gamma.com.android.org.chromium.content.browser.input;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import gamma.com.android.org.chromium.content.R;

public abstract class ContextMenuHelper
        implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener {

    private MenuInflater mMenuInflater;
    // The view to perform the context menu.
    private ViewGroup mContainerView;
    /**
     * Position of the latest shown menu, kept so that a later item click is reported at the point
     * where the menu was requested.
     */
    private int mPositionX;
    private int mPositionY;
    private int mMediaType;

    public ContextMenuHelper(ViewGroup containerView) {
        mContainerView = containerView;
    }

    public void showContextMenu(int mediaType, int xPos, int yPos) {
        // Any other media type gets no menu and leaves the stored position and type unchanged.
        if (!shouldShowMenu(mediaType)) return;

        if (mContainerView == null || mContainerView.getVisibility() != View.VISIBLE ||
                mContainerView.getParent() == null) {
            return;
        }

        mPositionX = xPos;
        mPositionY = yPos;
        mMediaType = mediaType;

        // Registered just before showing so that this helper builds this particular menu;
        // onCreateContextMenu removes it again.
        mContainerView.setOnCreateContextMenuListener(this);
        mContainerView.showContextMenu();
    }

    // Media type 1 is an image, media type 6 is a smart card.
    private boolean shouldShowMenu(int mediaType) {
        return mediaType == 1 ||
                mediaType == 6;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo contextMenuInfo) {
        buildContextMenu(menu, view.getContext());
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setOnMenuItemClickListener(this);
        }
        // Once the menu is created, we don't need the listener anymore.
        mContainerView.setOnCreateContextMenuListener(null);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Action 1 copies the smart card, action 2 copies the image.
        if (id == R.id.menu_action_copy_smartcard) {
            performContextMenuActionAt(1,
                                       mPositionX, mPositionY);
        } else if (id == R.id.menu_action_copy_image) {
            performContextMenuActionAt(2,
                                       mPositionX, mPositionY);
        }
        // Returns true for every item, even one matching neither id, so the click always counts as
        // handled.
        return true;
    }

    public void buildContextMenu(ContextMenu menu, Context context) {
        // Created once from the first context seen and reused for later menus.
        if (mMenuInflater == null) {
            mMenuInflater = new MenuInflater(context);
        }
        mMenuInflater.inflate(R.menu.webview_context_menu, menu);

        // For example, media type 6 shows only the smart-card group and hides the image group.
        boolean isSmartCard = (mMediaType == 6);
        boolean isImage = (mMediaType == 1);
        menu.setGroupVisible(R.id.contextmenu_group_smartcard, isSmartCard);
        menu.setGroupVisible(R.id.contextmenu_group_image, isImage);
    }

    protected abstract void performContextMenuActionAt(int action, int positionX, int positionY);
}
