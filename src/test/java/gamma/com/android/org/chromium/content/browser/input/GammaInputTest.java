/*
 * The three parts are driven as a host would drive them, inside a 300×400 FrameLayout parent
 * attached in an activity before each test. Callbacks append short strings to events, and each
 * test ends by comparing that ordered list. For the selection popup, Popup fixes the line height
 * and selection bounds, handle() builds handles 30 pixels tall, and place() reads where the
 * popup's window sits. Together these let each expected position be worked out from the handle
 * coordinates.
 */
package gamma.com.android.org.chromium.content.browser.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import gamma.com.android.org.chromium.content.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 48 to 50: the context menu, the credit card check and the text selection popup, driven as
 * their host drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class GammaInputTest {
    private final List<String> events = new ArrayList<String>();
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void attachParent() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        // Idling the main looper lets layout run, so the parent has a size and a visible rect
        // before any test reads them.
        activity.setContentView(parent, new ViewGroup.LayoutParams(300, 400));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void contextMenuShowsTheGroupOfItsMediaType() {
        // Records the action and point instead of performing them on a page.
        ContextMenuHelper helper = new ContextMenuHelper(parent) {
            @Override
            protected void performContextMenuActionAt(int action, int x, int y) {
                events.add(action + " " + x + " " + y);
            }
        };
        // A later showContextMenu replaces this one's type and point, so only type 1 at 40,50
        // shapes the menu built next.
        helper.showContextMenu(3, 1, 1);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        helper.showContextMenu(1, 40, 50);
        helper.onCreateContextMenu(menu, parent, null);
        MenuItem image = menu.findItem(R.id.menu_action_copy_image);
        // Type 1 shows the image group and hides the smart card item; clicking copy image records
        // action 2 at the stored point, 40,50.
        assertTrue(image.isVisible());
        assertFalse(menu.findItem(R.id.menu_action_copy_smartcard).isVisible());
        assertTrue(helper.onMenuItemClick(image));

        ContextMenuBuilder smartCard = new ContextMenuBuilder(activity);
        // Type 6 shows the smart card item and hides the image group; its click records action 1
        // at 7,8.
        helper.showContextMenu(6, 7, 8);
        helper.onCreateContextMenu(smartCard, parent, null);
        assertFalse(smartCard.findItem(R.id.menu_action_copy_image).isVisible());
        helper.onMenuItemClick(smartCard.findItem(R.id.menu_action_copy_smartcard));

        // Showing the menu over a hidden parent must not throw; it adds no event.
        parent.setVisibility(View.GONE);
        helper.showContextMenu(6, 9, 9);
        assertEquals(List.of("2 40 50", "1 7 8"), events);
    }

    @Test
    public void creditCardTypeAndLuhnCheck() {
        // getFullType skips spaces and dashes and returns a type code. Too few digits, or null,
        // give -1.
        assertEquals(0, CreditCardFormatting.getFullType("4111 1111 1111 1111"));
        assertEquals(2, CreditCardFormatting.getFullType("3782-822463-10005"));
        assertEquals(-1, CreditCardFormatting.getFullType("1234"));
        assertEquals(-1, CreditCardFormatting.getFullType(null));
        // The checksum test accepts both well-formed numbers and rejects the first one once its
        // last digit changes from 1 to 2.
        assertTrue(CreditCardFormatting.isValid("4111 1111 1111 1111"));
        assertTrue(CreditCardFormatting.isValid("5555555555554444"));
        assertFalse(CreditCardFormatting.isValid("4111 1111 1111 1112"));
        // 79927398713 passes the Luhn sum, which comes to 70, yet isValid rejects it, so the check
        // needs more than the checksum.
        assertFalse(CreditCardFormatting.isValid("79927398713"));
    }

    /** A selection popup whose lines are 20 pixels high. */
    private class Popup extends PopupActionMode {
        Popup(ActionMode.Callback callback) {
            super(activity, parent, callback);
        }

        @Override
        protected int getLineHeight() {
            return 20;
        }

        @Override
        protected Rect getSelectionBoundsRect() {
            return new Rect(2000, 2000, 2100, 2100);
        }
    }

    /**
     * Adds two items, Copy then Paste, so the popup lays them out as child 0 and child 1. Clicks
     * are recorded by title, and the end of the mode as "destroyed".
     */
    private final ActionMode.Callback callback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add("Copy");
            menu.add("Paste");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            events.add("clicked " + item.getTitle());
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            events.add("destroyed");
        }
    };

    private static HandleView handle(int x, int y) {
        ShapeDrawable drawable = new ShapeDrawable();
        // A ShapeDrawable has no intrinsic height by default; 30 gives each handle a known height,
        // which the below-the-handle position adds.
        drawable.setIntrinsicHeight(30);
        return new HandleView(drawable, x, y);
    }

    /** Where the popup's window sits, or null when it is not shown. */
    private static int[] place(Popup popup) {
        // The window is private to the popup, so it is read by reflection. Its position comes from
        // the WindowManager params on the content's root view.
        PopupWindow window = ReflectionHelpers.getField(popup, "mPopupWindow");
        if (!window.isShowing()) return null;
        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams();
        return new int[] {params.x, params.y};
    }

    @Test
    public void selectionPopupShowsMenuAboveBelowOrInTheMiddle() {
        Rect clip = new Rect();
        parent.getGlobalVisibleRect(clip);
        int left = clip.left;
        int top = clip.top;
        Popup popup = new Popup(callback);
        popup.dispatchOnCreate();
        // Before any handle positions are known, show() leaves the window hidden.
        popup.show();
        assertNull(place(popup));
        popup.setHandlePositions(handle(left + 150, top + 200), handle(left + 200, top + 220));
        PopupWindow window = ReflectionHelpers.getField(popup, "mPopupWindow");
        LinearLayout content = (LinearLayout) window.getContentView();
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        assertEquals("Copy", ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).performClick();
        // With room above, the popup is centred on the start handle's x, at left + 150 - width /
        // 2. Its bottom sits 40 pixels above the start handle: y = top + 200 - height - 40.
        assertEquals(left + 150 - width / 2, place(popup)[0]);
        assertEquals(top + 200 - height - 40, place(popup)[1]);

        // A start handle only 10 pixels from the top leaves too little room above, so the popup
        // moves below the end handle. It is centred on x = left + 200, at y = top + 220 + 30 = top
        // + 250.
        popup.setHandlePositions(handle(left + 150, top + 10), handle(left + 200, top + 220));
        assertEquals(left + 200 - width / 2, place(popup)[0]);
        assertEquals(top + 250, place(popup)[1]);

        // With the end handle at 390 of the parent's 400 rows, there is no room below either, so
        // the popup is centred vertically in the visible rect.
        popup.setHandlePositions(handle(left + 150, top + 10), handle(left + 200, top + 390));
        assertEquals(top + (clip.height() - height) / 2, place(popup)[1]);

        // Handles outside the parent's visible area hide the popup.
        popup.setHandlePositions(handle(1500, 1500), handle(1600, 1600));
        assertNull(place(popup));
        // A second finish() does nothing more, so the list holds one "destroyed" after the Paste
        // click.
        popup.finish();
        popup.finish();
        assertEquals(List.of("clicked Paste", "destroyed"), events);
    }

    @Test
    public void selectionPopupFadesItsContentIn() {
        Popup popup = new Popup(callback);
        popup.dispatchOnCreate();
        popup.show();
        Rect clip = new Rect();
        parent.getGlobalVisibleRect(clip);
        popup.setHandlePositions(handle(clip.left + 150, clip.top + 200),
                handle(clip.left + 200, clip.top + 220));
        // Hiding the popup hides its content view. beginFadeIn makes it visible again with an
        // animation attached, and the window stays shown throughout.
        popup.setVisibility(View.INVISIBLE);
        PopupWindow window = ReflectionHelpers.getField(popup, "mPopupWindow");
        assertEquals(View.INVISIBLE, window.getContentView().getVisibility());
        popup.beginFadeIn();
        assertEquals(View.VISIBLE, window.getContentView().getVisibility());
        assertNotNull(window.getContentView().getAnimation());
        assertNotNull(place(popup));
    }
}
