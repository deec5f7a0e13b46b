package com.melronia.fsn.widget.page.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页: the lines of one page of a chapter, also the unit read aloud. The first {@link #lineCount}
 * lines are title lines.
 */
public class ListenChapter {
    public int index;
    public String title;
    public List<String> lines = new ArrayList<>();
    public int lineCount;
    // 本章最后一页
    public boolean endsChapter;
    // 特殊页面 ("cover"/"ad")
    public boolean special;
    public String type;
    public boolean locked;
}
