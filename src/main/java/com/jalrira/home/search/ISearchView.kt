/*
 * Marker view type for the search screen, adding nothing to the base view contract.
 */
package com.jalrira.home.search

import com.jalrira.base.IBaseView

interface ISearchView:IBaseView {

}
