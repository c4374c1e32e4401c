// Replacement for Umeng Share (com.umeng.socialize), a plain stand-in: a shared link; nothing reads it.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
