package net.renritro.settingswatcher.observer.bus

import io.reactivex.functions.Consumer

/**
 * Listener that EventBus.subscribe takes as the Consumer of the events it posts
 */
interface SettingEventListener : Consumer<Event> {
    override fun accept(event: Event) = onSettingEvent(event)

    fun onSettingEvent(event: Event)
}
