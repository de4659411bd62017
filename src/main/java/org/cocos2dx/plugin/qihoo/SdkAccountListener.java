package org.cocos2dx.plugin.qihoo;

/**
 * 账号监听器
 *
 */
public interface SdkAccountListener {

    /**
     * 登陆成功后回调，SDK返回一个授权码。
     * @param authorizationCode 授权码
     */
    void onGotAuthorizationCode(String authorizationCode);

    /**
     * 登陆出错回调，SDK抛出一些出错码。
     * @param errMsg 回调的错码
     */
    void onGotError(int errMsg);
}
