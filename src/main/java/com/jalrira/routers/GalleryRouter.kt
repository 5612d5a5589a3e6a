/*
 * Registers the video player and single-picture viewer screens into the shared route table, keyed
 * by their full class names.
 */
package com.jalrira.routers

import android.app.Activity
import com.jalrira.gallery.BigPictureActivity
import com.jalrira.gallery.VideoActivity
import com.jalrira.router.IRouteLoad
import java.util.Hashtable

class GalleryRouter : IRouteLoad{
    override fun loadInto(routers: Hashtable<String, Class<out Activity>>) {
        // 视频显示
        routers["com.jalrira.gallery.VideoActivity"] = VideoActivity::class.java
        // 单图显示
        routers["com.jalrira.gallery.BigPictureActivity"] = BigPictureActivity::class.java
    }
}
