/*
 * Changes only how the letter-creation controller saves a letter for physiotherapy. Before the
 * refusal check, it locks the rich-text editor, stores whether to print, sets the origin location
 * and chooses the review state. A letter that is printed is marked final, and one that is not
 * printed is left to be validated. The rest of the inherited letter flow is unchanged.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupController;
import be.seldetor.emr.client.controller.CreateLetterDocumentPopupController;
import be.seldetor.emr.client.controller.LetterMetadataPopupController;
import be.seldetor.emr.client.controller.LetterReceiptPopupController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.RichTextEditorController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateLetterView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Everything except saveLetter is inherited from CreateLetterControllerImpl.
 */
public class CreatePhysioLetterControllerImpl extends CreateLetterControllerImpl {

    @Inject
    public CreatePhysioLetterControllerImpl(final Injector injector,
                                            final LocalContext context,
                                            final CreateLetterView createLetterView,
                                            final Dialogs dialogs,
                                            final PDFCreationService pdfCreationService,
                                            final PrinterService printerService,
                                            final HostServicesDelegate hostServicesDelegate,
                                            final SubContactBehaviourHelper subContactBehaviourHelper,
                                            final LetterMetadataPopupController letterMetadataPopupController,
                                            final LetterReceiptPopupController letterReceiptPopupController,
                                            final LookupService lookupService,
                                            final AssentRefusalPopupController assentRefusalPopupController,
                                            final CreateAddressBookEntryPopupController addressBookEntryPopupController,
                                            final HealthPagesIntegrationHelper healthPagesHelper,
                                            final CreateLetterDocumentPopupController createLetterDocumentPopupController,
                                            final AccessManager accessManager,
                                            final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
                                            final RichTextEditorController richTextEditorController) {
        // Passes all collaborators unchanged. The richTextEditorController used in saveLetter is
        // the inherited one set up here.
        super(injector, context, createLetterView, dialogs, pdfCreationService, printerService, hostServicesDelegate,
                subContactBehaviourHelper, letterMetadataPopupController, letterReceiptPopupController, lookupService,
                assentRefusalPopupController, addressBookEntryPopupController, healthPagesHelper,
                createLetterDocumentPopupController, accessManager, linkHealthApproachPopUpController, richTextEditorController);
    }

    /**
     * Prepares the model, then hands over to checkRefusal(false), which carries the rest of the
     * inherited save.
     */
    @Override
    protected void saveLetter(final boolean doPrint) {
        // The editor is disabled first, so the text cannot change between building the model and
        // saving it.
        richTextEditorController.setDisable(true);
        // The print choice is stored on the controller instead of being passed along, so later
        // steps reached through checkRefusal can read it.
        setDoPrint(doPrint);
        setFromLocation(getModel());
        // doPrint true gives FINAL, and doPrint false gives TO_VALIDATE, so only a letter saved
        // without printing waits for validation.
        getModel().setReviewState(doPrint ? LetterStatusOUTType.FINAL : LetterStatusOUTType.TO_VALIDATE);
        checkRefusal(false);
    }
}
