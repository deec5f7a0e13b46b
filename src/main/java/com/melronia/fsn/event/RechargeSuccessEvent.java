package com.melronia.fsn.event;

/**
 * 用户状态变化（登录、退出、充值、签到）：收到后重新获取用户信息
 */
public class RechargeSuccessEvent {
}
