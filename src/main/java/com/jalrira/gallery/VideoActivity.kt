/*
 * Plays the video from the "video_url" extra, centred on black, with standard MediaController
 * controls, and starts playback right away.
 */
package com.jalrira.gallery

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * 视频显示：extra video_url
 */
class VideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val video = VideoView(this)
        root.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
        video.setMediaController(MediaController(this))
        // A missing extra is parsed as an empty URI, because Uri.parse would throw on null.
        video.setVideoURI(Uri.parse(intent.getStringExtra("video_url") ?: ""))
        video.start()
    }
}
