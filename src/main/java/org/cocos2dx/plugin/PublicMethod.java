/*
 * Static helpers called from game code that use the activity held in Zuobudao.activity: they
 * launch another app, copy text, open URLs and settings, vibrate, report the network type, forward
 * charge events to an analytics library and supply a stable device id. Results go back either as
 * return values or, for setCharacterName, through a Lua callback on the GL thread. dialog and
 * Zuobudao.uuid are static state shared across calls; the uuid is computed on first use and then
 * reused.
 */
package org.cocos2dx.plugin;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dataeye.DCVirtualCurrency;
import com.galsatec.game.zuobudao.R;
import com.galsatec.game.zuobudao.Zuobudao;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PublicMethod {
	protected static final String PREFS_DEVICE_ID = "device_id";
	protected static final String PREFS_FILE = "device_id.xml";
	
	static Dialog dialog;


	
	/**
	 * Launches a fixed external package's launcher activity by explicit component;
	 * FLAG_ACTIVITY_NEW_TASK opens it in its own task.
	 */
	public static void startWeChat(){
		     Intent intent = new Intent();  
		     ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");  
		     intent.setAction(Intent.ACTION_MAIN);  
		     intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		    
		     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		     intent.setComponent(cmp);  
		     Zuobudao.activity.startActivity(intent); 
	  }
	
	public static void copy(final String content) {
		// 得到剪贴板管理器
		Zuobudao.activity.runOnUiThread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) Zuobudao.activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The text is trimmed before it reaches the clipboard, and the other app opens
				// only after the copy.
				cmb.setText(content.trim());
				
				startWeChat();
			}
		});
	}

	public static String getChannel() {
		return "360";
	}

	/**
	 * Passes the arguments straight to DCVirtualCurrency without checks.
	 */
	public static void onChargeOnlySuccess(float currencyAmount, String currencyType, String paymentType) {
		DCVirtualCurrency.onChargeOnlySuccess(currencyAmount, currencyType, paymentType);
	}



	/**
	 * Uri.parse does no validation; if no activity handles the URI, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void openUrl(String url) {
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(url));
		Zuobudao.activity.startActivity(viewIntent);
	}

	public static String getDeviceId() {
		// Lookup order is the cached value, then the string saved in the prefs file, then a new id
		// from ANDROID_ID, the telephony device id or a random UUID, so once it is saved the same
		// id comes back across restarts.
		if (Zuobudao.uuid == null) {
			final SharedPreferences prefs = Zuobudao.activity.getSharedPreferences(PREFS_FILE,
					Context.MODE_PRIVATE);
			final String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id != null) {
				// Use the ids previously computed and stored in the prefs file
				Zuobudao.uuid = UUID.fromString(id);
			} else {
				final String androidId = Settings.Secure.getString(Zuobudao.activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				try {
					// A null ANDROID_ID or the one excluded constant falls through to the
					// telephony id.
					if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
						// nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always
						// maps to the same id.
						Zuobudao.uuid = UUID.nameUUIDFromBytes(androidId
								.getBytes("utf8"));
					} else {
						final String deviceId = ((TelephonyManager) Zuobudao.activity.getSystemService(
								Context.TELEPHONY_SERVICE)).getDeviceId();
						Zuobudao.uuid = deviceId != null ? UUID
								.nameUUIDFromBytes(deviceId.getBytes("utf8"))
								: UUID.randomUUID();
					}
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
				// Write the value out to the prefs file
				prefs.edit()
						.putString(PREFS_DEVICE_ID, Zuobudao.uuid.toString()).commit();
			}
		}

		return Zuobudao.uuid.toString();
	}

    public static void configNetwork(){
  	  Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS); 
  	  Zuobudao.activity.startActivity(intent);    
    }  

	public static String getNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) Zuobudao.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		String info = "";
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			info = "disconnected";
		} else if (netInfo.getTypeName().equals("WIFI")) {
			info = "wifi";
		} else if ("EDGE".equals(netInfo.getSubtypeName())) {
			info = "2G";
		} else if (netInfo.getTypeName().equals("MOBILE")) {
			// Every connected network other than WIFI and the EDGE subtype gives "3G".
			info = "3G";
		} else
			info = "3G";
		return info;
	}

	public static void vibrate() {
		Vibrator vibrator = (Vibrator) Zuobudao.activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		// With repeat -1 the pattern plays once: wait 50 ms, then vibrate for 100 ms.
		long[] pattern = { 50, 100 }; // OFF/ON/OFF/ON...
		vibrator.vibrate(pattern, -1);
	}
	
	public static void enableDebug(boolean debug) {
		Zuobudao.bDebug  = debug;
	}

	public static void setCharacterName(final int luaId) {
		Zuobudao.activity.runOnUiThread(new Runnable() {
			
			
			@Override
			public void run() {
				
				 // Same flow as the feedback dialog: cancel releases luaId without calling it, and
				 // a valid name is passed to Lua and then released.
				 dialog = new Dialog(Zuobudao.activity,R.style.MyDialog);  
			        dialog.setContentView(R.layout.changename);  
			        dialog.show();  
			        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
			        cancelBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// release the Lua callback, which gets nothing, on the GL thread
							((Cocos2dxActivity) Zuobudao.activity).runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.releaseLuaFunction(luaId);
								}
							});
						}
					});
			        Button sureBtn = dialog.findViewById(R.id.sureBtn);
			        sureBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EditText editor = dialog.findViewById(R.id.edittextarea);
							String text = editor.getText().toString();
							String info = "";
							// The limit is 7 UTF-16 chars: a 7-character name is accepted, while 8
							// shows a toast and keeps the dialog open; empty input also only shows
							// a toast.
							if(text.length()>7){
								info="姓名最多为7个中文";
								Toast.makeText(Zuobudao.activity, info, Toast.LENGTH_LONG).show();
							}else if(text.length()==0){
								info="请输入您的姓名！";
								Toast.makeText(Zuobudao.activity, info, Toast.LENGTH_LONG).show();
							}else{
								editor.setText(null);
								onSuccess(text,luaId);
								dialog.dismiss();
							}
						}
						
						
						public void onSuccess(final String info,final int luaId) {
							// Prints the callback id to standard output before it is handed to
							// Lua.
							System.out.println(luaId);
							// hand the entered name to the Lua callback on the GL thread
							((Cocos2dxActivity) Zuobudao.activity).runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaId, info);
									Cocos2dxLuaJavaBridge.releaseLuaFunction(luaId);
								}
							});
						}
					});
			        
			
			}
		});
	}
}
