// Replacement for iFlytek MSC (com.iflytek.cloud), a plain stand-in: result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
