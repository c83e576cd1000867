/*
 * Controls the help menu, which shows the help entries, the support entries and a warning flag
 * driven by the status page. Both entry lists are built lazily on first activate and cached for
 * the controller's life. activate pushes them and the warning state into the view, and deactivate
 * clears the view but keeps the caches. The status page service can change the warning state at
 * any time. The view is only updated while this controller is active, and otherwise picks up the
 * state on the next activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelpOptionsController;
import be.seldetor.emr.client.controller.HelpOptionsControllerListener;
import be.seldetor.emr.client.di.Context;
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
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class HelpOptionsControllerImpl extends MainControllerWithListenersImpl<HelpOptionsControllerListener> implements HelpOptionsViewListener, HelpOptionsController, StatusPageListener {


    /**
     * Read once at class load from the JVM system property enableAdvancedOptions.
     * Boolean.getBoolean returns true only if the property equals "true" ignoring case, e.g.
     * -DenableAdvancedOptions=true.
     */
    private final static boolean        ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");
    private final HelpOptionsView view;
    protected Set<HelpModule>    helpOptions;
    private Map<HelpModule, String>     supportOptions;
    private boolean                     statusPageWarningState;

    @Inject
    public HelpOptionsControllerImpl(HelpOptionsView view, Injector injector, Context context, Dialogs dialogs,
                                     PagerDutyStatusPageService statusPageService) {
        super(injector, context, dialogs, view);
        this.view = view;
        // Both registrations happen in the constructor and are never undone in the shown code, so
        // status updates keep arriving while the controller is inactive.
        this.view.addListener(this);
        statusPageService.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        view.setHelpOptions(getHelpOptions());
        view.setSupportOptions(getSupportOptions());
        view.setStatusPageWarningState(getStatusPageWarningState());
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        // Empty immutable collections clear the view only. The cached fields are kept, so the next
        // activate re-sends the same entries.
        view.setHelpOptions(Collections.emptySet());
        view.setSupportOptions(Collections.emptyMap());
        super.deactivate();
    }

    @Override
    public boolean getStatusPageWarningState() {
        return statusPageWarningState;
    }

    @Override
    public void setStatusPageWarningState(boolean statusPageWarningState) {
        this.statusPageWarningState = statusPageWarningState;
        // The state is always stored, but it is pushed to the view only while active, wrapped in
        // doSync.
        if(isActive()) {
            doSync(() -> view.setStatusPageWarningState(this.statusPageWarningState));
        }
    }

    @Override
    public void onOptionSelected(final HelpModule menu) {
        // The menu is deactivated before the listeners are notified, so the view is detached
        // before the chosen module opens.
        deactivate();
        listeners.forEach(l -> l.onHelpModuleOptionSelected(menu));
    }

    private Map<HelpModule, String> getSupportOptions() {

        // Built once and cached. A LinkedHashMap keeps the entries in the order they are put in
        // here.
        if (supportOptions == null) {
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
            // The mailroom entry is added only when the property was true at class load. Because
            // the map is cached, the choice never changes during the run.
            if (ADVANCED_OPTIONS) {
                supportOptions.put(HelpModule.DEACTIVATE_ALL_ACTIVE_MAILROOM_USERS, "Deactivate all active mailroom users");
            }
            this.supportOptions = supportOptions;
        }

        return this.supportOptions;

    }

    private Set<HelpModule> getHelpOptions() {

        // Built once and cached. A LinkedHashSet keeps the order the options are added in.
        if (helpOptions == null) {
            Set<HelpModule> helpOptions = new LinkedHashSet<>();
            helpOptions.add(HelpModule.CORILUS_TICKETING);
            helpOptions.add(HelpModule.SPLASHTOP);
            helpOptions.add(HelpModule.CONTACT_GP);
            helpOptions.add(HelpModule.CONTACT_PHYSIO);
            helpOptions.add(HelpModule.STATUS);
            this.helpOptions = helpOptions;
        }

        return this.helpOptions;

    }

}
