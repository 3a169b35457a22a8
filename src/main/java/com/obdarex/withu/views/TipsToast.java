/*
 * Centered toast with an icon and a text, shared through one lazily created instance built on the
 * application context. getInstance creates the instance under a class lock on first use. showTips
 * uses the short duration, and showTipsWithDuration inflates a fresh layout on each call, fills it
 * and shows it.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;

public class TipsToast extends Toast {

	private static TipsToast instance = null;

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast getInstance() {
		if (instance == null) {
			synchronized (TipsToast.class) {
				if (instance == null) {
					instance = new TipsToast(QinJianApplication.getInstance());
				}
			}
		}
		return instance;
	}

	public void showTips(int resId, String text) {
		showTipsWithDuration(resId, text, Toast.LENGTH_SHORT);
	}

	public void showTipsWithDuration(int resId, String text, int duration) {
		LayoutInflater inflater = (LayoutInflater) QinJianApplication
				.getInstance().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.backview_tips_toast_layout, null);

		ImageView imageView = (ImageView) layout
				.findViewById(R.id.tips_toast_iv);
		TextView textView = (TextView) layout
				.findViewById(R.id.tips_toast_tv);

		// Empty text, or a resId of 0 or below, leaves the layout's own text or image in place.
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		}
		if (resId > 0) {
			imageView.setImageResource(resId);
		}
		// Each call configures and shows the shared instance, not the receiver.
		instance.setView(layout);
		instance.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		instance.setDuration(duration);
		instance.show();
	}
}
