/*
 * Runs the Consult RN patient search inside the create-patient popup. All search behaviour is
 * inherited, and only the error reaction is changed. When the search fails, the user is told the
 * service is unavailable and can switch to creating the patient by hand.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.consultRN.ConsultRnMapper;
import be.seldetor.emr.client.controller.CreateBisPopupController;
import be.seldetor.emr.client.controller.CreatePatientPopupConsultRnSearchController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.CreatePatientPopupView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CreatePatientPopupConsultRnSearchControllerImpl
        extends AbstractPatientConsultRnSearchControllerImpl
        implements CreatePatientPopupConsultRnSearchController {
    @Inject
    public CreatePatientPopupConsultRnSearchControllerImpl(final Injector injector,
                                                           final LocalContext context,
                                                           final Dialogs dialogs,
                                                           final CreatePatientPopupView consultRnSearchView,
                                                           final PatientService patientService,
                                                           final ConsultRnMapper consultRnMapper,
                                                           final CreateBisPopupController createBisPopupController,
                                                           final HostServicesDelegate hostServicesDelegate,
                                                           final LookupService lookupService) {
        super(
                injector,
                context,
                dialogs,
                consultRnSearchView,
                patientService,
                consultRnMapper,
                createBisPopupController,
                hostServicesDelegate,
                lookupService
        );
    }

    @Override
    public void onError(final String detailMessage) {
        // The message comes from the consultRN.unavailable key and has no title. The detail
        // message is not shown.
        dialogs.message(I18NUtility.getMessage("consultRN.unavailable"), null, true, value -> {
            // Both branches cancel the search first. Only OK then opens manual patient creation,
            // so the search is closed before manual entry starts.
            if (value == Dialogs.DialogResult.OK) {
                onCancel();
                onCreatePatientManually();
            } else {
                onCancel();
            }
        });
    }
}
