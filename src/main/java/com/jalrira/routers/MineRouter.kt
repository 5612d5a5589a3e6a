/*
 * Registers the personal-centre screens into the shared route table. These cover the profile, the
 * rise-room flow, memorials, prayers and their records, blessings and recharge, editing, about,
 * feedback, customer service, the personal page and account cancellation. Keys are literal strings
 * chosen apart from each class's package, so moving or renaming a class leaves its lookup key
 * unchanged. Changing a key, however, breaks every caller that looks the screen up by the old
 * string.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.mine.AboutUSActivity
import com.jalrira.mine.CustomerServiceActivity
import com.jalrira.mine.ModifyActivity
import com.jalrira.mine.blessing.MakeFuActivity
import com.jalrira.mine.blessing.my.MyBlessingActivity
import com.jalrira.mine.blessing.recharge.RechargeFuActivity
import com.jalrira.mine.cancel_account.CancelAccountActivity
import com.jalrira.mine.feedback.FeedbackActivity
import com.jalrira.mine.mymemorial.MyMemorialActivity
import com.jalrira.mine.mypray.MyPrayActivity
import com.jalrira.mine.mypray.record.PrayBlessRecordActivity
import com.jalrira.mine.personal.PersonalInformationActivity
import com.jalrira.mine.personalpage.MakeMoneyActivity
import com.jalrira.mine.personalpage.PersonalHomePageActivity
import com.jalrira.mine.riseroom.RiseRoomActivity
import com.jalrira.mine.riseroom.confirm.RiseRoomConfirmActivity
import com.jalrira.mine.riseroom.detail.RiseRoomDetailActivity
import com.jalrira.mine.riseroom.record.RiseRoomRecordActivity
import com.jalrira.mine.riseroom.rise.RiseRoomFunActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

/**
 * Holds no fields, so each loadInto call only writes into the table it is handed.
 */
class MineRouter : IRouteLoad{
    /**
     * Adds one entry per statement. Hashtable rejects null keys and values, but every key here is
     * a string constant and every value a class literal, so none are null. A key already present
     * is overwritten.
     */
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        // The profile key leaves out the personal subpackage that PersonalInformationActivity sits
        // in.
        routers["com.jalrira.mine.PersonalInformationActivity"] = PersonalInformationActivity::class.java
        // RiseRoom keys drop their subpackages, so detail, record, fund and confirm screens all
        // sit directly under com.jalrira.mine.
        routers["com.jalrira.mine.RiseRoomActivity"] = RiseRoomActivity::class.java
        // Unlike the RiseRoom entries around it, this key keeps the mymemorial subpackage and
        // matches the class's full name.
        routers["com.jalrira.mine.mymemorial.MyMemorialActivity"] = MyMemorialActivity::class.java
        // The detail, record, fund and confirm keys differ only in their final segment, for
        // example RiseRoomDetailActivity against RiseRoomRecordActivity.
        routers["com.jalrira.mine.RiseRoomDetailActivity"] = RiseRoomDetailActivity::class.java
        // 擂房记录
        routers["com.jalrira.mine.RiseRoomRecordActivity"] = RiseRoomRecordActivity::class.java
        //  祈福记录
        routers["com.jalrira.mine.mypray.record.record.PrayBlessRecordActivity"] =
            PrayBlessRecordActivity::class.java
        // 擂房资金
        routers["com.jalrira.mine.RiseRoomFunActivity"] = RiseRoomFunActivity::class.java
        // 我的祈福
        routers["com.jalrira.mine.mypray.MyPrayActivity"] = MyPrayActivity::class.java
        // 修改
        routers["com.jalrira.mine.ModifyActivity"] = ModifyActivity::class.java
        // 擂房开票
        routers["com.jalrira.mine.RiseRoomConfirmActivity"] = RiseRoomConfirmActivity::class.java
        // 关于我们
        routers["com.jalrira.mine.AboutUSActivity"] = AboutUSActivity::class.java
        // 意见反馈
        routers["com.jalrira.mine.FeedbackActivity"] = FeedbackActivity::class.java
        // 祈福
        routers["com.jalrira.mine.blessing.MakeFuActivity"] = MakeFuActivity::class.java
        // 我的赐福
        routers["com.jalrira.mine.blessing.my.MakeFuActivity"] = MyBlessingActivity::class.java
        // 充值赐福
        routers["com.jalrira.mine.blessing.recharge.RechargeFuActivity"] = RechargeFuActivity::class.java
        // 客服
        routers["com.jalrira.mine.CustomerServiceActivity"] = CustomerServiceActivity::class.java
        // 个人主页
        routers["com.jalrira.mine.personalpage.PersonalHomePageActivity"] = PersonalHomePageActivity::class.java
        // MCY圈
        routers["com.jalrira.mine.personalpage.MakeMoneyActivity"] = MakeMoneyActivity::class.java
        // 注销
        routers["com.jalrira.mine.personalpage.com.mcy.mine.cancel_account"] = CancelAccountActivity::class.java
    }
}
