package com.jalrira.base.data

/**
 * Hall kind: one deceased or two. value is the server's mh_kind string.
 */
enum class MemorialType(val value: String) {
    single("single"),
    double("double"),
}
