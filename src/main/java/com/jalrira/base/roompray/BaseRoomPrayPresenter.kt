/*
 * A shared presenter for prayer-room screens that loads holidays, checks audio permissions,
 * uploads a recorded file and plays back the uploaded audio. setAudioFile hands the file to the
 * model, onUploadFile stores the returned URL in currentAudioFile, and playAudio and getVoiceUrl
 * read that field. Playback therefore works only after an upload callback has arrived. Holiday
 * data goes from getHolidays through the model back to holidayList, which marks the entries and
 * passes them to the view.
 */
package com.jalrira.base.roompray

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.jalrira.base.BasePresenter
import com.jalrira.base.adapter.FestivalAdapter
import com.jalrira.base.data.RisePrayType
import com.jalrira.base.util.MusicPlayer
import java.io.File

open class BaseRoomPrayPresenter<M : BaseRoomPrayModel, V : IBaseRoomPrayView> : BasePresenter<M, V>(),
    IBaseRoomPrayPresenter {

    object KEY {
        const val holidayList = 2432
    }

    /**
     * Holds the URL from the upload callback rather than a local path, and stays null until
     * onUploadFile runs.
     */
    var currentAudioFile: String? = null


    //录制音频所需的权限
    private val PERMISSION_ALL = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * This request code goes with the permission request so the activity's result callback can
     * recognise it.
     */
    private val GET_RECORD_AUDIO:Int =1

    fun playAudio(){
        if (!currentAudioFile.isNullOrEmpty()) {
            view?.showPlayUI(true)
            // The lambda passed to MusicPlayer turns the playing UI off again.
            MusicPlayer.getInstance().play(currentAudioFile!!) { player ->
                view?.showPlayUI(false)
            }
        } else {
            view?.showToast("您还未录制音频")
        }
    }

    //设置音频播放文件
    fun setAudioFile(file: File) {
        // Uploads with the view's voice type and the audio resource type; playAudio keeps showing
        // its toast until the upload reports back.
        model?.upLoadFile(file.absolutePath, view?.getVoiceType()!!, "audio", this)
    }

    fun getHolidays() {
        model?.sendHolidayRequest(this)
    }

    override fun holidayList(data: List<FestivalAdapter.FestivalData>) {
        // Marks the first holiday as selected and tags every entry as a festival, changing the
        // items in place before they reach the view.
        data.mapIndexed { index, festivalData ->
            if (index == 0) {
                festivalData.select = true
            }

            festivalData.type = RisePrayType.festival
        }
        view?.onDataCallBack(KEY.holidayList, data)
    }

    override fun onUploadFile(url: String, resource_type: String) {
        // resource_type is not used; only the URL is kept for playback.
        currentAudioFile = url
    }

    //判断是否允许录音权限
    fun verifyPermissions(context: Activity) {
        // Check if we have record, read and write permission
        val recordPermission = ActivityCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO)
        val writePermission = ActivityCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermission = ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE)
        // All three permissions are requested together if any one of them is missing; nothing
        // happens when all are granted.
        if (writePermission != PackageManager.PERMISSION_GRANTED
            || readPermission != PackageManager.PERMISSION_GRANTED
            || recordPermission != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context,
                PERMISSION_ALL, GET_RECORD_AUDIO
            )
        }
    }


    //读取音频
    fun getVoiceUrl():String?{
        return currentAudioFile
    }
}
