/*
 * Draws the letters given to setListData in equal-height rows and tracks which row a touch falls
 * on. Whenever the row under the finger changes, it highlights that row, calls the listener and
 * shows the letter in the attached TextView. Lifting or cancelling the touch clears the highlight
 * and hides the TextView. The list is copied on set, so later changes to the caller's list show
 * only after setListData is called again.
 */
package com.jalrira.encyclopedias;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * The side index of the surname list: draws the section letters top to bottom and reports the letter under the finger,
 * showing it in the given TextView while touched.
 */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textView;
    /**
     * Index of the highlighted row, or -1 when none is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 times scaledDensity is 12sp in pixels, so the letters follow the user's font-size
        // setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListData(List<String> data) {
        letters = new ArrayList<>(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        // Each letter gets an equal slice of the height, e.g. 540px over 27 letters gives 20px
        // rows.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3E7BFA") : Color.DKGRAY);
            // The baseline is the row centre plus a third of the text size, which roughly centres
            // the glyph; e.g. row 2 with 20px cells and 36px text gives 40 + 10 + 12 = 62.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are consumed even when there are no letters.
        if (letters.isEmpty()) return true;
        // E.g. y 250 on a 540px view with 27 letters gives 12.5, truncated to row 12; a y past the
        // bottom gives an index of size or more.
        int index = (int) (event.getY() / getHeight() * letters.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) textView.setVisibility(View.INVISIBLE);
        } else if (index != choose && index >= 0 && index < letters.size()) {
            choose = index;
            if (onTouchingLetterChangedListener != null) onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(index));
            if (textView != null) {
                textView.setText(letters.get(index));
                textView.setVisibility(View.VISIBLE);
            }
        }
        // Redraws so the highlight follows choose.
        invalidate();
        return true;
    }

    public OnTouchingLetterChangedListener getOnTouchingLetterChangedListener() {
        return onTouchingLetterChangedListener;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
