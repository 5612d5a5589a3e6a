/*
 * Shows the signed-in user's profile, VIP state, recently used memorials and a grid of function
 * entries. initViews binds the widgets and both adapters before asking MinePresenter for data.
 * Results come back through onDataCallBack keyed by RequestCode. There memorialList and expandList
 * are refilled in place and their adapters notified, or the user info is stored and drawn. A login
 * reloads user and frequent data, a logout resets the screen, and onResume refetches the frequent
 * list while logged in.
 */
package com.jalrira.mine

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrira.base.BaseFragment
import com.jalrira.base.LoginHelper
import com.jalrira.base.OtherMissApplication
import com.jalrira.base.adapter.FrequentMemorialAdapter
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.UserInfo
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter

class MineFragment : BaseFragment<MineModel, MineFragment, MinePresenter>(), IMineView,
    BaseRecyclerViewAdapter.OnItemClickListener<MemorialRequestData.Person>, View.OnClickListener {


    /**
     * Request code passed when opening the personal information screen from the avatar.
     */
    object KEY {
        const val REQUEST_CODE_PERSONINFO = 41
    }

    //历史记录RV
    private var rvFrequent: RecyclerView? = null
    //常用功能RV
    private var rvExpand: RecyclerView? = null
    //头像
    private var ivAvatar: ImageView? = null
    //VIP布局
    private var rlVip: RelativeLayout? = null

    //VIP图标
    private var ivVip: ImageView? = null

    //昵称手机号
    private var tvNickName: PingFangTextView? = null
    //祝福数量
    private var tvFuNum: PingFangTextView? = null
    //VIP数据
    private var tvVipStatus: PingFangTextView? = null
    private var ivVipTag: ImageView? = null
    private var tvVipValid: PingFangTextView? = null

    //历史纪念列表数据
    private var memorialList: MutableList<MemorialRequestData.Person> = arrayListOf()
    //历史纪念列表适配器
    private var memorialAdapter: FrequentMemorialAdapter? = null

    //常用工具数据
    private var expandList: MutableList<ExpandData> = arrayListOf()
    //常用功能适配器
    private var expandAdapter: ExpandAdapter? = null

    /**
     * Set by the userinfo callback; the avatar click sends the value held at click time.
     */
    private var currentUserInfo: UserInfo? = null

    override fun initPresenter(): MinePresenter = MinePresenter()

    override fun initModel(): MineModel {
        return MineModel()
    }

    override fun getContentId(): Int = R.layout.fragment_mine

    override fun initView(): MineFragment = this

    override fun initViews(view: View) {
        super.initViews(view)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        rvFrequent = view.findViewById(R.id.rv_frequent)
        rvExpand = view.findViewById(R.id.rv_expand)
        tvNickName = view.findViewById(R.id.tv_phone)
        tvFuNum = view.findViewById(R.id.tv_fu_num)
        rlVip = view.findViewById(R.id.rl_vip)
        ivVip = view.findViewById(R.id.iv_vip)
        tvVipStatus = view.findViewById(R.id.tv_status)
        ivVipTag = view.findViewById(R.id.iv_vip_tag)
        tvVipValid = view.findViewById(R.id.tv_valid)
        // Adapters must exist before any data is requested, because the callbacks write into their
        // lists and notify them.
        initRecyclerView()
        // With a null presenter nothing is requested. Grid entries load whether or not the user is
        // logged in; user info and frequent memorials load only when logged in.
        presenter?.let {
            //加载用户数据和常用纪念数据
            if (LoginHelper.isLogin()) {
                onLogin(it)
            }
            //加载常用工具数据
            it.getExpandData()
        }
    }

    private fun initRecyclerView() {
        memorialAdapter = FrequentMemorialAdapter(requireContext(), memorialList)
        memorialAdapter!!.setOnItemClickListener(this)
        rvFrequent?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvFrequent?.adapter = memorialAdapter

        expandAdapter = ExpandAdapter(requireContext(), expandList)
        // A four-column grid; canScrollVertically returning false keeps the grid itself from
        // scrolling vertically.
        rvExpand?.layoutManager = object :
            GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        rvExpand?.adapter = expandAdapter
    }

    /**
     * visible is a View visibility constant such as View.VISIBLE or View.GONE, applied directly to
     * the VIP layout.
     */
    override fun setVIPVisibility(visible: Int) {
        rlVip?.visibility = visible
    }


    /**
     * Each code expects its own payload: frequent and expand carry a list, userinfo carries a
     * UserInfo. Codes not listed here are ignored.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            //纪念记录列表回调
            MinePresenter.RequestCode.frequent -> {
                memorialList.clear()
                memorialList.addAll(objects as MutableList<MemorialRequestData.Person>)
                memorialAdapter?.notifyDataSetChanged()
            }
            //功能入口回调
            MinePresenter.RequestCode.expand -> {
                expandList.clear()
                expandList.addAll(objects as MutableList<ExpandData>)
                expandAdapter?.notifyDataSetChanged()
            }
            //更新用户数据回调
            MinePresenter.RequestCode.userinfo -> {
                // Stored before drawing so the avatar click listener set in changeUI has the
                // newest info to send.
                currentUserInfo = objects as UserInfo
                changeUI(currentUserInfo)
            }
        }
    }

    /**
     * Puts the VIP card in its non-member look: tag hidden, plain background and grey texts.
     */
    private fun showUnVipUI() {
        ivVipTag?.visibility = View.GONE
        ivVip?.setImageResource(R.mipmap.vip_no_bg)
        tvVipStatus?.text = "您是非VIP会员"
        tvVipValid?.text = "立即升级，加入我们吧"
        tvVipStatus?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_gary_01))
        tvVipValid?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_gary_02))
    }


    /**
     * Returns the screen to its logged-out state. Removing the avatar listener stops the personal
     * information screen from opening without a user.
     */
    private fun clearUI() {
        ivAvatar?.setImageResource(R.mipmap.icon_default_avatar)
        ivAvatar?.setOnClickListener(null)
        tvNickName?.text = ""
        tvFuNum?.text = ""
        showUnVipUI()
        memorialList.clear()
        memorialAdapter?.notifyDataSetChanged()
    }

    private fun changeUI(userInfo: UserInfo?) {
        //用户头像
        GlideUtil.loadCircle(
            OtherMissApplication.Constant.getContext(),
            userInfo?.avatar,
            ivAvatar!!,
            ContextCompat.getDrawable(requireContext(), R.mipmap.icon_default_avatar)!!
        )

        // Reassigned on each userinfo callback. The map passes the info under the key userinfo,
        // with REQUEST_CODE_PERSONINFO as the request code.
        ivAvatar?.setOnClickListener {
            val data = mutableMapOf<String, Any?>()
            data["userinfo"] = currentUserInfo
            startActivityForResult("com.jalrira.mine.PersonalInformationActivity", data, KEY.REQUEST_CODE_PERSONINFO)
        }
        //用户昵称
        tvNickName?.text = userInfo?.nickname
        //祝福数量

        val fuNum: Int = (userInfo?.buy_bless ?: 0) + (userInfo?.gift_bless ?: 0)
        // The count is buy_bless plus gift_bless, each taken as 0 when missing. For example, 3
        // bought and 2 gifted shows 5, and a null user shows 0.
        tvFuNum?.text = "$fuNum"
        val vipStr: String? = LoginHelper.getVip()
        // Only an empty VIP string selects the non-VIP card, where the icon stays clickable and
        // opens the member screen. Any other value takes the VIP branch.
        if (vipStr == "") {
            ivVip?.setOnClickListener(this)
            showUnVipUI()
        } else {
            ivVipTag?.visibility = View.VISIBLE
            ivVip?.setImageResource(R.mipmap.vip_bg)
            tvVipStatus?.text = "您已经是VIP"
            tvVipStatus?.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_gold_text
                )
            )
            tvVipValid?.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_gold_text
                )
            )
            // When getVipKind is true, a fixed validity text replaces the VIP string and the icon
            // click is removed. Otherwise the VIP string itself is shown and the icon keeps
            // opening the member screen.
            if (LoginHelper.getVipKind()) {
                tvVipValid?.text = "永久会员"
                ivVip?.setOnClickListener(null)
            } else {
                tvVipValid?.text = vipStr
                ivVip?.setOnClickListener(this)
            }
        }
    }

    /**
     * Opens the memorial hall screen for the tapped memorial; a null item sends null id and type.
     */
    override fun click(data: MemorialRequestData.Person?, pos: Int) {
        val params = mutableMapOf<String, Any?>()
        params["memorialId"] = data?.id
        params["memorialType"] = data?.mh_type
        startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", params)
    }

    /**
     * Only the VIP icon is handled, opening the member screen with request code 6534; other ids
     * fall through and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_vip -> {
                startActivityForResult(
                    "com.jalrira.memorialhall.MemberActivity",
                    6534
                )
            }
        }
    }

    /**
     * Logging in reloads user info and frequent memorials through the presenter. Logging out only
     * clears the screen and makes no request.
     */
    override fun onLoginChange(isLogin: Boolean) {
        if (isLogin) {
            presenter?.let {
                onLogin(it)
            }
        } else {
            clearUI()
        }
    }

    /**
     * Shared by initViews and onLoginChange so both paths request the same pair of data.
     */
    private fun onLogin(presenter: MinePresenter) {
        presenter.getUserInfo()
        presenter.getFrequentData()
    }

    fun refreshUserInfo() {
        // Requests user info alone, without the frequent memorials.
        presenter?.getUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Each resume while logged in refetches the frequent memorials but not the user info.
        if (LoginHelper.isLogin()) {
            presenter?.getFrequentData()
        }
    }

}
