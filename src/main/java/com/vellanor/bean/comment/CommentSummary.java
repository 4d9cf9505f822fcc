/*
 * Holds four comment tallies: all, positive, moderate and negative, each a plain int with a getter
 * and setter. Nothing here ties them together, so the total is never checked against the sum of
 * the three ratings. Any count that is never set reads 0.
 */
package com.vellanor.bean.comment;

public class CommentSummary {
    private int allCommentCount;
    private int positiveCommentCount;
    private int moderateCommentCount;
    private int negativeCommentCount;

    public int getAllCommentCount() {
        return allCommentCount;
    }

    public void setAllCommentCount(int allCommentCount) {
        this.allCommentCount = allCommentCount;
    }

    public int getPositiveCommentCount() {
        return positiveCommentCount;
    }

    public void setPositiveCommentCount(int positiveCommentCount) {
        this.positiveCommentCount = positiveCommentCount;
    }

    public int getModerateCommentCount() {
        return moderateCommentCount;
    }

    public void setModerateCommentCount(int moderateCommentCount) {
        this.moderateCommentCount = moderateCommentCount;
    }

    public int getNegativeCommentCount() {
        return negativeCommentCount;
    }

    public void setNegativeCommentCount(int negativeCommentCount) {
        this.negativeCommentCount = negativeCommentCount;
    }
}
