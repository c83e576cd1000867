/*
 * Controls a popup that edits an incoming letter and the health approaches linked to it.
 * setPatient takes the record language from the patient context. setModel works out the linked
 * approaches from the letter's current sub-contacts, using the current patient's context. Both
 * values are kept in fields and given to the view on activate. Saving updates the approach links,
 * stores the letter, and then creates or updates each of its documents before listeners get the
 * stored letter. Cancel asks for confirmation only when the letter is dirty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditIncomingLetterPopUpController;
import be.seldetor.emr.client.controller.EditIncomingLetterPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditIncomingLetterPopUpViewListener;
import be.seldetor.emr.client.view.javafx.EditIncomingLetterPopUpView;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

public class EditIncomingLetterPopUpControllerImpl
    extends ControllerWithListenersImpl<EditIncomingLetterPopUpControllerListener>
    implements EditIncomingLetterPopUpViewListener, EditIncomingLetterPopUpController
{

    protected final EditIncomingLetterPopUpView editIncomingLetterPopUpView;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXPatient patient;
    private FXLetter model;

    private Language recordLanguage;

    /**
     * Approaches linked to the letter, worked out in setModel or replaced by
     * onLinkHealthApproaches. Unlike patient and model, this value reaches the view only in
     * activate.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public EditIncomingLetterPopUpControllerImpl(final Injector injector,
                                          final LocalContext context,
                                          final Dialogs dialogs,
                                          final EditIncomingLetterPopUpView editIncomingLetterPopUpView,
                                          final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, editIncomingLetterPopUpView);
        this.editIncomingLetterPopUpView = editIncomingLetterPopUpView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;

    }

    @Override
    public void activate() {

        super.activate();

        editIncomingLetterPopUpView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editIncomingLetterPopUpView.setRecordLanguage(recordLanguage);
        // Applies the current disable state again to the view being set up.
        updateViewDisable(isViewDisable());

        editIncomingLetterPopUpView.setPatient(getPatient());
        editIncomingLetterPopUpView.setModel(getModel());
        editIncomingLetterPopUpView.setLinkedHealthApproaches(getLinkedHealthApproaches());

        editIncomingLetterPopUpView.addListener(this);
        editIncomingLetterPopUpView.attach();
    }

    @Override
    public void deactivate() {
        // Only the linked approaches are cleared here. The patient and model fields stay set,
        // while the view itself is emptied.
        setLinkedHealthApproaches(null);
        editIncomingLetterPopUpView.detach();
        editIncomingLetterPopUpView.removeListener(this);

        editIncomingLetterPopUpView.setLinkedHealthApproaches(null);

        editIncomingLetterPopUpView.setModel(null);
        editIncomingLetterPopUpView.setPatient(null);

        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onEditCancel() {
        // Confirmation is asked only when there are unsaved changes, and only OK closes the popup.
        if (isDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    getRecordLanguage(), true, dialogResult-> {
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            listeners.forEach(l -> l.onEditIncomingLetterPopupClosed());
                        }
                    });
        } else {
            listeners.forEach(l -> l.onEditIncomingLetterPopupClosed());
        }
    }

    @Override
    public void onEditIncomingLetterSave() {
        var letter = getModel();

        // A null or clean letter does nothing, so the view is never disabled in that case.
        if (letter != null && letter.getDirty()) {

            setViewDisable(true);

            doAsync(() -> {

                // The approach links are updated from the view's selection as FILE_UPDATE contacts
                // before the letter is stored.
                subContactBehaviourHelper.updateLinkedHealthApproaches(letter,
                        editIncomingLetterPopUpView.getSelectedHealthApproaches(),
                        ContactType.FILE_UPDATE);
                FXLetter storedLetter = injector.getInstance(LetterService.class).update(letter);

                // Each document of the submitted letter is pointed at the stored letter. It is
                // then created if transient and updated otherwise.
                for (var document : letter.getDocuments()) {
                    document.setLetter(storedLetter);
                    if (document.isTransient()) {
                        injector.getInstance(LetterDocumentService.class)
                                .create(document);
                    } else {
                        injector.getInstance(LetterDocumentService.class)
                                .update(document);
                    }
                }
                return storedLetter;
            }, updatedLetter -> {
                        setViewDisable(false);
                        listeners.forEach(l -> l.onEditIncomingLetterEdited(updatedLetter));
                        // Clearing the model also clears the linked approaches, through
                        // setHealthApproaches.
                        setModel(null);
                    }
            );
        }
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public boolean isDirty() {
        var letter = getModel();
        // A null model counts as clean.
        return letter != null && letter.getDirty();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            // A null patient keeps the previous record language.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        if (isActive()) {
            editIncomingLetterPopUpView.setPatient(patient);
        }
    }

    public FXLetter getModel() {
        return model;
    }

    @Override
    public void setModel(final FXLetter letter) {
        this.model = letter;
        // Works out the links from the current patient's context before the view is updated.
        setHealthApproaches(letter);
        if (isActive()) {
            editIncomingLetterPopUpView.setModel(letter);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            editIncomingLetterPopUpView.setRecordLanguage(recordLanguage);
        }
    }

    private void setHealthApproaches(FXLetter letter) {
        var patientContext = context.getPatientContext(getPatient());
        if (letter != null) {
            // Only the current revision of the letter's sub-contacts is matched against the
            // patient's approaches and episodes.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(letter.getSubContacts()),
                    patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        // Only stores the value. The view sees it at the next activate.
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
