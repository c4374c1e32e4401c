/*
 * Receives the feedback result message from CallBackPresenter.
 */
package com.jallavik.pocketbook.present.callback;

public interface CallBackView {
    void callback(String content);
}
