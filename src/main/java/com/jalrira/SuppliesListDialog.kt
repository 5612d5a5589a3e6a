/*
 * Shows a dialog with two tabs, picked by a RadioGroup, each listing Props in a four-column grid.
 * Construction wires the views, lets subclasses add a header and fires one GET request per kind.
 * Each result is appended on the main thread to itemList or foodList, and then the current tab is
 * refreshed. updateListData copies the selected source list into showList, which is the list the
 * adapter was built with. Item taps are forwarded to the SuppliesItemClick passed to the
 * constructor.
 */
package com.jalrira

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.data.Props
import com.jalrira.base.widget.BaseDialog
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.memorial.R
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

open class SuppliesListDialog(
    context: Context,
    listener: SuppliesItemClick
) : BaseDialog(context, R.layout.dialog_supplies),
    RadioGroup.OnCheckedChangeListener {
    /**
     * Filled only by the item request. Entries are appended, never replaced, so a second delivery
     * would add them again.
     */
    var itemList: MutableList<Props> = mutableListOf()
    var foodList: MutableList<Props> = mutableListOf()
    /**
     * Passed to SuppliesAdapter at construction. In this class it is only cleared and refilled in
     * place, never reassigned.
     */
    var showList: MutableList<Props> = mutableListOf()
    private var suppliesAdapter: SuppliesAdapter? = null
    private var rgType: RadioGroup? = null
    private var rvContent: RecyclerView? = null

    /**
     * Both loads start here and fill itemList and foodList asynchronously, on the UI thread, then
     * refresh the shown tab; showList only changes in updateListData.
     */
    init {
        val llTop = contentView?.findViewById<LinearLayout>(R.id.rl_top)
        rgType = contentView?.findViewById(R.id.rg_type)
        rvContent = contentView?.findViewById(R.id.rv_list)
        // Runs inside the constructor before the adapter exists, so an override can see the
        // dialog's views but not the list setup.
        addTopView(context, llTop)
        contentView?.findViewById<ImageView>(R.id.iv_close)
            ?.setOnClickListener { dismiss() }
        suppliesAdapter = SuppliesAdapter(context, showList)
        rvContent?.adapter = suppliesAdapter
        rvContent?.layoutManager = GridLayoutManager(context, 4)
        rvContent?.addItemDecoration(SuppliesAdapter.SuppliesItemDecoration(context))
        suppliesAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<Props> {

            override fun click(data: Props, position: Int) {
                listener.click(data)
            }
        })
        rgType?.setOnCheckedChangeListener(this)
        loadProps("item", object : PropsListener {
            override fun list(data: List<Props>) {
                // Posting to the main looper keeps the list mutation and notifyDataSetChanged on
                // the UI thread, whatever thread the callback arrives on.
                Handler(Looper.getMainLooper()).post {
                    itemList.addAll(data)
                    // If rgType is missing, -1 matches neither tab id, so nothing is shown.
                    updateListData(rgType?.checkedRadioButtonId ?: -1)
                }
            }
        })
        loadProps("food", object : PropsListener {
            override fun list(data: List<Props>) {
                Handler(Looper.getMainLooper()).post {
                    foodList.addAll(data)
                    updateListData(rgType?.checkedRadioButtonId ?: -1)
                }
            }
        })
    }


    /**
     * Re-syncs showList with the checked tab just before display, which covers data that arrived
     * while the dialog was hidden.
     */
    override fun show() {
        updateListData(rgType?.checkedRadioButtonId ?: -1)
        super.show()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        updateListData(checkedId)
    }

    /**
     * An id that is neither rb_item nor rb_food, such as -1, leaves showList and the adapter
     * untouched. For example, checking rb_food with 12 foods loaded replaces showList with those
     * 12 and redraws the whole grid.
     */
    private fun updateListData(checkId: Int) {
        if (checkId == R.id.rb_item) {
            showList.clear()
            showList.addAll(itemList)
            suppliesAdapter?.notifyDataSetChanged()
        } else if (checkId == R.id.rb_food) {
            showList.clear()
            showList.addAll(foodList)
            suppliesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sends a GET with kind set to type, plus fixed type and use_pos params. getDataType supplies
     * the Gson TypeToken for a list of Props so the response can be parsed. Only onData reaches
     * listener, so a request that yields no data leaves that tab's list unchanged.
     */
    private fun loadProps(type: String, listener: PropsListener) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://supplies.example/api/v1/items")
            .setMethod(HttpMethod.GET).putParams("kind", type).putParams("type", "satura")
            .putParams(
                "use_pos", "private"
            )
            .setCallback(object : BaseApiCallback<List<Props>>() {
                override fun getDataType(): Type {
                    return object : TypeToken<MutableList<Props>>() {}.type
                }

                override fun onData(data: List<Props>) {
                    listener.list(data)
                }
            }).build().execute()
    }

    interface SuppliesItemClick {
        fun click(data: Props)
    }

    /**
     * Delivers one parsed batch. The implementations in init switch to the main thread before they
     * touch the lists.
     */
    interface PropsListener {
        fun list(data: List<Props>)
    }

    // Hook for subclasses to insert a header view above the list.
    open fun addTopView(context: Context, llTop: LinearLayout?) {

    }
}
