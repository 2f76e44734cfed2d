/*
 * Custom view for freehand drawing. Touch events build a Path out of smoothed quadratic segments,
 * onDraw paints it in black on white, and clear starts a fresh empty path. onTouch passes each
 * event to touchStart, touchMove and touchUp, which share lastX and lastY as the last accepted
 * point. touchUp also draws the path onto offscreen, a Canvas created without a bitmap.
 */
package edu.dorvimex.step.step.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class DrawCanvas extends View implements View.OnTouchListener {
    public Canvas offscreen;
    public Path path;
    private Paint paint;
    private float lastX;
    private float lastY;

    public DrawCanvas(Context context) {
        super(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setOnTouchListener(this);

        // setup offscreen canvas
        this.offscreen = new Canvas();

        // setup current path
        this.path = new Path();

        // setup default paint
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(3);
    }

    private void touchStart(float x, float y) {
        this.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void touchUp() {
        // Extends the path to the last accepted point, which touchMove may have left behind the
        // finger.
        this.path.lineTo(this.lastX, this.lastY);
        this.offscreen.drawPath(this.path, this.paint);
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);

        // Moves under 4 pixels on both axes are skipped; going from (10,10) to (12,13) adds
        // nothing and leaves lastX and lastY unchanged.
        if (dx >= 4 || dy >= 4) {
            // The previous point is the control point and the curve ends at the midpoint; last
            // (0,0) and new (10,20) end the curve at (5,10).
            this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2);
            this.lastX = x;
            this.lastY = y;
        }
    }


    public void clear() {
        // Replacing the Path removes every stroke from the screen, because onDraw paints only
        // path.
        path=null;
        path=new Path();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // The whole path is redrawn on white each frame, so strokes last only as long as path
        // does.
        canvas.drawPath(path,paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        // cases fall through: down and move also finish the current segment
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.touchStart(x, y);
                this.invalidate();
                // Called at the same point as touchStart, so dx and dy are 0 and no segment is
                // added.
                this.touchMove(x, y);
                this.invalidate();
            }
            case MotionEvent.ACTION_MOVE: {
                this.touchMove(x, y);
                this.invalidate();
            }
            case MotionEvent.ACTION_UP: {
                this.touchUp();
                this.invalidate();
            }
        }
        // Returning true consumes the event, so later MOVE and UP events keep coming to this view.
        return true;
    }
}
