/*
 * Keeps a presenter's model by strong reference and its view only through a WeakReference.
 * registerModel and registerView fill them and onDestroy drops both, so before registration or
 * after destroy both read as null.
 */
package com.jalrira.base

import java.lang.ref.WeakReference

open class BasePresenter<M : IBaseModel?, V : IBaseView?> : IBasePresenter {

    @get:JvmName("model") @set:JvmName("model")
    protected var model: M? = null
    @get:JvmName("view")
    val view: V? get() = getView()

    fun getModel(): M? = model
    private var viewRef: WeakReference<V>? = null


    fun registerModel(m: M) {
        this.model = m
    }

    fun registerView(view: V) {
        viewRef = WeakReference<V>(view)
    }

    fun onDestroy() {
        if (viewRef != null) {
            viewRef!!.clear()
            viewRef = null
        }
        this.model = null
    }

    fun getView(): V? {
        return if (viewRef == null) null else viewRef!!.get()
    }

    /**
     * Silently skips when no view is held or the view has been garbage-collected.
     */
    override fun showLoading(showTitle: String?) {
        getView()?.showLoading(showTitle)
    }

}
