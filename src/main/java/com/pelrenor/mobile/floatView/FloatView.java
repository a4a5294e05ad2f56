/*
 * A lazily created singleton that adds one floating button to an activity's content and can remove
 * it again. From construction it listens on UiMessageUtils for FunCode.CHECKMSG and keeps the
 * count each message carries. The button's click reads that count each time it opens
 * FloatMenuDialog, so the menu shows the newest value. startFloatView and onDestroyFloatView pair
 * up through mFloatButton: while it is set, further starts do nothing.
 */
package com.pelrenor.mobile.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.dialog.FloatMenuDialog;
import com.pelrenor.mobile.utils.UiMessageUtils;

import rotd.gp.R;

/**
 * The floating SDK button over the game; a tap opens the account menu with the count of unread messages.
 */
public class FloatView {

    private static FloatView mInstance;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    private Button mFloatButton;
    /**
     * Zero until the first CHECKMSG message arrives.
     */
    private int count;

    private FloatView() {
        UiMessageUtils.getInstance().addListener(new UiMessageUtils.UiMessageCallBack() {
            @Override
            public void handleMessage(int id, Object obj) {
                if (id == FunCode.CHECKMSG) {
                    count = (Integer) obj;
                }
            }
        });
    }

    public void startFloatView(Activity activity) {
        // Prevents a second button; another activity gets one only after onDestroyFloatView clears
        // the field.
        if (mFloatButton != null) {
            return;
        }
        Button button = new Button(activity);
        button.setId(R.id.fun_float_button);
        button.setText(R.string.fun_float_button_text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(activity.getColor(R.color.fun_float_button_bg));
        button.setOnClickListener(v -> new FloatMenuDialog(activity, 0, count).show());
        // Laid over the existing content, pinned to the start edge and centred vertically.
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mFloatButton = button;
    }

    public void onDestroyFloatView() {
        if (mFloatButton == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mFloatButton.getParent();
        if (parent != null) {
            parent.removeView(mFloatButton);
        }
        mFloatButton = null;
    }
}
