/*
 * Plays one video whose path comes in the "videoPath" intent extra, using the layout's videoView
 * with a StandardVideoController and its completion and error components. initData starts playback
 * only when that extra is non-empty. The lifecycle overrides pass resume, pause and release on to
 * the same view, so playback follows the activity. Back presses go to the player first.
 */
package com.valvira.savemoney.activity.video

import android.view.View
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.tools.down_utils.LimitVideoView
import kotlinx.android.synthetic.main.activity_customvideo_layout.*

class CustomVideoActivity : BaseActivity() {

    // Set by initData only when the extra is non-empty; otherwise it stays empty, and videoDown
    // passes that empty value on.
    private var videoPath :String = ""


    override fun getLayout(): Int {
       return R.layout.activity_customvideo_layout
    }

    override fun initData() {
        // This local shadows the field, so the assignment below is what makes the path visible to
        // initVideo and videoDown.
        val videoPath = intent.getStringExtra("videoPath")
        if(videoPath.isNotEmpty()){
            this.videoPath = videoPath
            initVideo()
        }

    }

    override fun initView() {
    }

    private fun initVideo(){
        //创建控制器
        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent("标题",false)
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        // The controller is attached before the URL is set and start is called, so its components
        // are present when playback begins.
        videoView.setVideoController(controller)

        videoView.setUrl(videoPath)
        videoView.start()

    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }

    override fun onBackPressed() {
        // The activity handles the press only when the player reports it did not consume it.
        if (!videoView.onBackPressed()){
            super.onBackPressed()
        }
    }

    // The View parameter is unused; this is a click handler that hands the current path to
    // LimitVideoView.
    fun videoDown(v: View){

        LimitVideoView(this,videoPath)

    }

    fun goBack(v: View){
        finish()
    }

}
