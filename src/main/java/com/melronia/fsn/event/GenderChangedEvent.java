package com.melronia.fsn.event;

/**
 * The reading preference (boy/girl) changed.
 */
public class GenderChangedEvent {
}
