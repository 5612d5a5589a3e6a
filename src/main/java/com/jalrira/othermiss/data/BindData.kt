/*
 * An immutable value that holds a single pmcode string.
 */
package com.jalrira.othermiss.data

data class BindData(val pmcode:String)
