/*
 * Builds the app's AppComponent from an AppModule and fills injection targets from that module's
 * provisions. The Builder requires a non-null module before build(), and the constructor wraps
 * each module method in a caching provider. Each inject method then assigns the target's fields
 * from those providers. Because one provider serves both SettingsPresenter and the service, they
 * receive the same SettingsObserver within a component.
 */
package net.renritro.settingswatcher.di;

import android.app.Application;
import android.content.ContentResolver;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.renritro.settingswatcher.di.module.AppModule;
import net.renritro.settingswatcher.observer.SettingsObserver;
import net.renritro.settingswatcher.observer.SettingsRepository;
import net.renritro.settingswatcher.presenter.SearchPresenter;
import net.renritro.settingswatcher.presenter.SettingsPresenter;
import net.renritro.settingswatcher.service.SettingsWatcherService;
import net.renritro.settingswatcher.service.SettingsWatcherServiceInjector;

// The component that Dagger's generator would give for AppComponent, written by hand (see README).
public final class DaggerAppComponent implements AppComponent {

	/**
	 * Read only by injectSearchPresenter, so every SearchPresenter injected by this component gets
	 * the same repository instance.
	 */
	private Provider<SettingsRepository> provideSettingsRepositoryProvider;

	/**
	 * Shared by injectSettingsPresenter and injectService, so the presenter and the service
	 * observe through one SettingsObserver per component.
	 */
	private Provider<SettingsObserver> provideSettingsWatcherProvider;

	private Provider<Application> getApplicationProvider;

	private Provider<ContentResolver> provideContentResolverProvider;

	private DaggerAppComponent(AppModule appModule) {
		// Each @Singleton provision is built once per component, on first use.
		this.provideSettingsRepositoryProvider = DoubleCheck.provider(appModule::provideSettingsRepository);
		this.provideSettingsWatcherProvider = DoubleCheck.provider(appModule::provideSettingsWatcher);
		this.getApplicationProvider = DoubleCheck.provider(appModule::getApplication);
		this.provideContentResolverProvider = DoubleCheck.provider(appModule::provideContentResolver);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void injectSettingsRepository(SettingsRepository settingsRepository) {
		// SettingsRepository has no @Inject members.
	}

	@Override
	public void injectSettingsWatcher(SettingsObserver settingsWatcher) {
		// Both fields are assigned directly, so they hold values only after this method has run on
		// that instance.
		settingsWatcher.contentResolver = provideContentResolverProvider.get();
		settingsWatcher.app = getApplicationProvider.get();
	}

	@Override
	public void injectSearchPresenter(SearchPresenter searchPresenter) {
		searchPresenter.propModel = provideSettingsRepositoryProvider.get();
	}

	@Override
	public void injectSettingsPresenter(SettingsPresenter settingsPresenter) {
		settingsPresenter.settingsModel = provideSettingsWatcherProvider.get();
	}

	@Override
	public void injectService(SettingsWatcherService settingsWatcherService) {
		// This field is set through a static helper on SettingsWatcherServiceInjector rather than
		// by direct assignment.
		SettingsWatcherServiceInjector.setSettings(settingsWatcherService, provideSettingsWatcherProvider.get());
	}

	public static final class Builder {
		private AppModule appModule;

		private Builder() {
		}

		public Builder appModule(AppModule appModule) {
			// A null module fails here with NullPointerException from checkNotNull, not later in
			// build().
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}

		public AppComponent build() {
			// If appModule() was never called, this throws IllegalStateException naming AppModule.
			Preconditions.checkBuilderRequirement(appModule, AppModule.class);
			return new DaggerAppComponent(appModule);
		}
	}
}
