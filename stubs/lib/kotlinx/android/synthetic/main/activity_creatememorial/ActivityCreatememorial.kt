// Stands in for the properties the kotlin-android-extensions plugin generated over activity_creatememorial's ids.
package kotlinx.android.synthetic.main.activity_creatememorial

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.memorialhall.R
import com.jalrira.memorialhall.view.DeceasedInformation

/**
 * Looks the view up on every read, where the plugin's generated property caches it in the Activity
 * after the first lookup.
 */
val Activity.rg_room_num: RadioGroup get() = findViewById(R.id.rg_room_num)
val Activity.rb_double: RadioButton get() = findViewById(R.id.rb_double)
val Activity.di_individual: DeceasedInformation get() = findViewById(R.id.di_individual)
val Activity.di_double: DeceasedInformation get() = findViewById(R.id.di_double)
val Activity.ll_theme: LinearLayout get() = findViewById(R.id.ll_theme)
val Activity.iv_theme_logo: ImageView get() = findViewById(R.id.iv_theme_logo)
val Activity.tv_theme_name: TextView get() = findViewById(R.id.tv_theme_name)
val Activity.tv_theme_recommend: TextView get() = findViewById(R.id.tv_theme_recommend)
val Activity.ll_music_bg: LinearLayout get() = findViewById(R.id.ll_music_bg)
val Activity.iv_music_logo: ImageView get() = findViewById(R.id.iv_music_logo)
val Activity.tv_music_name: PingFangTextView get() = findViewById(R.id.tv_music_name)
val Activity.tv_create: TextView get() = findViewById(R.id.tv_create)
