package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small working replacement for the image cropper library's view (not served here). It shows the
 * picture fitted and centred with a crop frame, starting over the whole picture. Dragging near an
 * edge or corner moves those edges, dragging inside moves the frame, and getCroppedImage() returns
 * the picture's own pixels inside the frame.
 */
public class CropImageView extends View {

    private final float touchSlop = 24 * getResources().getDisplayMetrics().density;
    private final Paint shade = new Paint();
    private final Paint line = new Paint();
    private final RectF frame = new RectF(); // in picture pixels
    private Bitmap bitmap;
    private float scale, offsetX, offsetY; // picture to view
    private boolean left, top, right, bottom;
    private float lastX, lastY;

    /**
     * Only the Context constructor exists here, so unlike the library's view this one cannot be
     * inflated from a layout.
     */
    public CropImageView(Context context) {
        super(context);
        shade.setColor(0x99000000);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The frame starts over the whole picture here; the library's view starts it inset by its
        // initial padding ratio.
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        frame.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private void fit() {
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fit();
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawRect(0, 0, w, frame.top, shade);
        canvas.drawRect(0, frame.bottom, w, h, shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shade);
        line.setStrokeWidth(touchSlop / 8 / scale);
        canvas.drawRect(frame, line);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fit();
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float slop = touchSlop / scale;
            boolean inX = x > frame.left - slop && x < frame.right + slop;
            boolean inY = y > frame.top - slop && y < frame.bottom + slop;
            left = inY && Math.abs(x - frame.left) < slop;
            right = inY && !left && Math.abs(x - frame.right) < slop;
            top = inX && Math.abs(y - frame.top) < slop;
            bottom = inX && !top && Math.abs(y - frame.bottom) < slop;
            if (!(left || right || top || bottom) && frame.contains(x, y)) {
                left = right = top = bottom = true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            drag(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (left && right && top && bottom) {
            frame.offset(Math.max(-frame.left, Math.min(dx, w - frame.right)),
                    Math.max(-frame.top, Math.min(dy, h - frame.bottom)));
            return;
        }
        if (left) {
            // Edges may close to one picture pixel apart here; the library keeps a minimum crop
            // window and result size.
            frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - 1));
        }
        if (right) {
            frame.right = Math.min(w, Math.max(frame.right + dx, frame.left + 1));
        }
        if (top) {
            frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - 1));
        }
        if (bottom) {
            frame.bottom = Math.min(h, Math.max(frame.bottom + dy, frame.top + 1));
        }
    }
}
