/*
 * Builds the pager pages: first a "全部" page of public halls with an empty kind, then one page per
 * memorial kind in the dictionary, keyed by the entry's key and titled by its value. The kind
 * pages follow the map's iteration order.
 */
package com.jalrira.home.publicmemorial

import com.jalrira.base.BaseModel
import com.jalrira.base.BasePresenter
import com.jalrira.base.BaseViewPagerFragment
import com.jalrira.base.Constan

/**
 * @Description 公祭馆: one PublicMemorialListFragment page for all public halls, then one per memorial kind of the dictionary
 */
class PublicMemorialFragment :
    BaseViewPagerFragment<BaseModel, PublicMemorialFragment, BasePresenter<BaseModel, PublicMemorialFragment>>() {

    override fun getFragments(): List<SelectViewPagerData> {
        val pages = mutableListOf(SelectViewPagerData(PublicMemorialListFragment("public", ""), "全部"))
        // A null dictionary leaves only the "全部" page.
        Constan.getMemorialKind()?.forEach {
            pages.add(SelectViewPagerData(PublicMemorialListFragment("public", it.key), it.value))
        }
        return pages
    }

    override fun getViewActivity(): PublicMemorialFragment = this

    override fun getModelActivity(): BaseModel = BaseModel()

    override fun getPresentPresenter(): BasePresenter<BaseModel, PublicMemorialFragment> = BasePresenter()
}
