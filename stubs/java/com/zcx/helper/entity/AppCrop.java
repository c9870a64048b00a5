// Replacement for the unavailable com.zcx.helper library: crop settings for the picture bases
// (square, 480 px output; setCrop(false) turns cropping off).
package com.zcx.helper.entity;

public class AppCrop {
    public final int aspectX = 1, aspectY = 1, outputX = 480, outputY = 480;
    private boolean crop = true;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
