/*
 * Drives the screen for creating a new physiotherapy contact, reusing the shared contact logic of
 * AbstractPhysioContactControllerImpl and supplying only what differs when the contact does not
 * yet exist. activate first runs the parent setup, then pushes the disabled state and record
 * language into the view, registers itself as the view's listener and attaches the view, and only
 * then starts the treatments sub-controller and the other active controller. deactivate undoes
 * these steps in reverse order. Cancelling asks for confirmation only when the model is dirty.
 * Closing without any tarification shows a warning for every contact type except deliberation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePhysioContactController;
import be.seldetor.emr.client.controller.CreatePhysioContactControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.OKIDOAnamneseController;
import be.seldetor.emr.client.controller.OKIDOCarePlanController;
import be.seldetor.emr.client.controller.OKIDOClosureController;
import be.seldetor.emr.client.controller.OKIDODeliberationController;
import be.seldetor.emr.client.controller.OKIDODiagnoseController;
import be.seldetor.emr.client.controller.OKIDOEvaluationController;
import be.seldetor.emr.client.controller.OKIDOExaminationController;
import be.seldetor.emr.client.controller.OKIDORuleEditPopupController;
import be.seldetor.emr.client.controller.OKIDOTreatmentsController;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.TarificationPopupController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.PhysioTreatmentHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.CreatePhysioContactView;
import be.seldetor.emr.client.view.CreatePhysioContactViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.validation.Validator;

/**
 * Acts both as the controller that callers drive and as the listener that receives user actions
 * from CreatePhysioContactView. isEditContact returning false tells the shared parent logic that
 * this is the create flow.
 */
public class CreatePhysioContactControllerImpl
        extends AbstractPhysioContactControllerImpl<CreatePhysioContactControllerListener, CreatePhysioContactViewListener>
        implements CreatePhysioContactController, CreatePhysioContactViewListener {

    /**
     * Kept as its concrete type, alongside the reference passed to the parent, so this class can
     * call view methods such as setRecordLanguage and attach directly.
     */
    private final CreatePhysioContactView createPhysioContactView;

    @Inject
    public CreatePhysioContactControllerImpl(final Injector injector, final LocalContext context,
                                             final Dialogs dialogs,
                                             final CreatePhysioContactView createPhysioContactView,
                                             final SubContactBehaviourHelper subContactBehaviourHelper,
                                             final DocumentPopupController documentPopupController,
                                             final TarificationPopupController tarificationPopupController,
                                             final PDFCreationService pdfCreationService,
                                             final HostServicesDelegate hostServicesDelegate,
                                             final Validator validator,
                                             final AccessManager accessManager,
                                             final OKIDOTreatmentsController okidoTreatmentsController,
                                             final OKIDOAnamneseController okidoAnamneseController,
                                             final OKIDOExaminationController okidoExaminationController,
                                             final OKIDODiagnoseController okidoDiagnoseController,
                                             final OKIDOCarePlanController okidoCarePlanController,
                                             final OKIDOEvaluationController okidoEvaluationController,
                                             final OKIDOClosureController okidoClosureController,
                                             final OKIDODeliberationController okidoDeliberationController,
                                             final ParametersPopupController parametersPopupController,
                                             final TinettiCalculationPopupController tinettiCalculationPopupController,
                                             final OKIDORuleEditPopupController okidoRuleEditPopupController,
                                             final PhysioTreatmentHelper physioTreatmentHelper) {
        super(injector, context, dialogs, createPhysioContactView, subContactBehaviourHelper, documentPopupController,
                tarificationPopupController, pdfCreationService, hostServicesDelegate, validator, accessManager,
                okidoTreatmentsController, okidoAnamneseController, okidoExaminationController,
                okidoDiagnoseController, okidoCarePlanController, okidoEvaluationController,
                okidoClosureController, okidoDeliberationController, parametersPopupController,
                tinettiCalculationPopupController, okidoRuleEditPopupController, physioTreatmentHelper);
        // The same view instance also goes to super, so this class and the parent always work on
        // one view.
        this.createPhysioContactView = createPhysioContactView;
    }

    @Override
    public void activate() {
        // The parent must finish its activation first, because the steps below read state such as
        // isViewDisable and getRecordLanguage.
        super.activate();
        updateViewDisable(isViewDisable());
        createPhysioContactView.setRecordLanguage(getRecordLanguage());
        // The treatments sub-controller always opens read-only when a contact is being created,
        // and it is made the active OKIDO controller only after the view is attached.
        okidoTreatmentsController.setEdit(false);
        // The listener is registered before attach, so any event the view fires while attaching
        // already reaches this controller.
        createPhysioContactView.addListener(this);
        createPhysioContactView.attach();
        okidoControllerHelper.initActiveController(okidoTreatmentsController);
        okidoControllerHelper.activateActiveController();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Runs activate in reverse: sub-controllers stop first, then the view is detached and
        // unhooked, and the parent deactivates last.
        activeControllerHelper.deactivateActiveController();
        okidoControllerHelper.deactivateActiveController();
        createPhysioContactView.detach();
        createPhysioContactView.removeListener(this);
        // Clearing the model and forcing the view back to enabled means the next activation starts
        // from a blank, usable view and not from the last contact.
        createPhysioContactView.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancelContact() {
        // The view is disabled before any dialog opens, so the contact cannot be edited while the
        // cancel decision is pending.
        setViewDisable(true);
        UserActionLogger.logActionOn(getModel());

        // With unsaved changes the confirmation dialog's callback decides what happens. With no
        // changes, queueCancel is called at once with OK, the same value a confirmed dialog would
        // pass.
        if (isDirty()) {
            dialogs.messageKey("application.physio.cancel.confirm", "application.popup.close.confirm.title",
                    getRecordLanguage(), true, this::queueCancel);
        } else {
            queueCancel(Dialogs.DialogResult.OK);
        }
    }

    /**
     * Deliberately a no-op in the create flow.
     */
    @Override
    public void onPatientRecordItemCreated() {
        // intentionally ignored while creating a contact
    }

    /**
     * Deliberation contacts skip the warning and go straight to afterTarification. Every other
     * type first shows the "nothing charged" warning. OK continues to afterTarification, and any
     * other answer only re-enables the view, so the user can go back and add a tarification.
     */
    @Override
    protected void closeWithoutCharging(final FXContact contact) {
        if (contact.getType() != ContactType.DELIBERATION) {
            dialogs.messageKey("physio.contact.warning.tarification.nothing",
                    "physio.contact.warning.tarification.title", getRecordLanguage(), true, dialogResult -> {
                if (dialogResult == Dialogs.DialogResult.OK) {
                    afterTarification(contact);
                } else {
                    setViewDisable(false);
                }
            });
        } else {
            afterTarification(contact);
        }
    }

    /**
     * Tells the shared parent logic that this controller is in create mode, not edit mode.
     */
    @Override
    protected boolean isEditContact() {
        return false;
    }
}
