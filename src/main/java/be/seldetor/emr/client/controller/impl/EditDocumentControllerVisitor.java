/*
 * Routes a document item to its editing controller. A letter goes to the letter controller as a
 * copy whose body is sanitized and which always contains a body document. A sick leave goes to the
 * absence certificate controller as a clone, and any other entity type is rejected. The
 * controllers, the owning document controller and the ActiveControllerHelper are supplied through
 * setters, and all must be set before the first visit, since each visit reads them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditAbsenceCertificateController;
import be.seldetor.emr.client.controller.EditDocumentController;
import be.seldetor.emr.client.controller.EditLetterController;
import be.seldetor.emr.client.view.javafx.FXRichTextEditorInputSanitizer;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

public class EditDocumentControllerVisitor extends Visitor<Void> {
    /**
     * A single sanitizer instance serves every visit.
     */
    private final FXRichTextEditorInputSanitizer sanitizer = new FXRichTextEditorInputSanitizer();
    private EditLetterController editLetterController;
    private EditAbsenceCertificateController editAbsenceCertificateController;
    private EditDocumentController editDocumentController;
    private ActiveControllerHelper activeControllerHelper;

    @Inject
    public EditDocumentControllerVisitor() {
    }

    @Override
    public Void visitAbstractEntity(IAbstractEntity abstractEntity) {
        throw new IllegalArgumentException("Document type not supported: " + abstractEntity.getClass());
    }

    @Override
    public Void visitLetter(ILetter letter) {
        final FXLetter item = (FXLetter) letter;
        // Each document is also cloned and collected into a new set, so that sanitizing the body
        // and adding a missing one happen on the copy's own set.
        FXLetter clonedLetter = item.clone();

        boolean bodyPresent = false;

        Set<FXLetterDocument> documents = clonedLetter.getDocuments();
        // A LinkedHashSet keeps the documents in their original order.
        Set<FXLetterDocument> documentsClone = new LinkedHashSet<>(documents.size());

        FXLetterDocument clone;

        for (FXLetterDocument value : documents) {
            clone = value.clone();
            // Only BODY documents have their text sanitized; all documents are kept.
            if (clone.getType() == LetterDocumentType.BODY) {
                clone.setTextContent(sanitizer.sanitizeFullContent(clone.getTextContent()));
                bodyPresent = true;
            }
            documentsClone.add(clone);
        }

        clonedLetter.setDocuments(documentsClone);

        // A letter with no BODY document gets an empty one linked to the copy, so the letter
        // editor always has a body: a letter with two attachments only ends up with three
        // documents.
        if (!bodyPresent) {
            FXLetterDocument document = new FXLetterDocument();
            document.setLetter(clonedLetter);
            document.setType(LetterDocumentType.BODY);

            clonedLetter.getDocuments().add(document);
        }

        // The model and both flags are set before the letter controller is marked active.
        editLetterController.setModel(clonedLetter);
        editLetterController.setFromContactScreen(editDocumentController.isFromContactScreen());
        editLetterController.hideLinkApproaches(editDocumentController.isHideLinkApproaches());
        activeControllerHelper.activateController(editLetterController);

        return null;
    }

    @Override
    public Void visitSickLeave(final ISickLeave sickLeave) {
        FXSickLeave item = (FXSickLeave) sickLeave;
        FXSickLeave clonedSickLeave = item.clone();
        // Here the controller is marked active before its contact screen flag and its model are
        // set; no link-approaches flag is passed.
        activeControllerHelper.activateController(editAbsenceCertificateController);

        editAbsenceCertificateController.setFromContactScreen(editDocumentController.isFromContactScreen());
        editAbsenceCertificateController.setModel(clonedSickLeave);

        return null;
    }

    public void setEditLetterController(EditLetterController editLetterController) {
        this.editLetterController = editLetterController;
    }

    public void setEditAbsenceCertificateController(EditAbsenceCertificateController absenceCertificateController) {
        this.editAbsenceCertificateController = absenceCertificateController;
    }

    public EditDocumentController getEditDocumentController() {
        return editDocumentController;
    }

    public void setEditDocumentController(EditDocumentController editDocumentController) {
        this.editDocumentController = editDocumentController;
    }

    public ActiveControllerHelper getActiveControllerHelper() {
        return activeControllerHelper;
    }

    public void setActiveControllerHelper(ActiveControllerHelper activeControllerHelper) {
        this.activeControllerHelper = activeControllerHelper;
    }
}
