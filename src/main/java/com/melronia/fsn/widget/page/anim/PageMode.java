package com.melronia.fsn.widget.page.anim;

/**
 * 翻页模式: COVER slides the new page over the old one, NONE switches at once, SCROLL moves the
 * pages vertically.
 */
public enum PageMode {
    COVER, NONE, SCROLL
}
