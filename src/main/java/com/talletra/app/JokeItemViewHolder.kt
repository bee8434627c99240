/*
 * Binds one joke entry to a list row: it shows the text, picks the arrow image from the label, and
 * reads like and dislike counts plus the liked, disliked and collected flags from the
 * JokeRepository fetched through MyFactory. The like and dislike views are wrapped in LikeHelper
 * with a floating "+1" label, and collect gets a plain click listener. Every handler updates the
 * repository and then calls the caller's clickBtn. The labels and animators are lazy, so each
 * holder builds them once and reuses them on every rebind.
 */
package com.talletra.app

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.TextView
import cm.largeboard.R
import cm.largeboard.bean.JokeBean
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.core.joke.JokeRepository
import cm.largeboard.databinding.ItemJokeListBinding
import cm.largeboard.view.LikeHelper
import cm.largeboard.view.setDrawableStart
import lib.common.ui.list.adapter.holder.BaseViewHolder
import lib.common.ui.utils.setTextSize

/**
 * 列表的Holder
 * 点赞 吐槽 收藏
 */
class JokeItemViewHolder(val viewBinding: ItemJokeListBinding) :
    BaseViewHolder(viewBinding.root) {
    /**
     * Red "+1" overlay for likes, created on the first showInfo call because LikeHelper reads its
     * value there.
     */
    private val mGoodTV =
        lazy {
            TextView(viewBinding.root.context).apply {
                text = "+1"
                setTextColor(Color.RED)
            }
        }
    private val mBadTV =
        lazy {
            TextView(viewBinding.root.context).apply {
                text = "+1"
                setTextColor(Color.BLUE)
            }
        }
    /**
     * Animates an int from 10 to 200 over 800 ms; this holder reuses one instance for all like
     * clicks.
     */
    private val mGoodAnimator =
        lazy {
            ValueAnimator.ofInt(10, 200).apply {
                duration = 800
            }
        }
    private val mBadAnimator =
        lazy {
            ValueAnimator.ofInt(10, 200).apply {
                duration = 800
            }
        }

    /**
     * Reads views from the viewBinding parameter rather than the constructor property, and sets
     * fresh listeners on each call.
     */
    fun showInfo(jokeBean: JokeBean, viewBinding: ItemJokeListBinding, clickBtn: () -> Unit) {
        // 文本显示
        viewBinding.tvContent.text = jokeBean.content
        viewBinding.tvContent.setTextSize(R.dimen.common_text_size_14)

        // A label other than 1 or 2 leaves whatever arrow image the view already holds.
        if (jokeBean.label == 1) {
            viewBinding.ivArrow.setImageResource(R.drawable.joke_itme_arrow_blue)
        }
        if (jokeBean.label == 2) {
            viewBinding.ivArrow
                .setImageResource(R.drawable.joke_itme_arrow_red)
        }
        // 点赞数
        viewBinding.tvGood.text =
            MyFactory.getInstance().createInstance(JokeRepository::class.java)
                .getGoodCount(jokeBean.id)
        // 吐槽数
        viewBinding.tvBad.text =
            MyFactory.getInstance().createInstance(JokeRepository::class.java)
                .getBadCount(jokeBean.id)

        // 点赞
        viewBinding.tvGood.setDrawableStart(
            if (MyFactory.getInstance().createInstance(JokeRepository::class.java)
                .isGood(jokeBean.id)
            ) R.drawable.ic_good_select else R.drawable.ic_good_unselect
        )

        // 吐槽
        viewBinding.tvBad.setDrawableStart(
            if (MyFactory.getInstance().createInstance(JokeRepository::class.java)
                .isBad(jokeBean.id)
            ) R.drawable.ic_bad_select else R.drawable.ic_bad_unselect
        )

        // 收藏
        viewBinding.ivCollect.setImageResource(
            if (MyFactory.getInstance().createInstance(JokeRepository::class.java)
                .isCollected(jokeBean.id)
            ) R.drawable.ic_collect_select else R.drawable.ic_collect_unselect
        )

        // 点赞
        LikeHelper(viewBinding.tvGood, mGoodTV.value, object : LikeHelper.ClickListener {
            override fun onClick(v: View, isSelected: Boolean, helper: LikeHelper) {
                // The check runs before setGoodOrBad, so the animation plays only when the joke
                // was not already liked; checking after the update would always see it as liked.
                if (!MyFactory.getInstance().createInstance(JokeRepository::class.java)
                        .isGood(jokeBean.id)
                ) {
                    helper.playAnimator(mGoodAnimator.value)
                }
                // This is called on every click, whatever the current state, passing true here and
                // false for dislike.
                MyFactory.getInstance().createInstance(JokeRepository::class.java)
                    .setGoodOrBad(jokeBean.id, true)
                clickBtn()
            }
        })
        // 吐槽
        LikeHelper(viewBinding.tvBad, mBadTV.value, object : LikeHelper.ClickListener {
            override fun onClick(v: View, isSelected: Boolean, helper: LikeHelper) {
                if (!MyFactory.getInstance().createInstance(JokeRepository::class.java)
                        .isBad(jokeBean.id)
                ) {
                    helper.playAnimator(mBadAnimator.value)
                }
                MyFactory.getInstance().createInstance(JokeRepository::class.java)
                    .setGoodOrBad(jokeBean.id, false)
                clickBtn()
            }
        })
        // 收藏
        viewBinding.ivCollect.setOnClickListener(object : View.OnClickListener {
            // Toggles the collected flag in the repository, then calls clickBtn just as the like
            // and dislike handlers do.
            override fun onClick(view: View?) {
                MyFactory.getInstance().createInstance(JokeRepository::class.java)
                    .toggleCollect(jokeBean.id)

                clickBtn()
            }
        })
    }
}
