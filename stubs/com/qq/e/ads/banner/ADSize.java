// Replacement for the GDT ads SDK (com.qq.e), a plain stand-in: a banner's size.
package com.qq.e.ads.banner;

public class ADSize {

    public static final ADSize BANNER = new ADSize();

    private ADSize() {
    }
}
