/*
 * Dialog base class that reports taps landing outside its window through onTouchOutside and can
 * size and place its window from screen-size ratios. The no-argument onStart only installs a touch
 * listener on the window's decor view. The three-ratio onStart first resizes the window using the
 * Activity saved at construction, then installs the same listener. The listener acts on finger-up
 * events only, testing them against the decor view bounds widened by the system window touch slop;
 * subclasses override the empty onTouchOutside to react.
 */
package com.pelrenor.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelrenor.mobile.callback.DialogOutsideCallBack;
import com.pelrenor.mobile.utils.LogUtil;

public class BaseDialog extends Dialog implements DialogOutsideCallBack {


    /**
     * Set by every constructor so the ratio-based onStart can hand adjustWindowLayout an Activity,
     * which it needs to reach the window manager's display.
     */
    private Activity mActivity;

    public BaseDialog(Activity context) {
        super(context);
        mActivity = context;
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = context;
    }

    protected BaseDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mActivity = context;
    }


    /**
     * Empty here, so outside taps do nothing unless a subclass overrides this.
     */
    @Override
    public void onTouchOutside() {

    }

    /**
     * Replaces any touch listener already on the decor view and returns this for chaining. onTouch
     * returns true for every event, including ones that are not ACTION_UP.
     */
    public BaseDialog setOnOutSideListener() {
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the finger-up is tested, so the outside check runs once per tap rather than
                // on every move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isOutOfBounds(getContext(), event)) {
                        // 点击了外面
                        onTouchOutside();
                    }
                }
                return true;
            }
        });
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setOnOutSideListener();
    }

    /**
     * The framework only calls the no-argument onStart, so a subclass must call this overload
     * itself. Example: on a 2400x1080 landscape screen with ratios 0.6 and 0.8, the window becomes
     * 1440x864 and centered.
     */
    protected void onStart(float landscapeWidthRatio, float landscapeHeightRatio, float portraitHeightRatio) {
        super.onStart();
        adjustWindowLayout(mActivity, landscapeWidthRatio, landscapeHeightRatio, portraitHeightRatio);
        setOnOutSideListener();
    }

    // 适配

    /**
     * 调整窗口布局以适应不同的屏幕方向。
     *
     * @param context              上下文对象，用于获取窗口管理器和显示信息。
     * @param landscapeWidthRatio  横屏模式下窗口宽度占屏幕宽度的比例。
     * @param landscapeHeightRatio 横屏模式下窗口高度占屏幕高度的比例。
     * @param portraitHeightRatio  竖屏模式下窗口高度占屏幕高度的比例。
     */
    public void adjustWindowLayout(Context context, float landscapeWidthRatio, float landscapeHeightRatio, float portraitHeightRatio) {
        LogUtil.e("adjustWindowLayout 1");
        // 检查上下文是否为 Activity 类型，如果不是则记录错误并返回。
        if (!(context instanceof Activity)) {
            LogUtil.e("adjustWindowLayout should be called with an Activity context");
            return;
        }

        // 获取窗口管理器和默认显示设备，以获取屏幕尺寸信息。
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();

        // 如果显示设备不为空，则获取其尺寸。
        if (display != null) {
            display.getSize(screenSize);
            int screenWidth = screenSize.x;
            int screenHeight = screenSize.y;

            // 根据屏幕宽高比判断当前是横屏还是竖屏模式。
            if (screenWidth > screenHeight) {
                // 如果是横屏模式，则按宽高比例调整窗口布局。
                adjustForLandscapeMode(screenWidth, screenHeight, landscapeWidthRatio, landscapeHeightRatio);
            } else {
                // 如果是竖屏模式，则按高度比例调整窗口布局。
                adjustForPortraitMode(screenWidth, screenHeight, portraitHeightRatio);
            }
        } else {
            // 如果无法获取窗口管理器或显示设备，则记录错误。
            LogUtil.e("Failed to get window manager or display");
        }
    }

    /**
     * 调整窗口布局以适应横屏模式。
     *
     * @param screenWidth          屏幕宽度。
     * @param screenHeight         屏幕高度。
     * @param landscapeWidthRatio  窗口宽度占屏幕宽度的比例。
     * @param landscapeHeightRatio 窗口高度占屏幕高度的比例。
     */
    private void adjustForLandscapeMode(int screenWidth, int screenHeight, float landscapeWidthRatio, float landscapeHeightRatio) {
        // The int casts truncate: 1081 * 0.75 = 810.75 becomes 810, the same as 1080 * 0.75.
        int screenContentWidth = (int) (screenWidth * landscapeWidthRatio);
        int screenContentHeight = (int) (screenHeight * landscapeHeightRatio);
        LogUtil.i(  "height = " + screenHeight + " , screenContentHeight = " + screenContentHeight + ", screenWidth = " + screenContentWidth);
        getWindow().setLayout(screenContentWidth, screenContentHeight);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 调整窗口布局以适应竖屏模式。
     *
     * @param screenWidth         屏幕宽度。
     * @param screenHeight        屏幕高度。
     * @param portraitHeightRatio 窗口高度占屏幕高度的比例。
     */
    private void adjustForPortraitMode(int screenWidth, float screenHeight, float portraitHeightRatio) {
        // Portrait keeps the full screen width and scales only the height, anchored to the bottom:
        // 1080x2400 with 0.5 gives 1080x1200.
        getWindow().setLayout(screenWidth, (int) (screenHeight * portraitHeightRatio));
        getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * Event coordinates are relative to the decor view, so outside means negative or past its
     * width or height. The scaled slop widens the bounds: with slop 16 and width 900, x = 916
     * still counts as inside and x = 917 as outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
