package com.jalrira.base.util

import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import com.hjq.toast.ToastUtils
import com.jalrira.network.log.LogUtil
import java.io.IOException
import java.util.concurrent.Executors

 /**
  * Singleton around one shared MediaPlayer; play, stop and getDuration all reset or drive the same
  * instance.
  */
 class MusicPlayer private constructor(){
    var needPlay = true
    val mediaPlayer = MediaPlayer()
    // One worker, so each play() prepares only after the one before it is done, in call order.
    private val worker = Executors.newSingleThreadExecutor()
    init {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC) //设置音频播放格式为音乐
    }
    companion object {
        fun getInstance() = instance
        @get:JvmName("instance")
        val instance: MusicPlayer by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MusicPlayer() }
    }
    fun play(url: String) {
        play(url,null)
    }

    fun pause(){
        mediaPlayer.pause()
    }

    fun resume(){
        mediaPlayer.start()
    }

    fun play(url: String,listener:MediaPlayer.OnCompletionListener?) {

        // prepare() blocks until the source is ready, so it runs on a worker thread. Set here, not
        // on the worker, so that a stop() arriving before preparation finishes still keeps
        // playback from starting.
        needPlay = true
        worker.execute(Runnable {
            mediaPlayer.reset()
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }

            if (!TextUtils.isEmpty(url)) {
                try {
                    mediaPlayer.setDataSource(url)
                    if (listener!=null) {
                        mediaPlayer.setOnCompletionListener(listener)
                    } else {
                        // With no caller listener the track restarts on completion and loops
                        // indefinitely.
                        mediaPlayer.setOnCompletionListener {
                            //播放完成后重新循环播放
                            mediaPlayer.start()
                        }
                    }
                    mediaPlayer.setOnPreparedListener {
                        if(needPlay) {
                            mediaPlayer.start()   //开始播放
                        }
                    }
                    LogUtil.d("prepare1")
                    mediaPlayer.prepare()
                    LogUtil.d("prepare2")
                } catch (e: Exception) {
                    ToastUtils.show("播放失败"+e.message)
                }
            }

        })
    }


    fun stop(){
        // Cleared first so an in-flight prepare does not start playback after stop returns.
        needPlay = false
        if(mediaPlayer.isPlaying) {
            LogUtil.d("stop1")
            mediaPlayer.stop()
            LogUtil.d("stop2")
        }
    }

    /**
     * 获取音频时长（秒）
     * @param voiceStr   音频地址
     */
    fun getDuration(voiceStr: String): String {
        // Resets the shared player, which ends whatever is playing. The duration is truncated to
        // whole seconds, so 125400 ms gives "125". Only IOException falls back to "0"; other
        // exceptions propagate.
        var durationStr = "0"
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(voiceStr)
            mediaPlayer.prepare()
            val seconds = mediaPlayer.duration / 1000
            durationStr = seconds.toString()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return durationStr
    }


}
