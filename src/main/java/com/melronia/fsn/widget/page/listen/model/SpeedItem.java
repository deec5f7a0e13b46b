package com.melronia.fsn.widget.page.listen.model;

/**
 * 语速: shown label ("1.0X") and the engine's speed value ("5").
 */
public class SpeedItem {
    public String label;
    public String value;

    public SpeedItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
