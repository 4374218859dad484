/*
 * Renders an ad whose payload data is a TTFeedAd into an inflated layout and reports its shows,
 * creative clicks and user dismissal to the adapter's listener. renderAd first inflates the layout
 * into this adapter and collects its child views into an AdViewHolder. It then calls bindAdViews,
 * and only after that does it fill the media area according to the ad's image mode. bindAdViews
 * registers the interaction callbacks, fills the title, logo and icon, and sets up the action
 * button by interaction type. For download ads, ButtonDownloadListener rewrites that button's
 * label as download progress arrives.
 */
package cm.mediation.china.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cm.logic.utils.ViewUtils
import cm.mediation.china.bean.AdPayload
import cm.mediation.china.util.AdViewRenderer
import cm.tt.cmmediationchina.R
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd

/**
 * Inflates its own content from R.layout.layout_tt_native and reports its platform name as "tt".
 */
class TtNativeFeedView(context: Context, payload: AdPayload, extras: Bundle?) : AdAdapter(context, payload, extras) {

    override fun getDefaultLayoutId(): Int {
        return R.layout.layout_tt_native
    }

    /**
     * Every field is nullable because findViewById returns null when the layout lacks that id, so
     * callers check a field before using it.
     */
    class AdViewHolder {
        var mainContainer: ViewGroup? = null
        var mainImage: ImageView? = null
        var videoContainer: FrameLayout? = null
        var groupContainer: ViewGroup? = null
        var groupImage0: ImageView? = null
        var groupImage1: ImageView? = null
        var groupImage2: ImageView? = null
        var adIcon: ImageView? = null
        var dislikeImage: ImageView? = null
        var creativeButton: Button? = null
        var titleText: TextView? = null
        var adLogo: ImageView? = null

    }

    override fun renderAd() {
        val feedAd: Any? = payload.data
        // A payload that is not a TTFeedAd, including null data, returns without inflating
        // anything, so the adapter stays empty.
        if (feedAd !is TTFeedAd) {
            return
        }
        try {
            // With this adapter passed as root, inflate attaches the layout to it and returns the
            // root itself, so view is this adapter; that is why bindAdViews can cast it to
            // ViewGroup.
            val view: View = inflate(context, layoutId, this)
            val uiHolder: AdViewHolder = AdViewHolder()
            uiHolder.mainContainer = view.findViewById(R.id.fl_main)
            uiHolder.mainImage = view.findViewById(R.id.iv_main)
            uiHolder.videoContainer = view.findViewById(R.id.fl_video)
            uiHolder.groupContainer = view.findViewById(R.id.ll_group)
            uiHolder.groupImage0 = view.findViewById(R.id.iv_group_0)
            uiHolder.groupImage1 = view.findViewById(R.id.iv_group_1)
            uiHolder.groupImage2 = view.findViewById(R.id.iv_group_2)
            uiHolder.adIcon = view.findViewById(R.id.iv_ad_icon)
            uiHolder.dislikeImage = view.findViewById(R.id.iv_ad_dislike)
            uiHolder.titleText = view.findViewById(R.id.tv_ad_title)
            uiHolder.creativeButton = view.findViewById(R.id.bt_creative)
            uiHolder.adLogo = view.findViewById(R.id.iv_ad_logo)
            // Interaction binding runs before the media branch, so an exception thrown while
            // loading media still leaves click and show reporting registered.
            bindAdViews(view, uiHolder, feedAd)
            val imageMode = feedAd.imageMode
            // Per the existing comments, modes 5 and 15 are video, 4 is a group of images, and 2,
            // 16 and 3 are a single image; any other mode shows no media view at all.
            when (imageMode) {
                5, 15 -> {
                    //图片为视频
                    if (uiHolder.videoContainer != null) {
                        ViewUtils.show(uiHolder.videoContainer!!)
                    }
                    if (uiHolder.videoContainer != null) {
                        val adView = feedAd.adView
                        if (adView != null) {
                            // Clearing the container first keeps a repeated render from stacking a
                            // second ad view beside the first.
                            uiHolder.videoContainer!!.removeAllViews()
                            uiHolder.videoContainer!!.addView(adView)
                        }
                    }
                }

                4 -> { //图片为组图模式
                    if (uiHolder.groupContainer != null) {
                        ViewUtils.show(uiHolder.groupContainer!!)
                    }
                    // The group needs at least three images; with fewer, the group container is
                    // shown but no images are loaded into it.
                    if (feedAd.imageList != null && feedAd.imageList.size >= 3) {
                        val image1: TTImage? = feedAd.imageList[0]
                        val image2: TTImage? = feedAd.imageList[1]
                        val image3: TTImage? = feedAd.imageList[2]
                        if (image1 != null && image1.isValid) {
                            Glide.with(context).load(image1.imageUrl).into(uiHolder.groupImage0!!)
                        }
                        if (image2 != null && image2.isValid) {
                            Glide.with(context).load(image2.imageUrl).into(uiHolder.groupImage1!!)
                        }
                        if (image3 != null && image3.isValid) {
                            Glide.with(context).load(image3.imageUrl).into(uiHolder.groupImage2!!)
                        }
                    }
                }

                2, 16 ->
                    //单图模式，取第一张图
                {
                    if (uiHolder.mainImage != null) {
                        ViewUtils.show(uiHolder.mainImage!!)
                    }
                    if (feedAd.imageList != null && !feedAd.imageList.isEmpty()) {
                        val image: TTImage? = feedAd.imageList[0]
                        if (image != null && image.isValid) {
                            Glide.with(context).load(image.imageUrl).into(uiHolder.mainImage!!)
                        }
                    }
                }

                3 -> { //单图模式，取第一张图
                    if (uiHolder.mainImage != null) {
                        ViewUtils.show(uiHolder.mainImage!!)
                    }
                    if (feedAd.imageList != null && !feedAd.imageList.isEmpty()) {
                        val image: TTImage? = feedAd.imageList[0]
                        if (image != null && image.isValid) {
                            Glide.with(context).load(image.imageUrl).into(uiHolder.mainImage!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindAdViews(view: View, uiHolder: AdViewHolder, ad: TTFeedAd) {
        // The whole inflated root is the plain click area, while the creative button is the only
        // view that triggers the creative action.
        val clickViews: MutableList<View> = ArrayList()
        clickViews.add(view)
        //可以被点击的view
        val creativeViews: MutableList<View?> = ArrayList()
        creativeViews.add(uiHolder.creativeButton)
        //触发创意广告的view（点击下载或拨打电话）
        ad.registerViewForInteraction(view as ViewGroup, clickViews, creativeViews, object : TTNativeAd.AdInteractionListener {
            // This flag lives in this listener object, so duplicate onAdShow calls are suppressed
            // only within this one registration.
            private var adShown = false
            // Plain clicks are not forwarded; only creative clicks reach listener.
            override fun onAdClicked(view: View, ad: TTNativeAd) {
            }

            // Only creative clicks are forwarded, so a tap on the creative button reaches the
            // listener as onAdClick, while a tap elsewhere on the root is not reported.
            override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                listener?.onAdClick()
            }

            override fun onAdShow(ad: TTNativeAd) {
                if (adShown) {
                    return //防止重复调用
                }
                listener?.onAdShow()
                adShown = true
            }
        })

        if (uiHolder.dislikeImage != null) {
            // On a dislike tap, the adapter is detached from its parent before the listener is
            // told the ad closed.
            uiHolder.dislikeImage!!.setOnClickListener {
                //用户主动点击顶层不喜欢，移除广告
                AdViewRenderer.removeFromParent(this@TtNativeFeedView)

                //给第三方回调，关闭广告
                listener?.onAdClose()
            }
        }

        if (uiHolder.adLogo != null) {
            uiHolder.adLogo!!.setImageBitmap(ad.adLogo)
        }
        if (uiHolder.titleText != null) {
            uiHolder.titleText!!.setText(ad.title)
        }
        val adImage: TTImage? = ad.icon
        if (adImage != null && adImage.isValid && uiHolder.adIcon != null) {
            Glide.with(context).load(adImage.imageUrl).into(uiHolder.adIcon!!)
        }

        val creativeButton: Button? = uiHolder.creativeButton
        // Per the existing comments, interaction type 4 is download, 5 is a phone call, and 2 or 3
        // is view details; any other type hides the button.
        when (ad.interactionType) {
            4 -> {
                //下载类广告，context为Activity时设置给下载使用
                if (context is Activity) {
                    // The SDK is given an Activity for download handling only when the adapter's
                    // context is one; otherwise, only the progress listener is attached.
                    ad.setActivityForDownloadApp(context as Activity)
                }
                bindDownloadListener(creativeButton, uiHolder, ad)
            }

            5 -> {
                //拨打电话类广告
                if (creativeButton != null) {
                    creativeButton.visibility = VISIBLE
                }
                if (creativeButton != null) {
                    creativeButton.text = "立即拨打"
                }
            }

            2, 3 -> {
                //查看详情类广告
                if (creativeButton != null) {
                    creativeButton.visibility = VISIBLE
                }
                if (creativeButton != null) {
                    creativeButton.text = "查看详情"
                }
            }

            else -> if (creativeButton != null) {
                // Hiding the button with GONE also removes the space it occupied, so the
                // surrounding layout closes the gap.
                creativeButton.visibility = GONE
            }
        }
    }

    private fun bindDownloadListener(creativeButton: Button?, uiholder: AdViewHolder, feedAd: TTFeedAd) {
        // The listener keeps a reference to the button, so later SDK download callbacks update its
        // label directly.
        feedAd.setDownloadListener(ButtonDownloadListener(creativeButton))
    }

    override fun getPlatformName(): String {
        return "tt"
    }

    /**
     * Each callback replaces the button's whole label, so the button shows the state of the latest
     * callback, and a null button makes every callback a no-op.
     */
    class ButtonDownloadListener(private val button: Button?) : TTAppDownloadListener {
        override fun onIdle() {
            if (button != null) {
                button.text = "开始下载"
            }
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            // A non-positive total is shown as 0% rather than divided by, which avoids division by
            // zero when the size is still unknown.
            if (totalBytes <= 0L) {
                if (button != null) {
                    button.text = "0%"
                }
            } else {
                if (button != null) {
                    // Integer division truncates the percentage; for example, 2,500 of 10,000
                    // bytes gives 250000 / 10000 = 25%, and 9,999 of 10,000 gives 99% rather than
                    // 100%.
                    button.text = (currBytes * 100 / totalBytes).toString() + "%"
                }
            }
        }

        /**
         * A paused download shows the same percentage as an active one, so the label alone does
         * not tell a pause apart from progress.
         */
        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            if (totalBytes <= 0L) {
                if (button != null) {
                    button.text = "0%"
                }
            } else {
                if (button != null) {
                    button.text = (currBytes * 100 / totalBytes).toString() + "%"
                }
            }
        }

        /**
         * After a failure, the label changes to a retry prompt and the progress figures are
         * ignored.
         */
        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            if (button != null) {
                button.text = "重新下载"
            }
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            if (button != null) {
                button.text = "点击安装"
            }
        }

        override fun onInstalled(fileName: String?, appName: String?) {
            if (button != null) {
                button.text = "点击打开"
            }
        }
    }
}
