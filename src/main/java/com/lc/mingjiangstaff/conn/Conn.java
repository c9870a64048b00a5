/*
 * Central table of server addresses and endpoint paths that the request classes reference through
 * their @HttpServer and @HttpInlet annotations. Server constants end in a slash and paths start
 * without one, so joining one of each as strings leaves exactly one separator. Java accepts only
 * compile-time constants as annotation values, which is why every entry is a static final String
 * literal. Interface fields are already public, static and final, so the explicit modifiers change
 * nothing. Entries are grouped by feature under the banner comments, and a path may sit in a group
 * whose prefix it does not share.
 */
package com.lc.mingjiangstaff.conn;

/**
 * Declared as an interface only to hold constants; classes read them by qualified name, as
 * Conn.ALIPAY_GETORDERSTRING, rather than by implementing it.
 */
public interface Conn {

    //服务器地址
    public static final String SERVICE_IMG = "https://api.example/";
    /**
     * Holds the same string as ALIYUNSERVER, but the request classes in this package name
     * ALIYUNSERVER, so editing SERVICE alone does not move them.
     */
    public static final String SERVICE = "https://api.example/employee/";
    public static final String ALIYUNSERVER = "https://api.example/employee/";


    //子接口
    /********************************************************登录相关*********************************************************/
    //注册
    public static final String REGISTER = "login/register";
    //手机登陆
    public static final String Login = "login/index";
    //忘记密码
    public static final String FORGET = "login/forget";
    //刷脸登录
    public static final String LOGIN_OBTAIN = "login/obtain";
    //发送验证码
    public static final String SENDMSG = "login/sendmsg";
    //绑定手机号
    public static final String BIND = "login/bind";
    //更新人脸
    public static final String LOGIN_UPDATE_FACE = "login/update_face";
    //查询员工是否认证
    public static final String EMPLOYEE = "login/employee";

    /********************************************************阿里云*********************************************************/
    //获取token值
    public static final String ALIYUN_INDEX = "Aliyun/index";
    /********************************************************微信登录*********************************************************/
    //微信开放平台
    public static final String WX_SERVER = "https://api.weixin.qq.com/";
    //用code换取access_token和openid
    public static final String WX_ACCESS_TOKEN = "sns/oauth2/access_token";
    //获取微信用户信息
    public static final String WX_USERINFO = "sns/userinfo";
    /********************************************************支付*********************************************************/
    //支付宝订单信息
    public static final String ALIPAY_GETORDERSTRING = "alipay/getOrderString";
    //回调地址
    public static final String WX_NOTIFYURL = "";
    public static final String ZFB_NOTIFYURL = "";
    /********************************************************框架写*********************************************************/
    //获取手机号接口密钥
    public static final String PHONE_INDEX = "phone/index";
    //获取提现详情付给用户
    public static final String WITHDRAW_SUB = "user_info/withdraw_sub";
    /********************************************************user*********************************************************/
    //用户信息
    public static final String USER_INFO = "user_info/index";
    //用户资料
    public static final String INFO = "user_info/info";
    //评价列表
    public static final String EVA = "user_info/eva";
    //修改收款账号
    public static final String BIND_ACCOUNT = "user_info/bind_account";
    //钱包
    public static final String WALLET = "user_info/wallet";
    //提现列表
    public static final String WITHDRAW = "user_info/withdraw";
    //提现历史详情
    public static final String WITHDRAW_DETAIL = "user_info/withdraw_detail";
    //人脸设置接口
    public static final String CHOOSE = "user_info/choose";
    /**
     * Path for GetCun, which posts id, lat, lng, name and range and reads back id and certi. It
     * lives under index/ even though it is listed among the user_info entries.
     */
    public static final String CUN = "index/range";
    //添加工种
    public static final String ADD_CATE = "user_info/add_cate";
    //所有工种
    public static final String CATE = "user_info/cate";
    //工作经验
    public static final String ADD_WORK = "user_info/add_work";
    //教育背景
    public static final String ADD_EDUCATION = "user_info/add_education";
    //上传头像
    public static final String UPDATE_HEADURL = "user_info/update_headurl";
    //注销账户
    public static final String USER_DEL = "user_info/employee_del";
    //用户拒绝协议
    public static final String USER_WEB = "user_info/user_web";
    //上传资料
    public static final String UPLODE = "user_info/uploads";
    //修改密码
    public static final String UPDATE_PASSWORD = "user_info/update_password";
    //绑定手机号
    public static final String UPDATE_MOBILE = "user_info/update_mobile";
    //阿里云提现
    public static final String USER_INFO_CONFIRM = "user_info/confirm";
    //阿里云解绑
    public static final String USER_INFO_LINK = "user_info/link";
    //阿里云绑定
    public static final String USER_INFO_COMPARE = "user_info/compare";
    //删除历史
    public static final String DEL_POSITION = "index/history_del";
    //上传相片
    public static final String UPLOAD_PICURL = "index/upload_picurl";
    //资金明细
    public static final String MONEY_DETAIL = "user_info/money_detail";
    //提现实时到账详情
    public static final String TUI_DETAIL = "user_info/tui_detail";
    //雇员营收
    public static final String SHUOMING_EMPLOYEE = "user_info/shuoming_employee";
    //反馈类型
    public static final String FEEDBACK_CATE = "user_info/feedback_cate";
    //隐私政策
    public static final String USER_YINSI = "user_info/user_yinsi";
    //意见反馈
    public static final String FEEDBACK = "user_info/feedback";
    /********************************************************接单相关*********************************************************/
    //首页接口
    public static final String INDEX = "index/index";
    //拒绝接口
    public static final String JUJUE_ORDER = "index/jujue_order";
    //订单详情
    public static final String ORDER_DETAIL = "index/order_detail";
    //接单
    public static final String JIEDAN = "index/jiedan";
    //取消订单
    public static final String QUXIAO = "index/quxiao";
    //地图工作与类型列表
    public static final String INDEX_MAP = "index/map";
    //工人端订单
    public static final String ORDER = "index/orders";
    //上传工作位置
    public static final String UPDATE_POSITION = "index/update_position";

}
