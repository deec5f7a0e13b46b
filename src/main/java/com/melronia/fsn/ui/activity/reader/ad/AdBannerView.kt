/*
 * Shows a periodically refreshed banner ad in the reader and tints it to the current reading
 * theme. A loader fetches ads, and each result is posted to the UI thread. There it replaces the
 * previous ad, whose model is destroyed first, and the view picks how to host it by platform and
 * render type. An RxJava interval drives refreshes and skips ticks while paused or when the app
 * says ads are hidden, and visibility changes pause or resume that flow. updateTheme runs after
 * every swap because its colours depend on which kind of ad is showing.
 */
package com.melronia.fsn.ui.activity.reader.ad

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jobview.base.utils.extension.click
import com.jobview.base.utils.extension.gone
import com.jobview.base.utils.extension.visible
import com.melronia.ad.AdPlatformEnum
import com.melronia.ad.AdRenderType
import com.melronia.ad.core.model.entity.AdModel
import com.melronia.ad.render.NativeAdController
import com.melronia.fsn.AppState
import com.melronia.fsn.R
import com.melronia.fsn.ReadSettings
import com.melronia.fsn.ad.ActivityAdLoader
import com.melronia.fsn.databinding.LayoutNewBannerAdBinding
import com.melronia.fsn.widget.page.ReadTheme
import com.melronia.fsn.util.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 阅读页横幅广告视图
 */
class AdBannerView : FrameLayout {
    /**
     * Shared by most ad kinds: full width, content height, centred in its parent. The native
     * controller's view gets its own full-size params.
     */
    private val adLayoutParams: RelativeLayout.LayoutParams
    private val binding: LayoutNewBannerAdBinding

    private var backgroundDrawable: Drawable? = null

    var adNativeClickListener: AdNativeClickListener? = null
    private var currentAdModel: AdModel? = null
    private var adLoader: ActivityAdLoader? = null
    private var nativeAdController: NativeAdController? = null
    private var disposable:Disposable?=null
    private var context: Context? = null
    val interval: Int
        get() = if (adLoader == null) 30 else adLoader!!.getRefreshInterval()
    /**
     * Set by pauseAds and cleared by resumeAds. The timer keeps ticking while this is true, but
     * its ticks do not request ads.
     */
    private var adPaused = false // 记录当前广告是否暂停

    constructor(context: Context) : super(context) {
        binding = LayoutNewBannerAdBinding.inflate(LayoutInflater.from(getContext()), this, true)
        adLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LayoutNewBannerAdBinding.inflate(LayoutInflater.from(getContext()), this, true)
        adLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = LayoutNewBannerAdBinding.inflate(LayoutInflater.from(getContext()), this, true)
        adLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        initView(context)
    }

    private fun disposeTimer() {
        if (disposable != null) {
            disposable?.dispose()
        }
    }
    private fun initView(context: Context) {
        this.context = context
        // The view must be built with an Activity context, because the loader is created from it
        // with a cast.
        adLoader = ActivityAdLoader(context as Activity)
        binding.ivAdClose.click {
            adNativeClickListener?.onAdClick(
                it
            )
        }

        backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_read_ad_forground)
        updateTheme()
        // The banner starts hidden and paused, and the timer does not start until
        // setAdVisible(true) runs.
        setAdVisible(false)
    }

    val shouldHideAd: Boolean
         get() = AppState.shouldHideAd()

    /** 请求广告 */
    private fun requestAd() {
        // post queues showAd on the view's UI thread, where the container's children are changed.
        adLoader?.loadAd { adModel->
            post {
                showAd(adModel)
            }
        }
    }

    private fun showAd(adModel: AdModel) {
        // 每次刷新广告都需要remove所有的view
        binding.adContainer.removeAllViews()
        // The previous ad is destroyed here because its reference is overwritten just below.
        if (currentAdModel != null) {
            currentAdModel!!.destroy()
        }
        // Reset so updateTheme treats this ad as non-native unless the GroMore fallback branch
        // below sets a controller.
        nativeAdController = null
        currentAdModel = adModel
        binding.ivAdClose.visible()
        binding.adContainer.visible()
        binding.tvNormal.gone()

        try {
            when (adModel.getPlatform()) {
                AdPlatformEnum.TT -> {
                    binding.adContainer.addView(
                        adModel.getTtExpressAd()?.getExpressAdView(), adLayoutParams
                    )
                }
                AdPlatformEnum.GDT -> {
                    binding.adContainer.addView(adModel.getGdtAdView(), adLayoutParams)
                }
                AdPlatformEnum.GROMORE -> {
                    // GroMore ads use the template view for MOULD and the feed view for FEED.
                    // Otherwise they use the information ad's native controller, whose colours
                    // updateTheme sets directly.
                    if (adModel.getRenderType() == AdRenderType.MOULD && adModel.getGroMoreExpressAd() != null) {
                        binding.adContainer.addView(
                            adModel.getGroMoreExpressAd()?.getExpressAdView(), adLayoutParams
                        )
                    } else if (adModel.getRenderType() == AdRenderType.FEED && adModel.getGroMoreFeedAd() != null) {
                        binding.adContainer.addView(
                            adModel.getGroMoreFeedAd()?.getAdView(),
                            adLayoutParams
                        )
                    } else {
                        nativeAdController = adModel.getInformationAd()?.getController()
                        binding.adContainer.addView(
                            nativeAdController?.getAdView(),
                            RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                }
                AdPlatformEnum.NO_AD -> {
                    // Placeholder banner for the no-ad case. Clicks go to the same listener as the
                    // close button.
                    val image = ImageView(
                        context
                    )
                    image.setImageResource(R.drawable.bg_read_ad)
                    image.setOnClickListener { view ->
                        adNativeClickListener?.onAdClick(
                            view
                        )
                    }
                    binding.adContainer.addView(image, adLayoutParams)
                }
            }
            // Runs after the swap so the cover or the native colours match the ad just added.
            updateTheme()
        } catch (e: Exception) {
            // A failure while adding is logged and the banner goes back to its no-ad state.
            e.printStackTrace()
            clearAd()
        }
    }

    fun updateTheme() {
        try {
            val isNightMode = ReadSettings.getInstance().isNightMode()
            val readTheme: ReadTheme

            // At night the foreground overlay drawable covers the banner. By day it is removed,
            // and the chosen reading theme supplies the colours.
            if (isNightMode) {
                readTheme = ReadTheme.THEME_NIGHT
                foreground = backgroundDrawable
            } else {
                readTheme = ReadSettings.getInstance().readTheme
                foreground = null
            }

            setBackgroundColor(ContextCompat.getColor(getContext(), readTheme.backgroundColor))

            // Native ads are recoloured directly, so the cover stays hidden. Other ads get a cover
            // tinted with the theme's cover colour, and with no ad the cover is hidden.
            if (nativeAdController != null) {
                binding.viewCover.gone()
                nativeAdController?.setPrimaryTextColor(ContextCompat.getColor(getContext(), readTheme.primaryTextColor))
                nativeAdController?.setSecondaryTextColor(ContextCompat.getColor(getContext(), readTheme.secondaryTextColor))
                nativeAdController?.setTertiaryTextColor(ContextCompat.getColor(getContext(), readTheme.tertiaryTextColor))
                nativeAdController?.setAccentColor(ContextCompat.getColor(getContext(), readTheme.getAccentColor()))
                nativeAdController?.setButtonBackground(if (isNightMode) R.drawable.shape_night_btn_ad else R.drawable.shape_day_btn_ad)
                nativeAdController?.setNightMode(isNightMode)
            } else if (currentAdModel != null) {
                binding.viewCover.visible()
                binding.viewCover.setBackgroundColor(
                    ContextCompat.getColor(
                        getContext(),
                        readTheme.coverColor
                    )
                )
            } else {
                binding.viewCover.gone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setAdVisible(isVisible: Boolean):Boolean {
        visibility = if (isVisible) VISIBLE else GONE
        if (isVisible) {
            resumeAndStartTimer()
        } else {
            // Hiding only pauses. The timer keeps running and resumes requesting once the view is
            // shown again.
            pauseAds()
        }
        return isVisible
    }

    /**
     * Returns the banner to its placeholder text state and destroys the current ad.
     */
    fun clearAd() {
        binding.adContainer.removeAllViews()
        if (currentAdModel != null) {
            currentAdModel!!.destroy()
            currentAdModel = null
        }
        binding.tvNormal.visible()
        nativeAdController = null
        binding.viewCover.gone()
        binding.adContainer.gone()
    }

    /**
     * 启动/初始化 广告
     */
    fun startAdTimer() {
        // A running timer is left alone, so repeated resumeAndStartTimer calls do not stack timers
        // or request again. After disposeTimer the disposable reports itself disposed, and a new
        // timer may start.
        if (disposable != null && !disposable!!.isDisposed) {
            return
        }
        disposeTimer()
        // One ad is requested right away. With an interval of 30, the timer then fires at 30, 60,
        // 90 seconds, and each tick requests a new ad unless paused or hidden.
        requestAd()
        val interval =interval
        Logger.e(adLoader!!.getLogTag(), "interval:$interval")
        Observable.interval(interval.toLong(), interval.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs during subscribe, so the disposable is stored before
                    // startAdTimer returns and the guard above sees it.
                    disposable = d
                }

                override fun onNext(t: Any) {
                    val time = t as Long
                    Logger.e(adLoader?.getLogTag(), "======================onNext=$time")
                    if (!adPaused && !shouldHideAd) {
                        requestAd()
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }


    /**
     * 暂停广告
     */
    fun pauseAds() {
        adPaused = true
    }

    /**
     * 恢复广告
     */
    fun resumeAds() {
        adPaused = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops refreshes and releases the loader when the view leaves the window.
        disposeTimer()
        adLoader?.destroy()
    }


    // 恢复并启动定时器
    fun resumeAndStartTimer() {
        // Clears the pause flag before starting, so ticks after a restart are not skipped.
        resumeAds()
        startAdTimer()
    }

}
