package com.Adapter;

/**
 * Clicks on a feed row (VerticalFeedAdapter); each carries the adapter position.
 */
public interface VerticalonClickInterface {
    void setClick(int position);

    void setViewAllClick(int position);

    void setFavClick(int position);

    void setShareClick(int position);

    void setDockClick(int position);

    void setPlayerClick(int position);

    void setExoPlayClick(int position);
}
