/*
 * View contract for toasts, loading state and UI-thread work. The three callbacks have defaults,
 * and onDataCallBack only logs unhandled data.
 */
package com.jalrira.base

import com.jalrira.network.log.LogUtil

interface IBaseView {

    //显示Toast
    fun showToast(msg: String)

    // 切换到主线程
    fun runOnUI(action: Runnable)

    fun onLoginChange(isLogin: Boolean) {}
    fun onPageShareSuccess() {}

    // 全局的数据回调
    fun onDataCallBack(code: Int, objects: Any?) {
        LogUtil.d("注意！！！这里数据还未处理；path:$this;data:$objects")
    }

    fun showLoading(show: String?)
}
