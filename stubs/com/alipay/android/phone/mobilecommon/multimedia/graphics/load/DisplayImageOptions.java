package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;

/** Stand-in for mPaaS's image load options: the size limit, memory caching, scale type and displayer. */
public class DisplayImageOptions {
    public final int width;
    public final int height;
    public final boolean cacheInMem;
    public final CutScaleType scaleType;
    public final APDisplayer displayer;

    private DisplayImageOptions(Builder builder) {
        width = builder.width;
        height = builder.height;
        cacheInMem = builder.cacheInMem;
        scaleType = builder.scaleType;
        displayer = builder.displayer;
    }

    public static class Builder {
        private int width;
        private int height;
        private boolean cacheInMem = true;
        private CutScaleType scaleType = CutScaleType.KEEP_RATIO;
        private APDisplayer displayer;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder cacheInMem(boolean cacheInMem) {
            this.cacheInMem = cacheInMem;
            return this;
        }

        public Builder imageScaleType(CutScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder displayer(APDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
