package net.renritro.settingswatcher.observer.bus.event

import net.renritro.settingswatcher.observer.bus.Event

/**
 * Event to send signals about enabling/disabling recording state of observer
 */
class RecordingEvent(private val recording: Boolean) : Event {
    /**
     * True while a content observer is registered.
     */
    fun isRecording() = recording
}
