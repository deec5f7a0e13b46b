package com.melronia.fsn.mvp.model.entity;

import java.util.List;

/**
 * 签到列表: one entry per day of the sign-in cycle.
 */
public class DailySignListEntity {
    private List<DailySignBean> sign_list;

    public List<DailySignBean> getSign_list() {
        return sign_list;
    }

    /**
     * One day: select marks the day that can be signed now, mystic days span two columns.
     */
    public static class DailySignBean {
        private String sign_id;
        private int day;
        private String title;
        private String success_desc;
        private boolean select;
        private boolean mystic;
        private boolean is_sign;

        public String getSign_id() {
            return sign_id;
        }

        public int getDay() {
            return day;
        }

        public String getTitle() {
            return title;
        }

        public String getSuccess_desc() {
            return success_desc;
        }

        public boolean getSelect() {
            return select;
        }

        public boolean getMystic() {
            return mystic;
        }

        public boolean hasFinishSign() {
            return is_sign;
        }

        public void finishSign() {
            is_sign = true;
        }
    }
}
