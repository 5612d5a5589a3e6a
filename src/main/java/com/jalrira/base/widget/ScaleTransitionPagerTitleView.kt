/*
 * A MagicIndicator pager title that keeps the parent's color transition. When isSelectBig is true,
 * it also grows its text from 14 to mMaxTextSize as it becomes the selected tab and shrinks it
 * back as it leaves. Both callbacks first set gravity from gravityType: 0 centers, 1 aligns to the
 * bottom, and any other value centers horizontally at the bottom. With isSelectBig false only the
 * gravity changes and the text size is left as it is.
 */
package com.jalrira.base.widget

import android.content.Context
import android.view.Gravity

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
    var minScale: Float = 0.5f
    private val mMinTranslation: Float = 5.0f
    /**
     * The JvmName annotations give Java callers the accessors getmMaxTextSize and setmMaxTextSize.
     */
    @get:JvmName("getmMaxTextSize")
    @set:JvmName("setmMaxTextSize")
    var mMaxTextSize: Float = 28.0f
    var isSelectBig:Boolean = true
    var gravityType = 0

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        if(isSelectBig){
            if(gravityType==0){
                this.setGravity(Gravity.CENTER)
            }else if(gravityType == 1){
                this.setGravity(Gravity.BOTTOM)
            }else{
                this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            }

            // With mMaxTextSize at 28, enterPercent 0.5 gives 21 and 1 gives 28;
            // setTextSize(Float) uses sp.
            this.setTextSize(14 + (this.mMaxTextSize - 14) * enterPercent)
        }else{
            if(gravityType==0){
                this.setGravity(Gravity.CENTER)
            }else if(gravityType == 1){
                this.setGravity(Gravity.BOTTOM)
            }else{
                this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            }
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        if(isSelectBig){
            if(gravityType==0){
                this.setGravity(Gravity.CENTER)
            }else if(gravityType == 1){
                this.setGravity(Gravity.BOTTOM)
            }else{
                this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            }
            // Mirrors onEnter: leavePercent 0 keeps 28, 0.5 gives 21, and 1 returns to 14.
            this.setTextSize(this.mMaxTextSize - (this.mMaxTextSize - 14) * leavePercent)

        }else{

            if(gravityType==0){
                this.setGravity(Gravity.CENTER)
            }else if(gravityType == 1){
                this.setGravity(Gravity.BOTTOM)
            }else{
                this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            }

        }

    }
}
