/*
 * Shows the background music tracks from Constan.getBgMusics(), lets the user preview one through
 * the shared MusicPlayer and returns the chosen track to the caller as an activity result. The
 * adapter is built at the start of initViews, before the base setup runs, because getAdapter
 * dereferences it with !!. Play and stop callbacks from the adapter go straight to the MusicPlayer
 * singleton. Picking a row stops playback, sets RESULT_OK with the Bgmusics extra and finishes the
 * screen.
 */
package com.jalrira.bgmusic

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalrira.base.Constan
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.data.Bgmusics
import com.jalrira.base.util.MusicPlayer
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.memorial.R

class BackGroundMusicActivity :
    BaseListActivity<Bgmusics, BgMusicAdapter.ViewHolder, BackGroundMusicModel, BackGroundMusicActivity, BackGroundMusicPresenter>(),
    IBackGroundMusicView, BgMusicAdapter.OnBgMusicItemListener {

    private var bgMusicAdapter: BgMusicAdapter? = null

    override fun initData() {
    }

    override fun getTitleText(): String = "主题音乐"
    override fun getModelActivity(): BackGroundMusicModel =
        BackGroundMusicModel()

    override fun getPresentPresenter(): BackGroundMusicPresenter =
        BackGroundMusicPresenter()

    override fun getViewActivity(): BackGroundMusicActivity =
        this

    override fun getAdapter(): BaseRecyclerViewAdapter<Bgmusics, BgMusicAdapter.ViewHolder> {
        return bgMusicAdapter!!
    }

    override fun initViews() {
        // getAdapter() throws while this is still null, so the adapter is created before
        // super.initViews().
        bgMusicAdapter = BgMusicAdapter(this, getContentListData())
        super.initViews()
        rlParent?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white))
        bgMusicAdapter?.setOnBgMusicItemListener(this)

        val bgMusics = Constan.getBgMusics()
        // A null list only shows a toast, and nothing is loaded into the list.
        if (bgMusics == null){
            showToast("背景音乐获取失败，请退出重试")
        }else{
            onRefreshData(bgMusics)
        }

    }

    override fun itemClick(itemData: Bgmusics) {
        // The chosen Bgmusics goes in as an extra, so the caller reads it back under
        // KEY.SELECT_BGMUSIC from the result Intent.
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(KEY.SELECT_BGMUSIC, itemData)
        )
        finish()
    }

    override fun stopMusic() {
        MusicPlayer.getInstance().stop()
    }

    override fun playMusic(
        url: String
    ) {
        MusicPlayer.getInstance().play(url)
    }

    object KEY {
        /**
         * Extra key that callers use to read the chosen track from the result Intent.
         */
        val SELECT_BGMUSIC = "key_select_bgmusic"
    }
}
