// Replacement for the unavailable BackgroundLibrary (com.noober.background): builds a rounded, solid
// GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    public static class Builder {
        private float radius;
        private Integer solidColor;

        public Builder setCornersRadius(float radius) { this.radius = radius; return this; }

        public Builder setSolidColor(int color) { solidColor = color; return this; }

        /**
         * Applies only radius and fill; the real builder also does strokes and gradients.
         */
        public Drawable build() {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            d.setCornerRadius(radius);
            if (solidColor != null) d.setColor(solidColor);
            return d;
        }
    }
}
