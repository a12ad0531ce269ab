// Stand-in for the SmartRefreshLayout library's MaterialHeader: a strip with an optional wave and a spinning arc.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Drawn directly as a plain View here; in the library MaterialHeader is a ViewGroup implementing
 * its RefreshHeader interface, which the layout drives.
 */
public class MaterialHeader extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final RectF arcBounds = new RectF();
    private boolean showBezierWave;
    private boolean running;
    private float angle;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtil.dp2px(3));
        arcPaint.setColor(0xFF2196F3);
        wavePaint.setColor(Color.TRANSPARENT);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    /** First colour: the wave; second: the arc. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) wavePaint.setColor(colors[0]);
        if (colors.length > 1) arcPaint.setColor(colors[1]);
        invalidate();
    }

    /** Spins the arc until stop(). */
    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (showBezierWave) {
            wave.reset();
            wave.lineTo(w, 0);
            wave.lineTo(w, h * 0.5f);
            wave.quadTo(w / 2f, h, 0, h * 0.5f);
            wave.close();
            canvas.drawPath(wave, wavePaint);
        }
        float r = Math.min(w, h) / 4f;
        arcBounds.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
        canvas.drawArc(arcBounds, angle, 270, false, arcPaint);
        if (running) {
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
