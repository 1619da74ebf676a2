/*
 * Callback contract passing a clicked item's position to a listener.
 */
package com.Adapter;

public interface onClickInterface {
    void setClick(int position);
}
