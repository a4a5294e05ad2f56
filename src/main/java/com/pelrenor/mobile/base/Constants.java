/*
 * Gathers the program's shared constants into nested holder classes and top-level fields. They
 * include integer status, event, plugin and state codes; string keys; string login-type and
 * channel ids; package names; integer request and handler codes; domain key names; and payment URL
 * prefixes. Every field is static final. FB_PERMISSIONS is the one field whose contents can still
 * change, because its list elements can be replaced. Integer codes are built either as a base plus
 * an offset or as hex literals.
 */
package com.pelrenor.mobile.base;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * Concatenated into USER_AGENT, so changing it changes both user-agent strings.
     */
    public static final String VERSION = "4.0.1";
    /**
     * USER_AGENT is declared below, but it is a compile-time constant built from VERSION. The
     * qualified reference Constants.USER_AGENT is therefore inlined with its full value, not read
     * as null during class initialization.
     */
    public static final String USER_AGENT_DEFAULT = "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; "
            + Constants.USER_AGENT;
    /**
     * Evaluates to " Game/4.0.1".
     */
    public static final String USER_AGENT = " Game/" + VERSION;

    /**
     * Codes are counted from a private BASE of 110, so SUCCESS is 111 and SCORE_CANCEL is 133. No
     * other integer constant in this file lies between 111 and 133.
     */
    public static final class StatusCode {
        /**
         * Changing this shifts all 23 derived codes together.
         */
        private static final int BASE = 110;
        public static final int SUCCESS = BASE + 1;
        public static final int FAIL = BASE + 2;
        public static final int FACEBOOK_SHARE_SUCCESS = BASE + 3;
        public static final int FACEBOOK_SHARE_CANCEL = BASE + 4;
        public static final int FACEBOOK_SHARE_FAIL = BASE + 5;
        public static final int FACEBOOK_BIND_SUCCESS = BASE + 6;
        public static final int FACEBOOK_BIND_FAIL = BASE + 7;
        public static final int GOOGLE_BIND_SUCCESS = BASE + 8;
        public static final int GOOGLE_BIND_FAIL = BASE + 9;
        public static final int EMAIL_BIND_SUCCESS = BASE + 10;
        public static final int EMAIL_BIND_FAIL = BASE + 11;
        public static final int UN_BIND_CONFIRM = BASE + 12;
        public static final int UN_BIND_CANCEL = BASE + 13;
        // 登录弹窗被用户取消
        public static final int LOGIN_DIALOG_DISMISS = BASE + 14;
        // 用户拒绝授权
        public static final int PERMISSION_CANCEL = BASE + 15;
        // 用户给予授权
        public static final int PERMISSION_COMFIRN = BASE + 16;
        // 获取推送FCM令牌成功
        public static final int GET_FCM_PUSH_TOEKN = BASE + 17;
        // 删除账号成功
        public static final int ACCOUNT_DELETE_SUCCESS = BASE + 18;
        // 删除账号失败
        public static final int ACCOUNT_DELETE_FAIL = BASE + 19;
        // 苹果绑定成功
        public static final int APPLE_BIND_SUCCESS = BASE + 20;
        // 苹果绑定失败
        public static final int APPLE_BIND_FAIL = BASE + 21;

        // 評價
        public static final int SCORE_SURE = BASE + 22;

        // 評價
        public static final int SCORE_CANCEL = BASE + 23;

    }

    public static final class string {
        public static final String default_web_client_id = "default_web_client_id";
    }

    public static final class User {
        public static final String FUN_ACCOUNT = "FUN_ACCOUNT";
        public static final String FUN_PWD = "FUN_PWD";
    }


    /**
     * Event codes 1 to 10 reuse numbers found elsewhere here, such as Plugin.PLUGIN_TYPE_USER (1)
     * and GAME_COIN (5), so an int alone does not say which group it belongs to.
     */
    public static final class EventCode {
        public static final int ON_INIT = 1;
        public static final int ON_PAY_SUCCESS = 2;
        public static final int ON_LOGIN_SUCCESS = 3;
        public static final int ON_CUSTOM_EVENT = 4;
        public static final int ON_START = 5;
        public static final int ON_REGISTER_SUCCESS = 6;
        public static final int ON_FIRST_OPEN = 7;
        public static final int ON_HTTP_ERROR = 8;
        public static final int ON_OPEN = 9;
        public static final int GET_ADJUST_ID = 10;
    }

    public static final class Plugin {
        public static final int PLUGIN_TYPE_USER = 0x01;     // 用户 登录、退出、绑定第三方账号
        public static final int PLUGIN_TYPE_PAY = 0X02;   // 支付
        public static final int PLUGIN_TYPE_ACTIVITY = 0X03;   // 生命周期
        public static final int PLUGIN_TYPE_SOCIAL = 0X04;   // 社交 分享
    }

    /**
     * ChannelId 渠道
     */
    public static final class Channel {
        // 1:google play, 3:LDPLAYER
        public final static String GOOGLE = "1";
        public final static String LDPLAYER = "3";
    }

    public static final class Module {
        public final static String GOOGLE = "Google";
        public final static String ONE = "OneStore";
        public final static String LD = "Ldsdk";
    }

    /**
     * Several values differ from their field names. APP_KEY holds "FUN_APP_KEY" and CHANNELID
     * holds "FUN_CHANNELID". Stored data must be matched by the literal value, not the field name.
     */
    public static final class Key {
        public static final String NEWS_URL_LINK = "news_url_link";
        public static final String DISCORD_URL = "discord_url";
        public static final String FACEBOOK_FANS_GROUP = "facebook_fans_group";
        public static final String LOUNGE_URL = "lounge_url";
        public static final String TWITTER_URL = "twitter_url";
        public static final String SHOW_NAVER = "show_naver";
        public static final String PRIVACY_URL = "privacy_url";    // 隐私政策 URl
        public static final String SERVICE_URL = "service_url";  // 服务协议
        public static final String WEB_TYPE = "web_type";  // service web或者H5 拉起
        public static final String WEB_URL = "web_url";  // 链接地址
        public static final String SHOW_STORED_CENTER = "show_stored_center";    // 是否显示商家中心
        public static final String AIHELP_URL = "aihelp_url";//AIhelp
        public static final String CHECK_BOX_PRIVACY = "check_box_privacy";//是否选择了隐私协议
        public final static String FUN_100 = "FUN_100";
        public final static String APP_KEY = "FUN_APP_KEY";
        public final static String CHANNELID = "FUN_CHANNELID";
        public final static String GAME_ID = "FUN_GAME_ID";
        // 渠道商key
        public final static String CHANNEL_KEY = "FUN_CHANNEL_KEY";
        public final static String GAME_VERSION = "FUN_GAME_VERSION";
        public final static String LOCAL_USER_NAME = "local_user_name"; //默认用户
        public final static String USER_EMAIL = "user_email"; // 用户邮箱
        public final static String USER_PASSWORD = "user_password"; // 用户密码
        public final static String FCM_TOKEN = "FCM_TOKEN"; // FCM推送token
        public final static String PRE_REGISTER = "pre_register";//用户是否勾选过预注册账号
        public final static String FUN_ANDROID_ID = "FUN_ANDROID_ID"; // 设备唯一标识
        public final static String UNIQUE_ID = "FUN_UNIQUE_ID";
        public final static String STORE_NAME = "STORE_NAME"; // 分包商
        public final static String APP_PROXY_NAME = "APP_PROXY_NAME";
        public static final String FIRST_OPEN = "first_open";
        public static final String SET_ADJUST_ID = "SET_ADJUST_ID";
        public static final String ADJUST_APP_TOKEN = "ADJUST_APP_TOKEN";
        public static final String ADJUST_APP_SECRET = "ADJUST_APP_SECRET";
        public static final String ADJUST_EVENT_ACTIVE = "ADJUST_EVENT_ACTIVE";
        public static final String ADJUST_EVENT_LOGIN = "ADJUST_EVENT_LOGIN";
        public static final String ADJUST_EVENT_OPEN = "ADJUST_EVENT_OPEN";
        public static final String ADJUST_EVENT_REG = "ADJUST_EVENT_REG";


        // old start
        public static final String ACCOUNT = "fun_account";
        public static final String BEAN = "bean";
        public static final String CONTACT_EMAIL = "fun_contact_email";
        public static final String CHANNEL_MODULE = "CHANNEL_MODULE"; // 渠道SDK
        /**
         * "fun_password" is a different string from USER_PASSWORD ("user_password") and
         * User.FUN_PWD ("FUN_PWD"), so these three name three separate entries.
         */
        public static final String PASSWORD = "fun_password";
        public static final String ROLEID = "fun_roleid";
        public static final String ROLELEVEL = "fun_rolelevel";
        public static final String ROLENAME = "fun_role";
        public static final String MONEY = "fun_money";
        public static final String SERVERID = "fun_serverid";
        public static final String SERVERNAME = "fun_servername";
        public static final String FLOAT_POSITION = "fun_float_position";
        public static final String FUN_ADJUST_ID = "fun_adjust_id";
        public static final String FUN_TOTAL_MEMORY = "FUN_TOTAL_MEMORY"; // 内存大小

        public static final String FUN_MANUFACTURER = "FUN_MANUFACTURER";// 厂商
        public static final String FUN_MODEL = "FUN_MODEL";// 机型
        //系统版本
        public static final String FUN_SYSTEM_VERSION = "FUN_SYSTEM_VERSION";
        // 设备名称
        public static final String FUN_DEVICE_NAME = "FUN_DEVICE_NAME";

        public static final String KFADDRESS_EMAIL = "fun_kfaddress_email";
        // Google
        public static final String GOOGLE_CHANNEL_KEY = "GOOGLESDK";
        public static final String GOOGLE_ADVERTISING_ID ="FUN_GOOGLE_ADVERTISING_ID";

        public static final String SALT = "SALT";
        public static final String REG_TYPE = "REG_TYPE";

        // 第三方用户名和OpenId
        public static final String GOOGLE_THIRD_USERNAME="google_third_username";
        public static final String GOOGLE_THIRD_EMAIL="google_third_email";
        public static final String APPLE_THIRD_USERNAME="apple_third_username";
        public static final String APPLE_THIRD_EMAIL="apple_third_email";
        public static final String GOOGLE_OPENID="google_openid";// google登录openId
        public static final String GOOGLE_LOGIN_URL="google_login_url";// google登录url
        public static final String APPLE_OPENID="apple_openid";// apple登录openId
        public static final String APPLE_LOGIN_URL="apple_login_url";// apple登录url
        // old end
        }

    /**
     * 登录类型
     */
    public static final class LoginType {
        /**
         * Login types are strings, so they compare with equals, not ==. The values skip "1" and
         * "4". LoginType.GOOGLE ("3") is not the same value as Channel.GOOGLE ("1").
         */
        public final static String FACEBOOK = "2";
        public final static String GOOGLE = "3";
        public final static String ANONYMOUS = "5";
        public final static String EMAIL = "6";
        public final static String APPLE = "7";
        public final static String LDPLAYER = "8";
    }

    public static final class TongJi {
        public static final String TONG_JI_AREA = "tong_ji_area";
        public static final String TONG_JI_LONG_ID = "tong_ji_long_id";
        public static final String TONG_JI_OPEN_TIME = "tong_ji_open_time";
    }

    /**
     * FAIL here is 2, a different value from StatusCode.FAIL (112).
     */
    public static final class StateCode {
        /**正式环境 */
        public static final int OFFICIAL = 0;
        /**审核中 */
        public static final int REVIEW = 1;
        /**失败 */
        public static final int FAIL = 2;
    }

    /**
     * EMAIL holds "password", not an e-mail-style string, so provider comparisons must use this
     * exact value.
     */
    public static final class AuthProvider {
        public final static String FACEBOOK = "facebook.com";
        public final static String GOOGLE = "google.com";
        public final static String ANONYMOUS = "anonymous";
        public final static String EMAIL = "password";
    }

    public static final class From {
        public final static String RESET_PSW = "resetpsw";
        public final static String FORGET_PSW = "forgetpsw";
        public final static String FLOAT_MENU = "floatMenu";
    }

    public static final class Share {
        public static final String FB_LINK_TITLE = "fb_link_title";
        public static final String FB_LINK_CONTENT_URL = "fb_content_url";
    }

    public static final class PkgName {
        public final static String DEFAULT = "com.f.s";
        public final static String GOOGLE = "com.android.vending";
        public final static String FACEBOOK = "com.facebook.katana";
    }
    /**
     * Arrays.asList returns a fixed-size list backed by an array. add or remove throws
     * UnsupportedOperationException, but set still replaces an element for every reader of this
     * shared static list.
     */
    public static final List<String> FB_PERMISSIONS = Arrays.asList("email", "public_profile", "read_insights");
    /**
     * Held as one comma-separated string with no spaces, unlike the list form of FB_PERMISSIONS.
     */
    public static final String FB_FIELDS = "id,name,email,token_for_business";
    public static final String LOGIN_SIGN = "LOGIN_SIGN";

    public static final String GOOGLE_SCORE_STARS = "GOOGLE_SCORE_STARS";

    // 用户认证请求码
    public static final int AUTH = 0x19;
    // 绑定邮箱
    public static final int BIND_EMAIL = 0x0a;
    // 修改密码
    public static final int CHANGE_PASSWORD = 0x0b;
    // 验证码
    public static final int EMAIL_CODE = 0x0c;
    // 验证验证码
    public static final int EMAIL_CODE_CHECK = 0x0d;
    // 找回密码
    public static final int FORGET_PASSWORD = 0x0e;
    // 登出
    public static final int LOGOUT = 0x0f;
    // 注册
    public static final int REGISTER = 0x10;
    // 快速注册
    public static final int GUEST = 0x22;
    /**
     * The request codes from here through GAME_COIN, plus USER_INFO, use every value from 0x03 to
     * 0x24 (3 to 36) exactly once. They are not written in numeric order: DATA_TO_SERVER 0x13
     * follows GUEST 0x22.
     */
    public static final int DATA_TO_SERVER = 0x13;
    public static final int GIFT_CODE_DATA = 0x14;
    public static final int MSG_DATA = 0x15;
    // 玩家礼包查询
    public static final int GIFT_DATA = 0x12;
    // 第三方订单号
    public static final int THIRD_ORDER_ID = 0x16;
    /**
     * Shares its name with the String Key.SET_ADJUST_ID; this one is the int 0x1d (29), so the
     * qualifying class decides which is meant.
     */
    public static final int SET_ADJUST_ID = 0x1d;
    public static final int GOOGLE_PRE_RESULT = 0x24;

    public static final int ONE_RESULT = 0x23;
    public static final int DELETE = 0x20;
    // 绑定登录
    public static final int BIND_LOGIN = 0x1e;
    // 解绑登录
    public static final int UNBIND_LOGIN = 0x1f;
    public static final int EVENT = 0x21;

    // 私钥
    public static final int PRIVATE_KEY = 0x06;
    public static final String BACKUP_TIME = "BACKUP_TIME";
    public static final String LAST_TIME_BACKUP = "LAST_TIME_BACKUP";

    // 随机账号
    public static final int RANDOM_ACCOUNT = 0x08;
    // 登录
    public static final int LOGIN = 0x09;
    public static final int HISTORY_ACCOUNTS = 0x07;
    public static final int GOOGLE_RESULT = 0x18;

    // H5平台
    public static final int CHARGE_H5_PLATFORM = 0x17;
    // 激活账号
    public static final int ACTIVATE = 0x1a;
    // H5 Url
    public static final int KF_ADDRESS = 0x03;
    // 反馈
    public static final int FEEDBACK = 0x1b;
    // 心跳
    public static final int HEART_BEAT = 0x1c;

    public static final int FLOAT_STATE = 0x04;
    // 游戏平台币
    public static final int GAME_COIN = 0x05;

    // 域名列表
    public static final String DOMAIN_HEAER = "DOMAIN_HEART";
    /**
     * Domain key names form three families, each a base name plus BACKUP1 and BACKUP2: plain
     * DOMAIN, the heart set and the msdk set. DOMAIN alone also has an unnumbered DOMAIN_BACKUP.
     * The heart base is DOMAIN_HEAER, whose value is "DOMAIN_HEART".
     */
    public static final String DOMAIN = "DOMAIN";
    public static final String DOMAIN_BACKUP = "DOMAIN_BACKUP";
    public static final String DOMAIN_BACKUP1 = "DOMAIN_BACKUP1";
    public static final String DOMAIN_BACKUP2 = "DOMAIN_BACKUP2";

    public static final String DOMAIN_HEART_BACKUP1 = "DOMAIN_HEART_BACKUP1";
    public static final String DOMAIN_HEART_BACKUP2 = "DOMAIN_HEART_BACKUP2";

    // msdk
    public static final String DOMAIN_MSDK = "DOMAIN_MSDK";
    public static final String DOMAIN_MSDK_BACKUP1 = "DOMAIN_MSDK_BACKUP1";
    public static final String DOMAIN_MSDK_BACKUP2 = "DOMAIN_MSDK_BACKUP2";

    /**
     * Zero lies below the 3 to 36 request range, so it equals none of those codes.
     */
    public static final int LOGIN_TYPE = 0;

    // 获取token
    public static final int GET_TOKEN = 0x3ef;

    // google回调
    public static final int GOOGLE_CALLBACK = 0x3f0;

    // 获取订单
    public static final int GET_ORDER_ID = 0x3ec;

    // 获取客服地址
    public static final int GET_KF_ADDRESS = 0x3f2;

    /**
     * These codes lie between 0x3e9 and 0x3f6 (1001 to 1014). DATA_TO_SERVERS 0x3f3 (1011) is a
     * different value from DATA_TO_SERVER 0x13 (19) despite the near-identical name, as LOGINS
     * 0x451 is from LOGIN 0x09.
     */
    public static final int DATA_TO_SERVERS = 0x3f3;
    // 获取state
    public static final int STATE_LOGIN = 0x3f5;
    public static final int STATE_PAY_TYPE = 0x3f6;

    public static final int INDEX = 0x3e9;

    // 一键注册
    public static final int FAST_REG = 0x457;
    // 登录
    public static final int LOGINS = 0x451;


    // 公告
    public static final int NOTICE = 0x454;
    // 登陆方式
    public static final int LOGIN_LOG = 0x455;
    // 注册
    public static final int REG = 0x456;
    // 游戏账号
    public static final int GAME_CODE = 0x452;
    // 发送激活邮件
    public static final int SEND_ACTIVATE_EMAIL = 0x453;
    // 用户登录游戏期间绑定邮箱
    public static final int BIND_ACTIVATE_EMAIL = 0x44f;
    // 未登录
    public static final int UN_LOGIN = 0x450;
    // 发送邮件时获取游戏账号
    public static final int GET_GAME_CODE = 0x45c;
    //获取用户信息
    public static final int GET_USER_INFO=0x44d;
    //用户游戏列表
    public static final int USER_GAME_LIST=0x44e;
    //         存入第一次密码
    public static final int PASSWORD = 0x458;
    //         根据邮箱获取验证码
    public static final int PASSWORD_BY_EMAIL = 0x459;
    //判断是否发送过邮件
    public static final int GET_PWD_EMAIL_CHECK = 0x45a;
    //发送邮箱验证码
    public static final int SEND_EMAIL_CODE = 0x45b;

    /**
     * The run from GET_USER_INFO 0x44d to GET_UUID 0x45e uses every value from 1101 to 1118
     * exactly once. This int PASSWORD (1112) is separate from the String Key.PASSWORD.
     */
    public static final int GET_PRIVKEY = 0x45d;
    public static final int GET_UUID = 0x45e;
    /**
     * TONG_JI and HIDE_WINDOW are 0x4b3 and 0x4b4 (1203 and 1204). This int shares a name stem
     * with the TongJi class, which holds strings.
     */
    public static final int TONG_JI = 0x4b3;
    public static final int USER_INFO = 0x11;
    public static final int HIDE_WINDOW = 0x4b4;
    /**
     * AGREEMENT and POLICY are 0x7531 and 0x7532 (30001 and 30002), higher than every other code
     * in this file.
     */
    public static final int POLICY = 0x7532;
    public static final int AGREEMENT = 0x7531;
    /**
     * Handler codes lie between 0x2712 and 0x272b (10002 to 10027) with no repeats. They are not
     * in numeric order: HANDLER_POSITION_LEFT 0x271D (10013) follows HANDLER_FLOAT_DOUBLE 0x272b
     * (10027).
     */
    public static final int HANDLER_FLOAT_MOVE = 0x2727;
    public static final int HANDLER_POPDISMISS = 0x2728;
    public static final int HANDLER_POP_HINT = 0x2729;
    public static final int HANDLER_POP_AUTO_HINT = 0x272a;
    public static final int HANDLER_FLOAT_DOUBLE = 0x272b;
    public static final int HANDLER_POSITION_LEFT = 0x271D;
    public static final int HANDLER_POSITION_RIGHT = 0x2726;
    public static final int HANDLER_RUNONBACKGROUND = 0x2712;
    public static final int HANDLER_RUNONFOREGROUND = 0x2721;
    public static final int HANDLER_FLOAT_SMALL = 0x2725;
    public static final int HANDLER_POP_SHOW = 0x2724;

    // 支付跳转协议前缀
    public static final String PAY_ALIPAY = "alipayhk://";
    /**
     * PAY_ALIPAYS differs from PAY_ALIPAY only by the s before "://", so a startsWith test with
     * PAY_ALIPAY does not match it. PAY_WX has no slashes, so it matches any URL beginning with
     * that scheme.
     */
    public static final String PAY_ALIPAYS = "alipayhks://";
    public static final String PAY_INTENT = "intent://";
    public static final String PAY_WX = "weixin:";

}
