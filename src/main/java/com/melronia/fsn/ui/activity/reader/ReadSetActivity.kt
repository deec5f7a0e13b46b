/*
 * Builds the reader settings screen. It picks a day or night layout from the stored night-mode
 * flag, then binds one radio group and four switches to the shared ReadSettings singleton. Each
 * control is set from the stored value before it gets a listener, so opening the screen writes
 * nothing back, while later user changes are saved at once. Every init method looks up its views
 * through the same id-keyed cache.
 */
package com.melronia.fsn.ui.activity.reader

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.jobview.base.ui.widget.shape.ShapeRadioGroup
import com.jobview.base.utils.extension.click
import com.melronia.fsn.R
import com.melronia.fsn.ReadSettings
import com.melronia.fsn.track.ScreenUrlRegistry
import com.melronia.fsn.ui.activity.reader.dialog.SingleFingerNoticeDialog
import com.melronia.fsn.ui.base.BaseCommonActivity
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import org.json.JSONObject

/**
 * 设置界面
 */
class ReadSetActivity : BaseCommonActivity(), ScreenAutoTracker {
    /**
     * Caches views by id so repeated lookups of the same widget skip findViewById.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun getLayoutId(bundle: Bundle?): Int {
        // Night mode is read only when the layout is chosen, so the screen keeps that layout until
        // the activity is recreated.
        return if (ReadSettings.getInstance().isNightMode()) {
            R.layout.activity_read_set_night
        } else {
            R.layout.activity_read_set
        }
    }

    override fun getScreenUrl(): String {
        // Falls back to the class name when the registry has no entry for this screen.
        return ScreenUrlRegistry.getScreenUrls()[ReadSetActivity::class.java.name] ?: ReadSetActivity::class.java.name
    }

    override fun getTrackProperties(): JSONObject? {
        return null
    }

    /**
     * The init calls need the layout already set, since each one casts a looked-up view to its
     * widget type.
     */
    override fun initData(bundle: Bundle?) {
        initLineExtraRadio()
        initSingleFingerSwitch()
        initVolumeSwitch()
        initAutoLockSwitch()
        initMenuSwitch()
        val view = findCachedView(R.id.iv_back) as ImageView
        view.click {
            finish()
        }
    }

    //行距
    private fun initLineExtraRadio() {
        (findCachedView(R.id.rb_line_extra) as ShapeRadioGroup).check(
            when (ReadSettings.getInstance().getLineExtra()) {
                // Stored values map 3 to own and 1 to small, and anything else to big. For example
                // a stored 2, or any unknown value, checks the big button, and choosing big writes
                // 2 back.
                3 -> {
                    R.id.rb_line_extra_own
                }
                1 -> {
                    R.id.rb_line_extra_small
                }
                else -> {
                    R.id.rb_line_extra_big
                }
            }
        )
        (findCachedView(R.id.rb_line_extra) as ShapeRadioGroup).setOnCheckedChangeListener { radioGroup, checkedId, byUser ->
            when (checkedId) {
                R.id.rb_line_extra_small -> {
                    ReadSettings.getInstance().setLineExtra(1)
                }
                R.id.rb_line_extra_own -> {
                    ReadSettings.getInstance().setLineExtra(3)
                }
                else -> {
                    ReadSettings.getInstance().setLineExtra(2)
                }
            }
        }
    }

    //菜单
    private fun initMenuSwitch() {
        val show = ReadSettings.getInstance().isShowMenu()
        (findCachedView(R.id.sc_show_menu) as Switch).isChecked = show
        (findCachedView(R.id.sc_show_menu) as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            ReadSettings.getInstance().setShowMenu(isChecked)
        }
    }

    //单手操作
    private fun initSingleFingerSwitch() {
        val show = ReadSettings.getInstance().isSingleFinger()
        (findCachedView(R.id.sc_single_finger) as Switch).isChecked = show
        (findCachedView(R.id.sc_single_finger) as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            ReadSettings.getInstance().setSingleFinger(isChecked)
            // The notice dialog appears only when the user turns the option on, not when it is
            // turned off or restored on open.
            if (isChecked) {
                SingleFingerNoticeDialog(activity).show()
            }
        }
    }

    //按键锁屏
    private fun initAutoLockSwitch() {
        val show = ReadSettings.getInstance().isAutoLock()
        (findCachedView(R.id.sc_auto_lock) as Switch).isChecked = show
        (findCachedView(R.id.sc_auto_lock) as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            ReadSettings.getInstance().setAutoLock(isChecked)
        }
    }

    //上下键翻页
    private fun initVolumeSwitch() {
        val show = ReadSettings.getInstance().isVolumeTurnPage()
        (findCachedView(R.id.sc_volume) as Switch).isChecked = show
        (findCachedView(R.id.sc_volume) as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            ReadSettings.getInstance().setVolumeTurnPage(isChecked)
        }
    }

    fun findCachedView(id: Int): View? {
        // A miss falls through to findViewById. A null result is not cached, so a missing id is
        // looked up again on every call.
        var view = this.viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                this.viewCache[id] = view
            }
        }
        return view
    }
}
