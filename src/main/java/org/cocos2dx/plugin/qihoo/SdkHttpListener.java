package org.cocos2dx.plugin.qihoo;

/**
 * Http请求监听器
 * 
 */
public interface SdkHttpListener {
	/**
	 * Http请求成功，输出应用服务器的回调。
	 * @param response 网络请求后的回调信息
	 */
	void onResponse(String response);

	/**
	 * Http请求取消的回调
	 */
	void onCancelled();
}
