/*
 * Coordinates the administration area. It owns one sub-controller per ExtraModule, shows the
 * matching tab in ExtraView and hands the chosen controller to ActiveControllerHelper. Events
 * travel two ways: notifications raised by the sub-controllers, such as saved record items,
 * configuration changes, opened patients and exceptions, are passed unchanged to this controller's
 * own listeners, while keyboard shortcuts go down to whichever sub-controller is active. The last
 * module and sub-module are kept in two fields so that activate can restore them after a
 * deactivate. Sub-module tab changes inside a module update only the sub-module field.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.AuditController;
import be.seldetor.emr.client.controller.AuditControllerListener;
import be.seldetor.emr.client.controller.ConfigManagementController;
import be.seldetor.emr.client.controller.ConfigManagementControllerListener;
import be.seldetor.emr.client.controller.ConflictManagementController;
import be.seldetor.emr.client.controller.ConflictManagementControllerListener;
import be.seldetor.emr.client.controller.ExtraController;
import be.seldetor.emr.client.controller.ExtraControllerListener;
import be.seldetor.emr.client.controller.ExtraModuleController;
import be.seldetor.emr.client.controller.MyQuaroMexManagementController;
import be.seldetor.emr.client.controller.MyQuaroMexManagementControllerListener;
import be.seldetor.emr.client.controller.PatientManagementController;
import be.seldetor.emr.client.controller.PatientManagementControllerListener;
import be.seldetor.emr.client.controller.StatisticsController;
import be.seldetor.emr.client.controller.StatisticsControllerListener;
import be.seldetor.emr.client.controller.TelematicsContributionController;
import be.seldetor.emr.client.controller.TelematicsContributionControllerListener;
import be.seldetor.emr.client.controller.UserManagementController;
import be.seldetor.emr.client.controller.UserManagementControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExtraView;
import be.seldetor.emr.client.view.ExtraViewListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

/**
 * @see ExtraController
 */
public class ExtraControllerImpl extends ControllerWithListenersImpl<ExtraControllerListener>
        implements ExtraController, ShortcutHandler, ExtraViewListener, ConflictManagementControllerListener,
        PatientManagementControllerListener, ConfigManagementControllerListener,
        MyQuaroMexManagementControllerListener, TelematicsContributionControllerListener,
        StatisticsControllerListener, AuditControllerListener, UserManagementControllerListener {

    /**
     * View with one tab per module; this controller listens to it for tab selection.
     */
    protected final ExtraView extraView;

    private final ConfigManagementController configManagementController;
    private final UserManagementController userManagementController;
    private final PatientManagementController patientManagementController;
    private final MyQuaroMexManagementController myQuaroMexManagementController;
    private final ConflictManagementController conflictManagementController;
    private final StatisticsController statisticsController;
    private final AuditController auditController;
    private final TelematicsContributionController telematicsContributionController;
    /**
     * Built from this controller at the end of the constructor; it holds the module controller
     * that deactivate and the shortcut methods act on.
     */
    private final ActiveControllerHelper activeControllerHelper;

    /**
     * Module shown last; null until the first activateSubModule call, and while it is null
     * activate restores nothing.
     */
    private ExtraModule extraModuleBkup;
    /**
     * Sub-module shown last within extraModuleBkup. Null means the module is reopened without
     * choosing a sub-module. The tab-selection callbacks overwrite it without touching
     * extraModuleBkup.
     */
    private ExtraSubModule extraModuleOptionBkup;

    @Inject
    public ExtraControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                               final ExtraView extraView,
                               final ConfigManagementController configManagementController,
                               final UserManagementController userManagementController,
                               final PatientManagementController patientManagementController,
                               final MyQuaroMexManagementController myQuaroMexManagementController,
                               final ConflictManagementController conflictManagementController,
                               final StatisticsController statisticsController, final AuditController auditController,
                               final TelematicsContributionController telematicsContributionController) {
        super(injector, context, dialogs, extraView);
        this.extraView = extraView;
        this.configManagementController = configManagementController;
        this.userManagementController = userManagementController;
        this.patientManagementController = patientManagementController;
        this.myQuaroMexManagementController = myQuaroMexManagementController;
        this.conflictManagementController = conflictManagementController;
        this.statisticsController = statisticsController;
        this.auditController = auditController;
        this.telematicsContributionController = telematicsContributionController;
        // Subscribes to every module controller and to the view so their callbacks reach the
        // methods below; all nine registrations happen once, at construction, and are not removed
        // in this class.
        this.patientManagementController.addListener(this);
        this.conflictManagementController.addListener(this);
        this.extraView.addListener(this);
        this.configManagementController.addListener(this);
        this.myQuaroMexManagementController.addListener(this);
        this.telematicsContributionController.addListener(this);
        this.statisticsController.addListener(this);
        this.userManagementController.addListener(this);
        this.auditController.addListener(this);
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        // Base activation runs first and the view is attached before the remembered module is
        // restored, so the tab is selected in an attached view.
        super.activate();
        extraView.attach();
        if (extraModuleBkup != null) {
            reActivateSubModule();
        }
    }

    @Override
    public void activateSubModule(ExtraModule module, ExtraSubModule subModule) {
        // The tab is selected before the controller lookup. A module with no mapping in
        // getModuleController throws IllegalStateException after this line, but before the backup
        // fields change.
        extraView.selectModule(module);
        ExtraModuleController controller = getModuleController(module);
        // A null sub-module leaves the module controller on whatever sub-module it already shows;
        // tab clicks always pass null.
        if (subModule != null) {
            controller.activateExtraSubModule(subModule);
        }
        activeControllerHelper.activateController(controller);
        // Recorded only after activation completes, so reActivateSubModule replays the last shown
        // pair, for example (CONFIGURATION, null) after a tab click.
        this.extraModuleBkup = module;
        this.extraModuleOptionBkup = subModule;
    }

    @Override
    public void deactivate() {
        // Reverse of activate: the active module controller is deactivated, then the view is
        // detached, then the base class runs. The backup fields are kept for the next activate.
        activeControllerHelper.deactivateActiveController();
        extraView.detach();
        super.deactivate();
    }

    @Override
    public void onTabSelected(final ExtraModule navigationEnum) {
        // A tab click chooses only the module; the module controller keeps its current sub-module.
        activateSubModule(navigationEnum, null);
    }

    @Override
    public void onConflictDeleted() {
        // From here on, sub-controller events are passed to every registered listener in iteration
        // order, with the arguments unchanged.
        listeners.forEach(ExtraControllerListener::onConflictDeleted);
    }

    @Override
    public void onComparePatient(final FXPatient patient) {
        listeners.forEach(l -> l.onComparePatient(patient));
    }

    @Override
    public void onEHealthCommunicationException(
            final EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onPatientRecordItemsSaved(final List<? extends FXPatientRecordItem> patientRecordItems) {
        listeners.forEach(l -> l.onPatientRecordItemsSaved(patientRecordItems));
    }

    @Override
    public boolean onCheckForOpenedPatients(final FXPatient firstPatient, final FXPatient secondPatient) {
        // Starts true, so with no listeners the result is true. The non-short-circuit &= still
        // asks every listener after one answers false; for example, answers true, false, true give
        // false.
        boolean noOpenPatients = true;
        for (ExtraControllerListener listener : listeners) {
            noOpenPatients &= listener.onCheckForOpenedPatients(firstPatient, secondPatient);
        }
        return noOpenPatients;
    }

    @Override
    public void reActivateSubModule() {
        // Precondition: extraModuleBkup is non-null, since a switch on a null enum throws
        // NullPointerException; activate checks this before calling.
        activateSubModule(extraModuleBkup, extraModuleOptionBkup);
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(ExtraControllerListener::onOperationPerformedInOfflineMode);
    }

    @Override
    public void currentUserDeactivated() {
        listeners.forEach(ExtraControllerListener::currentUserDeactivated);
    }

    @Override
    public void onPrintOverview() {
        // A shortcut reaches the active module controller only if it also implements
        // ShortcutHandler; otherwise the key press is ignored. The four shortcut methods below
        // follow the same pattern.
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler control) {
            control.onPrintOverview();
        }
    }

    @Override
    public void onRefresh() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler control) {
            control.onRefresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler control) {
            control.onSaveShortCutPressed();
        }
    }

    @Override
    public void onEditShortcutPressed() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler control) {
            control.onEditShortcutPressed();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler control) {
            control.onDeleteShortcutPressed();
        }
    }

    @Override
    public void deactivateConflictCompare() {
        // Forwarded straight to the conflict controller without switching modules.
        this.conflictManagementController.deactivateCompareConflict();
    }

    @Override
    public void showHelenaPatientInvitationStatistics(FXStatisticsQuery query) {
        this.statisticsController.showHelenaPatientInvitationStatistics(query);
    }

    @Override
    public void onTaskListUpdated() {
        listeners.forEach(ExtraControllerListener::onTaskListUpdated);
    }

    @Override
    public void onClientConfigurationDataUpdated(FXClientConfigurationData clientConfigurationData) {
        listeners.forEach(l -> l.onClientConfigurationDataUpdated(clientConfigurationData));
    }

    @Override
    public void onOnlineAgendaConfigurationUpdated(FXOnlineAgendaInformation agendaConfiguration) {
        listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(agendaConfiguration));
    }

    @Override
    public void onConfigurationManagementTabSelected(ExtraSubModule extraSubModule) {
        // Sub-tab changes inside a module update only the remembered sub-module, so a later
        // reactivation reopens the same sub-tab while the module backup stays as it was.
        this.extraModuleOptionBkup = extraSubModule;
    }

    @Override
    public void onPatientManagementTabSelected(final ExtraSubModule subModule) {
        this.extraModuleOptionBkup = subModule;
    }

    @Override
    public void onPatientRecordOpen(FXPatient patient) {
        // This overload receives a full patient; the overload further down receives only an id.
        // Both are passed on as they come.
        listeners.forEach(l -> l.onPatientRecordOpen(patient));
    }

    @Override
    public void onSuccessfulPatientMerge() {
        listeners.forEach(l1 -> l1.onSuccessfulPatientMerge());
    }

    @Override
    public void onTemplateManagementTabSelected(ExtraSubModule subModule) {
        this.extraModuleOptionBkup = subModule;
    }

    @Override
    public void onConflictManagementTabSelected(ExtraSubModule subModule) {
        this.extraModuleOptionBkup = subModule;
    }

    @Override
    public void onPatientRecordOpen(long patientId) {
        listeners.forEach(l -> l.onPatientRecordOpen(patientId));
    }
    @Override
    public void onHealthApproachExported() {
        listeners.forEach(ExtraControllerListener::onHealthApproachExported);
    }

    /**
     * Maps each module to its injected controller. Any module without a case ends in
     * IllegalStateException naming it.
     */
    private ExtraModuleController getModuleController(final ExtraModule module) {
        switch (module) {
            case CONFIGURATION:
                return configManagementController;
            case USER_MANAGEMENT:
                return userManagementController;
            case PATIENT_MANAGEMENT:
                return patientManagementController;
            case MYCARECONNECT_MANAGEMENT:
                return myQuaroMexManagementController;
            case CONFLICT_MANAGEMENT:
                return conflictManagementController;
            case STATISTICS:
                return statisticsController;
            case AUDIT:
                return auditController;
            case TELEMATICS_CONTRIBUTION:
                return telematicsContributionController;
            default:
                throw new IllegalStateException("No controller defined for " + module.name());
        }
    }
}
