/*
 * Runs the edit screen for an existing physiotherapy contact on top of the shared physio contact
 * logic. activate registers this controller on the view and marks the treatments sub-controller as
 * editable. It chooses the first active OKIDO sub-controller: deliberation for DELIBERATION
 * contacts, treatments for all others. It then activates the OKIDO helper and the general
 * active-controller helper. deactivate tears these down in reverse before it detaches the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.EditPhysioContactController;
import be.seldetor.emr.client.controller.EditPhysioContactControllerListener;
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
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPhysioContactView;
import be.seldetor.emr.client.view.EditPhysioContactViewListener;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.validation.Validator;

/**
 * Serves as its own view listener, so view events arrive only between activate and deactivate.
 */
public class EditPhysioContactControllerImpl extends AbstractPhysioContactControllerImpl<EditPhysioContactControllerListener, EditPhysioContactViewListener>
        implements EditPhysioContactController, EditPhysioContactViewListener {

    /**
     * Kept as the edit-specific view type; the same instance is passed to the superclass.
     */
    private final EditPhysioContactView editPhysioContactView;

    @Inject
    public EditPhysioContactControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final EditPhysioContactView editPhysioContactView,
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

        super(injector, context, dialogs, editPhysioContactView, subContactBehaviourHelper, documentPopupController,
                tarificationPopupController, pdfCreationService, hostServicesDelegate, validator, accessManager,
                okidoTreatmentsController, okidoAnamneseController, okidoExaminationController, okidoDiagnoseController,
                okidoCarePlanController, okidoEvaluationController, okidoClosureController, okidoDeliberationController,
                parametersPopupController, tinettiCalculationPopupController, okidoRuleEditPopupController,
                physioTreatmentHelper);

        this.editPhysioContactView = editPhysioContactView;
    }

    @Override
    public void activate() {
        // Inherited fields such as the OKIDO controllers and helpers are used below, after
        // superclass activation.
        super.activate();

        updateViewDisable(isViewDisable());
        editPhysioContactView.setRecordLanguage(getRecordLanguage());

        // The treatments controller is switched to edit mode before any sub-controller is
        // activated.
        okidoTreatmentsController.setEdit(true);

        editPhysioContactView.addListener(this);
        editPhysioContactView.attach();

        final FXContact model = getModel();
        // A null model falls through to the treatments controller.
        if (model != null && model.getType() == ContactType.DELIBERATION) {
            okidoControllerHelper.initActiveController(okidoDeliberationController);
        } else {
            okidoControllerHelper.initActiveController(okidoTreatmentsController);
        }
        // The OKIDO helper is activated before the general helper; deactivate runs them in the
        // opposite order.
        okidoControllerHelper.activateActiveController();

        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Sub-controllers are deactivated while the view is still attached, before it is detached
        // and cleared.
        activeControllerHelper.deactivateActiveController();
        okidoControllerHelper.deactivateActiveController();

        editPhysioContactView.detach();
        editPhysioContactView.removeListener(this);
        editPhysioContactView.setModel(null);
        editPhysioContactView.setRecordLanguage(null);
        // Leaves the controller enabled; the next activate reapplies the stored flag.
        setViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onCancelContact() {
        // The view stays disabled while the confirmation is open, and every dialog result,
        // including a refusal, is passed to queueCancel.
        setViewDisable(true);
        UserActionLogger.logActionOn(getModel());
        dialogs.messageKey("physio.journal.delete.confirmation", "application.popup.close.confirm.title",
                getRecordLanguage(),
                true, value -> queueCancel(value));
    }

    @Override
    protected void closeWithoutCharging(final FXContact contact) {
        afterTarification(contact);
    }

    @Override
    protected boolean isEditContact() {
        // Always true, marking this controller as editing an existing contact in the shared
        // superclass logic.
        return true;
    }
}
