/*
 * Base fragment for the MVP setup. onCreateView builds the presenter, attaches the subclass's
 * model and view, inflates getContentId, pads an optional title bar for the status bar, and then
 * calls initViews. The presenter lives only from onCreateView to onDestroyView, where it is
 * destroyed and cleared. Navigation is passed to the host activity when that host is a
 * BaseMVPActivity. Loading uses one dialog that is created lazily and reused.
 */
package com.jalrira.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hjq.bar.TitleBar
import com.jalrira.base.widget.dialog.LoadingDialog

abstract class BaseFragment<M : BaseModel?, V : IBaseView?, P : BasePresenter<M, V>?> :
    Fragment(), IBaseView {
    var btTitleView: TitleBar? = null
    /**
     * The JvmName annotations keep the property accessors from clashing on the JVM with the
     * explicit getPresenter below.
     */
    @get:JvmName("presenter") @set:JvmName("presenter")
    protected var presenter: P? = null
    fun getPresenter(): P? = presenter
    var mActivity: FragmentActivity? = null
    protected var loadingText = ""
    protected var loadingProgressDialog: LoadingDialog? = null
    abstract fun initModel(): M
    abstract fun initPresenter(): P
    /**
     * @return 用于设置到MVP框架的View实例
     */
    abstract fun initView(): V
    override fun showToast(msg: String) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mActivity = activity
        // The presenter must exist before the model and view are registered, and both are in place
        // before initViews runs.
        presenter = initPresenter()
        presenter?.registerModel(initModel())
        presenter?.registerView(initView())
        // With a null parent, this call does not apply the root layout params from the XML.
        val view = inflater.inflate(getContentId(), null, false)
        // The title bar is optional; when present, its top padding equals the status bar height.
        btTitleView = view.findViewById<TitleBar>(R.id.bt_title)
        if (btTitleView != null) {
            btTitleView!!.setPadding(
                0, OtherMissApplication.Constant.getStatusBarHeight(),
                0, 0
            )
        }
        initViews(view)
        return view
    }

    //这里写视图层UI初始化
    open fun initViews(view: View) {}
    override fun onDestroyView() {
        // The presenter is tied to the view, not to the fragment; a later onCreateView creates a
        // new one.
        if (null != presenter) presenter!!.onDestroy()
        presenter = null
        super.onDestroyView()
    }

    abstract fun getContentId(): Int
    fun startActivity(path: String) {
        startActivity(path, null)
    }

    fun startActivity(path: String, extra: Map<String, Any?>?) {
        // If the host is of any other type, navigation does nothing.
        if (activity is BaseMVPActivity<*, *, *>) {
            (activity as BaseMVPActivity<*, *, *>).startActivity(path, extra)
        }
    }

    fun startActivityForResult(path: String, requestCode: Int) {
        startActivityForResult(path, null, requestCode)
    }

    open fun startActivityForResult(path: String, extra: Map<String, Any?>?, requestCode: Int) {
        if (activity is BaseMVPActivity<*, *, *>) {
            (activity as BaseMVPActivity<*, *, *>).startActivityForResult(path, extra, requestCode)
        }
    }

    override fun runOnUI(action: Runnable) {
        // An action posted after the fragment has lost its activity is dropped.
        if (activity != null) {
            activity!!.runOnUiThread(action)
        }
    }

    override fun showLoading(show: String?) {
        // Non-empty text shows the dialog with that title, creating it on first use; null or empty
        // text dismisses it if it exists.
        if (!TextUtils.isEmpty(show)) {
            if (loadingProgressDialog == null) {
                loadingProgressDialog = LoadingDialog(requireContext())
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
