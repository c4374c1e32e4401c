// Replacement for NetWrapper (com.hss01248.net): starts the request builders the app chains.
package com.hss01248.net.wrapper;

import com.hss01248.net.builder.JsonRequestBuilder;
import com.hss01248.net.builder.StringRequestBuilder;

public class HttpUtil {

    /** The answer's body goes to onSuccess as it is. */
    public static StringRequestBuilder<String> buildStringRequest(String url) {
        return new StringRequestBuilder<>(url);
    }

    /** The answer is read with Gson as one E (onSuccess) or a JSON array of E (onSuccessArr). */
    public static <E> JsonRequestBuilder<E> buildJsonRequest(String url, Class<E> clazz) {
        return new JsonRequestBuilder<>(url, clazz);
    }
}
