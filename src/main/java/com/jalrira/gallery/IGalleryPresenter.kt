/*
 * Callbacks through which GalleryModel hands list pages, add results and delete confirmations back
 * to the presenter.
 */
package com.jalrira.gallery

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.RequestListData

interface IGalleryPresenter :IBaseListPresenter {

    fun getDataList(listData: RequestListData<GalleryData>)


    /**
     * 上传成功,就是添加成功
     */
    fun uploadSuccess(data: Any)

    /**
     * 删除一条记录成功
     */
    fun deleteSuccess()

}
