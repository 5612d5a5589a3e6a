/*
 * Shows a two-item bottom picker and, when an item is tapped, shares the stored page as a WeChat
 * web-page message. setShareInfo must run before a tap does anything, because click returns
 * silently while no share data is set. A tap loads the thumbnail URL through Glide at 120×120 and
 * sends once the load either succeeds or fails, so the message goes out with or without a
 * thumbnail. onDestroy dismisses the picker and detaches the API handle.
 */
package com.jalrira.base.widget.popup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.toast.ToastUtils
import com.jalrira.base.R
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.Serializable

/**
 * 底部微信分享弹窗：微信好友 / 朋友圈，以网页形式分享，结果由 WXEntryActivity 接收
 */
class BottomWeChatSharePopupWindow(private val context: Context) :
    BaseRecyclerViewAdapter.OnItemClickListener<SelectPopupWindow.SelectData> {
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true)
    private val popup = SelectPopupWindow(
        mutableListOf(
            SelectPopupWindow.SelectData(R.mipmap.ic_login_wechat, "微信好友"),
            SelectPopupWindow.SelectData(showText = "朋友圈")
        ), context, this
    )
    private var shareData: ShareData? = null

    init {
        // Registration happens once per instance, in the constructor, so it always comes before
        // any sendReq.
        api.registerApp(APP_ID)
    }

    fun setShareInfo(title: String?, desc: String?, url: String?, thumbUrl: String?) {
        // A null title or description becomes an empty string, while url and thumbUrl stay
        // nullable; each call replaces the previous data.
        shareData = ShareData(title ?: "", desc ?: "", url, thumbUrl)
    }

    fun show() {
        popup.show()
    }

    fun onDestroy() {
        popup.dismiss()
        api.detach()
    }

    override fun click(data: SelectPopupWindow.SelectData, pos: Int) {
        // Nothing happens until setShareInfo has run.
        val share = shareData ?: return
        if (!api.isWXAppInstalled) {
            ToastUtils.show("未安装微信")
            return
        }
        // A failed thumbnail load still shares the page, only without an image.
        Glide.with(context).asBitmap().load(share.pic).into(object : CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = send(share, pos, resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = send(share, pos, null)
            // Nothing to release here, since the bitmap is handed straight to send and not kept.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun send(share: ShareData, pos: Int, thumb: Bitmap?) {
        val message = WXMediaMessage(WXWebpageObject(share.url))
        message.title = share.title
        message.description = share.desc
        thumb?.let { message.setThumbImage(it) }
        val req = SendMessageToWX.Req()
        // "webpage" followed by the current time in milliseconds gives each request its own
        // transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        // Position 0 (微信好友) goes to a chat session; any other position, here 1 (朋友圈), goes to the
        // Timeline.
        req.scene = if (pos == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api.sendReq(req)
    }

    /**
     * Serializable so the data can be put into an Intent extra; the get methods return the same
     * values as the properties.
     */
    data class ShareData(val title: String, val desc: String, val url: String?, val pic: String?) : Serializable {
        fun getTitleStr() = title
        fun getContentStr() = desc
        fun getUrlStr() = url
        fun getByteThumbUrl() = pic
    }

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        /**
         * Thumbnail edge in pixels requested from Glide.
         */
        private const val THUMB_SIZE = 120
    }
}
