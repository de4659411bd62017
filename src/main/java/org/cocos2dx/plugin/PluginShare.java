/*
 * Opens the platform share chooser with plain text and reports to a Lua callback whether it could
 * be shown. initPlugin must run first; it creates the one instance that holds the callback id and
 * handles messages. share posts a result code to a main-looper Handler, and handleMessage turns
 * that code into "true" or "false" for onSuccess, which calls and then releases the Lua function
 * on the GL thread.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.utils.Constants;

public class PluginShare implements Handler.Callback {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String LOG_TAG = "PluginShare";

	// ===========================================================
	// Fields
	// ===========================================================

	/**
	 * if debug the plugin 调试插件
	 */
	protected static boolean bDebug = true;
	
	private static Hashtable<String, String> mInfo = null;
	private static PluginShare pShare = null;
	private int luafunctionId;

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public static void initPlugin() {
		pShare = new PluginShare();

	}
	
	public static void share(String params,final int luafunctionId) {
		// initPlugin must run first or pShare is null.
		pShare.luafunctionId = luafunctionId;
		// The platform's share sheet takes params; pShare hears whether it could be shown.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, params);
		Handler handler = new Handler(Looper.getMainLooper(), pShare);
		// If no activity resolves ACTION_SEND, -1 is posted and Lua gets "false"; otherwise the
		// chooser is started and 1 is posted, giving "true", which reports only that it opened,
		// not that anything was shared.
		if (send.resolveActivity(Constants.mContext.getPackageManager()) == null) {
			handler.sendEmptyMessage(-1);
		} else {
			Constants.mContext.startActivity(Intent.createChooser(send, null));
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			onSuccess("false");
			break;
		case 1:
			onSuccess("true");
			break;
		case -1:
			onSuccess("false");
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing more
		// here.
		return false;
	}
	
	public void onSuccess(final String info) {
		Constants.mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunctionId, info);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunctionId);
			}
		});
	}

}
