// Stand-in for the edmodo cropper's CropImageView as the app calls it (setImageBitmap with a
// rotation, getImageBitMap), which the served 1.0.1 lacks. Shows the bitmap fitted in the view with
// a crop frame over it: drag inside the frame to move it, drag a corner to resize it (keeping the
// aspect ratio once one is set). getCroppedImage() cuts the framed part out of the bitmap.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This is a single plain View, whereas the edmodo CropImageView is a FrameLayout that holds an
 * image view with a crop overlay on top.
 */
public class CropImageView extends View {

    /** Guidelines: 0 never, 1 while touching, 2 always. */
    private int mGuidelines = 1;
    private int mAspectX, mAspectY;
    private Bitmap mBitmap;
    private final RectF mImageRect = new RectF();
    private final RectF mCrop = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchRadius;
    private int mCorner = -1;
    private boolean mMoving;
    private float mLastX, mLastY;

    /**
     * Only the XML constructor exists here; the edmodo CropImageView also has a constructor that
     * takes just a Context.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchRadius = 24 * getResources().getDisplayMetrics().density;
    }

    /** Shows bitmap turned clockwise by degrees; the turned bitmap is what getImageBitMap returns. */
    public void setImageBitmap(Bitmap bitmap, int degrees) {
        if (bitmap != null && degrees % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        mBitmap = bitmap;
        layoutImage();
    }

    public Bitmap getImageBitMap() {
        return mBitmap;
    }

    /** Fixes the frame's width:height ratio. */
    public void setAspectRatio(int aspectX, int aspectY) {
        // The ratio is enforced as soon as it is set here, whereas the edmodo view keeps to it
        // only after setFixedAspectRatio(true).
        mAspectX = aspectX;
        mAspectY = aspectY;
        resetCrop();
    }

    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        float scale = mBitmap.getWidth() / mImageRect.width();
        int x = Math.max(0, Math.round((mCrop.left - mImageRect.left) * scale));
        int y = Math.max(0, Math.round((mCrop.top - mImageRect.top) * scale));
        int w = Math.min(mBitmap.getWidth() - x, Math.round(mCrop.width() * scale));
        int h = Math.min(mBitmap.getHeight() - y, Math.round(mCrop.height() * scale));
        return Bitmap.createBitmap(mBitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutImage();
    }

    private void layoutImage() {
        if (mBitmap != null && getWidth() > 0) {
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
            mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        resetCrop();
    }

    /** The largest frame of the set ratio, 80% of the image, centred. */
    private void resetCrop() {
        float w = mImageRect.width() * 0.8f, h = mImageRect.height() * 0.8f;
        if (mAspectX > 0 && mAspectY > 0) {
            if (w * mAspectY > h * mAspectX) {
                w = h * mAspectX / mAspectY;
            } else {
                h = w * mAspectY / mAspectX;
            }
        }
        mCrop.set(mImageRect.centerX() - w / 2, mImageRect.centerY() - h / 2, mImageRect.centerX() + w / 2, mImageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCrop.top, mPaint);
        canvas.drawRect(mImageRect.left, mCrop.bottom, mImageRect.right, mImageRect.bottom, mPaint);
        canvas.drawRect(mImageRect.left, mCrop.top, mCrop.left, mCrop.bottom, mPaint);
        canvas.drawRect(mCrop.right, mCrop.top, mImageRect.right, mCrop.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        canvas.drawRect(mCrop, mPaint);
        if (mGuidelines == 2 || (mGuidelines == 1 && (mMoving || mCorner >= 0))) {
            mPaint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = mCrop.left + mCrop.width() * i / 3, y = mCrop.top + mCrop.height() * i / 3;
                canvas.drawLine(x, mCrop.top, x, mCrop.bottom, mPaint);
                canvas.drawLine(mCrop.left, y, mCrop.right, y, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCorner = -1;
                // Only the four corners and the inside of the frame respond to touch; the edmodo
                // cropper also lets each edge of the frame be dragged on its own.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) < mTouchRadius) {
                        mCorner = i;
                    }
                }
                mMoving = mCorner < 0 && mCrop.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMoving) {
                    float dx = Math.max(mImageRect.left - mCrop.left, Math.min(mImageRect.right - mCrop.right, x - mLastX));
                    float dy = Math.max(mImageRect.top - mCrop.top, Math.min(mImageRect.bottom - mCrop.bottom, y - mLastY));
                    mCrop.offset(dx, dy);
                } else if (mCorner >= 0) {
                    resize(Math.max(mImageRect.left, Math.min(mImageRect.right, x)), Math.max(mImageRect.top, Math.min(mImageRect.bottom, y)));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoving = false;
                mCorner = -1;
                invalidate();
                break;
        }
        mLastX = x;
        mLastY = y;
        return mBitmap != null;
    }

    // Corners 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
    private float cornerX(int i) {
        return i == 0 || i == 3 ? mCrop.left : mCrop.right;
    }

    private float cornerY(int i) {
        return i < 2 ? mCrop.top : mCrop.bottom;
    }

    /** Moves the held corner to (x, y), the opposite corner staying put. */
    private void resize(float x, float y) {
        float fixedX = mCorner == 0 || mCorner == 3 ? mCrop.right : mCrop.left;
        float fixedY = mCorner < 2 ? mCrop.bottom : mCrop.top;
        float min = mTouchRadius * 2;
        float w = Math.max(min, Math.abs(x - fixedX)), h = Math.max(min, Math.abs(y - fixedY));
        if (mAspectX > 0 && mAspectY > 0) {
            h = w * mAspectY / mAspectX;
            float maxH = mCorner < 2 ? fixedY - mImageRect.top : mImageRect.bottom - fixedY;
            if (h > maxH) {
                h = maxH;
                w = h * mAspectX / mAspectY;
            }
        }
        float left = mCorner == 0 || mCorner == 3 ? fixedX - w : fixedX;
        float top = mCorner < 2 ? fixedY - h : fixedY;
        mCrop.set(left, top, left + w, top + h);
    }
}
