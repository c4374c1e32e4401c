// Replacement for the GDT ads SDK (com.qq.e), a plain stand-in: a native ad's view; none is ever made.
package com.qq.e.ads.nativ;

public class NativeExpressADView {

    public void destroy() {
    }
}
