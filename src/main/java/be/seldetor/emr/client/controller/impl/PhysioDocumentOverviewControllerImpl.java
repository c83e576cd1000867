/*
 * Adapts the shared document overview for physiotherapy. When a letter waiting for validation is
 * printed, it is first marked final and saved, and only then printed. Tinetti letters and
 * mobile-scanner letters always open in a popup for editing. The advanced context menu is turned
 * off. Retract, resend and SSO URL opening are not available here. Saving goes through
 * updateLetter, which keeps the view disabled until the background save finishes and then passes
 * the saved letter to a callback.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.EditEformController;
import be.seldetor.emr.client.controller.EditIncomingLetterPopUpController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentOverview;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Receives every collaborator by injection and hands them all to the shared overview controller.
 * It keeps no state of its own.
 */
public class PhysioDocumentOverviewControllerImpl extends AbstractDocumentOverviewControllerImpl {
    @Inject
    public PhysioDocumentOverviewControllerImpl(
                     final Injector injector,
                     final LocalContext context,
                     final Dialogs dialogs,
                     final DocumentOverview documentOverview,
                     final PDFCreationService pdfCreationService,
                     final PrinterService printerService,
                     final DocumentOverviewDataVisitor documentOverviewDataVisitor,
                     final LookupService lookupService,
                     final SubContactBehaviourHelper subContactBehaviourHelper,
                     final HostServicesDelegate hostServicesDelegate,
                     final HealthPagesIntegrationHelper healthPagesHelper,
                     final EditEformController editEformController,
                     final HelenaConclusionPopupController helenaConclusionPopupController,
                     final EditIncomingLetterPopUpController editIncomingLetterPopUpController,
                     final MultEMediattRetractionController multEMediattRetractionController) {
        super(injector, context, dialogs, documentOverview, pdfCreationService, printerService, documentOverviewDataVisitor, lookupService, subContactBehaviourHelper, hostServicesDelegate, healthPagesHelper, editEformController, helenaConclusionPopupController, editIncomingLetterPopUpController, multEMediattRetractionController);
    }

    /**
     * Only a letter in TO_VALIDATE takes the extra save step. Any other letter, and any non-letter
     * item, is printed at once by the superclass.
     */
    @Override
    public void onDocumentPrint(final FXDocumentOverviewData documentOverviewData) {
        FXSubContactItem subContactItem = documentOverviewData.getSubContactItem();

        if (subContactItem instanceof FXLetter letter) {
            // When clicking on "Print" of a letter that is to be validated, first set the status
            // on the letter back to "final", then trigger the printing.
            if (letter.getReviewState() == LetterStatusOUTType.TO_VALIDATE) {
                // The status is changed on the in-memory letter before saving, so the saved copy
                // is the one that holds FINAL.
                letter.setReviewState(LetterStatusOUTType.FINAL);
                // Printing happens only in the callback. This ensures the document is printed
                // after the final status has been saved, not before.
                updateLetter(letter,
                        resp -> {
                            // The overview entry now points at the letter returned by the save, so
                            // the superclass prints that saved copy and not the edited original.
                            documentOverviewData.setSubContactItem(resp);
                            super.onDocumentPrint(documentOverviewData);
                        });
            } else {
                super.onDocumentPrint(documentOverviewData);
            }
        } else {
            super.onDocumentPrint(documentOverviewData);
        }
    }

    /**
     * Calling this always throws, so callers must not offer retraction through this controller.
     */
    @Override
    public void onRetract(final FXLetter letter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onResend(final FXLetter letter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onOpenUrlWithSso(final String trioUrl) {
        throw new UnsupportedOperationException();
    }

    /**
     * The result is the superclass decision widened by two letter cases. For example, a letter
     * whose eForm type is "MOBILE-SCANNER" returns true even when the superclass returns false.
     * Non-letter items keep the superclass answer unchanged.
     */
    @Override
    protected boolean editDocumentInPopup(final FXDocumentOverviewData document) {
        boolean editDocumentInPopup = super.editDocumentInPopup(document);

        FXSubContactItem subContactItem = document.getSubContactItem();

        if (subContactItem instanceof FXLetter letter) {
            // Also open Tinetti letters and generated scanner letters in a popup
            return  editDocumentInPopup ||
                    letter.getType() == LetterType.TINETTI ||
                    StringUtils.equals("MOBILE-SCANNER", letter.getEFormType());
        }

        return  editDocumentInPopup;
    }

    /**
     * Always false, which hides the advanced context menu for every document in this overview.
     */
    @Override
    protected boolean showAdvancedContextMenu() {
        return false;
    }

    /**
     * Disables the view, then runs the work in the background in two steps: it first updates the
     * health approaches linked to the letter, then saves the letter. When the save succeeds, it
     * enables the view again and passes the saved letter to onSaved.
     */
    private void updateLetter(final FXLetter letter,
                              final CallResponse<FXLetter> onSaved) {

        setViewDisable(true);
        doAsync(
                () -> {
                    // Check if we should add, remove or complete HealthApproach(es)
                    FXLetterUtility.updateLinkedHealthApproaches(letter, false, subContactBehaviourHelper, getPatient(), context);

                    return FXLetterUtility.saveLetter(letter, injector);
                },
                resp -> {
                    // The view is enabled again before the callback runs, so the print that
                    // follows starts from a usable view.
                    setViewDisable(false);
                    onSaved.response(resp);
                });
    }
}
