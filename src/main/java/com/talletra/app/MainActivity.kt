/*
 * Builds the launcher screen in code: a vertical LinearLayout inside a ScrollView, holding one
 * inflated row per joke parsed from a raw JSON resource. Each row gets its own JokeItemViewHolder
 * and a callback that redraws the same joke into the same binding. Once the rows exist, an account
 * balance sync is started and not waited for.
 */
package com.talletra.app

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import cm.largeboard.R
import cm.largeboard.bean.JokeBean
import cm.largeboard.core.account.IAccountMgr
import cm.largeboard.core.factory.MyFactory
import cm.largeboard.databinding.ItemJokeListBinding
import com.google.gson.Gson

/**
 * The joke list, one row a joke from res/raw/jokes.json; the account is synced on start.
 */
class MainActivity : Activity() {
    /**
     * Readable from outside, where the tests walk its children; it is set only in onCreate.
     */
    lateinit var listView: LinearLayout
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(listView) })
        // use closes the reader. The resource must hold a JSON array, and an empty one leaves the
        // list empty.
        val jokes = resources.openRawResource(R.raw.jokes).reader().use {
            Gson().fromJson(it, Array<JokeBean>::class.java)
        }
        jokes.forEach { joke ->
            val binding = ItemJokeListBinding.inflate(layoutInflater, listView, true)
            val holder = JokeItemViewHolder(binding)
            // show is local and recursive, so the callback can redraw this row with the same joke
            // and binding without a list of rows being kept.
            fun show() {
                holder.showInfo(joke, binding) { show() }
            }
            show()
        }
        MyFactory.sInstance.createInstance(IAccountMgr::class.java).asyncGetAccountAddBalance()
    }
}
