package com.hazz.kotlinvideo.ui.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.view.View
import com.hazz.kotlinvideo.Constants
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.ui.activity.DetailActivity
import com.hazz.kotlinvideo.ui.activity.MovieBaseActivity
import com.hazz.kotlinvideo.ui.activity.NetActivity
import com.hazz.kotlinvideo.ui.activity.TopicDetailActivity

/**
 * Screen openers shared by the adapters. Each comes twice: `f(activity, arg)` (PushAdapter, the
 * list adapters) and `activity.f(arg)` (DetailAdapter). Both compile into this file's class, so the
 * extension forms carry their own JVM names.
 */

/**
 * Opens the detail screen of [item], with [view] as the shared element on API 21+.
 */
fun goToMoviePlayer(activity: Activity, view: View, item: MovieHomeBean.Issue.Item) {
    val intent = Intent(activity, DetailActivity::class.java)
    intent.putExtra(Constants.BUNDLE_VIDEO_DATA, item)
    intent.putExtra(DetailActivity.TRANSITION, true)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val pair = Pair(view, DetailActivity.IMG_TRANSITION)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair)
        ActivityCompat.startActivity(activity, intent, options.toBundle())
    } else {
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
    }
}

/**
 * Opens [url] in the in-app web page (NetActivity reads the "url" extra).
 */
fun openNetActivity(activity: Activity, url: String) {
    val intent = Intent(activity, NetActivity::class.java)
    intent.putExtra("url", url)
    activity.startActivity(intent)
}

/**
 * Hands [url] to the system browser.
 */
fun openBrowser(activity: Activity, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    activity.startActivity(intent)
}

fun openTopicDetailActivity(activity: Activity, topic: MovieHomeBean.Issue.Item.Data.MoreTopic) {
    val intent = Intent(activity, TopicDetailActivity::class.java)
    intent.putExtra("topic", topic)
    activity.startActivity(intent)
}

fun openMovieBaseActivity(activity: Activity, base: MovieHomeBean.Issue.Item.Data.MoreBase) {
    val intent = Intent(activity, MovieBaseActivity::class.java)
    intent.putExtra("base", base)
    activity.startActivity(intent)
}

@JvmName("goToMoviePlayerFrom")
fun Activity.goToMoviePlayer(view: View, item: MovieHomeBean.Issue.Item) =
        goToMoviePlayer(this, view, item)

@JvmName("openNetActivityFrom")
fun Activity.openNetActivity(url: String) = openNetActivity(this, url)

@JvmName("openBrowserFrom")
fun Activity.openBrowser(url: String) = openBrowser(this, url)

@JvmName("openTopicDetailActivityFrom")
fun Activity.openTopicDetailActivity(topic: MovieHomeBean.Issue.Item.Data.MoreTopic) =
        openTopicDetailActivity(this, topic)

@JvmName("openMovieBaseActivityFrom")
fun Activity.openMovieBaseActivity(base: MovieHomeBean.Issue.Item.Data.MoreBase) =
        openMovieBaseActivity(this, base)
