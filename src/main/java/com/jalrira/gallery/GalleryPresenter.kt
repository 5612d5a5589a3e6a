/*
 * Drives the gallery list screen. It reads the memorial id from the view, asks GalleryModel for
 * pages, uploads and deletions, and relays each model callback to the view on the UI thread.
 * Refresh fetches the first page with a null url, and load-more reuses nextBaseUrl. The model's
 * load-more flag then decides whether results replace or extend the list. Adding media takes two
 * stages: each local file goes through upLoadFile, then onUploadFile registers the returned url
 * with addRequest.
 */
package com.jalrira.gallery

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.luck.picture.lib.entity.LocalMedia
import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.memorial.RequestListData

class GalleryPresenter : BaseListPresenter<GalleryData, GalleryModel, GalleryFragment>(), IGalleryPresenter {

    private var readyCount: Int = 0

    fun getGalleryData(url: String?) {
        val id = getView()?.getMemorialId()
        // -1 means the memorial id could not be obtained
        if (id == -1) return
        getModel()?.sendRequest(url, id, this)
    }

    fun deleteItem(id: Int?) {
        id?.let {
            getModel()?.sendDeleteRequest(it, this)
        }
    }

    /**
     * 添加到相册
     */
    fun addImageToGallery(resource_type: String, mediaList: MutableList<LocalMedia>?) {
        val id = getView()?.getMemorialId()
        if (id != -1) {
            readyCount = mediaList!!.size
            for (localMedia in mediaList) {
                val path = localMedia.realPath

                // Items with no real path are skipped with a toast. Each of the rest is uploaded
                // to the album target in its own request, so one failure does not stop the others.
                if (TextUtils.isEmpty(path))
                    getView()?.showToast("文件读取异常")
                else getModel()?.upLoadFile(path ?: "", "album", resource_type, this)
            }
            return
        }
        getView()?.showToast("纪念馆id获取失败")

    }


    /**
     * Queries MediaStore's DATA column and reads the first row for the uri. Any exception is
     * printed and null is returned, and the cursor is closed in finally either way.
     */
    private fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
        var cursor: Cursor? = null
        var result: String? = null
        try {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, filePathColumn, null, null, null)
            val columnIndex = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor?.moveToFirst()
            // With a null cursor the index falls back to -1, but getString is then not called
            // because of the safe call.
            result = cursor?.getString(columnIndex ?: -1)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * p回调并上传数据到本服务器之后回调
     */
    override fun onUploadFile(url: String, resource_type: String) {
        // A missing view also maps to -1, so a null view and an unknown id both stop the add
        // request.
        val id = getView()?.getMemorialId() ?: -1
        if (id == -1) {
            getView()?.showToast("纪念馆id获取出错")
            return
        }
        getModel()?.addRequest(id, url, resource_type, this)

    }

    override fun getDataList(listData: RequestListData<GalleryData>) {
        getView()?.let { view ->
            view.runOnUI {

                // sendRequest set this flag from whether a url was given: load-more appends the
                // page, refresh replaces the list.
                if (getModel()?.isLoadMore() == true) {
                    view.onLoadMoreData(listData.data)
                } else {
                    view.onRefreshData(listData.data)
                }
            }
        }
    }

    override fun uploadSuccess(data: Any) {
        getView()?.let { view ->
            view.runOnUI {
                view.onDataCallBack(KEY.uploadSuccess, data)
            }
        }
    }

    override fun deleteSuccess() {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.deleteSuccess, true)
        }
    }

    override fun supportRefreshLoadMore(): Boolean = true

    override fun refresh() {
        super.refresh()
        getGalleryData(null)
    }

    override fun loadMore() {
        super.loadMore()
        getGalleryData(nextBaseUrl)
    }

    /**
     * Codes passed to onDataCallBack so the view can tell an added item from a deletion.
     */
    object KEY {
        const val uploadSuccess = 1
        const val deleteSuccess = 2
    }
}
