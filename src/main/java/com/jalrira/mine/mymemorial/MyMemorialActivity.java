/*
 * Hosts three BaseMemorialFragment tabs (create, follow and friend types) in the base view-pager
 * activity. The title bar's right icon starts the memorial-creation screen for a result. When that
 * screen returns OK with a "create_status" extra, every tab fragment is refreshed, and the new
 * memorial's main page opens with that value as its id and the type "private". The list field
 * keeps the tab entries so the refresh can reach the same fragment instances that are on screen.
 */
package com.jalrira.mine.mymemorial;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.BaseViewPagerActivity;
import com.jalrira.base.IBaseView;
import com.jalrira.base.KeyCode;
import com.jalrira.base.memorial.BaseMemorialFragment;
import com.jalrira.mine.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMemorialActivity extends BaseViewPagerActivity {

    /**
     * Filled by getFragments and read by needRefresh. getFragments appends to it, so each call
     * adds three more entries.
     */
    private List<SelectViewPagerData> list = new ArrayList<>();

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The request code must match the check in onActivityResult, or the new memorial is
        // never opened.
        startActivityForResult("com.jalrira.memorialhall.CreateMemorialActivity", KeyCode.REQUEST_CODE_CREATE_MEMORIAL);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        super.initViews();
        TitleBar titleBar = getBtTitle();
        if (titleBar != null) {
            titleBar.setTitle("我的纪念馆");
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            titleBar.setRightIcon(R.mipmap.icon_memorial_create);
        }
    }

    @Override
    public List<SelectViewPagerData> getFragments() {
        list.add(new SelectViewPagerData(new BaseMemorialFragment(BaseMemorialFragment.MemorialFragmentType.create), "我创建的"));
        list.add(new SelectViewPagerData(new BaseMemorialFragment(BaseMemorialFragment.MemorialFragmentType.follow), "我收藏的"));
        list.add(new SelectViewPagerData(new BaseMemorialFragment(BaseMemorialFragment.MemorialFragmentType.friend), "我的亲友团"));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        // Both checks are needed, so results from any other request code are ignored even when
        // they are OK.
        if (resultCode == Activity.RESULT_OK && requestCode == KeyCode.REQUEST_CODE_CREATE_MEMORIAL) {
            // -1 is the default for a missing extra and means nothing was created. Any other value
            // is treated as the new memorial's id; for example, a status of 42 opens memorialId
            // 42.
            int status = data.getIntExtra("create_status", -1);
            if (status != -1) {
                needRefresh();
                Map<String, Object> map = new HashMap<>();
                map.put("memorialId", status);
                map.put("memorialType", "private");
                startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", map);
            }
        }
    }

    /**
     * Calls refreshData on each BaseMemorialFragment held in list.
     */
    private void needRefresh() {
        for (SelectViewPagerData data : list) {
            if (data.getFragment() instanceof BaseMemorialFragment) {
                ((BaseMemorialFragment) data.getFragment()).refreshData();
            }
        }
    }
}
