package com.dalbelia.moodbar.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker shown where it was saved: the image is drawn through the Matrix built from the nine
 * stored values (see StickerViewEdit). It cannot be moved or edited and takes no touches, so the
 * views below it keep theirs; the listener is kept for callers but never called.
 */
public class StickerViewShow extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewShow stickerView);

        void onTop(StickerViewShow stickerView);
    }

    /** The page image the sticker lies on; kept for the caller, may be null. */
    private final ImageView parentImage;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;

    public StickerViewShow(Context context, ImageView parentImage, float[] values) {
        super(context);
        this.parentImage = parentImage;
        if (values != null && values.length == 9) {
            matrix.setValues(values);
        }
    }

    public void setImageResource(int resId) {
        bitmap = StickerViewEdit.decode(getContext(), resId);
        invalidate();
    }

    /** Stored only: a shown sticker looks the same in or out of edit. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
    }
}
