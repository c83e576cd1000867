/*
 * Changes how physio documents are edited: a read-only letter is not opened for editing; instead a
 * copy with reset IDs, TO_VALIDATE status and today's date added to its free text goes to the
 * create-document controller. Every other item is edited by the base document controller.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateDocumentController;
import be.seldetor.emr.client.controller.DocumentOverviewController;
import be.seldetor.emr.client.controller.EditDocumentController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentView;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;

public class PhysioDocumentControllerImpl extends DocumentControllerImpl {

    /**
     * Clears the IDs in a cloned letter and its nested documents, so that saving stores them as
     * new records.
     */
    private final ResetAllIDsVisitor resetAllIDsVisitor;

    @Inject
    public PhysioDocumentControllerImpl(final DocumentView documentView,
            final DocumentOverviewController documentOverviewController,
            final CreateDocumentController createDocumentController,
            final EditDocumentController editDocumentController,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final AccessManager accessManager,
                                    final ResetAllIDsVisitor resetAllIDsVisitor) {
        super(documentView,
                documentOverviewController,
                createDocumentController,
                editDocumentController,
                subContactBehaviourHelper,
                injector,
                context,
                dialogs,
                accessManager);
        this.resetAllIDsVisitor = resetAllIDsVisitor;
    }


    @Override
    public void onDocumentEdit(FXSubContactItem item) {
        //Clone a new versionable version of the letter ...
        if (FXLetterUtility.isReadOnly(item)) {

            // The cast assumes every read-only item is an FXLetter; the clone includes the
            // letter's documents.
            FXLetter clone = FXLetterUtility.cloneLetterWithDocuments((FXLetter) item);

            // Runs before any further changes, so the nested documents lose their IDs as well as
            // the letter itself.
            clone.acceptNested(resetAllIDsVisitor);

            clone.setReviewState(LetterStatusOUTType.TO_VALIDATE);//In that specific case we copy a letter a new letter can be OUT TO_VALIDATE


            //with an explicit copy of the item ...so it will be created on save
            clone.setFreeTextContent((clone.getFreeTextContent() == null ? "" : clone.getFreeTextContent()) + " (" + DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy") + ")");
            // The format dd/MM/yyyy puts the copy date after the original free text, so the copy
            // can be told apart from its source.
            createDocumentController.setModel(clone);
            createDocumentController.setFromContactScreen(false);
            // The create controller is activated after setting its model and the flag that it was
            // not opened from the contact screen, so it starts from the clone.
            activeControllerHelper.activateController(createDocumentController);
            // The view is enabled again because the edit is handled by the create controller
            // instead of the normal edit flow.
            setViewDisable(false);
        } else {
            super.onDocumentEdit(item);
        }

    }
}
