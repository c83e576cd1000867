/*
 * Chooses how a physiotherapy document popup opens. Editable documents go to the normal
 * sub-controller. A read-only letter is never edited in place. Instead, a copy is made with all
 * its IDs reset, set back to TO_VALIDATE, and given today's date in its free text. That copy opens
 * in the create controller, so saving it makes a new document and leaves the original unchanged.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateDocumentController;
import be.seldetor.emr.client.controller.EditDocumentController;
import be.seldetor.emr.client.controller.NavigationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentPopupView;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;

public class PhysioDocumentPopupControllerImpl extends DocumentPopupControllerImpl {
    /**
     * Clears the identifiers on a cloned letter and everything nested inside it, so the copy is
     * saved as new records.
     */
    private final ResetAllIDsVisitor resetAllIDsVisitor;

    @Inject
    public PhysioDocumentPopupControllerImpl(final DocumentPopupView documentPopupView,
                                             final CreateDocumentController createDocumentController,
                                             final EditDocumentController editDocumentController,
                                             final Injector injector,
                                             final LocalContext context,
                                             final Dialogs dialogs,
                                             final ResetAllIDsVisitor resetAllIDsVisitor,
                                             final NavigationController navigationController) {
        super(documentPopupView, createDocumentController, editDocumentController, injector, context, dialogs, navigationController);
        this.resetAllIDsVisitor = resetAllIDsVisitor;
    }

    @Override
    protected void activateSubController() {
        FXSubContactItem model = getModel();

        // When a user tries to edit read only data, open a copy of it in "Create" mode,
        // with all IDs of the copy reset beforehand.
        if (FXLetterUtility.isReadOnly(model)) {
            // The cast means this branch expects the read-only model to be a letter. Any other
            // type would throw a ClassCastException here.
            FXLetter clone = FXLetterUtility.cloneLetterWithDocuments((FXLetter) model);
            // IDs are reset on the copy alone. The original read-only letter keeps its IDs.
            clone.acceptNested(resetAllIDsVisitor);
            // Set reviewState to TO_VALIDATE
            clone.setReviewState(LetterStatusOUTType.TO_VALIDATE);
            // Adds the current date in day/month/year form after a space and inside parentheses.
            // For example, "Report" becomes "Report (dd/MM/yyyy)" with today's values filled in.
            clone.setFreeTextContent((clone.getFreeTextContent() == null ? "" : clone.getFreeTextContent()) + " (" + DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy") + ")");
            createDocumentController.setModel(clone);
            // Marks the create controller as opened from the popup rather than from the contact
            // screen.
            createDocumentController.setFromContactScreen(false);
            activeControllerHelper.activateController(createDocumentController);
            setViewDisable(false);
        } else {
            super.activateSubController();
        }
    }
}
