/*
 * View type for the encyclopedia screen, adding nothing to IBaseView.
 */
package com.jalrira.encyclopedias

import com.jalrira.base.IBaseView

interface IEncyclopediasView : IBaseView {
}
