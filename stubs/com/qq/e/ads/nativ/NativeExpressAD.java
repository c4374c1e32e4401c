// Replacement for the GDT ads SDK (com.qq.e), a plain stand-in: the app only declares a field of this type.
package com.qq.e.ads.nativ;

public class NativeExpressAD {
}
