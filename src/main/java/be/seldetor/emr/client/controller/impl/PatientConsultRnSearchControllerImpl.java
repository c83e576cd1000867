/*
 * Patient-lookup form of the consult search controller. Construction is handed straight to
 * AbstractPatientConsultRnSearchControllerImpl, and the only behaviour added is how an input error
 * is shown and what each dialog answer leads to.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.consultRN.ConsultRnMapper;
import be.seldetor.emr.client.controller.CreateBisPopupController;
import be.seldetor.emr.client.controller.PatientConsultRnSearchController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.ConsultRnSearchView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientConsultRnSearchControllerImpl extends AbstractPatientConsultRnSearchControllerImpl implements PatientConsultRnSearchController
{
    @Inject
    public PatientConsultRnSearchControllerImpl(
        Injector injector,
        LocalContext context,
        Dialogs dialogs,
        ConsultRnSearchView consultRnSearchView,
        PatientService patientService,
        ConsultRnMapper consultRnMapper,
        CreateBisPopupController createBisPopupController,
        HostServicesDelegate hostServicesDelegate,
        LookupService lookupService)
    {
        super(injector,
            context,
            dialogs,
            consultRnSearchView,
            patientService,
            consultRnMapper,
            createBisPopupController,
            hostServicesDelegate,
            lookupService);
    }

    @Override
    public void onError(String detailMessage)
    {
        // The message puts the localized wrong-input text above the detail, separated by a blank
        // line; for a detail of "X" it shows that text, an empty line, then X.
        this.dialogs.message(
            "%s\n\n%s".formatted(I18NUtility.getMessage("consultRN.wronginput"), detailMessage),
            null,
            true,
            value ->
            {
                // OK only hides the dialogs now open and leaves the search as it is; any other
                // result falls through to onCancel.
                if (value == Dialogs.DialogResult.OK)
                {
                    this.dialogs.hideCurrentDialogs();
                }
                else
                {
                    this.onCancel();
                }
            }
        );
    }
}
