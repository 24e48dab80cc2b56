/*
 * Builds the dialog in code: a white rounded box with the message above a row of two equal-width
 * buttons, sized to four fifths of the screen width. The caller sets a SureListener before showing
 * the dialog. If none is set, 确定 only closes it.
 */
package com.valvira.savemoney.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvira.savemoney.R;
import com.valvira.savemoney.tools.ScreenUtils;

/**
 * Asks the user to confirm messageTip: "取消" closes the dialog, "确定" calls the listener's
 * toSure and closes it.
 */
public class SureAndCancelDialog extends Dialog {

    private SureListener mSureListener;

    public SureAndCancelDialog(Context context, String messageTip) {
        super(context, R.style.MyDialog);
        int dp16 = ScreenUtils.dp2px(context, 16);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ScreenUtils.dp2px(context, 8));
        box.setBackground(bg);

        TextView message = new TextView(context);
        message.setText(messageTip);
        message.setTextColor(0xFF333333);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        // The vertical padding is twice the side padding, so 32 dp sits above and below the
        // message.
        message.setPadding(dp16, dp16 * 2, dp16, dp16 * 2);
        box.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", 0xFF999999, dp16);
        TextView sure = button(context, "确定", 0xFFFC345F, dp16);
        // Each button gets width 0 and weight 1, so the two split the row in half.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            // toSure runs before dismiss. If it throws, the dialog stays open.
            if (mSureListener != null) {
                mSureListener.toSure();
            }
            dismiss();
        });

        setContentView(box);
        // The window size is set after setContentView. For example, a 1080 px wide screen gives an
        // 864 px wide dialog, with the height following the content.
        getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gives both buttons the same look, so only the text and colour differ. The padding is
     * vertical only, so the weight alone sets each button's width.
     */
    private static TextView button(Context context, String text, int color, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    /**
     * Replaces any earlier listener. Passing null makes 确定 only close the dialog.
     */
    public void setmSureListener(SureListener sureListener) {
        mSureListener = sureListener;
    }

    public interface SureListener {
        void toSure();
    }
}
