// Replacement for the GDT ads SDK (com.qq.e), a plain stand-in: the answer to a banner request.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
