/*
 * Supplies the web screen's WebView clients and settings, so links stay inside the same WebView
 * and page titles are passed back to the view.
 */
package com.jalrira.base.activity

import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalrira.base.BasePresenter
import com.jalrira.network.log.LogUtil

class WebViewPresenter : BasePresenter<WebViewModel, WebViewActivity>() {
    /**
     * This is a custom getter, so each read builds a new client object; the activity reads it once
     * during setup.
     */
    val webViewClient: WebViewClient
        get() = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Every link is loaded again in this WebView, and returning true stops the system
                // from opening it anywhere else.
                val url = request?.url.toString()
                //在本WebView内加载，即在APP内打开
                view!!.loadUrl(url)
                //返回true，表示已自行处理该跳转
                return true
            }
        }

    val webChromeClient: WebChromeClient
        get() = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                LogUtil.d("newProgress:$newProgress")
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                //把网页标题交给页面显示
                getView()?.pageTitle(title)
            }
        }

    /**
     * Fits pages to the screen width through wide viewport plus overview mode, enables JavaScript,
     * and turns off app cache and DOM storage.
     */
    fun setWebViewSetting(settings: WebSettings) {
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true) // 设置可以支持缩放
        settings.builtInZoomControls = false // 不使用内置的缩放控件
        settings.useWideViewPort = true // 自适应屏幕
        settings.loadWithOverviewMode = true
        settings.setAppCacheEnabled(false)
        settings.domStorageEnabled = false
    }
}
