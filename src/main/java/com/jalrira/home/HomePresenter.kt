/*
 * Defines the home presenter, holding only the create-memorial request code 4091.
 */
package com.jalrira.home

import com.jalrira.base.BasePresenter

class HomePresenter : BasePresenter<HomeModel, HomeFragment>(), IHomePresenter {

    object KEY {
        const val request_code = 4091;
    }

}
