/*
 * Update info with read-only Lombok getters named after the snake_case fields, such as isHas_new
 * and getSuggest_type.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Getter;

/**
 * 版本信息(配置下发): 是否提示更新、提示方式、安装包地址.
 */
@Getter
public class Version {
    private boolean enable_suggest;
    private boolean has_new;
    /** VersionEnum: 提示或强制 */
    private int suggest_type;
    private String desc_info;
    private int is_diversion;
    private String diversion_package;
    private String url;
}
