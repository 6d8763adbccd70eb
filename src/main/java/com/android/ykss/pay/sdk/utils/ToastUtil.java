/*
 * Shows a centered toast whose text comes from a string resource, placed in the SDK's inflated
 * toast layout.
 */
package com.android.ykss.pay.sdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ykss.pay.sdk.R;

public class ToastUtil {

	private static Toast mInstance = null;
	private static Context mContext;

	public static void show(Context context, int resId) {

		// A null context shows nothing.
		if (context == null) {
			return;
		}

		View layout = LayoutInflater.from(context).inflate(R.layout.ykss_message_item_toast, null);

		TextView mTv = layout.findViewById(R.id.yk_tv_toast_hint);

		if (context != mContext) {

			mContext = context;

			mInstance = null;
		}

		if (mInstance == null) {

			mInstance = new Toast(context);

		}

		mTv.setText(resId);

		mInstance.setGravity(Gravity.CENTER, 0, 0);

		mInstance.setView(layout);

		mInstance.show();

		// Clearing both fields means every call builds a new Toast and no context stays referenced
		// after showing.
		mContext = null;

		mInstance = null;
	}

}
