/*
 * A Shape for a ShapeDrawable that strokes an arc with the paint it is given; each draw changes
 * that paint's style and stroke width.
 */
package app.ui.widget.connect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * An arc of the given stroke width, drawn inside the shape's bounds from startAngle over
 * sweepAngle degrees.
 */
public class RingShape extends Shape {
    public float startAngle, sweepAngle;
    public final int stroke;

    public RingShape(float startAngle, float sweepAngle, int stroke) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.stroke = stroke;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The inset is half the stroke, so the line, which is centred on the path, stays inside
        // the bounds; for example, stroke 8 in 100 by 100 draws on the rect from 4,4 to 96,96.
        float inset = stroke / 2.0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // useCenter is false, so the result is an open arc with no lines to the centre.
        canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset),
                startAngle, sweepAngle, false, paint);
    }
}
