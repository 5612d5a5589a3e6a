/*
 * Shows the customer service QR code image and working hours, both read from the global parameters
 * held by Constan.INSTANCE, when the screen's data is initialised.
 */
package com.jalrira.mine;

import android.widget.ImageView;

import com.jalrira.base.BaseMVPActivity;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.Constan;
import com.jalrira.base.IBaseView;
import com.jalrira.base.data.Globalparam;
import com.jalrira.base.util.GlideUtil;
import com.jalrira.base.widget.PingFangTextView;

public class CustomerServiceActivity extends BaseMVPActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_custom_service;
    }

    @Override
    public void initData() {
        ImageView ivQrCode = findViewById(R.id.iv_qr_code);
        PingFangTextView tvWorkTime = findViewById(R.id.tv_work_time);
        Globalparam globalparam = Constan.INSTANCE.getGlobalParam();
        // If no global parameters are loaded, both views keep whatever their layout defines.
        if (globalparam != null) {
            GlideUtil.INSTANCE.loadImage(globalparam.getCt_service_2url(),ivQrCode);
            tvWorkTime.setText("工作时间："+globalparam.getCt_service_time());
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
