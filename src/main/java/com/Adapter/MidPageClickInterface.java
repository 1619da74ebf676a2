package com.Adapter;

/**
 * Click on an item of a home-screen section; from names the section ("ibaadattv", "utility" or
 * "ecom") and pos indexes into its list.
 */
public interface MidPageClickInterface {
    void setClick(int pos, String from);
}
