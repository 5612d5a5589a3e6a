/*
 * Shows another user's profile page. It reads "personalId" from the launching intent and binds the
 * header views. If an id is present, it sets up a two-column grid of memorial cards and sends two
 * GET requests with that id as user_id. The first request fills the title, name, VIP icon,
 * blessing count, hall counts and avatar. The second replaces the list that backs the adapter. The
 * requests run independently, so either may finish first. Each callback moves its view work onto
 * the UI thread. Tapping a card opens that memorial's main page with its id and type.
 */
package com.jalrira.mine.personalpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.hjq.bar.TitleBar;
import com.jalrira.base.BaseApiCallback;
import com.jalrira.base.BaseMVPActivity;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.Constan;
import com.jalrira.base.IBaseView;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.adapter.MemorialAdapter;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.base.memorial.RequestListData;
import com.jalrira.base.util.GlideUtil;
import com.jalrira.base.util.ScreenUtil;
import com.jalrira.mine.R;
import com.jalrira.network.HttpMethod;
import com.jalrira.network.HttpProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalHomePageActivity extends BaseMVPActivity {
    private List<MemorialPeople> list = new ArrayList<>();
    private MemorialAdapter memorialAdapter;
    /**
     * -1 means no id was passed. initViews then stops before creating the grid or sending any
     * request.
     */
    private int personalId = -1;

    TitleBar tbTitle;
    ImageView ivAvatar;
    ImageView ivLevel;
    TextView tvName;
    TextView tvFq;
    TextView tvJng;
    TextView tvGz;
    ImageView ivPlaceholder;
    TextView tvText;

    @Override
    public BaseModel initModel() {
        return null;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public IBaseView initView() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_personal_home_page;
    }

    @Override
    public void initViews() {
        super.initViews();
        Constan.INSTANCE.getGlobalParam().getCoper_zhaomuling();
        personalId = getIntent().getIntExtra("personalId", -1);
        tbTitle = findViewById(R.id.bt_title);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivLevel = findViewById(R.id.iv_level);
        tvName = findViewById(R.id.tv_name);
        tvFq = findViewById(R.id.tv_fq);
        tvJng = findViewById(R.id.tv_jng);
        tvGz = findViewById(R.id.tv_gz);
        ivPlaceholder = findViewById(R.id.iv_placeholder);
        tvText = findViewById(R.id.tv_text);
        // The views are bound before this check, so they are in place even when the page stops
        // after the toast.
        if (personalId == -1) {
            showToast("用户id不能为空");
            return;
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        memorialAdapter = new MemorialAdapter(this, list, false, true, false, null);
        // Sets margins by position. Even positions, the left column of the 2-span grid, get a 20dp
        // outer left and a 7.5dp inner right. Odd positions mirror this, so the gap between the
        // columns totals 15dp. For example, position 3 is in the right column and gets 7.5dp left
        // and 20dp right.
        memorialAdapter.setOnLayoutRendering((params, i) -> {
            if (i % 2 == 0) {
                params.setMargins(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(7.5f), 0);
            } else {
                params.setMargins(ScreenUtil.dpToPx(7.5f), ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(20), 0);
            }
        });
        memorialAdapter.setOnItemClickListener((data, i) -> {
            Map<String, Object> map = new HashMap<>();
            map.put("memorialId", data.getId());
            // Appending "" turns the type into a String, the same form MyMemorialActivity passes
            // with "private".
            map.put("memorialType", data.getMh_type() + "");
            startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", map);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(memorialAdapter);

        // The requests are sent only after the adapter is attached, so the list callback can
        // notify it.
        sendRequest();
    }

    private void sendRequest() {
        new HttpProxy<>().createBuilder().setUrl("https://app.example/api/v1/public/user").setMethod(HttpMethod.GET)
                .putParams("user_id", personalId)
                .setCallback(new BaseApiCallback<UserInfo>() {
                    @Override
                    public Type getDataType() {
                        return new TypeToken<UserInfo>() {
                        }.getType();
                    }

                    @Override
                    public void onData(UserInfo data) {
                        // Moves onto the UI thread before touching any view, whichever thread the
                        // callback runs on.
                        runOnUiThread(() -> {
                            tbTitle.setTitle(data.getNickname() + "的个人主页");
                            tvName.setText(data.getNickname());
                            // The VIP icon is only ever made visible here, never hidden. Users
                            // without VIP keep the layout's default visibility.
                            if (!TextUtils.isEmpty(LoginHelper.getVip(data))) {
                                ivLevel.setVisibility(View.VISIBLE);
                            }
                            // The count shown is the sum of gifted and bought blessings. For
                            // example, 3 gifted and 5 bought show "8".
                            tvFq.setText(String.valueOf(data.getGift_bless() + data.getBuy_bless()));
                            tvJng.setText(String.valueOf(data.getHallnum()));
                            tvGz.setText(String.valueOf(data.getHallfocus()));
                            GlideUtil.INSTANCE.loadRoundImage(data.getAvatar(), ivAvatar);
                        });
                    }
                }).build().execute();

        new HttpProxy<>().createBuilder().setUrl("https://app.example/api/v1/public/user/memorialHal").setMethod(HttpMethod.GET)
                .putParams("user_id", personalId)
                .setCallback(new BaseApiCallback<RequestListData<MemorialPeople>>() {
                    @Override
                    public Type getDataType() {
                        return new TypeToken<RequestListData<MemorialPeople>>() {
                        }.getType();
                    }

                    @Override
                    public void onData(RequestListData<MemorialPeople> data) {
                        runOnUiThread(() -> {
                            // Replaces earlier contents instead of appending to them, on the UI
                            // thread that the adapter reads the list from.
                            list.clear();
                            list.addAll(data.getData());
                            // list is the field set at construction, so the emptiness check
                            // decides this. An empty response shows the placeholder image and
                            // text, and nothing here hides them again.
                            if (list == null || list.size() == 0) {
                                ivPlaceholder.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                            }
                            // A full-data notify, because the whole list may have been replaced.
                            memorialAdapter.notifyDataSetChanged();
                        });
                    }
                }).build().execute();
    }

    @Override
    public void initData() {

    }
}
