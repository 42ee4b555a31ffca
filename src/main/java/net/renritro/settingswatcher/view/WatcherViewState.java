package net.renritro.settingswatcher.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

// The view state that Moxy's generator would give for WatcherView, written by hand (see README):
// each call goes to the attached views and is kept, to be replayed to a view that attaches later.
public class WatcherViewState extends MvpViewState<WatcherView> implements WatcherView {

	@Override
	public void showWatcherState(final boolean recording) {
		apply(new ViewCommand<WatcherView>("showWatcherState", AddToEndStrategy.class) {
			@Override
			public void apply(WatcherView view) {
				view.showWatcherState(recording);
			}
		});
	}

	@Override
	public void showToastState(final boolean enabled) {
		apply(new ViewCommand<WatcherView>("showToastState", AddToEndStrategy.class) {
			@Override
			public void apply(WatcherView view) {
				view.showToastState(enabled);
			}
		});
	}

	private void apply(ViewCommand<WatcherView> command) {
		mViewCommands.beforeApply(command);
		for (WatcherView view : mViews) {
			command.apply(view);
		}
		mViewCommands.afterApply(command);
	}
}
