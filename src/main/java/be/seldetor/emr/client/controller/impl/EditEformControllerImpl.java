/*
 * Controls an editor for a letter (FXLetter) and its documents. The model, patient, record
 * language, contact-screen flag and linked health approaches are held here; they are pushed to
 * EditEformView on activate, or at once when already active. Saving runs in the background: it
 * links health approaches or the current sub-contact, updates the letter, then creates or updates
 * each document against the updated letter. After that it may print, then notifies listeners and
 * clears the model. The patient must be set before the model, since deriving the linked approaches
 * needs the patient context.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditEformController;
import be.seldetor.emr.client.controller.EditEformControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditEformView;
import be.seldetor.emr.client.view.EditEformViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class EditEformControllerImpl extends ControllerWithListenersImpl<EditEformControllerListener> implements EditEformController,
        EditEformViewListener {

    protected final EditEformView editEformView;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    private final PDFCreationService pdfCreationService;
    private final PrinterService printerService;
    private FXLetter letter;
    private FXPatient patient;
    /**
     * Taken from the patient context in setPatient.
     */
    private Language recordLanguage;
    private boolean fromContactScreen;
    /**
     * Derived from the letter's current sub-contact in setModel, or replaced from the view through
     * onLinkHealthApproaches.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public EditEformControllerImpl(final Injector injector, final LocalContext context, final EditEformView editEformView, final Dialogs dialogs,
            final SubContactBehaviourHelper subContactBehaviourHelper, final PDFCreationService pdfCreationService,
            final PrinterService printerService) {
        super(injector, context, dialogs, editEformView);
        this.editEformView = editEformView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.pdfCreationService = pdfCreationService;
        this.printerService = printerService;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        editEformView.setRecordLanguage(recordLanguage);
        // Recomputed on every activation from the user roles and whether this is the main local
        // context.
        editEformView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editEformView.setModel(getModel());
        editEformView.setPatient(getPatient());
        editEformView.setFromContactScreen(isFromContactScreen());
        editEformView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        // Listener and attach come after every value has been pushed.
        editEformView.addListener(this);
        editEformView.attach();
    }

    @Override
    public void deactivate() {
        editEformView.detach();
        editEformView.removeListener(this);
        // Only the view is emptied; the controller keeps its fields, so reactivation shows the
        // same letter.
        editEformView.setLinkedHealthApproaches(null);
        editEformView.setModel(null);
        editEformView.setPatient(null);
        editEformView.setFromContactScreen(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public boolean isDirty() {
        // A null model counts as not dirty.
        return getModel() != null && getModel().getDirty();
    }

    @Override
    public void onCancel() {
        setViewDisable(false);
        // Listeners are notified before the model is cleared, so getModel still returns the letter
        // during their onCancel.
        listeners.forEach(EditEformControllerListener::onCancel);
        setModel(null);
    }

    @Override
    public void onEformSave(final boolean doPrint) {
        FXLetter letter = getModel();
        // With no letter or no unsaved changes, nothing is saved, printed or notified.
        if (letter != null && letter.getDirty()) {
            setViewDisable(true);
            doAsync(() -> {
                // Outside the contact screen the links follow the approaches selected in the view,
                // using FILE_UPDATE; from the contact screen the letter is linked to the current
                // sub-contact instead.
                if (!isFromContactScreen()) {
                    subContactBehaviourHelper.updateLinkedHealthApproaches(letter, editEformView.getSelectedHealthApproaches(),
                            ContactType.FILE_UPDATE);
                } else {
                    subContactBehaviourHelper.linkCurrentSubContact(letter);
                }
                // The letter is updated first, so each document can point at the returned letter
                // before it is persisted.
                FXLetter updatedFxLetter = injector.getInstance(LetterService.class).update(letter);
                for (FXLetterDocument document : letter.getDocuments()) {
                    document.setLetter(updatedFxLetter);
                    // Transient documents are created and the rest are updated; the loop walks the
                    // documents of the letter as it was passed in.
                    if (document.isTransient()) {
                        injector.getInstance(LetterDocumentService.class).create(document);
                    } else {
                        injector.getInstance(LetterDocumentService.class).update(document);
                    }
                }
                return updatedFxLetter;
            }, updatedLetter -> {
                setViewDisable(false);
                if (doPrint) {
                    // Printing starts as its own background task; listeners are notified and the
                    // model is cleared without waiting for it.
                    printEform(updatedLetter);
                }
                listeners.forEach(l -> l.onEformEdited(updatedLetter));
                // Clearing the model also clears the linked health approaches.
                setModel(null);
            });
        }
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    public FXLetter getModel() {
        return letter;
    }

    @Override
    public void setModel(final FXLetter letter) {
        // Setting the same instance again is ignored, with no view update and no recomputation of
        // the links.
        if (this.letter == letter) {
            return;
        }
        this.letter = letter;
        if (isActive()) {
            editEformView.setModel(letter);
        }
        // Runs whether or not the controller is active, and needs the patient set.
        extractLinkedHealthApproaches(letter);
    }

    @Override
    public boolean isFromContactScreen() {
        return fromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        fromContactScreen = isFromContactScreen;
        if (isActive()) {
            editEformView.setFromContactScreen(isFromContactScreen);
        }
    }

    /**
     * For the moment, there is no way to refresh the form
     */
    @Override
    public void refresh() {
    }

    @Override
    public void save() {
        // Ignored while inactive or disabled, such as while a save is running, which prevents a
        // second concurrent save.
        if (isActive() && !isViewDisable()) {
            editEformView.save();
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            editEformView.setPatient(patient);
        }
        // A null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            editEformView.setRecordLanguage(recordLanguage);
        }
    }

    private void extractLinkedHealthApproaches(final FXLetter letter) {
        // When assertions are disabled, a null patient is passed on to getPatientContext.
        assert getPatient() != null;
        if (letter != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Matches the current revision of the letter's sub-contacts against the patient's
            // health approaches and episodes.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(letter.getSubContacts()),
                    patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    private void printEform(final FXLetter letter) {
        // Builds the PDFs for the letter and its patient and sends each one to the printer; the
        // result is null and the success callback does nothing.
        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createLetter(letter, letter.getPatient());
            for (File pdf : pdfs) {
                printerService.printDocument(pdf, letter);
            }
            return null;
        }, nothing -> { //done
        });
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        // Only stored: unlike the other setters it does not update an active view, so the value
        // reaches the view on the next activate.
        this.linkedHealthApproaches = linkedHealthApproaches;
    }

}
