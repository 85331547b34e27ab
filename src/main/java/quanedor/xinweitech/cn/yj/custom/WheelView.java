/*
 * Drawing and touch share currentItem and scrollOffset. setCurrentItem is the only path that
 * changes the selection and calls the listeners. A drag moves scrollOffset and calls
 * setCurrentItem once for each half item crossed, and release resets the offset. onMeasure sizes
 * the view from TEXT_SIZE, the adapter's maximum length and the label. setAdapter does not reset
 * currentItem.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows a few items of a WheelAdapter around the selected one, which sits
 * between two divider lines with the label after it. Dragging scrolls item by item, and every
 * change of the selected item is reported to the changing listeners. A cyclic wheel wraps around
 * from the last item to the first.
 */
public class WheelView extends View {
    /**
     * The measured height fits this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Item text size in pixels. */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean isCyclic;
    private String label;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float lastTouchY;
    /**
     * scrollOffset is the pixel shift of all rows during a drag. onTouchEvent keeps it within
     * about half an item, and release sets it back to 0.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 16 sp in pixels: at a font scale of 2 it is 32 px, which makes an item 64 px
        // high.
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A layout is requested because the measured width depends on the adapter's maximum
        // length.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * On a cyclic wheel an index outside the items wraps around; otherwise it is ignored.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // Java's % keeps the sign of the dividend, so count is added back before the second %.
            // With 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Listeners hear only real changes, with both the old and the new index. Setting the same
        // index just redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // Each row is twice the text size high.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(TEXT_SIZE);
        int chars = adapter == null ? 0 : adapter.getMaximumLength();
        float labelWidth = label == null ? 0 : textPaint.measureText(label);
        // The width is that of "0" times (maximum length + 2), plus twice the label width. For
        // example, an 18 px digit, a length of 4 and a 30 px label give 18 * 6 + 60 = 168, plus
        // padding.
        int width = (int) (textPaint.measureText("0") * (chars + 2) + labelWidth * 2)
                + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most measure spec from the parent cap or replace the
        // wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        int itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        textPaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this offset centres the glyphs on y. For example, an ascent of
        // -30 and a descent of 8 give 11.
        float baseline = -(fm.ascent + fm.descent) / 2;

        // The two dividers sit half an item above and below the centre to frame the selected row.
        // They are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // half is 3, so seven rows are drawn: one more on each side than the visible two, so a row
        // sliding in during a drag is already there.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i items from the centre, shifted by the current drag.
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(text, centerX, y + baseline, textPaint);
            if (i == 0 && label != null) {
                // The label is left-aligned just past the right edge of the centred text, a
                // quarter of the text size away. The alignment is put back afterwards so the other
                // rows stay centred.
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, centerX + textPaint.measureText(text) / 2 + TEXT_SIZE / 4f,
                        y + baseline, textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemsCount();
        if (count == 0) {
            // With no items, the touch is not consumed.
            return false;
        }
        int itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A wheel inside a scrolling parent keeps the drag for itself.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true for ACTION_DOWN is needed to receive the ACTION_MOVE events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move adds only its change since the last event, so the offset follows the
                // finger.
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Dragging down by half an item brings the previous item to the middle, dragging
                // up the next one; a non-cyclic wheel stops at its ends.
                while (scrollOffset > itemHeight / 2f) {
                    // At the first item, the offset is capped at half an item, so a non-cyclic
                    // wheel cannot be dragged past its top.
                    if (!isCyclic && currentItem == 0) {
                        scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
                        break;
                    }
                    // For example, with a 64 px item, an offset of 40 becomes -24 and the previous
                    // item takes the centre, keeping the rows where the finger put them.
                    scrollOffset -= itemHeight;
                    // Each step goes through setCurrentItem, so a drag across three items fires
                    // three separate change calls.
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f) {
                    // At the last item, the offset is capped at minus half an item, so a
                    // non-cyclic wheel cannot be dragged past its bottom.
                    if (!isCyclic && currentItem >= count - 1) {
                        scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
                        break;
                    }
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selected item snaps back to the middle.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
