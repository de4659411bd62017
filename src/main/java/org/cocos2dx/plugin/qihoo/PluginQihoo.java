/*
 * Connects Lua scripts to the 360 game SDK for login, account switching, quitting and payment,
 * reporting each outcome back to a Lua callback. Login runs as a chain: doLogin opens the SDK
 * screen, mLoginCallback extracts an authorization code, onGotAuthorizationCode starts a token
 * request, onGotTokenInfo stores the token and starts a user-info request, and onGotUserInfo
 * stores the user and calls loginCall. Payment depends on that chain having finished and on
 * setPayData having been called, because doPay reads the cached user, token and product fields.
 * Each do* call overwrites the shared luafunctionId, which is released after a single report.
 */
package org.cocos2dx.plugin.qihoo;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.galsatec.game.zuobudao.R;

import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.Plugin360;
import org.cocos2dx.plugin.utils.Constants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for the code, token and user-info steps, so each asynchronous
 * result lands in one of its own on* methods.
 */
public class PluginQihoo implements SdkAccountListener, TokenInfoListener,QihooUserInfoListener
	{
	
	protected static final String RESPONSE_TYPE_CODE = "code";
	
	/**
	 * Handle of the Lua function to report to; loginCall and onSuccess call it and then release
	 * it, so each handle receives at most one report.
	 */
	private int luafunctionId;

	private static final String LOG_TAG = "Plugin360";
	protected static boolean bDebug = true;
	
	/**
	 * Static, so every instance shares whatever context the most recent constructor copied from
	 * Constants.mContext; it must be set before any toast, intent or GL-thread call.
	 */
	private static Cocos2dxActivity mContext = null;
	
	public PluginQihoo()
	{
		mContext = Constants.mContext;
	}
	
	//--------------------------------------------luadata------------------------------------------------
	
	public void setLuaFunctionId(int luafunctionId) {
		this.luafunctionId = luafunctionId;
	}
	
	
	
	/**
	 * Always logs at error level and also prints the stack trace, whatever bDebug is set to.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
			e.printStackTrace();
	}
	
	/**
	 * Output appears only while bDebug is true.
	 */
	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}
	
	//-----------------------------------1、登陆--------------------------------------------

	/**
	 * 处理回调信息的Handler
	 */
	private Handler mHandler;
	/**
	 * Qihooloon Token
	 */
	private TokenInfo mTokenInfo;
	
	/**
	 * Qihooloon用户信息。
	 */
	private QihooUserInfo mQihooUserInfo;
	
	private TokenInfoTask mTokenTask;
	private QihooUserInfoTask mUserInfoTask;
	private ProgressDialog mProgress;

	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
		// A null or empty code shows a toast and stops the chain, so no Lua report is made for
		// this attempt.
		if (TextUtils.isEmpty(authorizationCode)) {
			Toast.makeText(mContext, R.string.get_code_fail, Toast.LENGTH_LONG).show();
		} else {
			// 成功获取到AuthorizationCode，将其作为参数，请求应用服务器，以获取Access
			// token。
			clearLoginResult();
			// The task is stored in a field before the dialog is shown so the cancel listener can
			// reach it and cancel the request.
			mTokenTask = TokenInfoTask.newInstance();
			mProgress = ProgressUtil.show(
					mContext,
					R.string.get_token_title,
					R.string.get_token_message,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (mTokenTask != null) {
								mTokenTask.doCancel();
							}
						}
					});
			// Passing this as the listener means the result arrives in onGotTokenInfo.
			mTokenTask.doRequest(mContext, authorizationCode, Matrix.getAppKey(mContext), this);
		}
	}

	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		// On failure the dialog is dismissed here; on success it stays open and is relabelled for
		// the next request.
		if (null == tokenInfo || TextUtils.isEmpty(tokenInfo.getAccessToken())) {
			ProgressUtil.dismiss(mProgress);
			Toast.makeText(mContext, R.string.get_token_fail, Toast.LENGTH_LONG).show();
		} else {
			// Token获取成功，保存该TokenInfo，以备后用。

			// 根据AccessToken，获取用户的基本信息。
			mTokenInfo = tokenInfo;
			mUserInfoTask = QihooUserInfoTask.newInstance();
			
			// Reuses the open dialog and swaps its cancel listener so that cancelling now stops
			// the user-info request.
			ProgressUtil.setText(mProgress, "获取Qihoo UserInfo", "正在请求应用服务器,请稍候……",
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (mUserInfoTask != null) {
								mUserInfoTask.doCancel();
							}
						}
					});
			// The result arrives in onGotUserInfo, which ends the login chain.
			mUserInfoTask.doRequest(mContext, tokenInfo.getAccessToken(), Matrix.getAppKey(mContext), this);
		}
	}

@Override
public void onGotError(int err) {
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		// The dialog is dismissed before the result is checked, so it closes for both valid and
		// invalid user info.
		ProgressUtil.dismiss(mProgress);
		if (userInfo == null || !userInfo.isValid()) {
			Toast.makeText(mContext, R.string.get_user_fail, Toast.LENGTH_LONG).show();
		} else {
			// UserInfo获取成功, 保存用户的基本信息。
			mQihooUserInfo = userInfo;
			// Reports to Lua through loginCall only after both the token and the user have been
			// cached.
			loginCall();
			ProgressUtil.setText(mProgress, "获取Qihoo UserInfo", "正在请求应用服务器,请稍候……"
					+ getLoginResultText(), new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mUserInfoTask != null) {
						mUserInfoTask.doCancel();
					}
				}
			});
		}
	}

	/**
	 * Records the Lua handle and clears any cached login, then opens the SDK login screen in
	 * portrait with a transparent background.
	 */
	public void doLogin(int lua_func){
		luafunctionId = lua_func;
		clearLoginResult();
		Intent intent = getLoginIntent(false,true);
		Matrix.invokeActivity(mContext, intent, mLoginCallback);	
	}
	
	/**
	 * Its result goes to mQuitCallback, which may end the game process.
	 */
	public void doQuit(int lua_func){
		luafunctionId = lua_func;
		Intent intent = getQuitIntent(false);
		Matrix.invokeActivity(mContext, intent, mQuitCallback);	
	}
	
	/**
	 * The switch screen returns the same kind of data as login, so mAccountSwitchCallback feeds it
	 * into the same token and user-info chain.
	 */
	public void doSwitchAccount(int lua_func){
		luafunctionId = lua_func;
		Intent intent = getSwitchAccountIntent(false,true);
		Matrix.invokeActivity(mContext, intent, mAccountSwitchCallback);	
	}

	
	private Intent getSwitchAccountIntent(boolean isLandScape, boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		// 第三方应用必须指定:"response_type"为"code"
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		// function_code selects the SDK screen; this class uses 1 for login, 2 for pay, 9 for quit
		// and 14 for account switching.
		bundle.putInt("function_code", 14);

		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	private Intent getQuitIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		// The quit bundle sets no response_type, because no authorization code is expected back.
		bundle.putInt("function_code", 9);
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Qihoo登录的Intent
	 * @param isLandScape 是否使用横屏显示
	 * @param isBgTransparent 是否使用透明背景
	 * @return 返回Qihoo登录所需启动的Intent
	 */
	public Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		// 第三方应用必须指定:"response_type"为"code"
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		bundle.putInt("function_code", 1);

		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	
	
	// 登陆回调
		public IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
			// Runs the parsed code, which may be null, straight into onGotAuthorizationCode, where
			// a null value ends the chain.
			public void onFinished(String data) {
				LogD("mLoginCallback");
				String authorizationCode = parseAuthorizationCode(data);
				onGotAuthorizationCode(authorizationCode);
			}
		};
	
		// 切换账号回调
		private IDispatcherCallback mAccountSwitchCallback =  new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				LogD("mAccountSwitchCallback");
				String authorizationCode = parseAuthorizationCode(data);
				onGotAuthorizationCode(authorizationCode);// 切换账号操作跟登陆一样
			}
		};
		
		// 退出游戏回调
		private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
			// 是否显示了SDK启动界面
			private boolean mHaveShowedChooser = false;
			// Counts how many checks have run while no system chooser has been seen;
			// canDoGameKillProcessExit caps the wait with it.
			private int mTestIfTopChooserCount = 0;
			// Polls every 200 ms until canDoGameKillProcessExit allows exit, and then kills the
			// process.
			private final Runnable mTestIfTopChooser = new Runnable() {
				@Override
				public void run() {
					if (canDoGameKillProcessExit()) {
						doGameKillProcessExit();
					} else {
						/**
						 * 继续等待
						 */
						mHandler = new Handler();
						// Each retry stores a fresh Handler in the shared mHandler, which
						// doGameKillProcessExit later uses to post the kill.
						mHandler.postDelayed(mTestIfTopChooser, 200);
					}
				}
			};

			@Override
			public void onFinished(String data) {
				LogD("mQuitCallback, data is " + data);
				try {
					JSONObject json = new JSONObject(data);
					// A missing "which" becomes -1 and falls to default, which starts the exit
					// polling; a missing label shows an empty toast.
					int which = json.optInt("which", -1);
					String label = json.optString("label");
					Toast.makeText(mContext, label, Toast.LENGTH_LONG).show();

					switch (which) {
					// Choice 0 leaves the game running and makes no Lua report.
					case 0:
						break;
					case 1:
					case 2:
					case 3:
					default:
						// 等SDK可能弹出的选择界面退出后，再结束游戏进程
						mHandler = new Handler();
						mHandler.post(mTestIfTopChooser);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			/**
			 * 判断当下，是否可以进行游戏进程自杀的操作
			 * 
			 * @return
			 */
			private boolean canDoGameKillProcessExit() {
				// Stays empty when no task or top activity is found, which counts as "not the
				// chooser".
				String topPkgName = "";
				ActivityManager am = (ActivityManager) mContext
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
				if (runningTasks != null) {
					ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
					if (taskInfo != null) {
						ComponentName component = taskInfo.topActivity;
						if (component != null) {
							topPkgName = taskInfo.topActivity.getPackageName();
						}
					}
				}
				LogD("topPkgName = " + topPkgName);
				// A top activity from the "android" package is taken to be the system chooser
				// dialog.
				boolean isCurrTopChooser = "android".equals(topPkgName);
				LogD("isCurrTopChooser = " + isCurrTopChooser);
				if (isCurrTopChooser) {
					mHaveShowedChooser = true;
				}
				/**
				 * 最多等待2次
				 */
				boolean result = true;
				// With no chooser ever seen, checks run at counts 0, 1 and 2 and return false; the
				// fourth check skips the block and returns true, so the kill comes about 600 ms
				// after the first check. Once a chooser has been seen, the block always runs and
				// exit waits until the chooser is no longer on top.
				if ((mTestIfTopChooserCount <= 2)
						|| mHaveShowedChooser) {
					mTestIfTopChooserCount++;
					LogD("mTestIfTopChooserCount = " + mTestIfTopChooserCount);
					LogD("mHasShowChooser = " + mHaveShowedChooser);
					result = mHaveShowedChooser && !isCurrTopChooser;
				}
				return result;
			}

			/**
			 * 游戏进程自杀
			 */
			private void doGameKillProcessExit() {
				LogD("doGameKillProcessExit");
				// The kill is posted to the handler, and the Lua report from loginCall (charge
				// money "-1") is queued on the GL thread in the same call.
				if (mHandler != null) {
					mHandler.post(new Runnable() {
						public void run() {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
				}
				loginCall();
			}
		};
		
		/**
		 * 清空登录结果的全局缓存
		 */
		public void clearLoginResult() {
			// After this, doPay has no user id to build an order id from until login completes
			// again.
			mTokenInfo = null;
			mQihooUserInfo = null;
		}
		
		/**
		 * 解析登陆回调的信息。
		 * @param data 登陆后，回调SDK输出的回调数据
		 * @return 返回解析后的授权码
		 */
		public String parseAuthorizationCode(String data) {
			// Stays null for empty data, a nonzero errno, or any missing field.
			String authorizationCode = null;
			if (!TextUtils.isEmpty(data)) {
				boolean isCallbackParseOk = false;
				try {
					JSONObject json = new JSONObject(data);
					
					// getInt and getString throw JSONException on missing keys; the catch leaves
					// isCallbackParseOk false, so the format-error toast appears.
					int errno = json.getInt("errno");
					if(errno == 0){
						// Authorization Code获取成功，继续进行异步的Token获取流程。
						JSONObject content = json.getJSONObject("data");
						if (null != content) {
							authorizationCode = content.getString("code");
							isCallbackParseOk = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The toast shows only for non-empty data that failed to parse; empty data returns
				// null silently here, and onGotAuthorizationCode then shows its own failure toast.
				if (!isCallbackParseOk) {
					Toast.makeText(mContext, mContext.getString(R.string.data_format_error),
							Toast.LENGTH_LONG).show();
				}
			}
			LogD("parseAuthorizationCode found=" + (authorizationCode != null));

			// 返回解析的授权码
			return authorizationCode;
		}

		/**
		 * 获取拼接之后的登录授权结果，准备显示。
		 * @return 返回获取登录授权结果
		 */
		private String getLoginResultText() {
			String result = null;
			// Returns "not logged in" text when no token is cached; otherwise it appends the token
			// JSON and the user JSON, each only when it is present and valid.
			if (mTokenInfo == null) {
				result = "正式账号状态:未登录";
			} else {
				result = "正式：\n";
				if (mTokenInfo != null && !TextUtils.isEmpty(mTokenInfo.getAccessToken())) {
					result += "TokenInfo=" + mTokenInfo.toJsonString() + "\n\n";
				}
				if (mQihooUserInfo != null && mQihooUserInfo.isValid()) {
					result += "UserInfo=" + mQihooUserInfo.toJsonString();
				}
			}
			return result;
		}
	
    
    //-----------------------------------2、支付充值-------------------------------------
		protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
			public void onFinished(String data) {
				LogD("mPayCallback, data is " + data);
				try {
					JSONObject jsonRes = new JSONObject(data);
					// Codes -2, -1 and 1 show error_msg and report with paid false; 0 reports with
					// paid true; any other code, or a missing error_msg, reports nothing to Lua.
					int errorCode = jsonRes.getInt("error_code");
					switch (errorCode) {
					case -2:
					case -1:
					case 1:
						{
							String errorMsg = jsonRes.getString("error_msg");
							String text = "状态码:" + errorCode + ", 状态描述：" + errorMsg;
							Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
							onSuccess(false);
						}
						break;
					case 0:
						// 支付成功
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
						onSuccess(true);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		

	private String mProductId;

	private String mProductName;

	private String mPayMoney;

	private String mDeviceId;

	/**
	 * Built in doPay and sent as app_order_id.
	 */
	private String mAppOrderId = "";

	private String mAppName = "咔咻趴趴";
	
		public void doPay(int lua_func, boolean isFixed) {
			luafunctionId = lua_func;
			// 透传下单ID
			Date d = new Date();
			// Joins the Qihoo user id with the current epoch milliseconds; for example, user "123"
			// at 1700 ms gives "1231700". mQihooUserInfo must be non-null, which means login must
			// already have finished.
			mAppOrderId = mQihooUserInfo.getId() + d.getTime();
			Intent intent= getPayIntent(false,isFixed);
			// These extras are added to the same extras that getPayIntent filled from its bundle.
			intent.putExtra("function_code",2);
			intent.putExtra("login_bg_transparent", true);
			Matrix.invokeActivity(mContext, intent, mPayCallback);	
		}
		
		/**
		 * 根据是否固定金额，确定充值支付所需的qihooPayInfo。
		 * @param isFixed  是否固定充值金额
		 * @return qihooPayInfo
		 */
		protected QihooPayInfo getQihooPayInfo(boolean isFixed) {
			QihooPayInfo qihooPayInfo = null;
			// A fixed payment sends the price given to setPayData; otherwise
			// Constant.NOT_FIXED_PAY_MONEY_AMOUNT is sent.
			if (isFixed) {
				qihooPayInfo = getQihooPay(mPayMoney);
			} else {
				qihooPayInfo = getQihooPay(Constant.NOT_FIXED_PAY_MONEY_AMOUNT);
			}
			return qihooPayInfo;
		}

		/**
		 * 根据登录用户信息，生成Qihoo支付所需的充值信息。
		 * 
		 * @param moneyAmount 充值金额
		 */
		private QihooPayInfo getQihooPay(String moneyAmount) {
			QihooPayInfo qihooPayInfo = new QihooPayInfo();

			// 已登录用户的 access_token
			String accessToken = null != mTokenInfo ? mTokenInfo.getAccessToken() : null;
			// 已登录用户的Qihoo用户ID
			String qihooUserId = null != mQihooUserInfo ? mQihooUserInfo.getId() : null;
			qihooPayInfo.setAccessToken(accessToken);
			qihooPayInfo.setQihooUserId(qihooUserId);
			qihooPayInfo.setMoneyAmount(moneyAmount);
			// exchangeRate，透传一个兑换比率
			qihooPayInfo.setExchangeRate(Constant.PAY_EXCHANGE_RATE);
			qihooPayInfo.setProductName(mProductName);
			qihooPayInfo.setProductId(mProductId);
			qihooPayInfo.setNotifyUri(Constant.APP_SERVER_NOTIFY_URI);
			qihooPayInfo.setAppName(mAppName);
			// The device id passed to setPayData serves as both the app user name and the app user
			// id.
			qihooPayInfo.setAppUserName(mDeviceId);
			qihooPayInfo.setAppUserId(mDeviceId);
			qihooPayInfo.setAppOrderId(mAppOrderId);
			return qihooPayInfo;
		}
		
		
		protected Intent getPayIntent(boolean isLandScape, boolean isFixed) {
			Bundle bundle = new Bundle();
			QihooPayInfo pay = getQihooPayInfo(isFixed);
			bundle.putBoolean("screen_orientation", isLandScape);
			bundle.putString("access_token", pay.getAccessToken());
			bundle.putString("qihoo_user_id", pay.getQihooUserId());
			bundle.putString("amount", pay.getMoneyAmount()); // 充值金额
			bundle.putString("rate", pay.getExchangeRate());
			bundle.putString("product_name", pay.getProductName());
			bundle.putString("product_id", pay.getProductId());
			bundle.putString("notify_uri", pay.getNotifyUri());
			bundle.putString("app_name", pay.getAppName());
			bundle.putString("app_user_name", pay.getAppUserName());
			bundle.putString("app_user_id", pay.getAppUserId()); // 在应用方的用户标示ID
			// This class never sets the two extension fields, so they carry whatever QihooPayInfo
			// holds by default.
			bundle.putString("app_ext_1", pay.getAppExt1()); // 应用扩展信息1
			bundle.putString("app_ext_2", pay.getAppExt2()); // 应用扩展信息2
			bundle.putString("app_order_id", pay.getAppOrderId()); // 应用订单号
			Intent intent = new Intent(mContext, ContainerActivity.class);
			intent.putExtras(bundle);
			return intent;
		}
		
		
		public void loginCall(){
	 		// Charge money "-1" is the value Lua receives for login and for exit, as opposed to a
	 		// payment amount.
	 		Plugin360.chargeInfo.setChargeMoney("-1");
	 		// The Lua bridge is called on the GL thread, and the handle is released right after,
	 		// so the next report needs a new handle from a do* call.
	 		mContext.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunctionId, Plugin360.chargeInfo.toString());
			 		Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunctionId); 
				}
	 		});
			
		}
 
		public void onSuccess(boolean paid){
			    // A failed payment reports "0"; a successful one re-sets the charge money already
			    // held in Plugin360.chargeInfo, so a stored "6" is reported as "6".
			    String money = "0"; 
			    if(paid){
			    	money = Plugin360.chargeInfo.getChargeMoney();
			    }
			    Plugin360.chargeInfo.setChargeMoney(money);
 				System.out.println(Plugin360.chargeInfo.toString());	 		
			 		mContext.runOnGLThread(new Runnable(){
			 			@Override
			 			public void run(){
			 				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunctionId, Plugin360.chargeInfo.toString());
			 		 		Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunctionId); 		 		 		
			 			}
			 		});
		}
		
		/**
		 * Must be called before doPay, because getQihooPay and getQihooPayInfo read these fields
		 * when the pay intent is built.
		 */
		public void setPayData( String productName, String productId, String price, String deviceId){
			mProductName = productName;
			mProductId = productId;
			mPayMoney = price;
			mDeviceId = deviceId;
		}
		
		
}
