/*
 * Marks the main home view type without adding anything to the IBaseView contract.
 */
package com.jalrira.home.main

import com.jalrira.base.IBaseView

interface IMainHomeView : IBaseView
