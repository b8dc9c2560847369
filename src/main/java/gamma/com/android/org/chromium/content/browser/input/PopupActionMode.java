/*
 * Shows an action mode's menu as a row of tappable text labels in a floating window placed next to
 * a text selection. The menu lives in a PopupMenu that is never shown and only holds items. The
 * callback fills that menu through dispatchOnCreate and refreshes it through invalidate, and each
 * tapped label reports its item back to the callback. setHandlePositions stores the handles'
 * root-relative coordinates, and every repositioning measures the content view that show() builds,
 * so show() should run before positioning reaches that step. Subclasses supply the line height and
 * the selection bounds used for placement.
 */
package gamma.com.android.org.chromium.content.browser.input;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import gamma.com.android.org.chromium.content.R;

/**
 * Provides a PopupWindow that looks and behaves like the text selection popup
 * window.
 */
public abstract class PopupActionMode extends ActionMode implements View.OnClickListener {

    private Context mContext;
    private View mParent;

    private PopupWindow mPopupWindow;
    private Callback mCallback;
    private PopupMenu mPopupMenu;
    private boolean mFinished;

    private int mStartHandleX;
    private int mStartHandleY;
    private int mEndHandleX;
    private int mEndHandleY;
    private int mHandleHeight;


    /**
     * The PopupMenu gets no anchor because it only serves as the holder of the menu and the source
     * of the MenuInflater. The window is created here but shown only by positionAtCursor.
     */
    public PopupActionMode(Context context, View parent, Callback callback) {
        mContext = context;
        mParent = parent;
        mCallback = callback;
        mPopupMenu = new PopupMenu(mContext, null);

        createPopupWindow();
    }

    /**
     * Lets the callback create the action mode's menu.
     */
    public boolean dispatchOnCreate() {
        // Returns the callback's answer, which says whether the action mode should go ahead.
        return mCallback.onCreateActionMode(this, getMenu());
    }

    private void createPopupWindow() {
        // Styled like the selection-handle window. Split touch and disabled clipping allow the
        // popup to extend past the screen edges.
        mPopupWindow = new PopupWindow(mContext, null,
                android.R.attr.textSelectHandleWindowStyle);
        mPopupWindow.setSplitTouchEnabled(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Element i of the titles array and element i of the items array come from the same menu item,
     * so label i gets item i as its tag for onClick. Each title must be a String, or the cast
     * throws ClassCastException.
     */
    private void updateContent() {
        Menu menu = getMenu();
        int count = menu.size();
        String[] menuItems = new String[count];
        MenuItem[] menuItemsAsMenuInstances = new MenuItem[count];

        for (int i = 0; i < count; i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItems[i] = (String) menuItem.getTitle();
            menuItemsAsMenuInstances[i] = menuItem;
        }
        mPopupWindow.setContentView(createContentView(mContext, menuItems,
                menuItemsAsMenuInstances, this));
    }

    /**
     * Returns the resource id that the theme maps the attribute to. If the theme is null or the
     * attribute does not resolve, it returns the given default.
     */
    private static int resolveAttribute(Resources.Theme theme, int attribute, int defaultValue) {
        if (theme != null) {
            TypedValue value = new TypedValue();
            if (theme.resolveAttribute(attribute, value, true)) {
                defaultValue = value.resourceId;
            }
        }
        return defaultValue;
    }

    /**
     * Builds a LinearLayout in its default horizontal orientation with one label per text. A
     * non-null menuItem array must be at least as long as menuText. A null menuText gives an empty
     * bar with only its background.
     */
    static View createContentView(Context context, CharSequence[] menuText,
            Object[] menuItem, View.OnClickListener listener) {
        LinearLayout content = new LinearLayout(context);
        Resources.Theme theme = context.getTheme();

        final int layoutId = resolveAttribute(theme, R.attr.text_select_popup_text_layout,
                R.layout.text_edit_action_popup_text);
        final int windowBackground = resolveAttribute(theme, R.attr.text_select_popup_background,
                R.drawable.text_edit_paste_window);
        // A default of 0 means no divider, so the divider step below is skipped.
        final int dividerId = resolveAttribute(theme, R.attr.text_select_popup_divider, 0);

        content.setBackgroundResource(windowBackground);
        if (dividerId != 0) {
            content.setDividerDrawable(context.getResources().getDrawable(dividerId));
            content.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        if (menuText != null) {
            for (int i = 0; i < menuText.length; i++) {
                final TextView textView = (TextView) inflater.inflate(layoutId, null);
                textView.setLayoutParams(params);
                textView.setText(menuText[i]);
                if (menuItem != null) {
                    textView.setTag(menuItem[i]);
                }
                textView.setOnClickListener(listener);
                textView.setFocusable(true);
                content.addView(textView);
            }
        }

        content.setLayoutParams(params);

        // Measuring with no limits makes the natural size available before the window is shown.
        int size = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(size, size);

        return content;
    }

    public void setHandlePositions(HandleView startHandle, HandleView endHandle) {
        mStartHandleX = startHandle.getRootViewRelativePositionX();
        mStartHandleY = startHandle.getRootViewRelativePositionY();
        mEndHandleX = endHandle.getRootViewRelativePositionX();
        mEndHandleY = endHandle.getRootViewRelativePositionY();
        Drawable drawable = endHandle.getDrawable();
        // The end handle's drawable height is used later to place the popup just below that
        // handle.
        mHandleHeight = drawable.getIntrinsicHeight();

        positionAtCursor();
    }

    private void positionAtCursor() {
        // The clip starts as the parent view's full size, and getChildVisibleRect reduces it to
        // the part that is actually visible. If the view is detached, fully hidden, or has no
        // visible selection, the popup is dismissed.
        Rect clip = new Rect(0, 0, mParent.getWidth(), mParent.getHeight());
        ViewParent parent = mParent.getParent();
        if (parent == null || !parent.getChildVisibleRect(mParent, clip, null)
                || !isSelectionVisible(clip)) {
            if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
            return;
        }

        int width = clip.width();
        int height = clip.height();

        View content = mPopupWindow.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        width = content.getMeasuredWidth();
        height = content.getMeasuredHeight();

        int lineHeight = getLineHeight();
        // Default placement is centred over the start handle, two line heights above it. For
        // example, a start handle at (300,500), content of 200x60 and a line height of 40 give
        // x=200 and y=500-60-80=360.
        int x = mStartHandleX - width / 2;
        int y = mStartHandleY - height - lineHeight * 2;

        // In the fallback the popup is centred under the end handle. An end handle at (400,520)
        // with a handle height of 30 gives x=300 and y=550. If that would run past the bottom, the
        // popup is centred in the clip instead.
        if (y < clip.top) {
            // No room on top: put text below.
            x = mEndHandleX - width / 2;
            y = mEndHandleY + mHandleHeight;

            if (y > clip.bottom - height) {
                // No room below either: put in middle.
                x = clip.left + (clip.width() - width) / 2;
                y = clip.top + (clip.height() - height) / 2;
            }
        }

        // Keeps the popup horizontally inside the clip. When the popup is wider than the clip, the
        // max step wins and the popup aligns to clip.left.
        x = Math.min(clip.right - width, x);
        x = Math.max(clip.left, x);

        if (mPopupWindow.isShowing()) {
            mPopupWindow.update(x, y, width, height);
        } else {
            // No gravity: x and y are taken from the top-left of the window.
            mPopupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Rect.intersect narrows the clip in place when the regions overlap. When neither handle is
     * inside, the caller then places the popup within that narrowed rectangle.
     */
    private boolean isSelectionVisible(Rect clip) {
        // Both handles at the same position: treat the selection as not visible.
        if (mStartHandleX == mEndHandleX && mStartHandleY == mEndHandleY) {
            return false;
        }

        // Is either handle still within the visible region?
        if (clip.contains(mStartHandleX, mStartHandleY)) return true;
        if (clip.contains(mEndHandleX, mEndHandleY)) return true;

        // Otherwise check whether the selection bounds overlap the visible region.
        return clip.intersect(getSelectionBoundsRect());
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public void setTitle(int resId) {
    }

    @Override
    public void setSubtitle(int resId) {
    }

    @Override
    public boolean isTitleOptional() {
        return true;
    }

    @Override
    public void setCustomView(View view) {
    }

    @Override
    public MenuInflater getMenuInflater() {
        return mPopupMenu.getMenuInflater();
    }

    @Override
    public void invalidate() {
        // The callback is asked every time, but a refresh happens only while the window is
        // showing. Dismissing first makes positionAtCursor call showAtLocation again with the
        // rebuilt content.
        boolean shouldUpdate = mCallback.onPrepareActionMode(this, getMenu());
        if (mPopupWindow.isShowing()) {  // Showing, need to hide first.
            if (shouldUpdate) {
                mPopupWindow.dismiss();
                updateContent();
            }
            positionAtCursor();
        }
    }

    @Override
    public void finish() {
        // The flag makes onDestroyActionMode run at most once, even if finish is called again.
        if (!mFinished) {
            mFinished = true;
            mCallback.onDestroyActionMode(this);
            mPopupWindow.dismiss();
        }
    }

    @Override
    public Menu getMenu() {
        return mPopupMenu.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // The tag is the MenuItem that updateContent attached to this label.
        mCallback.onActionItemClicked(this, (MenuItem) view.getTag());
    }

    /**
     * Only the content changes, so the window background stays as it was.
     */
    public void setVisibility(int visibility) {
        View content = mPopupWindow.getContentView();
        if (content != null) content.setVisibility(visibility);
    }

    /**
     * The content is rebuilt from the current menu on each call, so any menu changes show up here.
     */
    public void show() {
        updateContent();
        positionAtCursor();
    }

    /**
     * The animation runs only if the content is currently hidden, fading it in over 200 ms.
     * Fill-after keeps it at full opacity once the animation ends.
     */
    public void beginFadeIn() {
        View content = mPopupWindow.getContentView();
        if (content != null && content.getVisibility() != View.VISIBLE) {
            // The background is already visible, so only fade-in the contents.
            float startingAlpha = 0.f;
            long duration = 200;

            AlphaAnimation animation = new AlphaAnimation(startingAlpha, 1);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            content.startAnimation(animation);
            content.setVisibility(View.VISIBLE);
            positionAtCursor(); // We need to recheck position
        }
    }

    /**
     * The line height sets how far above the start handle the popup sits. The selection bounds are
     * compared against the visible clip in the same coordinates as the handles.
     */
    protected abstract int getLineHeight();
    protected abstract Rect getSelectionBoundsRect();
}
