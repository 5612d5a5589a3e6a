/*
 * Shows a memorial's gallery as a two-column grid on top of BaseListFragment, wiring
 * GalleryAdapter, GalleryPresenter and GalleryModel together. A floating add button stays hidden
 * until isCreate(true) is called. It opens a two-entry popup: entry 0 picks up to 9 images with
 * PictureSelector, and any other entry picks one video. The picked media go to
 * presenter.addImageToGallery tagged "pic" or "video". Deleting runs from the adapter's icon to
 * onDelete, which stores the item and opens a confirm dialog, and then to onClick, which asks the
 * presenter to delete the item and drops it from the local list. An upload success reloads the
 * list, and each loaded list is counted into images and videos for CallBackValue.
 */
package com.jalrira.gallery

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.util.GlideEngine
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.SelectPopupWindow

class GalleryFragment(callBack: CallBackValue? = null) :
    BaseListFragment<GalleryData, GalleryAdapter.ViewHolder, GalleryModel, GalleryFragment, GalleryPresenter>(),
    IGalleryView, GalleryAdapter.OnDeleteListener, View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener<GalleryData> {

    /**
     * Stays -1 until load() sets it; getMemorialId() returns it as is.
     */
    private var memorialId: Int = -1
    private var adapter: GalleryAdapter? = null
    private var callback: CallBackValue? = callBack
    private var selectPicOrVideo: SelectPopupWindow? = null
    private var addImgBtn: ImageView? = null

    /**
     * The position follows the popup order set in initViews. Position 0 (image) gives ofImage,
     * MULTIPLE mode, up to 9 items and imagePickCallBack. Position 1 (video) gives ofVideo, SINGLE
     * mode and videoPickCallBack. Picked videos must run 5 to 61 s and recorded ones 5 to 60 s.
     */
    private val onAddSelectListener = object : BaseRecyclerViewAdapter.OnItemClickListener<SelectPopupWindow.SelectData> {
        override fun click(data: SelectPopupWindow.SelectData?, pos: Int) {
            PictureSelector.create(activity)
                .openGallery(if (pos == 0) PictureMimeType.ofImage() else PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_default_style)// 主题样式设置
                .isWithVideoImage(false) // 图片和视频是否可以同选
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .videoMinSecond(5)
                .videoMaxSecond(61)
                .imageSpanCount(4)// 每行显示个数
                .isEnableCrop(false)// 是否裁剪
                .withAspectRatio(3, 4)// 裁剪宽高比
                .recordVideoMinSecond(5) // 录视频的最小时间
                .recordVideoSecond(60)// 录视频的最大时间
                .isCompress(true)// 是否压缩
                .isReturnEmpty(false)// 是否允许返回空
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .selectionMode(if (pos == 0) PictureConfig.MULTIPLE else PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true) // 如果是单选，则可以使用单选直接返回模式
                .isPreviewImage(true) // 图片可以预览
                .isPreviewVideo(true) // 视频的播放
                .isEnablePreviewAudio(true) // 音频的播放
                .isCamera(true)// 可以拍照
                .isZoomAnim(true)// 图片选择缩放效果
                .forResult(if (pos == 0) imagePickCallBack else videoPickCallBack)// 结果回调
        }
    }

    /**
     * Passes the result, possibly null, straight to the presenter with the "pic" tag; a cancel
     * does nothing.
     */
    private val imagePickCallBack = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>?) {
        presenter?.addImageToGallery("pic", result)
        }
        override fun onCancel() {}
    }

    /**
     * Same as the image callback but tagged "video".
     */
    private val videoPickCallBack = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>?) {
        presenter?.addImageToGallery("video", result)
        }
        override fun onCancel() {}
    }

    /**
     * Only stores the id; it does not start a load by itself.
     */
    fun load(memorialId: Int) {
        this.memorialId = memorialId
    }

    /**
     * Receives the image and video counts of each list handled by onLoadMoreData.
     */
    interface CallBackValue {
        fun showGallery(photo: Int, video: Int)
    }

    /**
     * Opens a full-screen viewer by class-name string, passing the path under a type-specific key.
     * A video item opens VideoActivity with video_url=path, and any other type opens
     * BigPictureActivity with image_url=path. A null item is ignored.
     */
    override fun click(data: GalleryData?, pos: Int) {
        data ?: return
        val param = mutableMapOf<String, Any>()
        param[if (data.resource_type == GalleryType.video) "video_url" else "image_url"] = data.path
        startActivity(
            if (data.resource_type == GalleryType.video)
                "com.jalrira.gallery.VideoActivity"
            else
                "com.jalrira.gallery.BigPictureActivity", param
        )
    }

    /**
     * Only true does anything; false never hides the button or the icons again. If called before
     * initViews, adapter and addImgBtn are still null and the call has no effect.
     */
    fun isCreate(admin: Boolean) {
        if (admin) {
            adapter?.showDelete()
            addImgBtn?.visibility = View.VISIBLE
        }
    }

    override fun initViews(view: View) {
        // The adapter is built before super.initViews, because getAdapter() dereferences it with
        // !! and throws while it is null.
        adapter = GalleryAdapter(requireContext(), getContentListData(), this)
        adapter?.setOnItemClickListener(this)
        super.initViews(view)
        rlParent?.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        // The entry order matters: index 0 is the image upload and index 1 the video upload, which
        // is what onAddSelectListener tests with pos == 0.
        selectPicOrVideo = SelectPopupWindow(
            mutableListOf(
                SelectPopupWindow.SelectData(R.mipmap.icon_upload_image, "上传图片"),
                SelectPopupWindow.SelectData(R.mipmap.icon_upload_video, "上传视频")
            ), requireContext(), onAddSelectListener
        )

        rvContent?.addItemDecoration(SpacesItemDecoration())
        rvContent?.layoutManager = GridLayoutManager(context, 2)

        // First load of the list when the view is set up.
        presenter?.getGalleryData(null)
        // This fragment is the dialog's click listener, so its onClick runs as the confirm action.
        deleteDialog = ConfirmDialog(requireContext(), "您正在执行删除操作，是否要继续?", this)
    }

    private var deleteDialog: ConfirmDialog? = null
    /**
     * Holds the item chosen in onDelete until the dialog is confirmed.
     */
    private var currentDeleteData: GalleryData? = null

    override fun onDelete(data: GalleryData) {
        currentDeleteData = data
        deleteDialog?.show()
    }

    /**
     * Counts only the list passed in, not the whole grid, and any type other than video counts as
     * an image. For example, 3 images and 1 video give showGallery(3, 1).
     */
    override fun onLoadMoreData(callBackList: List<GalleryData>) {
        super.onLoadMoreData(callBackList)
        var imageNum = 0
        var videoNum = 0
        callBackList.forEach {
            if (it.resource_type == GalleryType.video) {
                videoNum++
            } else {
                imageNum++
            }
        }
        callback?.showGallery(imageNum, videoNum)
    }

    /**
     * The item is removed locally and the grid refreshed right after the delete request is issued.
     * If no item was stored, deleteItem gets null and the removal is a no-op.
     */
    override fun onClick(view: View?) {
        presenter?.deleteItem(currentDeleteData?.id)
        deleteDialog?.dismiss()
        getContentListData().remove(currentDeleteData)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 界面调用控制器数据回调
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        // KEY.uploadSuccess triggers a full reload of the gallery list.
        if (code == GalleryPresenter.KEY.uploadSuccess) {
            // Every other code is ignored.
            presenter!!.getGalleryData(null)
        }
    }

    override fun getMemorialId(): Int {
        return memorialId
    }

    /**
     * Returns a new instance on each call.
     */
    override fun getModelFragment(): GalleryModel {
        return GalleryModel()
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<GalleryData, GalleryAdapter.ViewHolder> {
        // Throws if called before initViews has created the adapter.
        return adapter!!
    }

    override fun getViewFragment(): GalleryFragment {
        return this
    }

    /**
     * Returns a new presenter on each call.
     */
    override fun getPresentFragment(): GalleryPresenter {
        return GalleryPresenter()
    }

    /**
     * Builds the add button in code as a 55 dp square pinned bottom-right, with 20 dp right and 15
     * dp bottom margins. It starts GONE, and only isCreate(true) shows it. A tap opens the
     * image/video popup.
     */
    override fun addView(rlParent: RelativeLayout?) {
        addImgBtn = ImageView(requireActivity())
        addImgBtn?.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_add_photo))
        val wh = ScreenUtil.dpToPx(55)
        val params = RelativeLayout.LayoutParams(wh, wh)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.setMargins(0, 0, ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(15))
        addImgBtn?.layoutParams = params
        addImgBtn?.setOnClickListener {
            selectPicOrVideo?.show()
        }
        addImgBtn?.visibility = View.GONE
        rlParent?.addView(addImgBtn)
    }
}
