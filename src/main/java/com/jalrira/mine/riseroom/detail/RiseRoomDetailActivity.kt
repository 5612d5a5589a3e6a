/*
 * Shows the details of one rise-room or prayer record passed in through intent extras. The
 * PageType in "rise_pray" decides whether "rise_pray_data" is cast to RiseRoomData or PrayData,
 * and both branches funnel into showUI, which binds every view. showUI also stores the voice URL
 * and the voice icon in fields. onClick uses them to play the clip through the shared MusicPlayer
 * while animating the icon. Playback is stopped in onPause and onDestroy.
 */
package com.jalrira.mine.riseroom.detail

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.data.PrayData
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.MusicPlayer
import com.jalrira.base.util.ScreenUtil
import com.jalrira.mine.R

/**
 * Description:升福大厅
 */

class RiseRoomDetailActivity : BaseMVPActivity<RiseRoomDetailModel, RiseRoomDetailActivity, RiseRoomDetailPresenter>(), IRiseRoomDetailView, View.OnClickListener {
    /**
     * Stays empty unless showUI finds a voice message. The click listener that reads it is
     * attached only in that same case.
     */
    private var voiceUrl: String = ""
    /**
     * Assigned only inside showUI. When the data extra is missing it stays null, which is why
     * onPause uses safe calls.
     */
    private var ivVoicePlaying: ImageView? = null


    override fun getContentView(): Int {
        return R.layout.activity_riseroom_detail
    }

    override fun initPresenter(): RiseRoomDetailPresenter {

        return RiseRoomDetailPresenter()
    }

    override fun initModel(): RiseRoomDetailModel {

        return RiseRoomDetailModel()

    }

    override fun initView(): RiseRoomDetailActivity {
        return this
    }

    override fun initViews() {
        super.initViews()
        val type: BaseRoomPrayActivity.PageType = intent.getSerializableExtra("rise_pray") as BaseRoomPrayActivity.PageType
        val serializableExtra = intent.getSerializableExtra("rise_pray_data")
        // Without a data extra no view is bound and showUI never runs.
        if (serializableExtra != null) {
            if (type == BaseRoomPrayActivity.PageType.riseRoom) {
                val data = serializableExtra as RiseRoomData
                val mh = data.mh
                val lifeTime = MemorialUtil.getLifeTime(data.mh?.mh_date)
                // The label comes back as a drawable resource id derived from up_tags. It is
                // passed to showUI as type and set on iv_tag.
                val riseRoomLabelByType = MemorialUtil.getRiseRoomLabelByType(data.up_tags.value)
                showUI("\u5347\u9986\u8be6\u60c5", mh?.mh_pic, data.user?.avatar,
                        data.text_msg,
                        lifeTime
                        , data.voice_msg,
                        data.created_at,
                           riseRoomLabelByType,
                        mh?.mh_title,
                        data.user?.nickname,
                        mh?.mh_kind)
            } else {
                // The PrayData branch reads mh and user without null checks, unlike the
                // RiseRoomData branch above. Its label comes from bless_kind.
                val data = serializableExtra as PrayData
                showUI("\u7948\u798f\u8be6\u60c5", data.mh.mh_pic, data.user.avatar, data.text_msg, MemorialUtil.getLifeTime(data.mh.mh_date), data.voice_msg, data.created_at, MemorialUtil.getPrayBlessLabelByType(data.bless_kind.getTypeValue()), data.mh.mh_title, data.user.nickname,data.mh.mh_kind)
            }
        }
    }

    override fun initData() {
    }

    /**
     * avatarUrl goes to iv_photo with 8dp corners. personalUrl goes to the round iv_photo_rise.
     * name fills tv_name and riseName fills tv_name_rise.
     */
    private fun showUI(titleStr: String, avatarUrl: String?, personalUrl: String?, contentStr: String?, lifeStr: String?, voiceStr: String?, time: String?, type: Int?, name: String?, riseName: String?, mhKind: String?) {
        val ivTag = findViewById<ImageView>(R.id.iv_tag)
        val ivPhoto = findViewById<ImageView>(R.id.iv_photo)
        val ivDoubleTag = findViewById<ImageView>(R.id.iv_double_tag)
        val tvName = findViewById<TextView>(R.id.tv_name)
        val tvNameRise = findViewById<TextView>(R.id.tv_name_rise)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val tvDate = findViewById<TextView>(R.id.tv_date)
        val tvLife = findViewById<TextView>(R.id.tv_life)
        val ivPhotoRise = findViewById<ImageView>(R.id.iv_photo_rise)
        val llAudio = findViewById<LinearLayout>(R.id.ll_audio)
        val tvAudio = findViewById<TextView>(R.id.tv_audio)
        ivVoicePlaying = findViewById<ImageView>(R.id.iv_voice)
        // A null URL is replaced with "" before it is handed to GlideUtil.
        GlideUtil.loadImage(avatarUrl
                ?: ""
                , ivPhoto, ScreenUtil.dpToPx(8))
        GlideUtil.loadRoundImage(personalUrl ?: "", ivPhotoRise)
        btTitle?.setTitle(titleStr)
        tvName.text = name
        tvNameRise.text = riseName
        //内容
        if (TextUtils.isEmpty(contentStr)) {
            // A null or empty message hides the content view instead of showing a blank line.
            tvContent.visibility = View.GONE
        } else {
            tvContent.text = contentStr
            tvContent.visibility = View.VISIBLE
        }
        tvLife.text = lifeStr
        // The voice row is made clickable only when a non-null, non-empty URL exists. The
        // displayed length is taken from MusicPlayer for that URL.
        if (voiceStr != null && voiceStr != "") {
            llAudio.visibility = View.VISIBLE
            llAudio.setOnClickListener(this)
            voiceUrl = voiceStr
            tvAudio.text = MusicPlayer.getInstance().getDuration(voiceStr)
        } else {
            llAudio.visibility = View.GONE
        }
        // When type is null, iv_tag keeps whatever image the layout gives it.
        if (type != null) {
            ivTag.setImageResource(type)
        }
        tvDate.text = time
        // Only the exact string "double" shows the tag; null or any other value hides it.
        ivDoubleTag.visibility = if (mhKind == "double") View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        // The icon's drawable is cast to AnimationDrawable and started before playback begins.
        val animationDrawable = ivVoicePlaying!!.drawable as AnimationDrawable
        animationDrawable.start()
        // The completion callback returns the animation to frame 0 and stops it, so the icon rests
        // on its first frame.
        MusicPlayer.getInstance().play(voiceUrl) {
            animationDrawable.selectDrawable(0)
            animationDrawable.stop()
        }
    }

    override fun onDestroy() {
        // Stops the shared player before the activity is torn down, so playback does not outlive
        // the screen.
        MusicPlayer.getInstance().stop()
        super.onDestroy()
    }


    override fun onPause() {
        // Pausing stops playback and resets the animation the same way the completion callback in
        // onClick does. Without data ivVoicePlaying is null and there is no animation to reset.
        MusicPlayer.getInstance().stop()
        (ivVoicePlaying?.drawable as AnimationDrawable?)?.selectDrawable(0)
        (ivVoicePlaying?.drawable as AnimationDrawable?)?.stop()
        super.onPause()
    }
}
