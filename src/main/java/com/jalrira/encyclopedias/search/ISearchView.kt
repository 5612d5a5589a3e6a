package com.jalrira.encyclopedias.search

import com.jalrira.base.IBaseView

/**
 * 搜索小视图接口
 */
interface ISearchView: IBaseView {
}
