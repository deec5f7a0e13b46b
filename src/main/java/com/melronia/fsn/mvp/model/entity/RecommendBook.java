/*
 * A Book row in the recommendation feed, with a display style, score text and video addresses from
 * the server. isExitBookShell and autoPlay are transient, so Gson skips them and only the client
 * sets them.
 */
package com.melronia.fsn.mvp.model.entity;

/**
 * 推荐流中的一行书籍。show_type 选择展示样式（0 书籍，1 书单，2 小视频，3 视频）；
 * isExitBookShell 表示已在书架中（客户端填写）
 */
public class RecommendBook extends Book {
    private int show_type;
    private String score_desc;
    private String video_url;
    private String video_cover;
    private transient boolean isExitBookShell;
    private transient boolean autoPlay;

    /**
     * Returns show_type unchanged, to be used as the index of the row style to bind.
     */
    public int getShowBinderIndex() {
        return show_type;
    }

    public String getScore_desc() {
        return score_desc;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public boolean isExitBookShell() {
        return isExitBookShell;
    }

    public void setExitBookShell(boolean exitBookShell) {
        isExitBookShell = exitBookShell;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
