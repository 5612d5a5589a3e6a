/*
 * Lists three VIP kinds, whose declaration order fixes each ordinal, starting from none at 0.
 */
package com.jalrira.base.data

enum class VipKind{
    none,
    normal,
    forever,
}
