/*
 * Draws five stars and fills the first ones according to star. setStar clamps the value and
 * redraws. onMeasure sizes the view by default to five squares of 16dp. onDraw fits each star into
 * a square cell and reuses one Path and one Paint for all five.
 */
package com.lc.mingjiangstaff.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Five stars drawn with a Paint; setStar(n) fills the first n (rounded down to a whole star). */
public class RatingBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamps to 0 to 5, so 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 16dp, which is 32px at density 2, so the width asked for is 5 × 32
        // = 160px. Both are then fitted to the parent's specs.
        int h = resolveSize((int) (16 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(resolveSize(h * COUNT, widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cell side is the smaller of the height and a fifth of the width. At 160 × 32 it is
        // 32, which gives an outer radius of 14.4 and an inner radius of 5.76. Any extra width is
        // left empty on the right.
        float size = Math.min(getHeight(), getWidth() / (float) COUNT);
        float r = size * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            float cx = size * i + size / 2, cy = getHeight() / 2f;
            path.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points, 36° apart, start at -90° (straight up) and alternate between the
                // outer and the 0.4 inner radius, which traces a five-pointed star.
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // Only whole stars fill: with star = 3.7, (int) gives 3, so stars 0 to 2 get the first
            // color.
            paint.setColor(i < (int) star ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(path, paint);
        }
    }
}
