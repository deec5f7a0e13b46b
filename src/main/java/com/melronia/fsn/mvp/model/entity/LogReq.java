package com.melronia.fsn.mvp.model.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 路径日志: one page-path record (event, action, page path, time and what the event was about).
 */
@Getter
@Setter
public class LogReq {
    private String event;
    private String action;
    private String path;
    private String log_time;
    private String novel_id;
    private String novel_name;
    private String novel_author;
    private String keyword;
    private String msg;
    private String shelf_novels;
    private String parentId;
    private String parentName;
    private String childId;
    private String childName;
    private String tag;
    private int position;
    private int gender;
}
