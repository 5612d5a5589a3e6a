// Stands in for the properties the kotlin-android-extensions plugin generated over activity_riseroom_confirm's ids.
package kotlinx.android.synthetic.main.activity_riseroom_confirm

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrira.mine.R

/**
 * Looks the view up on every read, where the plugin's generated property caches it in the Activity
 * after the first lookup.
 */
val Activity.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val Activity.iv_double_tag: ImageView get() = findViewById(R.id.iv_double_tag)
val Activity.tv_memorial_name: TextView get() = findViewById(R.id.tv_memorial_name)
val Activity.tv_festival_title: TextView get() = findViewById(R.id.tv_festival_title)
val Activity.tv_festival_date: TextView get() = findViewById(R.id.tv_festival_date)
val Activity.tv_festival_date_lunar: TextView get() = findViewById(R.id.tv_festival_date_lunar)
val Activity.ll_date: LinearLayout get() = findViewById(R.id.ll_date)
val Activity.tv_option_date_falg: TextView get() = findViewById(R.id.tv_option_date_falg)
val Activity.tv_date: TextView get() = findViewById(R.id.tv_date)
val Activity.tv_self_name_flag: TextView get() = findViewById(R.id.tv_self_name_flag)
val Activity.tv_self_name: TextView get() = findViewById(R.id.tv_self_name)
val Activity.tv_origin_fee: TextView get() = findViewById(R.id.tv_origin_fee)
val Activity.tv_vip_fee: TextView get() = findViewById(R.id.tv_vip_fee)
val Activity.tv_has_card: TextView get() = findViewById(R.id.tv_has_card)
val Activity.tv_fee: TextView get() = findViewById(R.id.tv_fee)
val Activity.tv_start: TextView get() = findViewById(R.id.tv_start)
