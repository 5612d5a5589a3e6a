/*
 * Holds one read-only entry of the about screen, with values set only through the constructor.
 */
package com.jalrira.mine.about

class AboutData {

    //key_id
    //标题
    //是否跳转
    //显示内容
    //内部跳转链接

    constructor(id: Int, title: String, is_jump: Int, item: String, detail_link: String) {
        // There is no primary constructor, so the field defaults below are set first and these
        // assignments then replace them.
        this.id = id
        this.title = title
        this.is_jump = is_jump
        this.item = item
        this.detail_link = detail_link
    }


    private var id: Int = 0
    private var title: String = ""
    private var is_jump: Int = 0
    private var item: String = ""
    private var detail_link: String = ""

    fun getId() = id
    fun getTitle() = title
    fun is_jump() = is_jump
    fun getItem() = item
    fun getDetail_link() = detail_link
}
