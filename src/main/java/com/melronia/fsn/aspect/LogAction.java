package com.melronia.fsn.aspect;

/**
 * 日志动作: what the user did in a path record.
 */
public enum LogAction {
    ACTION_CLICK("click"),
    ACTION_SHOW("show");

    private final String value;

    LogAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
