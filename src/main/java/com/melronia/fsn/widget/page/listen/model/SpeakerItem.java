package com.melronia.fsn.widget.page.listen.model;

/**
 * 发音人: shown name, the engine's speaker id and a short code.
 */
public class SpeakerItem {
    public String name;
    public String id;
    public String code;

    public SpeakerItem(String name, String id, String code) {
        this.name = name;
        this.id = id;
        this.code = code;
    }
}
