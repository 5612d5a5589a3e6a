/*
 * Shows a field of lanterns and, on a tap, a detail panel for one prayer blessing with photo,
 * names, life span, message, end date, type label and an optional voice clip. A lantern tap goes
 * to StarPresenter only when logged in. The presenter asks StarModel, and the result comes back
 * here either as onDataCallBack, which fills and shows the panel, or as todayHasMine, which adds
 * the user's own lantern. The panel's child views are looked up once in initViews and kept in
 * fields that both onDataCallBack and onDetailDismiss use. Dismissing the panel through the close
 * button, onPause or onDestroy hides it, resets the voice icon animation and stops MusicPlayer.
 */
package com.jalrira.star

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalrira.Lantern
import com.jalrira.base.BaseFragment
import com.jalrira.base.LoginHelper
import com.jalrira.base.data.PrayData
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.MusicPlayer
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.PingFangTextView

class StarFragment : BaseFragment<StarModel, StarFragment, StarPresenter>(), IStarView,
    Lantern.LanternListener {
    private var lantern: Lantern? = null
    private var detail: View? = null
    private var ivPhoto: ImageView? = null
    private var tvName: PingFangTextView? = null
    private var tvLife: PingFangTextView? = null
    private var tvNameRiseFlag: PingFangTextView? = null
    private var tvDuration: PingFangTextView? = null
    private var tvNameRise: PingFangTextView? = null
    private var ivPhotoRise: ImageView? = null
    private var llAudio: LinearLayout? = null
    private var ivAudio: ImageView? = null
    private var tvContent: PingFangTextView? = null
    private var tvDate: PingFangTextView? = null
    private var ivTypeMark: ImageView? = null

    override fun getContentId(): Int {
        return R.layout.fragment_star
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // The auspiciousness image opens LightsPrayActivity, which is named by a string and not by
        // a class reference.
        view.findViewById<ImageView>(R.id.iv_auspiciousness).setOnClickListener {
            startActivity("com.jalrira.star.LightsPrayActivity")
        }
        lantern = view.findViewById(R.id.lantern)
        detail = view.findViewById(R.id.v_detail)
        // The layout must contain v_detail, because the panel fields below are all found inside
        // it.
        findDetailView(detail!!)
        // The listener is attached only after detail is set, because click() dereferences detail.
        lantern?.setLanternListener(this)
    }

    private fun findDetailView(detail: View) {
        ivPhoto = detail.findViewById(R.id.iv_photo)
        tvName = detail.findViewById(R.id.tv_name)
        tvLife = detail.findViewById(R.id.tv_life)
        tvNameRiseFlag = detail.findViewById(R.id.tv_name_rise_flag)
        tvDuration = detail.findViewById(R.id.tv_audio)
        tvNameRise = detail.findViewById(R.id.tv_name_rise)
        ivPhotoRise = detail.findViewById(R.id.iv_photo_rise)
        tvNameRiseFlag?.setText("祈福人")
        llAudio = detail.findViewById(R.id.ll_audio)
        ivAudio = detail.findViewById(R.id.iv_voice)
        tvContent = detail.findViewById(R.id.tv_content)
        tvDate = detail.findViewById(R.id.tv_date)
        ivTypeMark = detail.findViewById(R.id.iv_tag)
        detail.findViewById<ImageView>(R.id.iv_close).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onDetailDismiss()
            }
        }
        // When already logged in, this fetches today's own blessings with showDialog false, so the
        // result only decides whether the self lantern is added.
        if (LoginHelper.isLogin()) {
            getPresenter()?.getTodayMine()
        }
    }

    override fun click(lanternItem: Lantern.LanternItem) {
        if (LoginHelper.isLogin()) {
            // Taps are ignored while the panel is showing, so a second request cannot replace the
            // blessing on screen.
            if (detail!!.visibility != View.VISIBLE) {
                getPresenter()?.getTodayData(lanternItem)
            }
        } else {
            LoginHelper.startLogin()
        }
    }

    /**
     * Repeats the own-blessing check after a login, so the self lantern appears without rebuilding
     * the fragment.
     */
    override fun onLoginChange(hasLogin: Boolean) {
        if (hasLogin) {
            getPresenter()?.getTodayMine()
        }
    }

    override fun todayHasMine() {
        addSelf()
    }

    override fun onDataCallBack(code: Int, objects: Any?) {
        // Other lantern taps and the self lantern share this rendering, and any other code is
        // ignored.
        if (code == StarPresenter.KEY.onTodayData || code == StarPresenter.KEY.onTodayMine) {
            detail?.visibility = View.VISIBLE
            // The cast relies on the presenter sending a single PrayData with either of these
            // codes.
            val prayData = objects as PrayData
            // A null picture becomes an empty string, and the photo corners are rounded by 6 dp
            // converted to pixels.
            GlideUtil.loadImage(prayData.mh.mh_pic ?: "", ivPhoto!!, ScreenUtil.dpToPx(6))
            GlideUtil.loadRoundImage(prayData.user.avatar, ivPhotoRise!!)
            tvName?.text = prayData.mh.mh_title
            tvNameRise?.text = prayData.user.nickname
            tvLife?.text = MemorialUtil.getLifeTime(prayData.mh.mh_date)
            if (!TextUtils.isEmpty(prayData.text_msg)) {
                tvContent?.visibility = View.VISIBLE
                tvContent?.text = prayData.text_msg
            } else {
                tvContent?.visibility = View.GONE
            }
            tvDate?.text = prayData.end_date
            // The label image is only set when the type maps to a resource. Otherwise the image
            // view is cleared.
            val markRes = MemorialUtil.getPrayBlessLabelByType(prayData.bless_kind.value)
            if (markRes != null) {
                ivTypeMark?.setImageResource(markRes)
            } else {
                ivTypeMark?.setImageDrawable(null)
            }
            // Only .wav voice messages get the audio player
            val extension = prayData.voice_msg.substring(prayData.voice_msg.lastIndexOf(".") + 1)
            // The extension is the text after the last dot. For example, "x/a.wav" gives "wav".
            // With no dot, lastIndexOf returns -1, so the whole string is compared.
            if (TextUtils.isEmpty(prayData.voice_msg) || extension != "wav") {
                llAudio?.visibility = View.GONE
            } else {
                llAudio?.visibility = View.VISIBLE
                // The shown duration comes from MusicPlayer for the same voice_msg that will be
                // played.
                tvDuration?.text =
                    MusicPlayer.getInstance().getDuration(prayData.voice_msg)
                // The listener is replaced on every callback, so it always plays the blessing
                // currently shown.
                llAudio?.setOnClickListener {
                    // The voice icon's drawable has to be an AnimationDrawable for this cast.
                    val animationDrawable: AnimationDrawable = ivAudio?.drawable as AnimationDrawable
                    animationDrawable.start()
                    // When playback finishes, the callback returns the icon to frame 0 and stops
                    // it, so it rests on its first frame.
                    MusicPlayer.getInstance().play(prayData.voice_msg) {
                        animationDrawable.selectDrawable(0)
                        animationDrawable.stop()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        onDetailDismiss()
        super.onDestroy()
    }

    /**
     * Hiding the panel on pause means the next tap after returning is not blocked by the
     * visibility check in click().
     */
    override fun onPause() {
        super.onPause()
        onDetailDismiss()
    }

    private fun onDetailDismiss() {
        detail?.visibility = View.GONE
        // selectDrawable(0) comes before stop(), so the icon is left on its first frame and not on
        // whatever frame was playing.
        val animationDrawable: AnimationDrawable = ivAudio?.drawable as AnimationDrawable
        animationDrawable.selectDrawable(0)
        animationDrawable.stop()
        MusicPlayer.getInstance().stop()
    }

    /**
     * Reached through todayHasMine once the user has at least one blessing today. The self lantern
     * is added before self selection is enabled.
     */
    fun addSelf() {
        lantern?.addSelfLantern()
        lantern?.setCanSelf(true)
    }

    override fun initPresenter(): StarPresenter {
        return StarPresenter()
    }

    override fun initModel(): StarModel {
        return StarModel()
    }

    /**
     * The fragment itself is the view that the presenter calls back into.
     */
    override fun initView(): StarFragment {
        return this
    }
}
