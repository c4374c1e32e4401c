/*
 * Receives the raw registration response text or an error message.
 */
package com.jallavik.pocketbook.present.login;

public interface RegisterView {
    void error(String msg);
    void success(String responseBean);
}
