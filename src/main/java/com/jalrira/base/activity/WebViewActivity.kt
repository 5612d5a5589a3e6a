/*
 * Shows a URL from the launching intent inside an in-app WebView, with an optional share popup
 * opened from the title bar's right icon. initViews reads the extras and builds the popup when
 * share data is present. It then loads the page and attaches the presenter's WebView clients and
 * settings. The presenter's chrome client sends the page title back through pageTitle, and
 * onDestroy releases the popup.
 */
package com.jalrira.base.activity

import android.text.TextUtils
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.hjq.bar.TitleBar
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.R
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow

class WebViewActivity : BaseMVPActivity<WebViewModel, WebViewActivity, WebViewPresenter>(),
    IWebViewView {
    private var webUrl: String? = null
    private var shareDialog: BottomWeChatSharePopupWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_webview
    }

    override fun initData() {

    }

    override fun initPresenter(): WebViewPresenter {
        return WebViewPresenter()
    }

    override fun initModel(): WebViewModel {
        return WebViewModel()
    }

    override fun initView(): WebViewActivity {
        return this
    }

    override fun initViews() {
        super.initViews()
        webUrl = intent.getStringExtra("web_url")
        // Share data is optional; without it shareDialog stays null, no share icon is set, and a
        // right click does nothing.
        val data = intent.getSerializableExtra("web_data")
        if (data != null) {
            data as BottomWeChatSharePopupWindow.ShareData
            shareDialog = BottomWeChatSharePopupWindow(this)
            shareDialog?.setShareInfo(
                data.getTitleStr(),
                data.getContentStr(),
                data.getUrlStr(),
                data.getByteThumbUrl()
            )
            btTitle?.rightIcon = ContextCompat.getDrawable(this, R.mipmap.icon_share)
        }
        // An empty or missing URL ends setup after the toast, so the WebView gets no page, clients
        // or settings.
        if (TextUtils.isEmpty(webUrl)) {
            showToast("文章url获取失败")
            return
        }
        findViewById<WebView>(R.id.w_view).loadUrl(webUrl ?: "")
        findViewById<WebView>(R.id.w_view).webViewClient = presenter?.webViewClient!!
        presenter?.setWebViewSetting(findViewById<WebView>(R.id.w_view).settings)
        findViewById<WebView>(R.id.w_view).requestFocus()
        findViewById<WebView>(R.id.w_view).webChromeClient = presenter?.webChromeClient!!
    }

    override fun onRightClick(titleBar: TitleBar?) {
        super.onRightClick(titleBar)
        shareDialog?.show()
    }

    /**
     * Null titles are skipped, so the bar keeps whatever title it already shows.
     */
    override fun pageTitle(title: String?) {
        if (title != null) {
            btTitle?.title = title
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        shareDialog?.onDestroy()
    }
}
