// Stand-in for com.hjq.bar (TitleBar library): the light look of TitleBar, overridable per app.
package com.hjq.bar.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

public class LightBarStyle {

    public TextView newTitleView(Context context) {
        return new TextView(context);
    }

    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    public ColorStateList getTitleColor(Context context) {
        return ColorStateList.valueOf(0xFF222222);
    }

    public float getTitleSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
    }

    public Drawable getBackButtonDrawable(Context context) {
        // Gives null, so the title bar shows no back arrow; the library's light style returns a
        // dark left-arrow drawable here.
        return null;
    }

    public int getLeftIconWidth(Context context) {
        return 0;
    }

    public int getLeftIconHeight(Context context) {
        return 0;
    }

    public int getChildHorizontalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
    }

    public int getChildVerticalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
    }

    public boolean isLineVisible(Context context) {
        return true;
    }
}
