package com.melronia.fsn.event;

/**
 * 登录成功后发出, 首页收到后重建tab栏并切到"我的".
 */
public class LoginSuccessEvent {
}
