package gamma.com.android.org.chromium.content.browser;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

/**
 * The constructor keeps neither argument and each method returns at once, so any argument,
 * including null, has no effect.
 */
class AwSipFlowHandler {

    /**
     * class constructor
     * @param view the container view
     * @param delegate the sip flow event delegate
     */
    public AwSipFlowHandler(ViewGroup view, SipFlowEventDelegate delegate) {
    }

    public void updateSipFlowResult(boolean focusReceivedKeyboardHandling, boolean isSmartCard, Rect visLocGlobals, Bitmap bitmap, int qeId) {
        return;
    }
    public void doCancelSipFlow(int qeId) {
        return;
    }

    public void heatZoneDataChanged(Rect viewportRect) {
        return;
    }
}
