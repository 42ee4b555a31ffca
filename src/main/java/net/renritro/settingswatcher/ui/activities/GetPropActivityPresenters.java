/*
 * Gives the MVP library one presenter field for GetPropActivity. The library uses providePresenter
 * to create a SearchPresenter and bind to store it in the activity's presenter field.
 */
package net.renritro.settingswatcher.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import net.renritro.settingswatcher.presenter.SearchPresenter;

// Supplies and injects the local presenter of GetPropActivity.
public class GetPropActivityPresenters extends PresenterBinder<GetPropActivity> {

	@Override
	public List<PresenterField<GetPropActivity>> getPresenterFields() {
		List<PresenterField<GetPropActivity>> list = new ArrayList<PresenterField<GetPropActivity>>();
		list.add(new GetPropPresenterBinding());
		return list;
	}

	public class GetPropPresenterBinding extends PresenterField<GetPropActivity> {
		public GetPropPresenterBinding() {
			// Registers the key "presenter" as a LOCAL presenter with no id, of class
			// SearchPresenter.
			super("presenter", PresenterType.LOCAL, null, SearchPresenter.class);
		}

		@Override
		public void bind(GetPropActivity target, MvpPresenter presenter) {
			// The cast holds as long as the library passes back the instance made by
			// providePresenter; any other type would throw ClassCastException.
			target.presenter = (SearchPresenter)presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(GetPropActivity target) {
			// Builds a new SearchPresenter on each call and ignores target, so nothing from the
			// activity goes into construction.
			return new SearchPresenter();
		}
	}
}
