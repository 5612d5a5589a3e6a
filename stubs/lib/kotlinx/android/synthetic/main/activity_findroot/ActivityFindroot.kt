// Stands in for the properties the kotlin-android-extensions plugin generated over activity_findroot's ids.
package kotlinx.android.synthetic.main.activity_findroot

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.encyclopedias.R
import com.jalrira.encyclopedias.SideBar

/**
 * Calls findViewById on each read, while the plugin's properties cache the view.
 */
val Activity.ll_search_parent: LinearLayout get() = findViewById(R.id.ll_search_parent)
val Activity.et_search: TextView get() = findViewById(R.id.et_search)
val Activity.lv_name_list: RecyclerView get() = findViewById(R.id.lv_name_list)
val Activity.sidrbar: SideBar get() = findViewById(R.id.sidrbar)
val Activity.dialog: TextView get() = findViewById(R.id.dialog)
