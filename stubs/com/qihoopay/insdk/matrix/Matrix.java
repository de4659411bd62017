package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

/**
 * Stand-in for the 360 SDK (sign-in and billing). It shows nothing and answers each intent at
 * once, by its function_code: login (1) and switch account (14) with a fresh authorization code;
 * quit (9) with the player's pick, quit game unless a test set another; pay (2) unpaid, unless a
 * test's own call set it paid.
 */
public class Matrix {

	private static final String[] QUIT_LABELS = { "返回游戏", "进入论坛", "退出游戏" };

	private static int quitChoice = 2;

	private static boolean paid = false;

	private static Intent lastIntent;

	/** the app key that the game's manifest gives in meta-data QHOPENSDK_APPKEY */
	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		lastIntent = intent;
		switch (intent.getIntExtra("function_code", 0)) {
		case 1:
		case 14:
			callback.onFinished("{\"errno\":0,\"data\":{\"code\":\"" + UUID.randomUUID() + "\"}}");
			break;
		case 9:
			callback.onFinished("{\"which\":" + quitChoice + ",\"label\":\"" + QUIT_LABELS[quitChoice] + "\"}");
			break;
		case 2:
			callback.onFinished(paid ? "{\"error_code\":0}" : "{\"error_code\":1,\"error_msg\":\"未支付\"}");
			break;
		}
	}

	/** for tests: the player's pick on the quit screen, 0 back, 1 forum or 2 quit game */
	public static void setQuitChoice(int which) {
		quitChoice = which;
	}

	/** for tests only: whether the player pays */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** for tests: the intent of the last invokeActivity */
	public static Intent getLastIntent() {
		return lastIntent;
	}
}
