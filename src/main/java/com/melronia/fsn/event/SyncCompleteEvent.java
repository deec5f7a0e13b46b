package com.melronia.fsn.event;

/**
 * 书籍同步完成.
 */
public class SyncCompleteEvent {
}
