/*
 * Draws 27 index entries, A to Z and then #, in equal-height cells over the view's full height,
 * and maps each touch to the cell under the finger. onTouchEvent turns the y position into a cell
 * and stores it in touchedIndex. When that cell changes, it notifies the section listener and then
 * the letter listener, shows the entry in the dialog view and redraws so onDraw highlights it. Up
 * or cancel clears the index, hides the dialog and removes the tint. The listeners and the dialog
 * view may each be null, and each is skipped when null.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a sorted list: A to Z and "#", drawn top to bottom. Touching or sliding
 * over it reports the letter under the finger (once per letter) and shows it large in the dialog
 * text view, which is hidden again when the finger lifts.
 */
public class SideBar extends View {

    /**
     * Receives the entry under the finger each time it changes. Three setters write the one
     * sectionListener field, so only the last one set is called.
     */
    public interface SectionChangeListener {
        void onSectionSelected(String section);
    }

    /**
     * Called after the section listener, with the same entry, when both are set.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Array order is cell order: entry i is drawn in the i-th cell from the top, and a touch in
     * that cell reports it.
     */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionChangeListener sectionListener;
    private OnTouchingLetterChangedListener letterListener;
    private TextView dialogView;
    /**
     * Cell under the finger, or -1 when no finger is down. onDraw highlights it, and onTouchEvent
     * compares against it so each entry is reported once per visit.
     */
    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp converted to pixels for this display; onMeasure derives the wished size from it.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnSectionChangeListener(SectionChangeListener listener) {
        sectionListener = listener;
    }

    /**
     * Same as setOnSectionChangeListener and setOnLetterChangedListener: all three replace the
     * same field.
     */
    public void setSectionListener(SectionChangeListener listener) {
        sectionListener = listener;
    }

    public void setOnLetterChangedListener(SectionChangeListener listener) {
        sectionListener = listener;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        letterListener = listener;
    }

    /** The view that shows the touched letter large while the finger is down. */
    public void setTextView(TextView view) {
        dialogView = view;
    }

    /**
     * Same as setTextView and setLetterDialog; all three set the single dialogView.
     */
    public void setDialogTextView(TextView view) {
        dialogView = view;
    }

    public void setLetterDialog(TextView view) {
        dialogView = view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two text sizes wide plus padding: at 22px text that is 44px plus padding.
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        // Each of the 27 entries gets 1.6 text sizes: at 22px text, 22 * 1.6 * 27 = 950px plus
        // padding.
        int height = (int) (paint.getTextSize() * 1.6f * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact parent spec override these wished sizes and an at-most spec
        // cap them.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cells span the whole height with padding ignored, the same division onTouchEvent uses,
        // so a touch maps to the drawn entry.
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent puts the baseline where
        // the glyph is centred vertically in the cell.
        float baseline = cellHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // The paint is shared by all entries, so colour and bold are set for every one;
            // otherwise the highlight would carry over to later entries.
            paint.setColor(i == touchedIndex ? Color.BLUE : Color.GRAY);
            paint.setFakeBoldText(i == touchedIndex);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540px view, y = 100 gives 100 / 540 * 27 = 5.0, entry F. A small negative y
        // truncates toward zero to entry A, and a y further outside the view gives an index out of
        // range, which the check below drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 means the next touch reports its entry again, even if it is the
                // same one.
                touchedIndex = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (dialogView != null) {
                    dialogView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Every other action, down and move included, tints the strip while the finger is
                // on it.
                setBackgroundColor(0x22000000);
                // Fires only when the finger enters a different cell, so moving within one cell
                // reports nothing more.
                if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
                    touchedIndex = index;
                    String letter = LETTERS[index];
                    if (sectionListener != null) {
                        sectionListener.onSectionSelected(letter);
                    }
                    if (letterListener != null) {
                        letterListener.onTouchingLetterChanged(letter);
                    }
                    if (dialogView != null) {
                        dialogView.setText(letter);
                        dialogView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture, its moves and its up, coming to
        // this view.
        return true;
    }
}
