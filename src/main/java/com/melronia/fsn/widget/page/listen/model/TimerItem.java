package com.melronia.fsn.widget.page.listen.model;

/**
 * 定时: shown label and minutes; -1 minutes means no timer.
 */
public class TimerItem {
    public String label;
    public int minutes;

    public TimerItem(String label, int minutes) {
        this.label = label;
        this.minutes = minutes;
    }
}
