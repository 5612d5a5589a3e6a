/*
 * Wraps an all-null item with a selection flag.
 */
package com.jalrira.base.data

/**
 * Equals and hashCode use only isSelect.
 */
data class PropsSelector(var isSelect: Boolean = false) : Props()
