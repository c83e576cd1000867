/*
 * Drives the popup in which a user publishes a conclusion to Helena for a letter, lab result or
 * sick leave. setModel wraps the item in a type-specific handler that knows which HelenaService
 * call to make and which conclusion property the view edits. activate pushes the disable state,
 * language and model to the view and registers as its listener; deactivate undoes this in reverse
 * order. Publication runs through doAsync with the view disabled. On success it notifies listeners
 * and closes; on failure it logs the error, shows it and stays open. setModel must be called
 * before a publication is requested.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HelenaConclusionPopupView;
import be.seldetor.emr.client.view.HelenaConclusionPopupViewListener;
import be.seldetor.emr.client.view.data.HelenaConclusionModel;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;

import javafx.beans.property.StringProperty;

public class HelenaConclusionPopupControllerImpl extends ControllerWithListenersImpl<HelenaConclusionPopupControllerListener>
        implements HelenaConclusionPopupController, HelenaConclusionPopupViewListener {
    private final HelenaConclusionPopupView helenaConclusionPopupView;
    /**
     * Kept so that a language set before activation can still be applied in activate.
     */
    private Language recordLanguage;
    /**
     * The handler for the current item; null until setModel is called.
     */
    private HelenaConclusionModelWrapper<FXSubContactItem> model;


    @Inject
    public HelenaConclusionPopupControllerImpl(Injector injector, final LocalContext context, final Dialogs dialogs,
                                               HelenaConclusionPopupView view) {
        super(injector, context, dialogs, view);
        this.helenaConclusionPopupView = view;
    }

    /**
     * The view gets its disable state, language and model before it attaches, and this controller
     * registers as its listener before attaching so no event is missed.
     */
    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        helenaConclusionPopupView.setRecordLanguage(recordLanguage);
        helenaConclusionPopupView.setModel(getModel());
        helenaConclusionPopupView.addListener(this);
        helenaConclusionPopupView.attach();
    }

    /**
     * Undoes activate in reverse order. Clearing the model stops the view from keeping the item,
     * and the disable flag is reset to false before the superclass deactivates.
     */
    @Override
    public void deactivate() {
        helenaConclusionPopupView.detach();
        helenaConclusionPopupView.removeListener(this);
        helenaConclusionPopupView.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    /**
     * The view is disabled for the duration of the call and re-enabled in both the success and the
     * failure branch. The item returned by publishToHelena is not used; success only notifies
     * listeners and closes the popup.
     */
    @Override
    public void onHelenaPublicationRequested() {
        setViewDisable(true);
        doAsync(() -> model.publishToHelena(), publishedItem -> {
            setViewDisable(false);
            published();
        }, exception -> {
            setViewDisable(false);
            failed(exception);
        });
    }

    @Override
    public void onHelenaPublicationRequestCancelled() {
        // Listeners are told about the cancellation before the popup deactivates.
        listeners.forEach(HelenaConclusionPopupControllerListener::onHelenaPublicationCancelled);
        this.deactivate();
    }

    private void published() {
        listeners.forEach(HelenaConclusionPopupControllerListener::onHelenaPublicationSucceeded);
        this.deactivate();
    }

    /**
     * The popup stays active after a failure, so the user can try again or cancel.
     */
    private void failed(Throwable exception) {
        EMRApp.logException(LOG, exception, Level.SEVERE);
        helenaConclusionPopupView.showError();
    }


    /**
     * Pushes the language to the view only while active; otherwise activate applies the stored
     * value later.
     */
    private void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            helenaConclusionPopupView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Chooses the handler by the item's runtime class; the unchecked casts hold because T is that
     * class. Any other type, or a null item, throws UnsupportedOperationException.
     */
    private <T extends FXSubContactItem> HelenaConclusionModelWrapper<T> buildHelenaModelWrapper(T model) {
        if (model instanceof FXLetter) {
            return (HelenaConclusionModelWrapper<T>) new LetterHelenaHandler((FXLetter) model);
        } else if (model instanceof FXLabResult) {
            return (HelenaConclusionModelWrapper<T>) new LabResultHelenaHandler((FXLabResult) model);
        } else if (model instanceof FXSickLeave) {
            return (HelenaConclusionModelWrapper<T>) new SickLeaveHelenaHandler((FXSickLeave) model);
        } else {
            throw new UnsupportedOperationException("Don't know how to get handle " + model);
        }
    }

    private HelenaConclusionModel<FXSubContactItem> getModel() {
        return model;
    }

    /**
     * The handler is rebuilt on every call, and the view is updated at once only when the popup is
     * active. The record language is taken from the item itself.
     */
    @Override
    public void setModel(FXSubContactItem model) {
        this.model = this.buildHelenaModelWrapper(model);
        if (this.isActive()) {
            this.helenaConclusionPopupView.setModel(this.model);
        }
        this.setRecordLanguage(model.getLanguage());
    }

    /**
     * Non-static so the handlers can reach the controller's injector and context. HelenaService is
     * fetched again on each publication.
     */
    private abstract class HelenaConclusionModelWrapper<T extends FXSubContactItem> implements HelenaConclusionModel<T> {
        abstract T publishToHelena() throws Exception;

        protected HelenaService getHelenaService() {
            return injector.getInstance(HelenaService.class);
        }

    }


    private class LetterHelenaHandler extends HelenaConclusionModelWrapper<FXLetter> {
        private final FXLetter letter;

        public LetterHelenaHandler(FXLetter letter) {
            this.letter = letter;
        }

        /**
         * Letters are the only item type for which the popup shows the attachment warning.
         */
        @Override
        public boolean showAttachmentWarning() {
            return true;
        }

        /**
         * The Helena id comes from the privacy configuration of the letter patient's context.
         */
        @Override
        public FXLetter publishToHelena() throws Exception {
            Context.PatientContext patientContext = context.getPatientContext(letter.getPatient());
            return getHelenaService().sendDocument(letter, letter.getPatient(), patientContext.getPrivacyConfiguration().getHelenaId());
        }


        @Override
        public StringProperty helenaConclusionProperty() {
            return letter.helenaConclusionProperty();
        }

        @Override
        public SubContactItemType getSubContactItemType() {
            return SubContactItemType.LETTER;
        }
    }

    private class LabResultHelenaHandler extends HelenaConclusionModelWrapper<FXLabResult> {
        private final FXLabResult labResult;

        public LabResultHelenaHandler(FXLabResult labResult) {
            this.labResult = labResult;
        }

        @Override
        public boolean showAttachmentWarning() {
            return false;
        }

        /**
         * Unlike letters and sick leaves, the Helena id is asked of the context directly, and the
         * result's entries are sent together with the lab result.
         */
        @Override
        public FXLabResult publishToHelena() throws Exception {
            String helenaId = context.getHelenaIdFor(labResult.getPatient());
            return getHelenaService().sendLabResult(labResult, labResult.getLabResultEntries(), labResult.getPatient(), helenaId);
        }


        @Override
        public StringProperty helenaConclusionProperty() {
            return labResult.helenaConclusionProperty();
        }

        @Override
        public SubContactItemType getSubContactItemType() {
            return SubContactItemType.LAB_RESULT;
        }
    }

    private class SickLeaveHelenaHandler extends HelenaConclusionModelWrapper<FXSickLeave> {
        private final FXSickLeave sickLeave;

        public SickLeaveHelenaHandler(FXSickLeave sickLeave) {
            this.sickLeave = sickLeave;
        }

        @Override
        public boolean showAttachmentWarning() {
            return false;
        }

        /**
         * Follows the same path as letters, taking the Helena id from the patient context's
         * privacy configuration.
         */
        @Override
        public FXSickLeave publishToHelena() throws Exception {
            Context.PatientContext patientContext = context.getPatientContext(sickLeave.getPatient());
            return getHelenaService().sendSickLeave(sickLeave, sickLeave.getPatient(), patientContext.getPrivacyConfiguration().getHelenaId());
        }


        @Override
        public StringProperty helenaConclusionProperty() {
            return sickLeave.helenaConclusionProperty();
        }

        @Override
        public SubContactItemType getSubContactItemType() {
            return SubContactItemType.LETTER;
        }
    }

}
