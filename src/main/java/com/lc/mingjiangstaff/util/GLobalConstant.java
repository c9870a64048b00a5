package com.lc.mingjiangstaff.util;

/**
 * COUNTDOWN works out to 100 + 60 * 1000 = 60100 ms, just over sixty seconds.
 */
public interface GLobalConstant {

    // 项目名称
    String PROJECT_NAME = "MingJiangUser";

    // 保存图片的文件夹
    String PHOTO_FODLER = "PICTURES";

    // True 支持支付一分 False 不支持一分
    boolean PAY_ONEFEN = true;

    // 是否打印日志
    boolean LOGABLE = true;

    // 欢迎界面停留2秒
    long WELTIME = 2000;

    // 点击发送验证码 60s count down
    long COUNTDOWN = 100 + 60 * 1000;

    // 热门城市 最多保留3个
    int CITY_LENGTH = 3;

    // 搜索历史 最多保留9个
    int HISTORY_LENGTH = 9;

}
