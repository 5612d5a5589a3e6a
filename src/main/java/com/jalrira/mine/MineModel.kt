/*
 * Builds the data for the mine screen. Two GET requests, one for a list of persons and one for the
 * user's info, pass their parsed results back through an IMinePresenter listener. A menu of
 * entries is also built locally and handed to the same listener. Each entry pairs an icon and a
 * label with a lambda that asks the listener to open an activity by class name, some with a
 * request code. The methods keep no state of their own; every result goes to the listener.
 */
package com.jalrira.mine

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.UserInfo
import com.jalrira.mine.MinePresenter.RequestCode
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.orhanobut.hawk.Hawk
import java.lang.reflect.Type

class MineModel : BaseModel() {
    fun requestFrequentData(listener: IMinePresenter) {
        HttpProxy<Any>().createBuilder()
                .setUrl("https://api.memorial.example/api/v1/mine/memorialHal/logs")
                .setMethod(HttpMethod.GET)
                .setCallback(object : BaseApiCallback<List<MemorialRequestData.Person>>() {
                    // Gives the full generic List type through a Gson TypeToken, because a plain
                    // class literal would lose the element type at runtime.
                    override fun getDataType(): Type {
                        return object : TypeToken<MutableList<MemorialRequestData.Person>>() {
                        }.type
                    }

                    override fun onData(data: List<MemorialRequestData.Person>) {
                        // The response arrives in a network callback, so the listener must move to
                        // the UI thread before touching the view.
                        listener.frequentCallBack(data)
                    }

                }).build().execute()
    }


    fun requestExpandData(listener: IMinePresenter) {

        // The list is built in display order and delivered synchronously on the caller's thread.
        val list = ArrayList<ExpandData>()

        list.add(ExpandData(R.mipmap.icon_my_memorial, "纪念馆") {
            listener.startActivity("com.jalrira.mine.mymemorial.MyMemorialActivity")
        })
        list.add(ExpandData(R.mipmap.icon_my_rise_room, "升馆记录") {
            listener.startActivity("com.jalrira.mine.RiseRoomActivity")
        })
        list.add(ExpandData(R.mipmap.icon_auspiciousness, "祈福记录") {
            listener.startActivity("com.jalrira.mine.mypray.MyPrayActivity")
        })
        list.add(ExpandData(R.mipmap.icon_grie, "寄思念") {
            listener.startActivity("com.jalrira.grief.MyGriefActivity")
        })

            list.add(ExpandData(R.mipmap.icon_my_voucher, "卡券") {
                // Opens with a request code, so the result comes back to the fragment under
                // RequestCode.request_code_coupon.
                listener.startActivityForResult("com.jalrira.memorialhall.CouponActivity",
                        RequestCode.request_code_coupon)
            })

            // Hawk returns false when no "make_money" value is stored, so the three earning
            // entries and the VIP view are shown only after it has been saved as true.
            val make_money = Hawk.get("make_money", false)!!
            if (make_money) {
                list.add(ExpandData(R.mipmap.icon_fortune, "福气值") {
                    listener.startActivityForResult("com.jalrira.mine.blessing.my.MakeFuActivity",
                            RequestCode.request_code_bless)
                })
                list.add(ExpandData(R.mipmap.icon_make_fortune, "赚福气") {
                    listener.startActivity("com.jalrira.mine.blessing.MakeFuActivity")
                })
                list.add(ExpandData(R.mipmap.icon_partner, "我要赚钱") {
                    listener.startActivity("com.jalrira.mine.personalpage.MakeMoneyActivity")
                })
                // This is called before expandCallBack, so the VIP view is made visible before the
                // list is delivered.
                listener.makeMoney()
            }

            listener.expandCallBack(list)

        }


        /**
         * Follows the same callback pattern as requestFrequentData, parsing the body into a single
         * UserInfo.
         */
        fun sendUserInfoRequest(listener: IMinePresenter) {
            HttpProxy<Any>().createBuilder()
                    .setUrl("https://api.memorial.example/api/v1/mine/user")
                    .setMethod(HttpMethod.GET)
                    .setCallback(object : BaseApiCallback<UserInfo>() {
                        override fun getDataType(): Type {
                            return object : TypeToken<UserInfo>() {
                            }.type
                        }

                        override fun onData(data: UserInfo) {
                            listener.onUserData(data)
                        }

                    }).build().execute()
        }

}
