// Replacement for ImageSelector (com.yuyh.library.imgsel): the picker's settings. The picker uses the
// title and its colours and the status-bar colour; it always returns one image.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {

    public String title;
    public int titleColor;
    public int titleBgColor;
    public int statusBarColor;

    public static class Builder {

        private final ISListConfig config = new ISListConfig();

        public Builder() {
        }

        /**
         * Ignored in this stub, unlike ImageSelector, where it allows picking several images up to
         * maxNum.
         */
        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        /**
         * Ignored here too, so the picker offers no camera entry.
         */
        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
