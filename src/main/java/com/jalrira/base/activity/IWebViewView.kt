/*
 * View contract for the web page screen, which receives the page title from its presenter.
 */
package com.jalrira.base.activity

import com.jalrira.base.IBaseView

interface IWebViewView : IBaseView {
    fun pageTitle(title: String?)
}
