/*
 * Changes the create-patient flow for the pregnancy view: a duplicate INSS and possible doubles
 * become error and warning flags instead of the base class's handling. A flag set while active is
 * shown at once, and activate shows it again. In this class the flags are only ever set to true,
 * so each later activation shows the message again.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePatientPregnancyController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.CreatePatientPregnancyView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CreatePatientPregnancyControllerImpl
        extends CreatePatientControllerImpl
        implements CreatePatientPregnancyController {

    private boolean showError;
    private boolean showWarning;

    @Inject
    public CreatePatientPregnancyControllerImpl(final Injector injector,
                                                final LocalContext context,
                                                final LookupService lookupService,
                                                final CreatePatientPregnancyView createPatientDialog,
                                                final Dialogs dialogs,
                                                final HealthPagesIntegrationHelper healthPagesIntegrationHelper) {
        super(
                injector,
                context,
                lookupService,
                createPatientDialog,
                dialogs,
                healthPagesIntegrationHelper
        );
    }

    @Override
    public void activate() {
        super.activate();

        if (isShowError()) {
            getCreatePatientView().showError();
        }
        if (isShowWarning()) {
            getCreatePatientView().showWarning();
        }
    }

    public CreatePatientPregnancyView getCreatePatientView() {
        // Casts the inherited view field. This controller is built with a
        // CreatePatientPregnancyView.
        return (CreatePatientPregnancyView)createPatientView;
    }

    @Override
    protected void handleDuplicateInss(final FXSearchPatientResponse response) {
        // For a duplicate INSS the view is unlocked so the user can correct the data, and the
        // error flag is raised.
        setViewDisable(false);
        setShowError(true);
    }

    @Override
    protected void handlePossibleDoubles(final FXSearchPatientResponse response) {
        // For possible doubles the view is marked done and the warning flag is raised.
        getCreatePatientView().done();
        setShowWarning(true);
    }

    private boolean isShowError() {
        return showError;
    }

    private void setShowError(final boolean showError) {
        this.showError = showError;

        // While inactive the flag is only stored, and activate shows the message later. Setting
        // the flag to false does not hide anything.
        if (isActive() && showError) {
            getCreatePatientView().showError();
        }
    }

    private boolean isShowWarning() {
        return showWarning;
    }

    private void setShowWarning(final boolean showWarning) {
        this.showWarning = showWarning;

        if (isActive() && showWarning) {
            getCreatePatientView().showWarning();
        }
    }
}
