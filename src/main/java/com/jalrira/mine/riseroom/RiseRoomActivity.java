/*
 * Shows three tabbed pages of one fragment type, each built for a different RiseType (notStarted,
 * progress, over) and labelled with that type's title, under a white title bar with fixed text. It
 * supplies no model, presenter or view to its base and loads no data itself, so any loading
 * happens inside the fragments.
 */
package com.jalrira.mine.riseroom;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.BaseViewPagerActivity;
import com.jalrira.base.IBaseView;
import com.jalrira.mine.R;

import java.util.ArrayList;
import java.util.List;

public class RiseRoomActivity extends BaseViewPagerActivity {
    @Override
    public List<SelectViewPagerData> getFragments() {
        List<SelectViewPagerData> list = new ArrayList<>();
        // The order of these adds sets the tab order: not started, in progress, over.
        list.add(new SelectViewPagerData(new RiseRoomFragment(RiseType.notStarted), RiseType.notStarted.getTitle()));
        list.add(new SelectViewPagerData(new RiseRoomFragment(RiseType.progress), RiseType.progress.getTitle()));
        list.add(new SelectViewPagerData(new RiseRoomFragment(RiseType.over), RiseType.over.getTitle()));
        return list;
    }

    @Override
    public void initViews() {
        super.initViews();
        TitleBar titleBar = getBtTitle();
        if (titleBar != null) {
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            titleBar.setTitle("我的升馆");
        }
    }

    @Override
    public BaseModel getModelActivity() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter getPresentPresenter() {
        return null;
    }

    @Override
    public IBaseView getViewActivity() {
        return null;
    }
}
