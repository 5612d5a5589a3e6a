/*
 * Serializable memorial record that carries its creator's name and avatar; only selected is
 * mutable, and it defaults to false.
 */
package com.jalrira.base

import java.io.Serializable

data class MemorialData(
    val avatar:String,
    val name:String,
    val life:String,
    val createInfo:CreateInfo,
    val num:String,
    /**
     * 双人模式
     */
    val doubleRoom:Boolean,
    var selected: Boolean=false
):Serializable{
    data class CreateInfo(
        val name: String,
        val avatar: String
    ): Serializable
}
