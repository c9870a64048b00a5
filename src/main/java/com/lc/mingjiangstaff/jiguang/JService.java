package com.lc.mingjiangstaff.jiguang;

import cn.jpush.android.service.JCommonService;

/**
 * 与极光推送服务保持通信的 Service
 */
public class JService extends JCommonService {
}
