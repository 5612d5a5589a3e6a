package com.jalrira.base

import java.lang.ref.WeakReference

open class BasePresenter<M : IBaseModel?, V : IBaseView?> : IBasePresenter {

    @get:JvmName("model") @set:JvmName("model")
    protected var model: M? = null
    @get:JvmName("view")
    val view: V? get() = getView()

    fun getModel(): M? = model
    /**
     * The view is held weakly so the presenter never keeps it alive; once it is collected,
     * getView() returns null and view calls are skipped.
     */
    private var wrf: WeakReference<V>? = null


    fun registerModel(m: M) {
        this.model = m
    }

    fun registerView(view: V) {
        wrf = WeakReference<V>(view)
    }

    fun onDestroy() {
        if (wrf != null) {
            wrf!!.clear()
            wrf = null
        }
        this.model = null
    }

    fun getView(): V? {
        return if (wrf == null) null else wrf!!.get()
    }

    override fun showLoading(showTitle: String?) {
        getView()?.showLoading(showTitle)
    }

}
