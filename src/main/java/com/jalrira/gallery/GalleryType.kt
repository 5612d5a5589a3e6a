/*
 * Names the two media kinds a gallery item can be: picture or video.
 */
package com.jalrira.gallery

enum class GalleryType {
    pic,
    video
}
