package com.melronia.fsn.mvp.model.entity;

/**
 * 读完推荐: a recommended book (by the same author when there is one) and the reader's own
 * comment on the finished book.
 */
public class RelatedBookRes {
    private NovelInfo book;
    private boolean sameAuthor;
    private Comment selfComment;

    public NovelInfo getBook() {
        return book;
    }

    public boolean isSameAuthor() {
        return sameAuthor;
    }

    public Comment getSelfComment() {
        return selfComment;
    }

    /** The recommended book with its first chapter's opening. */
    public static class NovelInfo extends Book {
        private String keyword;
        private String firstChapterInfo;
        private float rank_score;
        private int from_position;

        public String getKeyword() {
            return keyword;
        }

        public String getFirstChapterInfo() {
            return firstChapterInfo;
        }

        public float getRank_score() {
            return rank_score;
        }

        public void setFrom_position(int fromPosition) {
            this.from_position = fromPosition;
        }
    }

    /** 点评: score 0-10. */
    public static class Comment {
        private int score;
        private String content;

        public int getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }
    }
}
