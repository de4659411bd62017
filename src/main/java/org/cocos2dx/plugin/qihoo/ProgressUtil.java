/*
 * Wraps ProgressDialog for app server requests: show builds and displays one, setText reuses it
 * for a later step, and dismiss closes it, skipping a null dialog.
 */
package org.cocos2dx.plugin.qihoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 请求应用服务器时显示的进度框。
 */
public class ProgressUtil {

	/**
	 * @return 已显示、可取消的进度框
	 */
	public static ProgressDialog show(Context context, int titleId, int messageId,
			DialogInterface.OnCancelListener listener) {
		// The dialog is an indeterminate spinner and is cancelable, so the back key cancels it and
		// calls listener.
		return ProgressDialog.show(context, context.getString(titleId),
				context.getString(messageId), true, true, listener);
	}

	public static void setText(ProgressDialog dialog, String title, String message,
			DialogInterface.OnCancelListener listener) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setOnCancelListener(listener);
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
