package com.melronia.fsn.event;

/**
 * 会员开通成功
 */
public class VipRefreshEvent {
}
