/*
 * Builds the help menu for the client: help options come from subclasses, and a fixed, ordered set
 * of support options is added, along with a status-page warning flag. The constructor registers
 * this controller with the view and with the PagerDuty status page service, so updates can arrive
 * before activation. activate pushes all three values into the view before attaching it.
 * deactivate detaches the view and then empties both lists. Warning-state updates are always
 * stored, but they reach the view only while the controller is active. Choosing an option
 * deactivates the controller before listeners hear about it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelpOptionsController;
import be.seldetor.emr.client.controller.HelpOptionsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.service.StatusPageListener;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HelpOptionsView;
import be.seldetor.emr.client.view.HelpOptionsViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractHelpOptionsControllerImpl
		extends ControllerWithListenersImpl<HelpOptionsControllerListener>
		implements HelpOptionsViewListener, HelpOptionsController, StatusPageListener {

	/**
	 * Read once when the class loads. Boolean.getBoolean returns true only when the system
	 * property enableAdvancedOptions equals "true", ignoring case, so setting the property later
	 * has no effect.
	 */
	private static final boolean ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");

	private final HelpOptionsView view;

	protected Set<HelpModule> helpOptions;
	private Map<HelpModule, String> supportOptions;

	/**
	 * Holds the last state reported through setStatusPageWarningState, even while inactive, so
	 * that activate can show it.
	 */
	private boolean statusPageWarningState;

	@Inject
	public AbstractHelpOptionsControllerImpl(final HelpOptionsView view, final Injector injector, final LocalContext context, final Dialogs dialogs,
			final PagerDutyStatusPageService statusPageService) {
		super(injector, context, dialogs, view);
		this.view = view;
		this.view.addListener(this);
		statusPageService.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		// The view gets its content before attach, so it appears already filled.
		this.view.setHelpOptions(getHelpOptions());
		this.view.setSupportOptions(getSupportOptions());
		this.view.setStatusPageWarningState(getStatusPageWarningState());
		this.view.attach();
	}

	@Override
	public void deactivate() {
		this.view.detach();
		// Clearing happens after detach and before super.deactivate, so a detached view holds no
		// options until the next activate refills it.
		this.view.setHelpOptions(Collections.emptySet());
		this.view.setSupportOptions(Collections.emptyMap());
		super.deactivate();
	}

	@Override
	public boolean getStatusPageWarningState() {
		return this.statusPageWarningState;
	}

	@Override
	public void setStatusPageWarningState(final boolean statusPageWarningState) {
		// The field is always updated, so a later activate shows the newest state. The view is
		// updated only while active, through doSync, and the lambda reads the field, so it applies
		// whatever value is current when it runs.
		this.statusPageWarningState = statusPageWarningState;
		if (isActive()) {
			doSync(() -> {
				this.view.setStatusPageWarningState(this.statusPageWarningState);
			});
		}
	}

	@Override
	public void onOptionSelected(final HelpModule menu) {
		// Deactivating first means the view is detached and cleared before any listener reacts to
		// the chosen module.
		deactivate();
		this.listeners.forEach(l -> l.onHelpModuleOptionSelected(menu));
	}

	protected abstract Set<HelpModule> getHelpOptions();

	/**
	 * Built lazily on the first call and cached for the lifetime of the controller. LinkedHashMap
	 * keeps insertion order, so the view lists the entries in the order they are put here. Since
	 * the cache is never reset, the advanced entry is decided once.
	 */
	private Map<HelpModule, String> getSupportOptions() {
		if (this.supportOptions == null) {

			Map<HelpModule, String> supportOptions = new LinkedHashMap<>();
			supportOptions.put(HelpModule.START_CLIENT_DATABASE_TRACE, "Start h2 client database trace");
			supportOptions.put(HelpModule.STOP_CLIENT_DATABASE_TRACE, "Stop and convert h2 client database trace");
			supportOptions.put(HelpModule.OPEN_CLIENT_DATABASE, "Open h2 client database");
			supportOptions.put(HelpModule.START_GC, "Start garbage collect");
			supportOptions.put(HelpModule.CREATE_HEAPDUMP, "Create heapdump");
			supportOptions.put(HelpModule.CREATE_OOME, "Create OOME");
			supportOptions.put(HelpModule.STOP_SUPPORT, "Stop support mode");
			supportOptions.put(HelpModule.RELOAD_STYLESHEETS, "reload stylesheets");
			supportOptions.put(HelpModule.CRASH_JVM, "Crash JVM");
			supportOptions.put(HelpModule.TOGGLE_ONLINE_STATUS, "Toggle online status");
			supportOptions.put(HelpModule.SHOW_ENABLED_FEATURE_FLAGS, "Show enabled FeatureFlags");
			supportOptions.put(HelpModule.SHOW_POLLING_AGENTS, "Show status of polling agents");

			// Only with the enableAdvancedOptions property set is the extra entry appended at the
			// end of the map.
			if (AbstractHelpOptionsControllerImpl.ADVANCED_OPTIONS) {
				supportOptions.put(HelpModule.DEACTIVATE_ALL_ACTIVE_MAILROOM_USERS, "Deactivate all active mailroom users");
			}

			this.supportOptions = supportOptions;
		}

		return this.supportOptions;
	}

}
