// Stand-in for com.hjq.bar.TitleBar (TitleBar library): left icon, centred title, right text or icon, bottom line.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.style.LightBarStyle;

public class TitleBar extends FrameLayout {

    private static LightBarStyle sDefaultStyle;

    private final LightBarStyle mStyle;
    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;
    private OnTitleBarListener mListener;

    public static void setDefaultStyle(LightBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStyle = sDefaultStyle != null ? sDefaultStyle : new LightBarStyle();
        int horizontal = mStyle.getChildHorizontalPadding(context);
        int vertical = mStyle.getChildVerticalPadding(context);

        TextView title = mStyle.newTitleView(context);
        mTitleView = title != null ? title : new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(horizontal, vertical, horizontal, vertical);
        mTitleView.setTextColor(mStyle.getTitleColor(context));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getTitleSize(context));
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mLeftView = newSideView(context, horizontal, Gravity.START | Gravity.CENTER_VERTICAL);
        mRightView = newSideView(context, horizontal, Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setTextColor(mStyle.getTitleColor(context));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        mLineView = new View(context);
        mLineView.setBackgroundColor(0xFFECECEC);
        mLineView.setVisibility(mStyle.isLineVisible(context) ? VISIBLE : GONE);
        addView(mLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        if (getBackground() == null) {
            setBackground(mStyle.getTitleBarBackground(context));
        }
        setLeftIcon(mStyle.getBackButtonDrawable(context));
        // Only android:title is read from XML in this stub; the library's TitleBar reads its own
        // attributes, such as left and right text, icons and line visibility.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        mTitleView.setText(array.getText(0));
        array.recycle();

        mLeftView.setOnClickListener(v -> {
            if (mListener != null) mListener.onLeftClick(this);
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(this);
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) mListener.onRightClick(this);
        });
    }

    private TextView newSideView(Context context, int horizontal, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(horizontal, 0, horizontal, 0);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setLeftIcon(int id) {
        setLeftIcon(getContext().getDrawable(id));
    }

    public void setLeftIcon(Drawable drawable) {
        if (drawable != null) {
            int width = mStyle.getLeftIconWidth(getContext());
            int height = mStyle.getLeftIconHeight(getContext());
            drawable.setBounds(0, 0, width > 0 ? width : drawable.getIntrinsicWidth(),
                    height > 0 ? height : drawable.getIntrinsicHeight());
        }
        mLeftView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public Drawable getRightIcon() {
        return mRightView.getCompoundDrawables()[2];
    }

    public void setRightIcon(int id) {
        setRightIcon(getContext().getDrawable(id));
    }

    public void setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : GONE);
    }
}
