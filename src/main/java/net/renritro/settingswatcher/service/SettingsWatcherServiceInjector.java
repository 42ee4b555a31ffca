/*
 * Writes the given observer straight into the service's settingsModel field, so code outside the
 * service can set it.
 */
package net.renritro.settingswatcher.service;

import net.renritro.settingswatcher.observer.SettingsObserver;

public final class SettingsWatcherServiceInjector {

	public static void setSettings(SettingsWatcherService target, SettingsObserver value) {
		target.settingsModel = value;
	}
}
