package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 SDK's callback: gets the SDK's JSON answer to one invokeActivity.
 */
public interface IDispatcherCallback {

	void onFinished(String data);
}
