package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renritro.settingswatcher.presenter.SettingsPresenter;
import net.renritro.settingswatcher.ui.activities.GetPropActivity;
import net.renritro.settingswatcher.ui.activities.GetPropActivityPresenters;
import net.renritro.settingswatcher.ui.activities.SettingsWatcherActivity;
import net.renritro.settingswatcher.ui.activities.SettingsWatcherActivityPresenters;
import net.renritro.settingswatcher.view.WatcherViewState;

// The registry that Moxy's generator would give for this app, written by hand (see README): the
// presenter binders of each view and the view state of each presenter that has one.
public final class MoxyReflector {

	private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

	private static final Map<Class<?>, ViewStateProvider> sViewStateProviders = new HashMap<>();

	static {
		sPresenterBinders.put(SettingsWatcherActivity.class, Collections.<Object>singletonList(new SettingsWatcherActivityPresenters()));
		sPresenterBinders.put(GetPropActivity.class, Collections.<Object>singletonList(new GetPropActivityPresenters()));
		sViewStateProviders.put(SettingsPresenter.class, new ViewStateProvider() {
			@Override
			public MvpViewState getViewState() {
				return new WatcherViewState();
			}
		});
	}

	public static Object getViewState(Class<?> presenterClass) {
		ViewStateProvider viewStateProvider = sViewStateProviders.get(presenterClass);
		return viewStateProvider == null ? null : viewStateProvider.getViewState();
	}

	public static List<Object> getPresenterBinders(Class<?> delegated) {
		return sPresenterBinders.get(delegated);
	}

	public static Object getStrategy(Class<?> strategyClass) {
		// None is shared, so ViewCommands creates each strategy itself.
		return null;
	}
}
