/*
 * Uploads a local file as a multipart POST through an HttpProxy builder and hands the server's
 * returned path to the presenter. Before sending, the presenter shows a loading title. On success
 * it receives onUploadFile with that path and the caller's resource_type, and onComplete calls
 * showLoading again without a title.
 */
package com.jalrira.base

import com.google.gson.reflect.TypeToken
import com.jalrira.base.data.UploadFile
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.log.LogUtil
import java.io.File
import java.lang.reflect.Type

open class BaseModel : IBaseModel {
    override fun upLoadFile(path: String, type: String, resource_type: String, presenter: IBasePresenter) {
        LogUtil.d("上传媒体,path:$path;type:$type;resource_type:$resource_type")
        // Any resource_type other than "video" or "audio" falls through to the image label.
        presenter.showLoading("上传${if (resource_type == "video") "视频" else if (resource_type == "audio") "录音" else "图片"}中")
        HttpProxy<UploadFile>().createBuilder()
            .setUrl("https://upload.example/api/v1/images")
            .setMethod(HttpMethod.POST)
            .putParams("image", File(path))
            .putParams("type", type)
            .setCallback(object : BaseApiCallback<UploadFile>() {
                override fun getDataType(): Type {
                    return object : TypeToken<UploadFile>() {}.type
                }

                override fun onData(data: UploadFile) {
                    presenter.onUploadFile(data.path, resource_type)
                }

                override fun onComplete() {
                    presenter.showLoading()
                }
            }).build().execute()
    }
}
