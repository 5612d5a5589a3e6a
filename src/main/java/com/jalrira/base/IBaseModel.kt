/*
 * Contract for uploading the file at a path, given the presenter, which has an onUploadFile hook.
 */
package com.jalrira.base

interface IBaseModel {
    fun upLoadFile(path: String, type: String, resource_type: String, presenter: IBasePresenter)
}
