package com.Adapter;

/**
 * Click on a bookmarked Quran page; carries the zero-based page index.
 */
public interface onClickInterfaceFav {
    void setClick(int pageIndex);
}
