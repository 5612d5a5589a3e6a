/*
 * Shows three MyPrayFragment tabs, built with 0, 1 and 2 in tab order, inside the base view-pager
 * activity. It styles the title bar with a title and a white background, and adds a 10dp shadow
 * image under it. The model, presenter and view hooks return null, and initData does nothing.
 */
package com.jalrira.mine.mypray;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.BaseViewPagerActivity;
import com.jalrira.base.IBaseView;
import com.jalrira.base.util.ScreenUtil;
import com.jalrira.mine.R;

import java.util.ArrayList;
import java.util.List;

public class MyPrayActivity extends BaseViewPagerActivity {
    @Override
    public void initViews() {
        super.initViews();
        getBtTitle().setTitle("我的祈福");
        getBtTitle().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ImageView imageView = new ImageView(this);
        // The shadow spans the full width, and its 10dp height is converted to pixels for this
        // screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(10));
        imageView.setImageResource(R.mipmap.title_shadow);
        imageView.setLayoutParams(params);
        // Inserting at index 2 places the shadow after the parent's first two children. The parent
        // must already hold at least two children, or addView throws IndexOutOfBoundsException.
        getLlParent().addView(imageView, 2);

    }

    @Override
    public List<SelectViewPagerData> getFragments() {
        List<SelectViewPagerData> list = new ArrayList<>();
        // The int passed to each fragment matches its tab position: 0, 1 and 2.
        list.add(new SelectViewPagerData(new MyPrayFragment(0), "待点亮"));
        list.add(new SelectViewPagerData(new MyPrayFragment(1), "点亮中"));
        list.add(new SelectViewPagerData(new MyPrayFragment(2), "已结束"));
        return list;
    }

    @Override
    public BaseModel getModelActivity() {
        return null;
    }

    @Override
    public BasePresenter getPresentPresenter() {
        return null;
    }

    @Override
    public IBaseView getViewActivity() {
        return null;
    }

    @Override
    public void initData() {
    }
}
