/*
 * Builds the loading dialog in code on the MyDialog style. A vertical, centred box with 20 dp
 * padding sits on a rounded translucent background and holds a ProgressBar above a text line.
 */
package com.valvira.savemoney.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvira.savemoney.R;
import com.valvira.savemoney.tools.ScreenUtils;

/**
 * The loading dialog shown while a request runs: a spinner with "加载中..." on a dark rounded
 * box. The back key closes it; a touch outside does not.
 */
public class DialogUtils extends Dialog {

    public DialogUtils(Context context) {
        super(context, R.style.MyDialog);
        // For example, 20 dp is 60 px at a density of 3.
        int padding = ScreenUtils.dp2px(context, 20);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // 0xCC is the alpha byte, so the box is about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(ScreenUtils.dp2px(context, 8));
        box.setBackground(bg);

        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        // A gap of half the box padding, 10 dp, separates the text from the spinner.
        text.setPadding(0, padding / 2, 0, 0);
        box.addView(text);

        setContentView(box);
        setCanceledOnTouchOutside(false);
    }
}
