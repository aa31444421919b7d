package com.dalbelia.moodbar.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalbelia.moodbar.R;

/**
 * A sticker that the user places on a diary page. The image is drawn through a Matrix whose nine
 * values are what ImgInfoModel stores (index 2 and 5 are the x and y translation, 0 and 4 the
 * scale), so a sticker saved with getValue() comes back at the same place from the constructor.
 * <p>
 * The view is laid over the whole page; only touches on the image (or, while in edit, on its
 * handles) are taken, the rest fall through to the views below. One finger drags the image, two
 * fingers scale and turn it, and in edit the corner handle (bottom right) does the same with one
 * finger and the cross (top left) deletes it. Touching the image brings it to the front and tells
 * the listener (onTop, onEdit); when the finger lifts, onEdit is called again so the listener can
 * read the final matrix.
 */
public class StickerViewEdit extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit stickerView);

        void onTop(StickerViewEdit stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_PINCH = 2;
    private static final int MODE_HANDLE = 3;

    /** The page image the sticker lies on; kept for the caller, may be null. */
    private final ImageView parentImage;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path framePath = new Path();
    private final RectF deleteRect = new RectF();
    private final RectF handleRect = new RectF();
    private final float[] corners = new float[8];
    private final float[] point = new float[2];
    private final boolean hasStoredMatrix;

    private Bitmap bitmap;
    private Bitmap deleteIcon;
    private Bitmap scaleIcon;
    private final float iconSize;
    private final float minSize;
    private boolean inEdit = true;
    /** Height of the page the sticker may move in; 0 means the view's own height. */
    private int limitHeight;
    private OperationListener operationListener;

    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float lastDistance;
    private float lastAngle;

    public StickerViewEdit(Context context, ImageView parentImage, float[] values) {
        super(context);
        this.parentImage = parentImage;
        float density = getResources().getDisplayMetrics().density;
        iconSize = 24 * density;
        minSize = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(2 * density, 0, 0, Color.GRAY);
        hasStoredMatrix = values != null && values.length == 9;
        if (hasStoredMatrix) {
            matrix.setValues(values);
        }
        deleteIcon = decode(context, R.drawable.sticker_x);
        scaleIcon = decode(context, R.drawable.sticker_scale);
    }

    public void setImageResource(int resId) {
        bitmap = decode(getContext(), resId);
        if (!hasStoredMatrix && bitmap != null) {
            // No stored place: put the image in the middle of the view once it is laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
                    invalidate();
                }
            });
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setHeight(int height) {
        this.limitHeight = height;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** A copy of the matrix the image is drawn with; its values are what ImgInfoModel keeps. */
    public Matrix getValue() {
        return new Matrix(matrix);
    }

    static Bitmap decode(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
        if (decoded != null) {
            return decoded;
        }
        // Not a bitmap file (e.g. a shape or vector): draw the drawable into one.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return drawn;
    }

    private void mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        corners[0] = 0; corners[1] = 0;
        corners[2] = w; corners[3] = 0;
        corners[4] = w; corners[5] = h;
        corners[6] = 0; corners[7] = h;
        matrix.mapPoints(corners);
        float half = iconSize / 2;
        deleteRect.set(corners[0] - half, corners[1] - half, corners[0] + half, corners[1] + half);
        handleRect.set(corners[4] - half, corners[5] - half, corners[4] + half, corners[5] + half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        mapCorners();
        framePath.reset();
        framePath.moveTo(corners[0], corners[1]);
        framePath.lineTo(corners[2], corners[3]);
        framePath.lineTo(corners[4], corners[5]);
        framePath.lineTo(corners[6], corners[7]);
        framePath.close();
        canvas.drawPath(framePath, framePaint);
        if (deleteIcon != null) {
            canvas.drawBitmap(deleteIcon, null, deleteRect, bitmapPaint);
        }
        if (scaleIcon != null) {
            canvas.drawBitmap(scaleIcon, null, handleRect, bitmapPaint);
        }
    }

    private boolean isOnImage(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    private float[] imageCenter() {
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Scales about the image centre, keeping its shorter side at least minSize and the longer
     *  side at most twice the view's width. */
    private void scaleBy(float factor, float cx, float cy) {
        float scale = currentScale();
        float shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        float target = scale * factor;
        if (target * shortSide < minSize) {
            target = minSize / shortSide;
        }
        if (getWidth() > 0 && target * longSide > getWidth() * 2f) {
            target = getWidth() * 2f / longSide;
        }
        if (scale > 0) {
            matrix.postScale(target / scale, target / scale, cx, cy);
        }
    }

    /** Moves the image, keeping its centre inside the page. */
    private void moveBy(float dx, float dy) {
        float[] center = imageCenter();
        int maxY = limitHeight > 0 ? limitHeight : getHeight();
        float nx = center[0] + dx;
        float ny = center[1] + dy;
        if (getWidth() > 0) {
            nx = Math.max(0, Math.min(getWidth(), nx));
        }
        if (maxY > 0) {
            ny = Math.max(0, Math.min(maxY, ny));
        }
        matrix.postTranslate(nx - center[0], ny - center[1]);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                if (inEdit && deleteRect.contains(x, y)) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && handleRect.contains(x, y)) {
                    mode = MODE_HANDLE;
                    float[] center = imageCenter();
                    lastDistance = (float) Math.hypot(x - center[0], y - center[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
                } else if (isOnImage(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onTop(this);
                        operationListener.onEdit(this);
                    }
                } else {
                    return false;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == MODE_DRAG && event.getPointerCount() >= 2) {
                    mode = MODE_PINCH;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    moveBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    float a = angle(event);
                    float[] center = imageCenter();
                    if (lastDistance > 0) {
                        scaleBy(d / lastDistance, center[0], center[1]);
                    }
                    matrix.postRotate(a - lastAngle, center[0], center[1]);
                    lastDistance = d;
                    lastAngle = a;
                } else if (mode == MODE_HANDLE) {
                    float[] center = imageCenter();
                    float d = (float) Math.hypot(x - center[0], y - center[1]);
                    float a = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
                    if (lastDistance > 0) {
                        scaleBy(d / lastDistance, center[0], center[1]);
                    }
                    matrix.postRotate(a - lastAngle, center[0], center[1]);
                    lastDistance = d;
                    lastAngle = a;
                }
                invalidate();
                return mode != MODE_NONE;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_PINCH) {
                    // Go on dragging with the finger that stays down.
                    int stay = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(stay);
                    lastY = event.getY(stay);
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean changed = mode != MODE_NONE;
                mode = MODE_NONE;
                if (changed && operationListener != null) {
                    operationListener.onEdit(this);
                }
                return changed;
            default:
                return mode != MODE_NONE;
        }
    }
}
