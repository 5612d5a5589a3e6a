// Stands in for the properties the kotlin-android-extensions plugin generated over layout_rechage_fu's ids.
package kotlinx.android.synthetic.main.layout_rechage_fu

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.mine.R

/**
 * Calls findViewById on each read, while the plugin's properties cache the view.
 */
val Activity.rv_money: RecyclerView get() = findViewById(R.id.rv_money)
val Activity.tv_terms: TextView get() = findViewById(R.id.tv_terms)
val Activity.tv_recharge: TextView get() = findViewById(R.id.tv_recharge)
val Activity.tv_vip_status: TextView get() = findViewById(R.id.tv_vip_status)
val Activity.tv_expire_date: TextView get() = findViewById(R.id.tv_expire_date)
val Activity.tv_vip_fun: TextView get() = findViewById(R.id.tv_vip_fun)
