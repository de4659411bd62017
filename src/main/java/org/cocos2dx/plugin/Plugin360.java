/*
 * Static bridge from Lua calls to a single PluginQihoo instance. init creates that instance once
 * and copies the activity from Constants, and it must run before any other method, since they all
 * dereference both. Each public action posts its work to the UI thread and passes the Lua callback
 * id through unchanged. Payments go through the shared chargeInfo: PaidMoney stores an amount and
 * a value there before paying, and doPay reads the amount back from it.
 */
package org.cocos2dx.plugin;

import android.app.Dialog;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.qihoo.PluginQihoo;
import org.cocos2dx.plugin.utils.Constants;

public class Plugin360 {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String LOG_TAG = "Plugin360";

	// ===========================================================
	// Fields
	// ===========================================================

	/**
	 * if debug the plugin 调试插件
	 */
	protected static boolean bDebug = true;

	/** response_type 为 code 或者 token */
	protected static final String RESPONSE_TYPE_CODE = "code";

	static Dialog dialog;

	private static Cocos2dxActivity mContext = null;
	
	public static ChargeInfo chargeInfo= new ChargeInfo(); 
	
	private static PluginQihoo pQihoo = null;

	
	// ===========================================================
	// Methods
	// ===========================================================

	public static void init() {
		// The null check keeps repeated init calls from replacing the existing PluginQihoo.
		if(pQihoo==null){
			pQihoo =new PluginQihoo();
		}
		mContext = Constants.mContext;
	}

	

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public static void doLogin(final int luafunctionId) {
		
		
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pQihoo.doLogin(luafunctionId);
			}
		});
	}

	public static void doQuit(final int luafunctionId) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pQihoo.doQuit(luafunctionId);
			}
		});
	}

	public static void doSwitchAccount(final int luafunctionId) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pQihoo.doSwitchAccount(luafunctionId);
			}
		});
	
	}
	
	public static void doPay(final String proName,final String proId,
			final String payMoney,
			final String devId, final int luafunctionId,final boolean isFixed) {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The amount comes from chargeInfo, so it is whatever was last stored there, for
				// example by PaidMoney, or null if nothing has set it.
				pQihoo.setPayData(proName,chargeInfo.getChargeMoney(), chargeInfo.getChargeMoney(), devId);
				pQihoo.doPay(luafunctionId,isFixed);
				
			}
		});
		
	}
	
	public static void PaidMoney(final String chargeMoney, final String chargeValue,final String desc,final String uid,final int luaId) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both fields are written on the UI thread just before setPayData reads them, so
				// this pay request uses this call's amount.
				chargeInfo.setChargeMoney(chargeMoney);
				chargeInfo.setChargeValue(chargeValue);
				pQihoo.setPayData(desc, chargeInfo.getChargeMoney(), chargeInfo.getChargeMoney(), uid);
				pQihoo.doPay(luaId,true);
				
			}
		});
	}

}
