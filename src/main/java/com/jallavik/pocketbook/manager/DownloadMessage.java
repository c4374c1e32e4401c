/*
 * Carries one text message, set at construction, in a public field.
 */
package com.jallavik.pocketbook.manager;

public class DownloadMessage {
    public String message;


    public DownloadMessage(String message) {
        this.message = message;
    }

}
