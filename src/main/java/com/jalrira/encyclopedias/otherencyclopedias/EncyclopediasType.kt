/*
 * Categories, each with a screen title and request kind string.
 */
package com.jalrira.encyclopedias.otherencyclopedias

enum class EncyclopediasType(val typeStr:String,val typeKind:String) {
 jisi("祭祀","sacrifice"),
 liyi("礼仪","ceremony"),
 jieri("节日","festival")
}
