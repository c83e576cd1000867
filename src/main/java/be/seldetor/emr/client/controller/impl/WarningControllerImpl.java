/*
 * Controls the warning banner view: it shows and hides warnings by type, and turns the view's
 * action buttons into listener notifications. activate decides which actions are offered, based on
 * the tenant type and on which hubs are configured. Most actions first close their own warning and
 * then notify listeners. Hiding a warning fires onNoWarningVisible whenever no warning is left
 * visible.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.WarningController;
import be.seldetor.emr.client.controller.WarningControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.WarningTypeEnum;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.WarningView;
import be.seldetor.emr.client.view.WarningViewListener;
import be.seldetor.emr.common.enums.MetaHubEnum;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class WarningControllerImpl extends ControllerWithListenersImpl<WarningControllerListener> implements WarningController, WarningViewListener {

    protected final WarningView warningView;

    @Inject
    public WarningControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final WarningView warningView) {
        super(injector, context, dialogs, warningView);
        this.warningView = warningView;
        // The view listener is registered once in the constructor and never removed, so view
        // callbacks keep arriving across deactivate and activate cycles.
        warningView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // A physio tenant gets none of the patient-consent, therapeutic-relation or
        // break-the-glass actions. Otherwise break-the-glass needs a COZO or KUL hub; for example,
        // a non-physio tenant with only KUL configured gets all three actions.
        boolean isPhysio = context.isPhysioTenant();
        warningView.setAddPatientConsentAvailable(!isPhysio);
        warningView.setAddTherapeuticRelationAvailable(!isPhysio);
        boolean isVitalink = context.isHubConfigured(MetaHubEnum.COZO) || (context.isHubConfigured(MetaHubEnum.KUL));
        warningView.setBreakTheGlassAvailable(!isPhysio && isVitalink);
        warningView.attach();
    }

    @Override
    public void deactivate() {
        warningView.detach();
        super.deactivate();
    }

    @Override
    public void onConflictSelected() {
        // The warning is closed before listeners are notified, so they already see the updated
        // visibility.
        onCloseWarning(WarningTypeEnum.CONFLICT);
        listeners.forEach(WarningControllerListener::onConflictSelected);
    }

    @Override
    public void onLogoutForSts() {
        onCloseWarning(WarningTypeEnum.EHEALTH_SESSION);
        listeners.forEach(WarningControllerListener::onLogoutForSts);
    }

    @Override
    public void onLogoutForUsernamePassword() {
        // Unlike the other actions, this one leaves every warning as it is.
        listeners.forEach(WarningControllerListener::onLogoutForUsernamePassword);
    }

    @Override
    public void onOpenUserConfiguration(final WarningTypeEnum warningType) {
        onCloseWarning(warningType);
        listeners.forEach(WarningControllerListener::onOpenUserConfiguration);
    }

    @Override
    public void onOpenCertificateConfiguration(final WarningTypeEnum warningType) {
        onCloseWarning(warningType);
        listeners.forEach(WarningControllerListener::onOpenCertificateConfiguration);
    }

    @Override
    public void onCloseWarning(final WarningTypeEnum warningType) {
        hideWarning(warningType);
    }

    @Override
    public void showWarning(final WarningTypeEnum warningType) {
        warningView.showWarning(warningType, true);
    }

    @Override
    public void hideWarning(final WarningTypeEnum warningType) {
        warningView.showWarning(warningType, false);
        // This check runs after every hide, so closing several warnings in a row can fire
        // onNoWarningVisible more than once.
        if (!warningView.isWarningVisible()) {
            listeners.forEach(WarningControllerListener::onNoWarningVisible);
        }
    }

    @Override
    public void onBreakTheGlass() {
        // Both therapeutic-relation warnings are closed, each through its own hide and visibility
        // check, before break-the-glass is reported.
        onCloseWarning(WarningTypeEnum.MISSING_THER_REL);
        onCloseWarning(WarningTypeEnum.MISSING_THER_REL_BREAK_THE_GLASS);
        listeners.forEach(WarningControllerListener::onBreakTheGlass);
    }

    @Override
    public void onOpenPrivacyManagement() {
        onCloseWarning(WarningTypeEnum.MISSING_THER_REL);
        listeners.forEach(WarningControllerListener::onOpenPrivacyManagement);
    }

}
