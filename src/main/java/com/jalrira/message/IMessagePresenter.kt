/*
 * Presenter contract with a single request entry taking a MessageTypeBean.
 */
package com.jalrira.message

//网络请求代理
interface IMessagePresenter {
    fun messageType(data: MessageTypeBean)
}
