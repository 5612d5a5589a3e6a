/*
 * Registers the memorial-hall screens into the shared route table: the hall main page, album
 * creation, the coupon centre, membership, themes, theme details and reports.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.memorialhall.coupon.CouponActivity
import com.jalrira.memorialhall.create.CreateMemorialActivity
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity
import com.jalrira.memorialhall.member.MemberActivity
import com.jalrira.memorialhall.report.ReportActivity
import com.jalrira.memorialhall.theme.ThemeActivity
import com.jalrira.memorialhall.theme.ThemeDetailActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class MemorialHallRouter : IRouteLoad {
    /**
     * Most keys here drop the class's subpackage. For example, MemorialMemorialMainActivity lives
     * in memorialhall.main but is stored as com.jalrira.memorialhall.MemorialMemorialMainActivity.
     * Only the report key keeps its subpackage, so a caller must copy each string exactly rather
     * than derive it from the class.
     */
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        // 追忆殿堂
        routers["com.jalrira.memorialhall.MemorialMemorialMainActivity"] = MemorialMemorialMainActivity::class.java
        // 创建纪念册
        routers["com.jalrira.memorialhall.CreateMemorialActivity"] = CreateMemorialActivity::class.java
        // 领券中心
        routers["com.jalrira.memorialhall.CouponActivity"] = CouponActivity::class.java
        // 会员
        routers["com.jalrira.memorialhall.MemberActivity"] = MemberActivity::class.java
        // 主题
        routers["com.jalrira.memorialhall.ThemeActivity"] = ThemeActivity::class.java
        // 主题详情
        routers["com.jalrira.memorialhall.ThemeDetailActivity"] = ThemeDetailActivity::class.java
        // 举报详情
        routers["com.jalrira.memorialhall.report.ReportActivity"] = ReportActivity::class.java
    }
}
