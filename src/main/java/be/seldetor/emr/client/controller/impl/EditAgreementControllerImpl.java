/*
 * Drives the screen for editing an existing agreement: the view is filled and listened to from
 * activate() until deactivate(), and saving goes through the shared agreement base class to
 * AgreementService.update and then to listeners. Setting a model reloads its linked letters as
 * their current revisions in the background, with the view disabled until that finishes. Start and
 * end date changes re-run the extension check, which fetches the patient's extension window and
 * shows, enables or disables the extend button. The isExtended flag is shared by the extend action
 * and that check, and setModel resets it, so an agreement can be extended at most once per loaded
 * model.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.EditAgreementController;
import be.seldetor.emr.client.controller.EditAgreementControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditAgreementView;
import be.seldetor.emr.client.view.EditAgreementViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.response.AgreementExtensionPeriodSettings;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class EditAgreementControllerImpl
        extends AbstractAgreementControllerImpl<EditAgreementControllerListener>
        implements EditAgreementController, EditAgreementViewListener {

    private final EditAgreementView editAgreementView;
    /**
     * Set once the end date has been pushed out in this edit; while true the extend button stays
     * disabled. Every setModel call resets it to false.
     */
    private boolean isExtended = false;

    @Inject
    public EditAgreementControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final EditAgreementView editAgreementView,
            final DocumentPopupController documentPopupController,
            final ParametersPopupController parametersPopupController,
            final PDFCreationService pdfCreationService,
            final HostServicesDelegate hostServicesDelegate,
            final TinettiCalculationPopupController tinettiCalculationPopupController) {
        super(injector,
                context,
                dialogs,
                editAgreementView,
                subContactBehaviourHelper,
                documentPopupController,
                parametersPopupController,
                tinettiCalculationPopupController,
                pdfCreationService,
                hostServicesDelegate);
        this.editAgreementView = editAgreementView;
    }

    /*
        Controller
     */

    @Override
    public void activate() {
        super.activate();

        // The base class is activated first, so the model, patient and available approaches read
        // below come from it.
        updateViewDisable(isViewDisable());

        editAgreementView.setRecordLanguage(getRecordLanguage());
        editAgreementView.setEpisodes(getEpisodes());

        FXAgreement model = getModel();

        // Must run before the view receives the approach list, so that the agreement's own
        // approach can be selected even if it is no longer among the available ones.
        updateHealthApproaches(model);
        updateCurrentAgreementPhysioApproach(model);

        // Runs in the background; the extend button's state may be set after the view is attached
        // below.
        calculateExtendAgreementPossible();

        editAgreementView.setPhysioApproaches(getPhysioApproaches());
        editAgreementView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(),
                context.isMainLocalContext()));
        editAgreementView.setModel(model);
        // The listener is added and the view attached only after the model is set, so setting
        // values does not fire date-change callbacks into a half-prepared controller.
        editAgreementView.addListener(this);
        editAgreementView.attach();
    }

    @Override
    public void deactivate() {
        // Undoes activate in reverse order and puts the extend button back to hidden and enabled,
        // so the next activation starts from a neutral state.
        editAgreementView.detach();
        editAgreementView.removeListener(this);
        editAgreementView.setModel(null);
        editAgreementView.setPhysioApproaches(null);
        editAgreementView.setEpisodes(null);
        editAgreementView.setExtendAgreementDisabled(false);
        editAgreementView.setExtendAgreementVisible(false);
        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void setModel(final FXAgreement model) {
        super.setModel(model);

        setExtended(false);

        if (model != null) {
            loadLinkedLetters(model);
        }
    }

    /*
        EditAgreementViewListener
     */

    @Override
    public void onEndDateChanged() {
        calculateExtendAgreementPossible();
    }

    @Override
    public void onStartDateChanged() {
        // The end date is recomputed first so the overlap check in the extension calculation uses
        // the new period.
        calculateEndDate();
        calculateExtendAgreementPossible();
    }

    @Override
    public void onExtendAgreement() {
        FXAgreement agreement = getModel();
        // Pushes the end date six months later than it currently is; the flag set next makes the
        // following extension check disable the button, so one load cannot extend twice.
        agreement.setEndDate(DateTimeUtils.addMonthToDate(agreement.getEndDate(), 6));
        setExtended(true);
    }

    /*
        AbstractAgreementControllerImpl
     */

    @Override
    protected FXAgreement saveAgreement(final FXAgreement agreement) {
        return injector.getInstance(AgreementService.class).update(agreement);
    }

    @Override
    protected void saveDone() {
        // Reached after saveAgreement has returned the updated agreement; listeners only learn
        // that an edit happened.
        listeners.forEach(EditAgreementControllerListener::onAgreementEdited);
    }


    @Override
    protected void onClose(final Dialogs.DialogResult dialogResult) {
        // The view is re-enabled whatever the answer; only OK discards the edit.
        setViewDisable(false);
        if (dialogResult == Dialogs.DialogResult.OK) {
            // Clearing first also resets isExtended, so a listener that reopens the screen sees no
            // leftover model.
            setModel(null); // done before executing the listener logic
            listeners.forEach(EditAgreementControllerListener::onEditAgreementCancel);
        }
    }

    /*
        Private
     */

    protected void calculateExtendAgreementPossible() {
        // The model is captured now; the callback works on this instance even if the model changes
        // while the settings are being fetched.
        FXAgreement agreement = getModel();
        doAsync(() -> injector.getInstance(AgreementService.class).getAgreementExtensionSettings(getPatient()), (AgreementExtensionPeriodSettings settings) ->
        {
            Date extensionEndDate = settings.getExtensionPeriodEndDate();
            Date extensionStartDate = settings.getExtensionPeriodStartDate();

            // Only visible for these pathology codes
            editAgreementView.setExtendAgreementVisible(List.of("heavypathology", "listf").contains(agreement.getPhysioApproach().getPhysioPathology().getCode()));

            boolean overlaps = DateTimeUtils.overlaps(agreement.getStartDate(), agreement.getEndDate(), extensionStartDate, extensionEndDate);

            if (isExtended()) {
                editAgreementView.setExtendAgreementDisabled(true);
            } else {
                // Not yet extended: the button is enabled only when the agreement's start to end
                // period overlaps the patient's extension period.
                editAgreementView.setExtendAgreementDisabled(!overlaps);
            }


        });
    }

    private void loadLinkedLetters(final FXAgreement model) {
        // Keeps the user from editing while the letters are being swapped for their current
        // revisions; the callback re-enables the view.
        setViewDisable(true);

        // The patient is read on the calling thread and captured for the background task.
        FXPatient patient = getPatient();

        doAsync(() -> {
            FXLetter requestLetter = model.getRequestLetter();
            if (requestLetter != null) {
                model.setRequestLetter(injector.getInstance(LetterService.class).findCurrent(patient, requestLetter));
            }

            FXLetter tinettiLetter = model.getTinettiLetter();
            if (tinettiLetter != null) {
                model.setTinettiLetter(injector.getInstance(LetterService.class).findCurrent(patient, tinettiLetter));
            }

            List<FXLetter> receivedLetters = model.getReceivedLetters();
            if (CollectionUtils.isNotEmpty(receivedLetters)) {
                // Each received letter is replaced by its current revision, one service call per
                // letter, keeping list order; an empty or null list is left untouched.
                List<FXLetter> currentLetters = receivedLetters.stream().map(l -> injector.getInstance(LetterService.class).findCurrent(patient, l)).collect(Collectors.toList());
                model.setReceivedLetters(currentLetters);
            }

            return model;
        }, (response) -> setViewDisable(false));
    }

    private void updateHealthApproaches(final FXAgreement agreement) {
        // Available approaches
        List<FXPhysioApproach> physioApproaches = getPhysioApproaches();

        // Add the agreement's approach
        if (!Revisions.of(agreement.getPhysioApproach()).existIn(physioApproaches)) {
            physioApproaches.add(agreement.getPhysioApproach());
            setPhysioApproaches(physioApproaches);
        }
    }

    private boolean isExtended() {
        return isExtended;
    }

    private void setExtended(final boolean extended) {
        isExtended = extended;
    }
}
