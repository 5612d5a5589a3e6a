/*
 * Shows the app name with its version and a vertical list of about entries loaded by a GET request
 * to the system info list endpoint. initViews sets up the adapter over aboutDataList and starts
 * the request. The callback appends the returned entries and refreshes the adapter on the UI
 * thread. Tapping an entry whose is_jump is 1 opens WebViewActivity with the entry's detail link
 * as web_url.
 */
package com.jalrira.mine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jalrira.base.BaseApiCallback;
import com.jalrira.base.BaseMVPActivity;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.IBaseView;
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter;
import com.jalrira.mine.about.AboutData;
import com.jalrira.network.HttpMethod;
import com.jalrira.network.HttpProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AboutUSActivity extends BaseMVPActivity implements BaseRecyclerViewAdapter.OnItemClickListener<AboutData> {
    private TextView tvAppName;
    private RecyclerView rvList;

    private List<AboutData> aboutDataList = new ArrayList<>();
    private AboutUSAdapter aboutUSAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        tvAppName = findViewById(R.id.tv_name);
        // App name and version are joined with no separator; if the version cannot be read,
        // getVerName returns an empty string and only the name shows.
        tvAppName.setText(getString(R.string.app_name) + getVerName(this));
        rvList = findViewById(R.id.rv_list);
        aboutUSAdapter = new AboutUSAdapter(this, aboutDataList);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvList.setAdapter(aboutUSAdapter);
        aboutUSAdapter.setOnItemClickListener(this);
        requestInfoList();
    }

    private void requestInfoList() {
        new HttpProxy<>().createBuilder().setUrl("https://service.example/api/v1/system/infoList").setMethod(HttpMethod.GET).setCallback(new BaseApiCallback<ArrayList<AboutData>>() {
            @Override
            public Type getDataType() {
                // The anonymous TypeToken subclass keeps the full generic type
                // ArrayList<AboutData>, which Gson needs to build the items as AboutData rather
                // than generic maps.
                return new TypeToken<ArrayList<AboutData>>() {
                }.getType();
            }

            @Override
            public void onData(ArrayList<AboutData> data) {
                // Entries are appended rather than replaced, so each successful response adds to
                // whatever the list already holds.
                aboutDataList.addAll(data);
                // The refresh is posted through runOnUiThread so the adapter is only updated on
                // the main thread, whichever thread delivers onData.
                runOnUiThread(()->aboutUSAdapter.notifyDataSetChanged());
            }
        }).build().execute();
    }

    @Override
    public BaseModel initModel() {
        return null;
    }

    @Override
    public IBaseView initView() {
        return null;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     */
    public String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    public void click(AboutData aboutData, int pos) {
        // A null entry, or one whose is_jump is anything other than 1, does nothing on tap.
        if (aboutData!=null&&aboutData.is_jump() == 1) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("web_url", aboutData.getDetail_link());
            // The web screen is started by its fully qualified class name through the base class's
            // startActivity, with the link under the key web_url.
            startActivity("com.jalrira.base.activity.WebViewActivity", map);
        }
    }
}
