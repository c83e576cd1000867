/*
 * Coordinates the risk tab by switching between three child controllers (overview, create, edit)
 * that share one RiskView, forwarding the patient to each of them and reacting to their listener
 * callbacks. The constructor registers this controller as a listener on every child. activate()
 * prepares and attaches the view and then makes the overview the active child through
 * ActiveControllerHelper, and deactivate() undoes those steps in reverse order. Keyboard shortcuts
 * and refresh go to whichever child is active, and the edit and delete shortcuts also need UPDATE
 * or DELETE access in at least one of three module domains. After a create, update or delete, the
 * overview is reloaded and parent listeners and the patient's export flag are notified.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateRiskController;
import be.seldetor.emr.client.controller.CreateRiskControllerListener;
import be.seldetor.emr.client.controller.EditRiskController;
import be.seldetor.emr.client.controller.EditRiskControllerListener;
import be.seldetor.emr.client.controller.RiskController;
import be.seldetor.emr.client.controller.RiskControllerListener;
import be.seldetor.emr.client.controller.RiskOverviewController;
import be.seldetor.emr.client.controller.RiskOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RiskView;
import be.seldetor.emr.client.view.RiskViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class RiskControllerImpl extends SubContactItemAbstractControllerImpl<RiskControllerListener, FXRisk>
        implements ShortcutHandler, RiskController, RiskViewListener, CreateRiskControllerListener,
        RiskOverviewControllerListener, EditRiskControllerListener {

    protected final RiskView riskView;
    protected final RiskOverviewController riskOverviewController;
    protected final CreateRiskController createRiskController;
    protected final EditRiskController editRiskController;
    protected final ActiveControllerHelper activeControllerHelper;
    protected final AccessManager accessManager;
    /**
     * Remembered edit-tab visibility: the view is only changed while active, and activate()
     * reapplies it, because deactivate() hides the tab on the view without clearing this field.
     */
    private boolean showOrHideEditTab;

    @Inject
    public RiskControllerImpl(final RiskView riskView, final RiskOverviewController riskOverviewController,
            final CreateRiskController createRiskController, final EditRiskController editRiskController,
            final Injector injector, final LocalContext context, final Dialogs dialogs,
            final SubContactBehaviourHelper subContactBehaviourHelper, final AccessManager accessManager) {

        super(injector, context, dialogs, riskView, subContactBehaviourHelper);

        this.riskView = riskView;
        this.riskOverviewController = riskOverviewController;
        this.createRiskController = createRiskController;
        this.editRiskController = editRiskController;

        // Registered in the constructor rather than in activate(), so child callbacks such as
        // onRiskCreated or onRiskUpdated reach this controller whatever its activation state.
        this.riskOverviewController.addListener(this);
        this.createRiskController.addListener(this);
        this.editRiskController.addListener(this);

        this.accessManager = accessManager;
        // The active child is later compared by identity against the three child fields to route
        // print, refresh and save.
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Every child gets the patient, whether or not it is active, so any of them can be
        // activated later without further setup.
        super.setPatient(patient);
        riskOverviewController.setPatient(patient);
        createRiskController.setPatient(patient);
        editRiskController.setPatient(patient);
    }

    @Override
    public void activate() {
        super.activate();

        // View state is set before attach(), and the overview is handed to initActiveController on
        // every activation.
        updateViewDisable(isViewDisable());
        riskView.setRecordLanguage(getRecordLanguage());
        riskView.showOrHideEditTab(isShowOrHideEditTab());
        riskView.addListener(this);
        riskView.attach();
        activeControllerHelper.initActiveController(riskOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Reverses activate(): the active child is deactivated first, then the view is detached;
        // the edit tab is hidden on the view, but showOrHideEditTab keeps its value for the next
        // activation.
        activeControllerHelper.deactivateActiveController();
        riskView.detach();
        riskView.removeListener(this);
        riskView.showOrHideEditTab(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onRiskNew() {
        activeControllerHelper.activateController(createRiskController);
    }

    @Override
    public void onRiskOverview() {
        activeControllerHelper.activateController(riskOverviewController);
    }

    @Override
    public void onRiskEdit() {
        activeControllerHelper.activateController(editRiskController);
    }

    @Override
    public void onRiskEditCancel() {
        // Switches back to the overview without reloading, since a cancelled edit changed nothing.
        onRiskOverview();
        setShowOrHideEditTab(false);
    }

    @Override
    public void onRiskEdit(final FXRisk risk) {
        // The edit controller receives a clone, not the instance passed in by the overview, and
        // the edit tab is shown before the edit child is activated.
        FXRisk riskClone = risk.clone();
        editRiskController.setRisk(riskClone);
        setShowOrHideEditTab(true);
        activeControllerHelper.activateController(editRiskController);
    }

    @Override
    public void onRiskUpdated(final FXRisk risk) {
        // If the overview is not active when refreshRisks(true) runs, the request is stored in its
        // mustRefreshRisks flag and carried out on its next activate(), so the reload happens
        // either way.
        onRiskOverview();
        riskOverviewController.refreshRisks(true);
        onRiskModified();
        setShowOrHideEditTab(false);
    }

    @Override
    public void onRiskDeleted() {
        // The delete comes from the overview, which is already the active child, so no switch is
        // needed here.
        riskOverviewController.refreshRisks(true);
        onRiskModified();
    }

    @Override
    public void onRiskCreateCancel() {
        onRiskOverview();
    }

    @Override
    public void onRiskCreated() {
        onRiskOverview();
        riskOverviewController.refreshRisks(true);
        onRiskModified();
    }

    @Override
    public void onPrintOverview() {
        // Printing is only done while the overview is the active child; from the create or edit
        // form the shortcut does nothing.
        if (activeControllerHelper.getActiveController() == riskOverviewController) {
            riskOverviewController.onPrintOverview();
        }
    }

    @Override
    public boolean isDirty() {
        // Only the create and edit forms can hold unsaved changes; the overview never makes this
        // controller dirty.
        return createRiskController.isDirty() || editRiskController.isDirty();
    }

    @Override
    public void editItem(final FXRisk risk) {
        onRiskEdit(risk);
    }

    @Override
    public void setRevisionDataLoaded(final boolean mustRefresh) {
        // false redisplays the overview's cached list, and true forces a reload from the service
        // (deferred if the overview is inactive).
        riskOverviewController.refreshRisks(mustRefresh);
    }

    @Override
    public void onEditShortcutPressed() {

        // UPDATE access in any one of the three domains is enough; the overview must also be
        // active, and it then raises onRiskEdit for its selected record, which comes back to
        // onRiskEdit(FXRisk) here.
        AccessAttributes accessAttributesForContraIndication = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
                .crudTypes(CRUDType.UPDATE)
                .build();
        AccessAttributes accessAttributesForSocialInformation = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                .crudTypes(CRUDType.UPDATE)
                .build();
        AccessAttributes accessAttributesForFamilyHistory = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
                .crudTypes(CRUDType.UPDATE)
                .build();

        if ((accessManager.hasAccess(accessAttributesForContraIndication) ||
                accessManager.hasAccess(accessAttributesForSocialInformation) ||
                accessManager.hasAccess(accessAttributesForFamilyHistory)) && riskOverviewController.isActive()) {
            riskOverviewController.onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Only the active child is refreshed; if none of the three matches, nothing happens.
        if (activeControllerHelper.getActiveController() == riskOverviewController) {
            riskOverviewController.refreshRisks(true);

        } else if (activeControllerHelper.getActiveController() == createRiskController) {
            createRiskController.refresh();

        } else if (activeControllerHelper.getActiveController() == editRiskController) {
            editRiskController.refresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        // Saving only applies to the create and edit forms; with the overview active the shortcut
        // is ignored.
        if (activeControllerHelper.getActiveController() == createRiskController) {
            createRiskController.save();

        } else if (activeControllerHelper.getActiveController() == editRiskController) {
            editRiskController.save();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        // Same gate as the edit shortcut but with DELETE; the overview passes the request to its
        // view, whose selection comes back through onDeleteRisk and a confirmation dialog.
        AccessAttributes accessAttributesForContraIndication = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
                .crudTypes(CRUDType.DELETE)
                .build();
        AccessAttributes accessAttributesForSocialInformation = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                .crudTypes(CRUDType.DELETE)
                .build();
        AccessAttributes accessAttributesForFamilyHistory = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
                .crudTypes(CRUDType.DELETE)
                .build();
        if ((accessManager.hasAccess(accessAttributesForContraIndication) ||
                accessManager.hasAccess(accessAttributesForSocialInformation) ||
                accessManager.hasAccess(accessAttributesForFamilyHistory)) &&
                riskOverviewController.isActive()) {
            riskOverviewController.delete();
        }
    }

    @Override
    protected void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);

        // While inactive only the stored language changes; activate() later reads it through
        // getRecordLanguage().
        if (isActive()) {
            riskView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Tells parent listeners that a sub-contact item changed and marks the current patient's
     * context as needing export again.
     */
    private void onRiskModified() {
        listeners.forEach(l -> l.onSubContactItemModifiedFromTab());
        context.getPatientContext(getPatient()).setDirtyExport(true);
    }

    private boolean isShowOrHideEditTab() {
        return showOrHideEditTab;
    }

    /**
     * The field is always updated, but the view only changes while active, matching the reapply
     * step in activate().
     */
    private void setShowOrHideEditTab(final boolean showOrHideEditTab) {
        this.showOrHideEditTab = showOrHideEditTab;
        if (isActive()) {
            riskView.showOrHideEditTab(showOrHideEditTab);
        }
    }
}
