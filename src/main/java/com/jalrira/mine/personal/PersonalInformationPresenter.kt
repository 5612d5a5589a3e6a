/*
 * Turns profile edits from PersonalInformationActivity into model requests and relays each success
 * back to the view on the UI thread. Every request goes through getModel()?., so nothing is sent
 * while no model is attached. Changing the avatar takes two steps: upLoadAvatar uploads the file,
 * and onUploadFile then posts the returned URL as the new avatar.
 */
package com.jalrira.mine.personal

import com.luck.picture.lib.entity.LocalMedia
import com.jalrira.base.BasePresenter
import com.jalrira.base.data.RegionPlace
import com.jalrira.base.data.UserInfo

class PersonalInformationPresenter : BasePresenter<PersonalInformationModel,PersonalInformationActivity>(), IPersonInfoPresenter{

    fun modifyNickName(nickName:String?){
        getModel()?.sendModifyRequest("nickname",nickName,this)
    }

    fun modifyPhone(phoneNumber: String?) {
        getModel()?.sendModifyRequest("phone",phoneNumber,this)
    }

    fun modifyAvatar(avatar:String?){
        getModel()?.sendModifyRequest("avatar",avatar,this)
    }

    fun modifyGender(gender: String?) {
        getModel()?.sendModifyRequest("gender",gender,this)
    }

    fun unbind(){
        getModel()?.unbind(this)
    }

    /**
     * A null place still sends the request, with all three ids null.
     */
    fun modifyHometown(place: RegionPlace?) {
        var province:Int? = null
        var city:Int? = null
        var area:Int? = null
        province = place?.province?.key
        city = place?.city?.key
        area = place?.area?.key
        getModel()?.sendModifyNative(province,city,area,this)
    }

    override fun modifySuccess() {
        // The view is fetched again inside the block, so if it is gone when the block runs, the
        // call is skipped.
        getView()?.runOnUI {
            getView()?.onDataSuccessed()
        }
    }

    override fun unbindSuccess() {
        getView()?.runOnUI {
            getView()?.unBindSuccessed()
        }
    }

    override fun cancelAccountSuccess() {
        getView()?.runOnUI {
            getView()?.cancelAccountSuccess()
        }
    }

    fun upLoadAvatar(item: LocalMedia) {
        getModel()?.upLoadFile(item.realPath,"avatar","pic",this)
    }

    override fun onUploadFile(url: String, resource_type: String) {
        modifyAvatar(url)
    }

    fun cancelAccount(userInfo: UserInfo?) {
        userInfo?.also {
            getModel()?.sendCancelAccount(it.id,this)
        }
    }

}
