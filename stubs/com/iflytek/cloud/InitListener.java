// Replacement for iFlytek MSC (com.iflytek.cloud), a plain stand-in: told when the synthesizer is ready.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
