/*
 * Shows a memorial's family-and-friends group as a list and lets members be opened, kicked out or
 * removed through their own exit. The onKick and onExit callbacks store the member and an
 * operation type, then show one shared confirm dialog. The dialog's click, onClick(View), hands
 * both to the presenter. isCreate adds a bottom button whose action depends on admin status and on
 * whether the list is empty.
 */
package com.jalrira.familyandfriends

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrira.base.Constan
import com.jalrira.base.activity.list.BaseListFragment
import com.jalrira.base.dialog.ConfirmDialog

class FamilyAndFriendsFragment : BaseListFragment<FamilyAndFriendsData, FriendsAndRelativesAdapter.ViewHolder, FamilyAndFriendsModel, FamilyAndFriendsFragment, FamilyAndFriendsPresenter>(),
    IFamilyAndFriendsView, FriendsAndRelativesAdapter.OnFriendsAndRelationListener, View.OnClickListener {
    /**
     * Stays -1, and is returned by getMemorialId as -1, until load is called.
     */
    private var memorialId = -1
    private var adapter: FriendsAndRelativesAdapter? = null
    private var bottomBtn: TextView? = null
    private var exitDialog: ConfirmDialog? = null

    private var currentOperationData: FamilyAndFriendsData? = null
    private var currentOperationType = ""

    override fun getModelFragment() = FamilyAndFriendsModel()

    override fun getPresentFragment() = FamilyAndFriendsPresenter()

    override fun getAdapter() = adapter!!

    override fun initViews(view: View) {
        // Built before super.initViews because getAdapter dereferences it with !!, which throws
        // while it is still null.
        adapter = FriendsAndRelativesAdapter(requireContext(), getContentListData(), this)
        super.initViews(view)
        exitDialog = ConfirmDialog(requireContext(), "", this)
        getPresenter()?.refresh()
    }

    fun load(memorialId: Int) {
        this.memorialId = memorialId
    }

    override fun getMemorialId() = memorialId

    override fun addView(rlParent: RelativeLayout?) {
        rlParent?.setBackgroundColor(ContextCompat.getColor(
            requireContext(),
            R.color.color_bg
        ))
        super.addView(rlParent)
    }


    /**
     * Each call creates and adds another bottom view. Admins get a review button. Non-admins get a
     * join button only when the list is not empty, and otherwise the view is added but stays
     * hidden.
     */
    fun isCreate(isAdmin: Boolean, isEmpty: Boolean){
        bottomBtn = Constan.createBottomTextView(requireContext(), "", null)
        adapter?.setAdmin(isAdmin)
        bottomBtn?.visibility = View.GONE
        rlParent?.addView(bottomBtn)
        if (isAdmin){
            bottomBtn?.text = "审核亲友团"
            bottomBtn?.setOnClickListener {
                startActivity("com.jalrira.familyandfriends.verify.VerifyActivity", mutableMapOf<String, Any>().apply {
                    this["memorialId"] = memorialId
                })
            }
            bottomBtn?.visibility = View.VISIBLE
        } else if (!isEmpty){
            bottomBtn?.text = "加入亲友团"
            bottomBtn?.setOnClickListener {
                startActivity("com.jalrira.familyandfriends.join.JoinGroupActivity", mutableMapOf<String, Any>().apply {
                    this["memorialId"] = memorialId
                })
            }
            bottomBtn?.visibility = View.VISIBLE
        }
    }

    override fun onKick(data: FamilyAndFriendsData) {
        currentOperationData = data
        // The type string is kept until the dialog is confirmed and is then passed unchanged to
        // the presenter.
        currentOperationType = "kickOut"
        exitDialog?.show("是否确认踢出亲友团?")
    }

    override fun onExit(data: FamilyAndFriendsData) {
        currentOperationData = data
        currentOperationType = "quit"
        exitDialog?.show("是否确认退出亲友团?")
    }

    override fun onClick(data: FamilyAndFriendsData) {
        startActivity("com.jalrira.mine.personalpage.PersonalHomePageActivity", mutableMapOf<String, Any>().apply {
            this["personalId"] = data.user_id
        })
    }

    /**
     * The confirm callback of exitDialog. It acts on whatever member and type the last onKick or
     * onExit stored, and sends null data with an empty type if neither has run.
     */
    override fun onClick(v: View?) {
        getPresenter()?.onExit(currentOperationData, currentOperationType)
    }

    override fun getViewFragment() = this

}
