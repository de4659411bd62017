package org.cocos2dx.plugin.qihoo;

/**
 * Token监听器
 *
 */
public interface TokenInfoListener {

    /**
     * 应用服务器换取Token后回调。
     * @param tokenInfo Token信息，请求失败时为null
     */
    void onGotTokenInfo(TokenInfo tokenInfo);
}
