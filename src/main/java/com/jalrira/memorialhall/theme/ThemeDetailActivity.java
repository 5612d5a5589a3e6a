/*
 * Shows a full-screen preview of one memorial background theme, received as a Serializable Bgpics
 * extra, with placeholder avatar, name and life-span text laid over it, and returns that theme to
 * the caller when the use button is tapped. initViews binds the views, reads the extra and calls
 * showUI. showUI fills one or two placeholder slots through setInfoLayout, taking each slot's
 * avatar size and its avatar, name and life positions from the theme's OtherInfo lists. Positions
 * are applied as translations converted with ScreenUtil.dpToPx, and text positions wait until
 * after layout so the measured width can be used to centre them.
 */
package com.jalrira.memorialhall.theme;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrira.base.BaseMVPActivity;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.IBaseView;
import com.jalrira.base.data.Bgpics;
import com.jalrira.base.data.MemorialType;
import com.jalrira.base.util.ScreenUtil;
import com.jalrira.memorialhall.R;

public class ThemeDetailActivity extends BaseMVPActivity implements View.OnClickListener {


    @Override
    public int getContentView() {
        return R.layout.activity_theme_detail;
    }


    @Override
    public void initData() {

    }

    /**
     * The theme being previewed; it is set from the BG_PIC extra in initViews and handed back
     * under BG_BACK by onClick.
     */
    private Bgpics bgpics;
    /**
     * Extra key under which the caller passes the Bgpics to preview.
     */
    public static final String BG_PIC = "bg_pic";
    /**
     * Result extra key under which the chosen Bgpics is returned with RESULT_OK.
     */
    public static final String BG_BACK = "bg_back";
    private ImageView bg;

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        ivAvatarSingle = findViewById(R.id.iv_avatar_single);
        ivAvatarDouble = findViewById(R.id.iv_avatar_double);
        ScrollView scScroll = findViewById(R.id.sc_bg);
        tvNameSingle = findViewById(R.id.tv_name_single);
        tvNameDouble = findViewById(R.id.tv_name_double);
        tvLifeSingle = findViewById(R.id.tv_life_single);
        tvLifeDouble = findViewById(R.id.tv_life_double);
        // Consume all touches so the preview cannot be scrolled
        scScroll.setOnTouchListener((v, event) -> true);
        // Without a theme there is nothing to draw, so the activity shows a toast, finishes and
        // returns before any further view setup or showUI runs.
        bgpics = (Bgpics) intent.getSerializableExtra(BG_PIC);
        if (bgpics == null) {
            showToast("获取主题失败");
            finish();
            return;
        }
        bg = findViewById(R.id.iv_bg);
        TextView tvUse = findViewById(R.id.tv_use);
        tvUse.setOnClickListener(this);
        showUI();

    }

    private void showUI() {
        bg.setImageResource(bgpics.getBg_url());
        tvNameSingle.setTextColor(ContextCompat.getColor(this, bgpics.getOtherInfo().getColor()));
        // A single memorial fills only the first slot; any other kind fills both, reading index 0
        // of each OtherInfo list for the first slot and index 1 for the second, so those lists
        // need at least two entries in that case.
        if (bgpics.getMh_kind() == MemorialType.single) {
            setSingleInfo(bgpics.getOtherInfo());
        } else {
            Bgpics.OtherInfo info = bgpics.getOtherInfo();
            setSingleInfo(info);
            setDoubleInfo(info);
        }
    }

    private TextView tvLifeSingle;
    private TextView tvNameSingle;
    private ImageView ivAvatarSingle;

    private void setSingleInfo(Bgpics.OtherInfo info) {
        // Uses fixed sample content, because this screen only previews the layout, then positions
        // the first slot with entry 0 of each OtherInfo list.
        ivAvatarSingle.setImageResource(R.mipmap.bg_memorial_default_avatar);
        tvNameSingle.setText("某某某");
        tvLifeSingle.setText("1970-2020");
        setInfoLayout(ivAvatarSingle, tvNameSingle, tvLifeSingle, info.getAvatarWH().get(0), info.getAvatarPos().get(0), info.getNamePos().get(0), info.getLifePos().get(0), info.getColor());
    }

    private TextView tvLifeDouble;
    private TextView tvNameDouble;
    private ImageView ivAvatarDouble;

    private void setDoubleInfo(Bgpics.OtherInfo info) {
        ivAvatarDouble.setImageResource(R.mipmap.bg_memorial_default_avatar);
        tvNameDouble.setText("某某某");
        tvLifeDouble.setText("1970-2021");
        setInfoLayout(ivAvatarDouble, tvNameDouble, tvLifeDouble, info.getAvatarWH().get(1), info.getAvatarPos().get(1), info.getNamePos().get(1), info.getLifePos().get(1), info.getColor());
    }


    /**
     * Sizes and places the avatar at once, while the two text views are positioned later by
     * setTextViewPos; all positions are in the units that dpToPx converts.
     */
    private void setInfoLayout(ImageView ivAvatar, TextView tvName, TextView tvLife, PointF avatarWH, PointF avatarPos, PointF namePos, PointF lifePos, int color) {
        setAvatarWH(ivAvatar, avatarWH);
        setViewPos(ivAvatar, avatarPos);
        setTextViewPos(tvName, namePos, color);
        setTextViewPos(tvLife, lifePos, color);
    }

    private void setTextViewPos(TextView view, PointF pos, int color) {
        view.setTextColor(ContextCompat.getColor(this, color));
        // Center the text horizontally on pos once its width is measured
        view.post(() -> setViewPos(view, pos.x - ScreenUtil.pxToDp(view.getWidth() / 2), pos.y));
    }

    private void setViewPos(View view, PointF pos) {
        setViewPos(view, pos.x, pos.y);
    }

    private void setAvatarWH(View view, PointF point) {
        // The cast requires the avatar's parent to be a RelativeLayout, because params of any
        // other type throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = ScreenUtil.dpToPx(this, point.x);
        layoutParams.height = ScreenUtil.dpToPx(this, point.y);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Translation shifts the view from where the layout placed it without relaying anything out,
     * so x and y act as offsets from the view's laid-out position.
     */
    private void setViewPos(View view, Float x, Float y) {
        view.setTranslationX(ScreenUtil.dpToPx(this, x));
        view.setTranslationY(ScreenUtil.dpToPx(this, y));
    }

    @Override
    public void onClick(View v) {
        // Returns the previewed theme only when one was loaded; either way the screen closes.
        if (v.getId() == R.id.tv_use) {
            if (bgpics != null) {
                Intent intent = new Intent();
                intent.putExtra(BG_BACK, bgpics);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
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


}
