package net.renritro.settingswatcher.presenter

import a.a.a.e_2
import javax.inject.Inject
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import net.renritro.settingswatcher.App
import net.renritro.settingswatcher.view.WatcherView
import net.renritro.settingswatcher.observer.SettingsObserver
import net.renritro.settingswatcher.observer.bus.EventBus
import net.renritro.settingswatcher.observer.bus.SettingEvent
import net.renritro.settingswatcher.observer.bus.SettingEventListener
import net.renritro.settingswatcher.observer.bus.event.RecordingEvent
import net.renritro.settingswatcher.observer.bus.event.ToastEvent

class SettingsPresenter : e_2<WatcherView>(), SettingEventListener {


    //---------region fields

    @Inject
    lateinit var settingsModel: SettingsObserver

    var items: List<io.a.a.a_2> = listOf()

    //---------end region

    //---------region init

    init {
        // Injection must come first, since initItems calls settingsModel.postStates().
        App.appComponent().inject(this)
        initItems()
    }

    fun initItems() {
        // Subscribing happens before postStates so the state events it posts reach this presenter.
        items = listOf(EventBus.subscribe(RecordingEvent::class.java, this),
                EventBus.subscribe(ToastEvent::class.java, this))
        settingsModel.postStates()
    }

    fun clearItems() {
        // Each subscription is released and the list emptied, so a second call does nothing more.
        items.forEach { it.b() }
        items = emptyList()
    }

    //---------end region

    //---------region settingEvents

    // view state is updated on the UI thread
    override fun onSettingEvent(event: SettingEvent) {
        // Only RecordingEvent and ToastEvent are handled; other event types are ignored.
        when (event) {
            is RecordingEvent -> launch(UI) { c().showWatcherState(event.isRecording) }
            is ToastEvent -> launch(UI) { c().showToastState(event.isEnabled) }
        }
    }


    //---------end region

    //---------region actions

    fun setWatching(watching: Boolean):Boolean {
        // The result is always true, whatever the model does.
        settingsModel.setToastEnabled(watching)
        return true
    }

    fun stopWatching():Boolean{
        settingsModel.clearRecords()
        return true
    }

    //---------end region

    override fun f() {
        // Subscriptions are dropped before the base teardown, so no event arrives after it.
        clearItems()
        super.f()
    }


}
