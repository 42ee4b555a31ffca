package net.renritro.settingswatcher.observer.bus.event

import net.renritro.settingswatcher.observer.bus.Event

/**
 * Event to send signals about enabling/disabling toasts
 */
class ToastEvent(private val enabled: Boolean) : Event {
    /**
     * True when every recorded change is also shown as a toast.
     */
    fun isEnabled() = enabled
}
