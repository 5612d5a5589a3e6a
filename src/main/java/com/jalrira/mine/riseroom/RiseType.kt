/*
 * Filter tabs for the rise-room list, where type is the value sent with each request.
 */
package com.jalrira.mine.riseroom

enum class RiseType(val type: Int, val title: String) {
    progress(1, "升馆中"),
    notStarted(0, "待升馆"),
    over(2,"已结束")
}
