/*
 * Mutable static app ids and keys for WeChat, Sina and QQ, read by ShareBase and the managers each
 * time they are constructed.
 */
package com.obdarex.share;

/**
 * 分享配置类
 */
public class ShareConfig {

    //微信分享ID/KEY
    public static String wxAppId = "YOUR_WEIXIN_APP_ID";
    public static String wxAppSecret = "1";

    //新浪分享ID/KEY
    public static String sinaAppKey = "YOUR_SINA_APP_KEY";
    public static String sinaAppSecret = "2";

    //QQ分享ID/KEY
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String qqAppKey = "3";
}
