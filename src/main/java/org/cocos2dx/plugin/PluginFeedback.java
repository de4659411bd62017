/*
 * Shows a feedback dialog and returns the typed text to a Lua callback. init copies the activity
 * from Constants and must run before startNewActivity. The dialog is built on the UI thread and
 * kept in the static dialog field, which both button handlers read, so a second call replaces it.
 * Cancel dismisses the dialog and releases the callback; submit validates the text and, if it is
 * accepted, clears the field, sends the text to Lua on the GL thread and dismisses.
 */
package org.cocos2dx.plugin;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galsatec.game.zuobudao.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.utils.Constants;

public class PluginFeedback {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String LOG_TAG = "PluginFeedback";

	// ===========================================================
	// Fields
	// ===========================================================

	/**
	 * if debug the plugin 调试插件
	 */
	protected static boolean bDebug = true;

	static Dialog dialog;

	private static Cocos2dxActivity mContext = null;
	
	// ===========================================================
	// Methods
	// ===========================================================

	public static void init() {
		mContext = Constants.mContext;
	}

	

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		// Debug messages are logged only while bDebug is true, which it is by default.
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public static void startNewActivity(final int luafunctionId) {

		
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				 // Dialogs must be created and shown on the UI thread, hence the runOnUiThread
				 // post above.
				 dialog = new Dialog(mContext,R.style.MyDialog);  
			        dialog.setContentView(R.layout.feedback);  
			        dialog.show();  
			        Button tuichao = dialog.findViewById(R.id.tuichao_btn);
			        tuichao.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// release the Lua callback, which gets nothing, on the GL thread
							mContext.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunctionId);
								}
							});
						}
					});
			        Button qizou = dialog.findViewById(R.id.qizou_btn);
			        qizou.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EditText editor = dialog.findViewById(R.id.edittextarea);
							String text = editor.getText().toString();
							String info = "";
							// Length counts UTF-16 chars: 200 characters are accepted, while 201
							// are rejected with a toast and the dialog stays open.
							if(text.length()>200){
								info="意见或建议限制内容请多于200！";
								Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
							}else if(text.length()==0){
								info="请输入您的意见或建议！";
								Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
							}else{
								// Clearing before dismiss leaves the field empty; onSuccess gets
								// the text string that was already read out.
								editor.setText(null);
								onSuccess(text);
								dialog.dismiss();
							}
						}

						public void onSuccess(final String info) {
							// hand the feedback text to the Lua callback on the GL thread
							mContext.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunctionId, info);
									// The Lua function is released after one call, so only one
									// submission per startNewActivity reaches Lua; cancelling
									// releases it without calling it.
									Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunctionId);
								}
							});
						}
					});
			        
			
			}
		});
	}
	
	
}
