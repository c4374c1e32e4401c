/*
 * Callbacks a presenter uses to show and hide a loading indicator.
 */
package com.jallavik.pocketbook.present;

public interface BaseView {

    public void showLoadView();
    public void cancleLoadView();
}
