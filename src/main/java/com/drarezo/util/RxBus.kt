package com.drarezo.util

import org.greenrobot.eventbus.EventBus

/** The app's event bus: posts go to the default EventBus, whose @Subscribe methods receive them. */
class RxBus private constructor() {

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    companion object {
        private val DEFAULT = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = DEFAULT
    }
}
