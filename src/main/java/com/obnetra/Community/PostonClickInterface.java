/*
 * Callback contract for clicks on a post's parts and actions, with seven methods that each take a
 * single int postion.
 */
package com.obnetra.Community;

/**
 * event clicks interface
 */
public interface PostonClickInterface {
    void setBodyClick(int postion);
    void setCommentClick(int postion);
    void setShareClick(int postion);
    void setLikeClick(int postion);
    void setMarkOffensiveClick(int postion);
    void setDeleteClick(int postion);
    void setLoginClick(int postion);
}
