package org.cocos2dx.plugin.qihoo;

/**
 * 用户基本信息监听器
 *
 */
public interface QihooUserInfoListener {

    /**
     * 登陆成功后回调当前用户的用户信息。
     * @param userInfo 用户信息
     */
    void onGotUserInfo(QihooUserInfo userInfo);
}
