/*
 * Adjusts letter editing for physiotherapy. The body can be edited only for letters with no e-form
 * type or with the "MOBILE-SCANNER" type, and on save the review state is set from whether the
 * letter is printed.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupController;
import be.seldetor.emr.client.controller.CreateLetterDocumentPopupController;
import be.seldetor.emr.client.controller.LetterMetadataPopupController;
import be.seldetor.emr.client.controller.LetterReceiptPopupController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.RichTextEditorController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditLetterView;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.dto.javafx.FXLetter;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class EditPhysioLetterControllerImpl extends EditLetterControllerImpl {

    @Inject
    public EditPhysioLetterControllerImpl(
            final Injector injector,
            final LocalContext context,
            final EditLetterView editLetterView,
            final Dialogs dialogs,
            final PDFCreationService pdfCreationService,
            final PrinterService printerService,
            final HostServicesDelegate hostServicesDelegate,
            final LetterMetadataPopupController letterMetadataPopupController,
            final LetterReceiptPopupController letterReceiptPopupController,
            final CreateAddressBookEntryPopupController createAddressBookEntryPopupController,
            final HealthPagesIntegrationHelper healthPagesHelper,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final CreateLetterDocumentPopupController createLetterDocumentPopupController,
            final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
            final RichTextEditorController richTextEditorController) {
        super(injector, context, editLetterView, dialogs, pdfCreationService, printerService, hostServicesDelegate,
                letterMetadataPopupController, letterReceiptPopupController, createAddressBookEntryPopupController,
                healthPagesHelper, subContactBehaviourHelper, createLetterDocumentPopupController,
                linkHealthApproachPopUpController, richTextEditorController);
    }

    @Override
    protected boolean canEditBody(final FXLetter clonedLetter) {
        // For example, a letter whose e-form type is null or empty, or equals "MOBILE-SCANNER", is
        // editable; any other type, or a null letter, is not.
        return clonedLetter != null && ((StringUtils.isEmpty(clonedLetter.getEFormType())
                || StringUtils.equals("MOBILE-SCANNER", clonedLetter.getEFormType())));
    }

    @Override
    protected void saveLetter(final boolean doPrint) {
        final FXLetter letter = getModel();

        // The from-location is set on the model before the review state and before the save.
        setFromLocation(letter);
        // Printing marks the letter FINAL; saving without printing leaves it TO_VALIDATE.
        letter.setReviewState(doPrint ? LetterStatusOUTType.FINAL : LetterStatusOUTType.TO_VALIDATE);

        // Hands the prepared model to the two-argument overload, passing on the same print flag.
        saveLetter(doPrint, letter);
    }
}
