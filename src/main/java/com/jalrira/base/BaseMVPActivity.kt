/*
 * Base activity for the MVP setup. onCreate registers the activity with ActivityManager, sets the
 * layout, builds the presenter with its model and view, runs initData, wires an optional title bar
 * and immersive status bar, and finally calls initViews. onDestroy destroys and clears the
 * presenter, then removes the activity from ActivityManager. Navigation goes through Router by
 * path. If LoginHelper marks a path as needing login and nobody is logged in, the login flow opens
 * instead. Toasts, the loading dialog and UI-thread posting implement IBaseView for presenters.
 */
package com.jalrira.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils
import com.jalrira.base.widget.dialog.LoadingDialog
import com.jalrira.router.Router

abstract class BaseMVPActivity<M : BaseModel?, V : IBaseView?, P : BasePresenter<M, V>?> :
    AppCompatActivity(), IBaseView, OnTitleBarListener {
    private var immersionBar: ImmersionBar? = null
    /**
     * The JvmName annotations keep the generated accessors from clashing with the explicit
     * getPresenter and getBtTitle functions.
     */
    @get:JvmName("presenter") @set:JvmName("presenter")
    protected var presenter: P? = null
    fun getPresenter(): P? = presenter

    private var loadingProgressDialog: LoadingDialog? = null
    @get:JvmName("btTitle") @set:JvmName("btTitle")
    var btTitle: TitleBar? = null
    fun getBtTitle(): TitleBar? = btTitle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().addActivity(this)
        // The layout is set first so that initData, the title lookup and initViews can find views.
        setContentView(getContentView())
        presenter = initPresenter()
        presenter?.registerModel(initModel())
        presenter?.registerView(initView())
        initData()
        val titleView = findViewById<View?>(R.id.bt_title)
        // A view with this id that is not a TitleBar is ignored. A TitleBar reports clicks to this
        // activity, whose onLeftClick finishes it.
        if (titleView != null && titleView is TitleBar) {
            btTitle = titleView
            titleView.setOnTitleBarListener(this)
            if (isStatusBarEnabled()) {
                // The status bar is configured only when a TitleBar exists and isStatusBarEnabled
                // returns true.
                getStatusBarConfig().init()
                if (null != btTitle) {
                    ImmersionBar.setTitleBar(this, btTitle)
                }
            }
        }
        initViews()
    }

    /**
     * Created on first call and cached, so later calls return the same ImmersionBar configuration.
     */
    open fun getStatusBarConfig(): ImmersionBar {
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig()
        }
        return immersionBar!!
    }

    protected open fun isStatusBarEnabled(): Boolean {
        return true
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected open fun createStatusBarConfig(): ImmersionBar {
        return ImmersionBar.with(this)
            .statusBarDarkFont(isStatusBarDarkFont())
            .navigationBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
    }

    /**
     * 状态栏字体深色模式
     */
    open fun isStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 隐藏显示键盘
     */
    open fun hideShowKeyboard() {
        // 隐藏显示键盘
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard, hiding it if shown and showing it if hidden.
        if (imm.isActive) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    abstract fun initModel(): M
    abstract fun initPresenter(): P
    abstract fun initView(): V
    abstract fun getContentView(): Int
    abstract fun initData()
    open fun initViews() {}
    override fun onDestroy() {
        // Teardown order: the presenter is destroyed before being cleared, and the activity leaves
        // ActivityManager before super.onDestroy.
        if (null != presenter) presenter!!.onDestroy()
        presenter = null
        ActivityManager.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onDataCallBack(what: Int, obj: Any?) {
        super.onDataCallBack(what, obj)
    }

    override fun onPageShareSuccess() {
        super.onPageShareSuccess()
    }

    override fun onLoginChange(isLogin: Boolean) {
        super.onLoginChange(isLogin)
    }

    override fun runOnUI(action: Runnable) {
        runOnUiThread(action)
    }

    override fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * The title bar's left button closes this activity.
     */
    override fun onLeftClick(titleBar: TitleBar) {
        finish()
    }

    fun startActivity(path: String) {
        startActivity(path, null)
    }

    fun startActivity(path: String, extra: Map<String, Any?>?) {
        // The requested path is dropped here, and the login page opens in its place.
        if (needLogin(path)) {
            LoginHelper.startLogin()
            return
        }
        Router.getInstance().startActivity(this, path, extra)
    }

    fun startActivityForResult(path: String, requestCode: Int) {
        startActivityForResult(path, null, requestCode)
    }

    open fun startActivityForResult(path: String, extra: Map<String, Any?>?, requestCode: Int) {
        if (needLogin(path)) {
            LoginHelper.startLogin()
            return
        }
        Router.getInstance().startActivityForResult(this, path, extra, requestCode)
    }

    private fun needLogin(activity: String): Boolean {
        // True only when the path requires login and the user is logged out; a logged-in user or
        // an unlisted path gives false.
        return LoginHelper.needToLogin(activity) && !LoginHelper.isLogin()
    }

    override fun showLoading(show: String?) {
        // Same rules as the fragment's showLoading, except that the dialog is built with this
        // activity as its context.
        if (!TextUtils.isEmpty(show)) {
            if (loadingProgressDialog == null) {
                loadingProgressDialog = LoadingDialog(this)
            }

            if (loadingProgressDialog != null) {
                loadingProgressDialog!!.setTitleText(show!!)
            }

            if (loadingProgressDialog != null) {
                loadingProgressDialog!!.show()
            }

        } else {
            if (loadingProgressDialog != null) {
                loadingProgressDialog!!.dismiss()
            }
        }
    }
}
