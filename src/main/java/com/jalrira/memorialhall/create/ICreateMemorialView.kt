/*
 * Contract the presenter reads the form from and reports back to. Both persons, theme, music and
 * kind are pulled for checks. The other methods receive create, detail and avatar-upload results.
 */
package com.jalrira.memorialhall.create

import com.jalrira.base.IBaseView
import com.jalrira.base.data.Bgmusics
import com.jalrira.base.data.Bgpics
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.memorial.MemorialPeople

interface ICreateMemorialView : IBaseView {
    val firstDeadInfo: MemorialRequestData.Person//第一位亡者信息
    val secondDeadInfo: MemorialRequestData.Person //第二位亡者信息
    val memorialTheme: Bgpics?//纪念馆风格
    val memorialMusic: Bgmusics?//纪念馆背景音乐
    val kind: Boolean//类型

    fun tipExisted(persons: List<MemorialRequestData.Person>)

    fun createSuccess(id: Int)

    fun onMemorialDetail(data: MemorialPeople)

    fun onAvatarUpload(url: String, isFirst: Boolean)

    fun memorialDelete()
}
