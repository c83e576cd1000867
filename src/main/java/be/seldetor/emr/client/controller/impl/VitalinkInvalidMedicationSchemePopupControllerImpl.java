/*
 * Drives a popup that shows a medication scheme validation result and lets the user either cancel
 * or force-push the patient's medication through VitalinkService. Setters store the patient, flags
 * and report in fields and copy them to the view at once only while active; activate copies them
 * all and deactivate clears the view. Cancel and force-push outcomes are reported to the
 * registered listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.VitalinkInvalidMedicationSchemePopupController;
import be.seldetor.emr.client.controller.VitalinkInvalidMedicationSchemePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.VitalinkService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VitalinkInvalidMedicationSchemePopupView;
import be.seldetor.emr.client.view.VitalinkInvalidMedicationSchemePopupViewListener;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class VitalinkInvalidMedicationSchemePopupControllerImpl
    extends ControllerWithListenersImpl<VitalinkInvalidMedicationSchemePopupControllerListener>
    implements VitalinkInvalidMedicationSchemePopupController, VitalinkInvalidMedicationSchemePopupViewListener
{
    private final VitalinkInvalidMedicationSchemePopupView view;
    private MedicationSchemeValidationResult validationReport;
    private FXPatient patient;
    private boolean onClosePatient;
    private boolean showRules;
    
    @Inject
    public VitalinkInvalidMedicationSchemePopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, VitalinkInvalidMedicationSchemePopupView view)
    {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate()
    {
        super.activate();
        updateViewDisable(isViewDisable());
        // Without a report, author and message stay as the last deactivate left them, which is
        // null.
        if (validationReport != null)
        {
            view.setAuthor(validationReport.getLastPublisher());
            view.setMessage(validationReport.printResult(context.getUserLanguage()));
        }
        view.setPatient(patient);
        view.setOnClosePatient(onClosePatient);
        view.setOnShowRules(showRules);
        // showRules chooses between the two title keys, translated with I18NUtility's current
        // language rather than the user language used for the message.
        if (showRules)
        {
            view.setPopupTitle(I18NUtility.getMessageForLanguage("medicationscheme.popup.error.clicked.title", I18NUtility.getLanguage()));
        }
        else
        {            
            view.setPopupTitle(I18NUtility.getMessageForLanguage("medicationscheme.popup.title", I18NUtility.getLanguage()));
        }
        view.addListener(this);
        view.attach();
    }
    
    @Override
    public void deactivate()
    {
        // The view is reset so the next use does not show stale data; the controller's fields are
        // kept, so reactivating restores the same popup.
        view.detach();
        view.removeListener(this);
        view.setPatient(null);
        view.setMessage(null);
        view.setAuthor(null);
        view.setOnClosePatient(false);
        view.setOnShowRules(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel()
    {
        listeners.forEach(l -> l.onCancelInvalidMedicationSchemePopup());
    }

    @Override
    public void onForcePush()
    {
        // Each outcome sends exactly one onForcePushCompleted to listeners. An unsuccessful result
        // additionally reports a generic exception to onFailure, while a thrown exception only
        // notifies listeners with false.
        doAsync(() -> injector.getInstance(VitalinkService.class).forcePushMedication(patient), 
                (result) ->
                {
                    if(!result.isSuccessful())
                    {
                        LOG.warning("The local medication scheme isn't valid and couldn't be force pushed");
                        onFailure.response(new Exception("The local medication scheme isn't valid"));
                    }
                    listeners.forEach(l -> l.onForcePushCompleted(result.isSuccessful()));
                },
                (exception) -> listeners.forEach(l -> l.onForcePushCompleted(false)) );
    }
    
    @Override
    public void setPatient(FXPatient patient) 
    {
        // Same pattern as the other setters: store, then update the view only if it is currently
        // attached.
        this.patient = patient;
        if (isActive())
        {
            view.setPatient(patient);
        }
    }

    @Override
    public void setOnClosePatient(boolean onClosePatient) 
    {
        this.onClosePatient = onClosePatient;
        if (isActive())
        {
            view.setOnClosePatient(onClosePatient);
        }
    }

    @Override
    public void setOnShowRules(boolean showRules) 
    {
        this.showRules = showRules;
        if (isActive())
        {
            view.setOnShowRules(showRules);
            view.setPopupTitle(I18NUtility.getMessageForLanguage(showRules ? "medicationscheme.popup.error.clicked.title" : "medicationscheme.popup.title", I18NUtility.getLanguage()));
        }
    }

    @Override
    public void setValidationReport(MedicationSchemeValidationResult validationReport) 
    {
        this.validationReport = validationReport;
        // A null report is stored but leaves the view's author and message unchanged.
        if (isActive() && validationReport != null)
        {
            view.setAuthor(validationReport.getLastPublisher());
            view.setMessage(validationReport.printResult(context.getUserLanguage()));
        }
    }

}
