/*
 * Shows the picture from the "image_url" extra full-screen on black, loaded with Glide; tapping
 * the image closes the activity.
 */
package com.jalrira.gallery

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/**
 * 单图显示：extra image_url，点击关闭
 */
class BigPictureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        image.setBackgroundColor(Color.BLACK)
        image.setOnClickListener { finish() }
        setContentView(image)
        Glide.with(this).load(intent.getStringExtra("image_url")).into(image)
    }
}
