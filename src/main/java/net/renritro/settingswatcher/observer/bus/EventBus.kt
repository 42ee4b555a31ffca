package net.renritro.settingswatcher.observer.bus

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * Class provides event bus operations
 */
object EventBus {
    /**
     * A PublishSubject keeps no history, so subscribers only see events posted after they
     * subscribe; postStates republishes the current state for late subscribers.
     */
    private val bus = PublishSubject.create<Event>()

    /**
     * Post event into bus.
     */
    fun <T: Event> post(event: T) {
        bus.onNext(event)
    }

    /**
     * Subscribe listener to observe required events
     */
    fun <T: Event> subscribe(clazz: Class<T>, listener: Consumer<in T>): Disposable {
        // ofType filters by class, so a listener receives only events of that exact class or its
        // subclasses.
        return bus.ofType(clazz)
            .subscribe(listener)
    }
}
