package com.melronia.fsn.event;

/**
 * 首页第一次按返回键(再按一次退出)时发出.
 */
public class ExitPromptEvent {
}
