/*
 * Sets up the process on start. The context holder, MMKV storage and the reader runtime are
 * initialised in that order. Next, messages for the bus name "novel" are routed to the
 * NovelMessageHandler singleton, whose return value becomes the bus answer. Last, the gold service
 * is created through the factory and initialised.
 */
package com.talletra.app

import android.app.Application
import app.base.bus.api.MessageBus
import app.client.module.novel.reader.common.ReaderRuntime
import app.client.module.runtime.context.AppContextHolder
import app.gold.controller.GoldService
import cm.largeboard.core.factory.MyFactory
import cm.lib.utils.UtilsMMkv
import novel.reader.tts.control.NovelMessageHandler

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.setContext(this)
        UtilsMMkv.init(this)
        ReaderRuntime.init(this)
        MessageBus.register("novel") { type, data -> NovelMessageHandler.getInstance().handleMessage(type, data) }
        MyFactory.sInstance.createInstance(GoldService::class.java).initialize(this)
    }
}
