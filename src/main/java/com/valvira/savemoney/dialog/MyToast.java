/*
 * Shows toasts with a custom layout through one shared static instance. Each show call cancels the
 * current toast, builds a new one with the message and an icon chosen by type, centers it with a
 * 70 px vertical offset, and shows it. The show and cancel overrides swallow exceptions.
 */
package com.valvira.savemoney.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvira.savemoney.R;

//控制全局显示Toast
public class MyToast extends Toast {
	private static final int TYPE_ERROR = -1;
	private static final int TYPE_SUCCESS = 0;
	private static final int TYPE_WARNING = 1;

	/**
	 * Only the latest toast is kept, so a new message replaces the visible one instead of queuing
	 * behind it.
	 */
	private static MyToast mToast;
	private static ImageView toast_img;


	public MyToast(Context context) {
		super(context);
	}

	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	@Override
	public void cancel() {
		try {
			super.cancel();
		}catch (Exception e){

		}
	}

	@Override
	public void show() {
		try {
			super.show();
		}catch (Exception e){}
	}

	private static void initToast(Context context, CharSequence msg, int type) {
		try {
			// If building fails partway, the exception is printed and showToast still shows
			// whatever mToast holds; any exception from show is ignored.
			cancelToast();
			mToast = new MyToast(context);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toastlayout, null);

			toast_img = layout.findViewById(R.id.toast_img);
			// A type other than the three constants leaves the layout's own image unchanged.
			if (type == TYPE_ERROR) {
				toast_img.setImageResource(R.mipmap.ganr);
			} else if (type == TYPE_SUCCESS) {
				toast_img.setImageResource(R.mipmap.cehng);
			} else if (type == TYPE_WARNING) {
				toast_img.setImageResource(R.mipmap.fdfds);
			}

			TextView text = layout.findViewById(R.id.toast_text);
			text.setText(msg);

			mToast.setView(layout);
			mToast.setGravity(Gravity.CENTER, 0, 70);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void showToast(Context context, CharSequence msg, int duration, int type) {
		initToast(context, msg, type);

		mToast.setDuration(duration);
		mToast.show();
	}

	public static void showSuccessToast(Context context, CharSequence msg) {
		showToast(context, msg, 3000, TYPE_SUCCESS);
	}


	public static void showErrorToast(Context context, CharSequence msg) {
		showToast(context, msg, 3000, TYPE_ERROR);
	}

	public static void showWarningToast(Context context, CharSequence msg) {
		showToast(context, msg, 3000, TYPE_WARNING);
	}

	public static void showWarningToast(Context context, CharSequence msg, int duration) {
		showToast(context, msg, duration, TYPE_WARNING);
	}

}
