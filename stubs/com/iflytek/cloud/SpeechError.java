// Replacement for iFlytek MSC (com.iflytek.cloud), a plain stand-in: a synthesis error; the stand-in never makes one.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }

    /**
     * withCode is ignored here; the library adds the error code when it is true.
     */
    public String getPlainDescription(boolean withCode) {
        return getMessage();
    }
}
