/*
 * A numeric code-entry field that hides the normal EditText look and draws its own content:
 * passwordLength rounded boxes in a row, one typed character centred in each, and a blinking
 * vertical cursor in the box after the last character. onTextChanged stores the text and cursor
 * index, calls the listener whenever the length is at least passwordLength, and asks for a redraw.
 * CursorRunnable forces a redraw about once a second, and every onDraw flips the cursor's
 * visibility, so the cursor blinks. stopCursor ends that loop.
 */
package com.jalrira.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.jalrira.base.R;
import com.jalrira.base.util.ScreenUtil;

/**
 * 密码输入框
 */
public class CaptchaInputView extends AppCompatEditText {
    /**
     * Only cancel uses this handler to remove callbacks; run reposts through the view, so the
     * mCancelled flag is what actually ends the blink loop.
     */
    private final Handler mCursorHandler;
    private final CursorRunnable mCursorRunnable;
    static final int CURSOR_DELAY_TIME = 1000;

    /**
     * Set by onTextChanged and read by drawText on every draw.
     */
    private String mInputText;
    private int inputHW;
    private int space;
    private int marginTB;
    /**
     * Replaced by the input_num attribute when one is given in XML.
     */
    private int passwordLength = 4;//默认输入框长度
    private final Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectIndex = 0;
    private CaptchaInputListener captchaInputListener;

    public CaptchaInputView(Context context) {
        super(context);
        mCursorHandler = new Handler();
        mCursorRunnable = new CursorRunnable();
        initAll(context, null);
    }

    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCursorHandler = new Handler();
        mCursorRunnable = new CursorRunnable();
        initAll(context, attrs);
    }

    public CaptchaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCursorHandler = new Handler();
        mCursorRunnable = new CursorRunnable();
        initAll(context, attrs);
    }

    /**
     * setValues must run before setTextPaint, because the text size is half of inputHW.
     */
    private void initAll(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CaptchaInputView, 0, 0);
            passwordLength = ta.getInteger(R.styleable.CaptchaInputView_input_num, passwordLength);
            ta.recycle();
        }
        setInputType(InputType.TYPE_CLASS_NUMBER);//添加类型检查
        setBackground(null);
        setPadding(0, 0, 0, 0);
        setMaxEms(passwordLength);
        setValues();
        setCursorPaint();
        setBorderPaint();
        setTextPaint();
        setCursorVisible(false);
        mCursorHandler.post(mCursorRunnable);
    }

    private void setValues() {
        inputHW = ScreenUtil.dpToPx(40);
        space = ScreenUtil.dpToPx(15);
        marginTB = ScreenUtil.dpToPx(10);
    }

    private void setTextPaint() {
        passwordPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_black));
        passwordPaint.setTextSize(inputHW / 2f);
        passwordPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    private void setBorderPaint() {
        borderPaint.setColor(Color.parseColor("#f0f0f0"));
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);
    }

    private void setCursorPaint() {
        cursorPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_black));
        cursorPaint.setStrokeWidth(4);
    }

    /**
     * 测量(此处的测量仅仅是限定输入框的宽和高)
     *
     * @param widthMeasureSpec  .
     * @param heightMeasureSpec .
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored and the size comes only from the box layout. For example,
        // with 4 boxes of 40dp and 15dp gaps the width is 4*40 + 3*15 = 205dp. The height is 40 +
        // 2*10 = 60dp, converted to px by dpToPx.
        setMeasuredDimension((passwordLength * inputHW) + (space * (passwordLength - 1)), inputHW + (marginTB * 2));
    }

    public int getInputLength() {
        return passwordLength;
    }

    public void stopCursor() {
        if (mCursorRunnable != null && mCursorHandler != null) {
            mCursorRunnable.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBorder(canvas);
        drawText(canvas);
        drawCursor(canvas);
    }

    private void drawBorder(Canvas canvas) {
        for (int i = 0; i < passwordLength; i++) {
            // Box i starts at x = (inputHW + space) * i and is inputHW wide. With 40dp boxes and
            // 15dp gaps, box 1 spans 55dp to 95dp.
            canvas.drawRoundRect(
                    new RectF((inputHW + space) * i, marginTB, (inputHW + space) * i + inputHW, inputHW + marginTB),
                    5f, 5f, borderPaint);
        }
    }

    private void drawText(Canvas canvas) {
        int length = mInputText.length();
        for (int i = 0; i < length; i++) {
            String text = mInputText.substring(i, i + 1);
            int offsetX = TextUtils.isEmpty(text) ? 0 : getTextWidth(passwordPaint, text) / 2;
            int offsetY = TextUtils.isEmpty(text) ? 0 : getTextHeight(passwordPaint, text) / 2;
            // x is the box's horizontal centre minus half the glyph width. The y baseline is the
            // box's vertical centre plus half the glyph's bound height, so the glyph sits roughly
            // centred in the box.
            canvas.drawText(text, (inputHW + space) * i + inputHW - inputHW / 2 - offsetX,
                    marginTB + inputHW / 2f + offsetY, passwordPaint
            );
        }
    }

    private void drawCursor(Canvas canvas) {
        // When every box is filled, mSelectIndex equals passwordLength and no cursor is drawn.
        if (mSelectIndex < passwordLength) {
            // This flips the state on every draw, including redraws caused by typing, so any
            // invalidate changes the cursor phase.
            if (mCursorRunnable.toggleCursorVisible()) {
                int cursorX = mSelectIndex * (inputHW + space) + inputHW / 2;
                float startY = inputHW * 0.2f + marginTB;
                float endY = marginTB + inputHW - inputHW * 0.2f;
                canvas.drawLine(cursorX, startY, cursorX, endY, cursorPaint);
            }
        }
    }

    /**
     * Adds up the rounded-up width of each character. An empty or null string gives 0.
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Returns the height of the tight bounding box around the glyphs, not the font's line height.
     */
    public int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mInputText = text.toString();
        // The cursor goes in the box right after the last character, so its index equals the text
        // length.
        mSelectIndex = Math.max(mInputText.length(), 0);
        // Fires on every change while the length is at least passwordLength, so a later edit can
        // call onComplete again.
        if (mInputText.length() >= passwordLength && captchaInputListener != null) {
            captchaInputListener.onComplete(mInputText);
        }
        postInvalidate();
    }

    private class CursorRunnable implements Runnable {
        private boolean mCancelled = false;
        private boolean mCursorVisible = false;

        /**
         * Each pass posts a redraw and schedules itself CURSOR_DELAY_TIME ms later. It keeps going
         * until cancel sets mCancelled.
         */
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            postInvalidate();

            CaptchaInputView.this.postDelayed(this, CURSOR_DELAY_TIME);
        }

        /**
         * The flag is set only once, so calling this repeatedly has no further effect.
         */
        void cancel() {
            if (!mCancelled) {
                mCursorHandler.removeCallbacks(this);
                mCancelled = true;
            }
        }

        public boolean toggleCursorVisible() {
            return mCursorVisible = !mCursorVisible;
        }
    }

    public interface CaptchaInputListener {
        void onComplete(String input);
    }

    public void setCaptchaInputListener(CaptchaInputListener captchaInputListener) {
        this.captchaInputListener = captchaInputListener;
    }
}
