package net.renritro.settingswatcher.observer.bus

/**
 * To restrict possibility to post random objects into the bus
 */
interface Event
