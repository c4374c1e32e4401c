// Replacement for NetWrapper (com.hss01248.net): a request's callbacks, all run on the main thread.
package com.hss01248.net.wrapper;

import java.util.List;

public abstract class MyNetListener<T> {

    public abstract void onSuccess(T response, String responseStr, boolean isFromCache);

    /** A JSON request whose answer is a JSON array. */
    public void onSuccessArr(List<T> response, String responseStr, boolean isFromCache) {
    }

    /** A failed request, an HTTP error status or an answer that does not parse. */
    public void onError(String msgCanShow) {
        MyLog.e(msgCanShow);
    }

    /** An empty answer (for JSON requests also "null" and "[]"). */
    public void onEmpty() {
    }
}
