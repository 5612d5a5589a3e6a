/*
 * Pairs an integer key with a string value; as a data class, equality compares both fields.
 */
package com.jalrira.base.data

data class Dateform(val key: Int,
                    val value: String
)
