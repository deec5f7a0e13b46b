package com.melronia.fsn.event;

/**
 * 新人福利状态变化后发出.
 */
public class WelfareChangedEvent {
}
