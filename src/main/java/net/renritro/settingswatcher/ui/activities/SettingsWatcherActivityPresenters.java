/*
 * Gives the MVP library one presenter field for SettingsWatcherActivity. The library creates a
 * SettingsPresenter through providePresenter and passes it to bind, which assigns it to the
 * activity's presenter field.
 */
package net.renritro.settingswatcher.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import net.renritro.settingswatcher.presenter.SettingsPresenter;

// Supplies and injects the local presenter of SettingsWatcherActivity.
public class SettingsWatcherActivityPresenters extends PresenterBinder<SettingsWatcherActivity> {
	@Override
	public List<PresenterField<SettingsWatcherActivity>> getPresenterFields() {
		List<PresenterField<SettingsWatcherActivity>> list = new ArrayList<PresenterField<SettingsWatcherActivity>>();
		list.add(new SettingsWatcherPresenterBinding());
		return list;
	}

	public class SettingsWatcherPresenterBinding extends PresenterField<SettingsWatcherActivity> {
		public SettingsWatcherPresenterBinding() {
			// Registers the key "presenter" as a LOCAL presenter with no id, of class
			// SettingsPresenter.
			super("presenter", PresenterType.LOCAL, null, SettingsPresenter.class);
		}

		@Override
		public void bind(SettingsWatcherActivity target, MvpPresenter presenter) {
			// The cast relies on the library passing the instance made by providePresenter; any
			// other presenter type would throw ClassCastException.
			target.presenter = (SettingsPresenter)presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(SettingsWatcherActivity target) {
			// Constructs a new SettingsPresenter on every call without reading target.
			return new SettingsPresenter();
		}
	}
}
