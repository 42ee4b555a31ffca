/*
 * Relays recording and toast state from the settings observer to a WatcherView and passes user
 * actions back to the observer. Construction injects the observer, subscribes this presenter to
 * RecordingEvent and ToastEvent on the event bus, and then calls postStates. Incoming events are
 * switched to the UI dispatcher before viewState is touched, and onDestroy disposes the
 * subscriptions.
 */
package net.renritro.settingswatcher.presenter

import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import net.renritro.settingswatcher.App
import net.renritro.settingswatcher.view.WatcherView
import net.renritro.settingswatcher.observer.SettingsObserver
import net.renritro.settingswatcher.observer.bus.EventBus
import net.renritro.settingswatcher.observer.bus.Event
import net.renritro.settingswatcher.observer.bus.SettingEventListener
import net.renritro.settingswatcher.observer.bus.event.RecordingEvent
import net.renritro.settingswatcher.observer.bus.event.ToastEvent

@InjectViewState
class SettingsPresenter : MvpPresenter<WatcherView>(), SettingEventListener {


    //---------region fields

    @Inject
    lateinit var settingsModel: SettingsObserver

    var items: List<Disposable> = listOf()

    //---------end region

    //---------region init

    init {
        App.appComponent.injectSettingsPresenter(this)
        initItems()
    }

    fun initItems() {
        // Both subscriptions are made before postStates runs, and their disposables are kept so
        // that clearItems can end them.
        items = listOf(EventBus.subscribe(RecordingEvent::class.java, this),
                EventBus.subscribe(ToastEvent::class.java, this))
        settingsModel.postStates()
    }

    fun clearItems() {
        items.forEach { it.dispose() }
        // Emptying the list means a repeated call disposes nothing.
        items = emptyList()
    }

    //---------end region

    //---------region settingEvents

    // view state is updated on the UI thread
    override fun onSettingEvent(event: Event) {
        when (event) {
            is RecordingEvent -> launch(UI) { viewState.showWatcherState(event.isRecording()) }
            is ToastEvent -> launch(UI) { viewState.showToastState(event.isEnabled()) }
        }
    }


    //---------end region

    //---------region actions

    fun setToastEnabled(enabled: Boolean):Boolean {
        settingsModel.setToastEnabled(enabled)
        // This always returns true, whatever the observer call does.
        return true
    }

    fun clearRecords():Boolean{
        settingsModel.clearRecords()
        // This also returns true unconditionally.
        return true
    }

    //---------end region

    override fun onDestroy() {
        clearItems()
        super.onDestroy()
    }


}
