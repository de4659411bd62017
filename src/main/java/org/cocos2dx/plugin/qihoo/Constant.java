package org.cocos2dx.plugin.qihoo;

/**
 * 存放Qihooloon App版平台相关的常量
 * 请填写贵公司基于Qihooloon Platform分配的APP平台的服务器地址。
 * 
 */
public interface Constant {
	
    /**
     * APP服务器用于向QIHOO获取token_info的服务地址
     */
    String APP_SERVER_URL_GET_TOKEN = "http://game-server.example:8103/qihooPay/tokeninfo/get_token/0/";
		
	/**
     * APP服务器用于向QIHOO获取用户信息的服务地址
     */
    String APP_SERVER_URL_GET_USER = "http://game-server.example:8103/qihooPay/userinfo/get_userinfo/0/";
    
    /**
     * APP服务器用于为QIHOO服务器提供支付回调服务的服务地址
     */
    String APP_SERVER_NOTIFY_URI = "http://game-server.example/qihooPay/pay_callback";
   /**
    * 元宝与人民币之间的兑换比率
    */
   String PAY_EXCHANGE_RATE = "1";

   /**
    * 支付的金额不固定时使用的金额（0）
    */
   String NOT_FIXED_PAY_MONEY_AMOUNT = "0";

}
