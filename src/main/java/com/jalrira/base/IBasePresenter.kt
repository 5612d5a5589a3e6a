/*
 * Presenter contract: showLoading must be implemented, while onUploadFile does nothing by default.
 */
package com.jalrira.base

interface IBasePresenter {

    fun showLoading(showTitle: String? = "")

    fun onUploadFile(url: String, resource_type: String) {}

}
