/*
 * Lists six tags, each pairing a Chinese display label with a string value equal to its constant
 * name; the getters return these two fields.
 */
package com.jalrira.base.data

enum class RisePrayType (val typeNameStr: String, val value: String) {
    birthday("生日", "birthday"),
    festival("节日", "festival"),
    anniversary("纪念日", "anniversary"),
    death("祭日", "death"),
    care("牵挂", "care"),
    wish("心愿", "wish");

    fun getTypeName(): String{
        return typeNameStr
    }

    fun getTypeValue(): String{
        return value
    }
}
