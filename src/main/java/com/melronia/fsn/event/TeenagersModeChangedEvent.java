package com.melronia.fsn.event;

/**
 * Teenagers mode was turned on or off.
 */
public class TeenagersModeChangedEvent {
}
