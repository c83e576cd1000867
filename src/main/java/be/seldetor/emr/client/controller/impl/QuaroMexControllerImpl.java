/*
 * Acts as the root controller of the client. It starts with the login controller active, switches
 * to a per-user navigation controller after a successful login, and switches back to login on
 * logout. The constructor registers it as a listener on the root view and the login controller,
 * sets an uncaught exception handler on an executor thread, and schedules periodic memory logging.
 * It also hooks two context properties that attach and detach full-screen views while the database
 * is dropped or slow to open. After login it starts background lookups that fill the user's
 * LocalContext and may offer automatic mailroom activation. On activation it compares the local
 * clock with an NTP server.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.tarifplus.TarificationNewDealStatus;
import be.seldetor.emr.client.config.OpenTelemetryClientConfig;
import be.seldetor.emr.client.controller.QuaroMexController;
import be.seldetor.emr.client.controller.LoginController;
import be.seldetor.emr.client.controller.LoginControllerListener;
import be.seldetor.emr.client.controller.NavigationController;
import be.seldetor.emr.client.controller.NavigationControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.jxbrowser.pools.AiCompanionBrowserEngine;
import be.seldetor.emr.client.logger.ClientLogShippingHandler;
import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.client.service.CareProviderLicenseService;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.MandateService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.VaultUserConfigurationService;
import be.seldetor.emr.client.view.QuaroMexView;
import be.seldetor.emr.client.view.QuaroMexViewListener;
import be.seldetor.emr.client.view.DatabaseDropView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LocalDatabaseCheckView;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.net.SntpClient;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;

/**
 * QuaroMexController implementation.
 */
@Singleton
public class QuaroMexControllerImpl extends MainControllerImpl implements QuaroMexController,
		QuaroMexViewListener, LoginControllerListener, NavigationControllerListener {

	// Reference to the:
	// - ntp server to use and its timeout
	// - allowed difference between local machine and ntp server
	private static final String NTP_HOST = "2.be.pool.ntp.org";
	private static final int NTP_TIMEOUT_MILLIS = 5000;
	/**
	 * Five minutes, so 300,000 ms; a larger absolute gap between the local clock and the server
	 * makes checkSystemClock report a failure.
	 */
	private static final long NTP_ALLOWED_DIFF_MILLIS = TimeUnit.MINUTES.toMillis(5);

	/**
	 * The delay between the database starting to open and the check view being shown. It is
	 * package-private rather than private, so the value is visible within the package.
	 */
	static final long LOCAL_DATABASE_CHECK_DELAY_SECONDS = 10;
	protected final QuaroMexView rootView;
	protected final DatabaseDropView databaseDropView;
	protected final LocalDatabaseCheckView localDatabaseCheckView;
	protected final LoginController loginController;

	/**
	 * Tracks which child controller is currently active; logout and application close compare it
	 * against loginController to decide what to do.
	 */
	protected final ActiveControllerHelper activeControllerHelper = new ActiveControllerHelper(this);

	// Needed for opening URI
	private final HostServicesDelegate hostServicesDelegate;

	/**
	 * Only the memory logger's future is added here, so close cancels just that task.
	 */
	private final List<ScheduledFuture<?>> scheduledTaskFutures = new ArrayList<>();
	private final ScheduledExecutorService scheduledExecutorService;
	/**
	 * The pending delayed task that may show the local database check view; it is replaced or
	 * cancelled on every change of the opening property.
	 */
	private ScheduledFuture<?> localDatabaseCheckFuture;
	/**
	 * Latest value of the opening property; the delayed task reads it again when it runs, because
	 * the value may have changed since scheduling.
	 */
	private boolean localDatabaseOpening;
	/**
	 * Will be {@code true} when the local check view has been displayed.
	 *
	 * @see #onLocalDatabaseOpeningChanged(boolean)
	 */
	private boolean localDatabaseCheckShown;

	/**
	 * Null until the first login creates one, so callers such as onStageEventHandled must check
	 * for null.
	 */
	private NavigationController navigationController;

	@Inject
	public QuaroMexControllerImpl(
			final Injector injector,
			final Context context,
			final QuaroMexView rootView,
			final LoginController loginController,
			final Dialogs dialogs,
			final DatabaseDropView databaseDropView,
			final LocalDatabaseCheckView localDatabaseCheckView,
			final ScheduledExecutorService scheduledExecutorService,
			final HostServicesDelegate hostServicesDelegate
	) {
		super(injector, context, dialogs, rootView);

		this.rootView = rootView;
		this.databaseDropView = databaseDropView;
		this.localDatabaseCheckView = localDatabaseCheckView;
		this.scheduledExecutorService = scheduledExecutorService;
		this.loginController = loginController;
		this.hostServicesDelegate = hostServicesDelegate;

		// Registering here means view events and login callbacks reach this controller before
		// activate is ever called.
		this.rootView.addListener(this);
		this.loginController.addListener(this);

		// Add the uncaught exception handler to the executor thread, so unhandled exceptions are logged and shown
		scheduledExecutorService.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs once, immediately, on whichever executor thread picks it up, and
				// sets the handler on that thread only. Exceptions escaping that thread are logged
				// at SEVERE, and an error dialog is then shown.
				Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
					logException(e, Level.SEVERE);
					// Dialogs are opened through Platform.runLater because the handler fires on
					// the executor thread, not on the JavaFX application thread.
					Platform.runLater(() -> injector.getInstance(Dialogs.class).error(e, null));
				});
			}
		}, 0, TimeUnit.SECONDS);

		// First run after 60 seconds, then 60 seconds after each previous run finishes, since this
		// is a fixed delay rather than a fixed rate.
		final MemoryUsageLogger memoryUsageLogger = new MemoryUsageLogger();
		scheduledTaskFutures.add(scheduledExecutorService.scheduleWithFixedDelay(() -> {
					try {
						memoryUsageLogger.run();
					} catch (RuntimeException e) {
						logException(e, Level.SEVERE);
						Platform.runLater(() -> injector.getInstance(Dialogs.class).error(e, null));
					}
				},
				60L, 60L, TimeUnit.SECONDS));

		// Both property listeners are installed in the constructor, so a drop or slow open that
		// starts before activation still changes the screen.
		createDatabaseBeingDroppedListener();
		createLocalDatabaseOpeningListener();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activate() {
		super.activate();
		// The root view is attached before the login controller is activated, so the login screen
		// has a parent to appear in.
		rootView.attach();

		activeControllerHelper.initActiveController(loginController);
		activeControllerHelper.activateActiveController();
		// Runs after the login screen is active, so a clock warning appears over it.
		checkSystemClock();
		LOG.info("Login screen activated");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deactivate() {
		// The root controller stays active for the whole application lifetime; shutdown goes
		// through onApplicationClose instead.
		throw new UnsupportedOperationException("Cannot deactivate root controller");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		// cancel(false) lets a memory log run that is already in progress finish rather than
		// interrupting it.
		scheduledTaskFutures.forEach(sf -> sf.cancel(false));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoggedIn(final Injector afterLoginInjector) {
		// Password login and eID login both end up in afterLogin, so any post-login step added
		// there covers both paths.
		afterLogin(afterLoginInjector);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEIDLoggedIn(final Injector afterLoginInjector) {
		afterLogin(afterLoginInjector);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLogout() {
		this.logout();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLogoutForUsernamePassword() {
		// The warning is flagged before switching back, so the login screen shown by logout
		// already carries it.
		loginController.setMFAActivationWarningVisible(true);
		this.logout();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLogoutForSts() {
		this.logout();
	}

	@Override
	public void onApplicationClose() {
		Injector mainInjector = context.getMainInjector();
		// The main injector may not exist yet, for example when closing from the login screen
		// before any login; log shipping is only stopped if it does.
		if (mainInjector != null) {
			mainInjector.getInstance(ClientLogShippingHandler.class).stop();
		}

		// With a user session active, the navigation controller handles the close. From the login
		// screen there is nothing to process, so the application exits at once.
		if (activeControllerHelper.getActiveController() != loginController) {
			getNavigationController().processApplicationClose();
		} else {
			onCloseApplicationProcessed();
		}
	}

	@Override
	public void onStageEventHandled() {
		// Reset timeout pane counter on any user input
		NavigationController navigationController = this.getNavigationController();
		if (navigationController != null) {
			navigationController.resetTimeoutCounter();
		}
	}

	@Override
	public void onCloseApplicationProcessed() {
		// Terminates the JVM with status 0; nothing after this call runs.
		System.exit(0);
	}

	@Override
	public void onMFARegistrationCompleted() {
		this.loginController.setMFARegistrationCompleted();
	}

	/**
	 * Shows the {@link DatabaseDropView} while the database is being dropped and removes it afterwards.
	 */
	protected void createDatabaseBeingDroppedListener() {
		SyncProperties.sync(context.databaseBeingDroppedProperty()).addListener((ChangeListener<? super Boolean>) (o, oldValue, newValue) -> {
			// When the database is being dropped, show that screen
			if (newValue) {
				// A true value attaches the drop view and false detaches it, so each change of the
				// property toggles the screen exactly once.
				databaseDropView.attach();
			} else {
				databaseDropView.detach();
			}
		});
	}

	/**
	 * Shows the {@link LocalDatabaseCheckView} when opening the local database takes too long and removes it once
	 * the database is opened.
	 */
	protected void createLocalDatabaseOpeningListener() {
		SyncProperties.sync(context.localDatabaseOpeningProperty()).addListener(
				(ChangeListener<? super Boolean>) (o, oldValue, newValue) -> onLocalDatabaseOpeningChanged(newValue)
		);
	}

	/**
	 * Every change first cancels any pending check, then either schedules a new one or removes the
	 * view. For example, opening becomes true at 0 s and false at 4 s: the task is cancelled and
	 * the view never appears. If it stays true past 10 s, the view is attached once, and further
	 * true values do not attach it again because localDatabaseCheckShown is set.
	 */
	void onLocalDatabaseOpeningChanged(final boolean opening) {
		localDatabaseOpening = opening;

		if (localDatabaseCheckFuture != null) {
			localDatabaseCheckFuture.cancel(false);
			localDatabaseCheckFuture = null;
		}

		if (opening) {
			localDatabaseCheckFuture = scheduledExecutorService.schedule(() -> doSync(() -> {
						// Only show the check screen when still opening and not shown yet
						if (localDatabaseOpening && !localDatabaseCheckShown) {
							localDatabaseCheckShown = true;
							localDatabaseCheckView.attach();
						}
					}), LOCAL_DATABASE_CHECK_DELAY_SECONDS, TimeUnit.SECONDS);
		} else {
			// When the local database is opened, remove that screen
			localDatabaseCheckShown = false;
			localDatabaseCheckView.detach();
		}
	}

	protected NavigationController getNavigationController() {
		return this.navigationController;
	}

	/**
	 * Setting the navigation controller to this class is needed to be able to remove the listener when setting a new
	 * navigation controller for a new user
	 *
	 * @param controller The navigation controller.
	 */
	protected void setNavigationController(final NavigationController controller) {
		// The old controller's listener is removed before the swap, so a previous user's
		// navigation controller can no longer call back into this one. A null argument just clears
		// the reference.
		if (this.navigationController != null) {
			this.navigationController.removeListener(this);
		}

		this.navigationController = controller;
		if (this.navigationController != null) {
			this.navigationController.addListener(this);
		}
	}

	/**
	 * Called after login been called. Creates and activates the main navigation controller using the provided (user)
	 * injector.
	 *
	 * @param afterLoginInjector Injector to use.
	 */
	private void afterLogin(final Injector afterLoginInjector) {
		// Clears the trigger-logout flag on the shared context at the start of each new session.
		this.context.setTriggerLogout(false);
		final LocalContext context = afterLoginInjector.getInstance(LocalContext.class);
		// The window title becomes the practice followed by the user's first and last name. logout
		// resets it with null.
		this.rootView
				.updateApplicationTitle(context.getPractice() + " - " + context.getUser().getPerson().getFirstName() + " " + context.getUser().getPerson().getLastName());
		// Each step below hands its work to doAsync or doAsyncOnline and does not wait for a
		// result here. Navigation is therefore created and activated while these lookups may still
		// be filling the LocalContext.
		if (!context.isPhysioTenant() && context.isOnline()) {
			this.verifySubscriberExpiration(afterLoginInjector);
		}

		if (context.isNewDealApplicable()) {
			this.setNewDealStatus(afterLoginInjector, context);
		}

		// Check for automatic mailroom activation
		doCheckAndAutomaticMailroomActivation(afterLoginInjector, context);
		this.lookupProductPackages(afterLoginInjector);
		// the mandates and the digital signature are only on the server: offline they stay as they are
		if (context.isOnline()) {
			this.fetchMandateForProposalAvailable(afterLoginInjector, context);
			this.fetchUserDigitalSignature(afterLoginInjector, context);
		}
		this.setVaultConfiguration(afterLoginInjector, context);
		this.setLicenses(afterLoginInjector, context);
		createAndActivateNavigationController(afterLoginInjector);
		warmUpAiCompanion(afterLoginInjector, context);
	}

	private void warmUpAiCompanion(Injector afterLoginInjector, LocalContext context) {
		if (context.isAiCompanionAvailable()) {
			// Warm-up runs on the controller's executor and is skipped entirely when the AI
			// companion is not available for this context.
			this.getExecutor().execute(afterLoginInjector.getInstance(AiCompanionBrowserEngine.class)::warmUp);
		}
	}

	private void setLicenses(final Injector afterLoginInjector, final LocalContext context) {
		this.doAsync(
				() -> afterLoginInjector.getInstance(CareProviderLicenseService.class)
						.findActiveLicenses(context.getUser()),
				context::setCareProviderLicenses, false);
	}

	private void setVaultConfiguration(final Injector afterLoginInjector, final LocalContext context) {
		this.doAsync(() -> {
					// Users who are neither caregivers nor GPs in training load the vault
					// configuration of the onBehalfof subject; everyone else loads their own.
					if (!context.isCaregiver() && !context.isGPInTraining()) {
						return afterLoginInjector.getInstance(VaultUserConfigurationService.class).getVaultConfiguration(context.getOnBehalfof());
					}
					return afterLoginInjector.getInstance(VaultUserConfigurationService.class).getVaultConfiguration(context.getUser());
				},
				configuration -> configuration.ifPresentOrElse(context::setVaultConfiguration, () -> {
					context.setVaultConfiguration(new FXVaultUserConfiguration());
					LOG.log(Level.WARNING, "Unable to retrieve vault configuration for user " + context.getUser().getId());
				}),
				(e) -> LOG.log(Level.WARNING, "Unable to retrieve vault configuration for user " + context.getUser().getId(), e)
		);
	}

	private void fetchUserDigitalSignature(final Injector afterLoginInjector, final LocalContext context) {
		this.doAsync(
				() -> afterLoginInjector.getInstance(UserService.class).getDigitalSignature(context.getUser()),
				context::setDigitalSignature, false);
	}

	private void fetchMandateForProposalAvailable(final Injector afterLoginInjector, final LocalContext context) {
		this.doAsync(
				() -> afterLoginInjector.getInstance(MandateService.class).hasProposalMandate(),
				context::setMandateForProposalAvailable, false);
	}

	private void doCheckAndAutomaticMailroomActivation(final Injector afterLoginInjector, final LocalContext context) {
		final FXUserConfiguration userConfiguration = context.getUserConfiguration();
		// All four must hold to offer activation: the user has not rejected it before, is online,
		// has a GP or GP-in-training role, and has no active mailroom yet.
		if (!userConfiguration.getRejectedAutoHelenaPro()
				&& context.isOnline()
				&& context.hasGPOrGPInTrainingRole()
				&& !context.getActiveMailroom()) {
			this.doAsyncOnline(() -> afterLoginInjector.getInstance(UserService.class).isActiveInMultipleTenants(context.getUser()),
					activeInMultipleTenants -> {
						// The prompt is shown only to users active in a single tenant, unless
						// stubbing is enabled, which forces it regardless.
						if (!activeInMultipleTenants || context.isStubbingEnabled()) {
							this.dialogs.messageKey(List.of("Automatic.activation.helenapro.description.line1",
											"Automatic.activation.helenapro.description.line2",
											"Automatic.activation.helenapro.description.line3",
											"Automatic.activation.helenapro.description.line4",
											"Automatic.activation.helenapro.description.line5",
											"Automatic.activation.helenapro.description.line6"),
									"Automatic.activation.helenapro.title", context.getUserLanguage(), true, false,
									dialogResult -> {
										if (dialogResult == Dialogs.DialogResult.OK) {
											// Switch to active mailroom
											this.doAsyncOnline(
													() -> {
														afterLoginInjector.getInstance(MailroomService.class).enable(context.getUser());
														// Returns true whenever enable completes without
														// throwing, so the success callback always sets the
														// mailroom active.
														return true;
													},
													isEnabled -> {
														context.setActiveMailroom(isEnabled);
														// And disable hector
														doAsync(
																() -> {
																	// Retrieve client configuration
																	FXClientConfigurationData fxClientConfigurationData = afterLoginInjector.getInstance(ClientConfigurationService.class).get();
																	// Update and save configuration
																	FXClientConfigurationData clone = fxClientConfigurationData.clone();
																	// Once the mailroom is active, the enabled flag and
																	// both folder settings are cleared together.
																	clone.setHectorEnabled(false);
																	clone.setHectorOutgoingFolder(null);
																	clone.setHectorIncommingFolder(null);

																	return afterLoginInjector.getInstance(ClientConfigurationService.class).update(clone);
																},
																clientConfiguration -> {
																	context.setClientConfigurationData(clientConfiguration);
																	// The URL is looked up per user language and opened
																	// only after the client configuration update
																	// succeeds; on failure only a warning is logged.
																	String url = I18NUtility.getMessageForLanguage("Configuration.activation.helenapro.popup.switch.url", context.getUserLanguage());
																	this.hostServicesDelegate.showDocument(url);
																},
																(e) -> LOG.log(Level.WARNING, "Mailroom activated, but something went wrong updating client configuration data", e)
														);
													},
													(e) -> LOG.log(Level.WARNING, "Something went wrong with the automatic mailroom activation", e)
											);
										} else {
											// User rejected this popup. Update user configuration
											doAsync(() -> {
														// Setting the flag makes the first condition above
														// fail, so the prompt is not offered again once the
														// returned configuration is stored.
														userConfiguration.setRejectedAutoHelenaPro(true);
														// Save user configuration
														return afterLoginInjector.getInstance(UserConfigurationService.class).updateUserConfiguration(context.getUser(), userConfiguration);
													},
													context::setUserConfiguration
											);
										}
									},
									"popup.btn.ok",
									"Automatic.activation.helenapro.cancel",
									true
							);
						}


					},
					(e) -> LOG.log(Level.WARNING, "Unable to verify if user is active in multiple tenants", e)
			);
		}
	}

	private void createAndActivateNavigationController(final Injector afterLoginInjector) {
		/* Create navigation controller */
		final NavigationController controller = afterLoginInjector.getInstance(NavigationController.class);
		// The listener is swapped before initialization and activation, so callbacks raised during
		// activation already reach this controller.
		this.setNavigationController(controller);

		// User and tenant configuration is initialized before activation, which hands control to
		// the navigation controller.
		controller.initializeUserAndTenantConfiguration();
		this.activeControllerHelper.activateController(controller);
	}

	private void logout() {
		// Span export is turned off on every logout, even when login is already the active
		// controller.
		OpenTelemetryClientConfig.disableSpanExport();
		// Logging out while already on the login screen changes nothing else, so repeated logout
		// callbacks are harmless.
		if (this.activeControllerHelper.getActiveController() != loginController) {
			this.rootView.updateApplicationTitle(null);
			this.activeControllerHelper.activateController(loginController);
		}
	}

	/**
	 * Asynchronously checks the system clock. If the clock is off too much, a message is shown to the user to inform
	 * the user of this.
	 */
	private void checkSystemClock() {
		this.doAsyncOnline(() -> {
					final SntpClient sntpClient = new SntpClient();
					// A request that fails or times out after 5000 ms throws, which lands in the
					// warning callback below instead of reporting a clock gap.
					sntpClient.requestTime(NTP_HOST, NTP_TIMEOUT_MILLIS);
					return sntpClient;
				},
				sntpClient -> {
					final long systemNow = System.currentTimeMillis();
					// The server time is shifted by the nanoTime clock in milliseconds minus the
					// client's reference value. Example: ntpTime 1,000,000, reference 500,
					// nanoTime/1e6 800 gives ntpNow 1,000,300. A systemNow of 1,400,300 then
					// differs by 400,000 ms, which exceeds 300,000 and triggers the warning.
					final long ntpNow = sntpClient.getNtpTime() + System.nanoTime() / 1_000_000 - sntpClient.getNtpTimeReference();
					final long difference = Math.abs(systemNow - ntpNow);

					if (difference > NTP_ALLOWED_DIFF_MILLIS) {
						// The gap is reported through the same onFailure path as errors, with both
						// instants formatted into the message.
						this.onFailure.response(new RuntimeException(
								I18NUtility.getMessage("system.ntpcheck.toomuchdifference",
										formatMillisAsDateTime(systemNow),
										formatMillisAsDateTime(ntpNow))));
					} else {
						LOG.info("System time (%s) close enough to NTP (%s)".formatted(
								formatMillisAsDateTime(systemNow),
								formatMillisAsDateTime(ntpNow)
						));
					}
				},
				(e) -> LOG.log(Level.WARNING, "Could not retrieve time from " + NTP_HOST, e)
		);
	}

	private String formatMillisAsDateTime(final long systemMillis) {
		// Both instants in the clock messages use the same day-month-year-time mask, so they can
		// be compared side by side.
		return DateTimeUtils.formatDate(new Date(systemMillis), DateMaskEnum.DDMMYYYYHHMMSS);
	}

	private void setNewDealStatus(final Injector afterLoginInjector, final LocalContext localContext) {
		this.doAsync(() -> {
					final TarificationNewDealStatus tarificationNewDealStatus = afterLoginInjector.getInstance(TarificationService.class).getNewDealStatus();
					// The status is written into the LocalContext inside the background work
					// itself, which is why the success callback has nothing left to do.
					localContext.setNewDealStatus(tarificationNewDealStatus.getNewDealStatus().isNewDeal());
					return null;
				},
				nothing -> {
					// No need for further actions
				});
	}

	private void lookupProductPackages(final Injector afterLoginInjector) {
		this.doAsync(() -> {
					// Uses the language from the main context field, not the user's LocalContext;
					// the returned packages are discarded.
					afterLoginInjector.getInstance(MedicationLookupService.class).findAllProductPackages(context.getUserLanguage());
					return null;
				},
				nothing -> {
					// No need for further actions
				});
	}

	private void verifySubscriberExpiration(final Injector afterLoginInjector) {
		this.doAsync(() -> {
					afterLoginInjector.getInstance(BarometerService.class).verifySubscriberExpiration();
					return null;
				},
				nothing -> {
					// No need for further actions
				});
	}

	/**
	 * Timer task for writing program memory usage to log.
	 */
	private static class MemoryUsageLogger extends TimerTask {

		@Override
		public void run() {
			// Used memory is total minus free. For example, a 512 MB heap with 128 MB free logs
			// 384 out of 512, then the max heap size, then the free 128 again.
			final Runtime runtime = Runtime.getRuntime();
			final long free = runtime.freeMemory();
			final long total = runtime.totalMemory();
			final long max = runtime.maxMemory();

			final StringBuilder msg = new StringBuilder();
			msg.append("Memory usage: ");
			msg.append(FileUtils.byteCountToDisplaySizeInMb(total - free)).append(" / ")
					.append(FileUtils.byteCountToDisplaySizeInMb(total));
			msg.append(" (max: ");
			msg.append(FileUtils.byteCountToDisplaySizeInMb(max));
			msg.append(").");
			msg.append(" Currently free memory on heap is ");
			msg.append(FileUtils.byteCountToDisplaySizeInMb(free));

			LOG.info(msg.toString());
		}
	}
}
