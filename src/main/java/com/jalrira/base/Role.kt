/*
 * Five relationship roles, each pairing a display label with the drawable resource for its
 * background, read back through two getters.
 */
package com.jalrira.base

enum class Role(private val nameStr: String, private val bg: Int) {
    a("儿孙",R.drawable.shape_role01),
    b("同辈",R.drawable.shape_role02),
    c("父辈",R.drawable.shape_role03),
    d("祖辈",R.drawable.shape_role04),
    e("亲朋好友",R.drawable.shape_role05);

    fun roleName(): String {
        return nameStr
    }
    fun roleBg(): Int {
        return bg
    }
}
