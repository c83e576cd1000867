/*
 * Runs the consent popup for a patient. Creating the consent passes the model and card numbers to
 * listeners. Print and open each copy a bundled PDF, chosen by the record language, to a temporary
 * file in the background, then print it or show it through the host services delegate, logging any
 * failure at WARNING. A finished eID read builds card numbers from the card and creates the
 * consent straight away.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePatientConsentPopupController;
import be.seldetor.emr.client.controller.CreatePatientConsentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.CreatePatientConsentPopupView;
import be.seldetor.emr.client.view.CreatePatientConsentPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;

public class CreatePatientConsentPopupControllerImpl
        extends AbstractInformPatientPopupControllerImpl<CreatePatientConsentPopupControllerListener>
        implements CreatePatientConsentPopupController, CreatePatientConsentPopupViewListener {

    private final PrinterService printerService;
    private final HostServicesDelegate hostServicesDelegate;

    @Inject
    public CreatePatientConsentPopupControllerImpl(final Injector injector,
                                                   final LocalContext context,
                                                   final Dialogs dialogs,
                                                   final CreatePatientConsentPopupView popupView,
                                                   final PrinterService printerService,
                                                   final HostServicesDelegate hostServicesDelegate) {
        super(
                injector,
                context,
                dialogs,
                popupView
        );
        this.printerService = printerService;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void onCreate(final CardNumbers cardNumbers) {
        // The consent is not created here: listeners receive the model and the card numbers and do
        // the work.
        listeners.forEach(l -> l.onPutEHealthPatientConsent(
                getModel(),
                cardNumbers
        ));
    }

    @Override
    public void onPrint() {
        doAsync(() -> {

                    // The timestamp in the name gives every print its own temporary file.
                    File file = FileUtils.createTmpFile("consent" + System.currentTimeMillis(), ".pdf", true);

                    // Only FR selects the French PDF. Any other record language, null included,
                    // gets the NL copy.
                    if (getRecordLanguage() == Language.FR) {
                        InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/consent_FR.pdf");
                        FileUtils.copyInputStreamToFile(fileInputStream, file);
                    } else {
                        InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/consent_NL.pdf");
                        FileUtils.copyInputStreamToFile(fileInputStream, file);
                    }

                    // Nothing is returned, so no success callback is given. Exceptions go to the
                    // third callback and are logged at WARNING.
                    printerService.printLetter(file);
                    return null;
                },
                null,
                exception -> logException(exception, Level.WARNING)
        );
    }

    @Override
    public void onOpenConsent() {
        doAsync(() -> {
            // Opening copies the same PDF as printing, but into a file made by
            // File.createTempFile.
            File file = File.createTempFile("consent" + System.currentTimeMillis(), ".pdf");
            if (getRecordLanguage() == Language.FR) {
                InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/consent_FR.pdf");
                FileUtils.copyInputStreamToFile(fileInputStream, file);
            } else {
                InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/consent_NL.pdf");
                FileUtils.copyInputStreamToFile(fileInputStream, file);
            }

            // The file is handed to the host services delegate to show, not printed.
            hostServicesDelegate.showDocument(file);
            return null;
        }, null, exception -> logException(exception, Level.WARNING));
    }

    @Override
    public boolean isDirty() {
        // Always false, whatever the model holds.
        return false;
    }

    @Override
    protected void onReadEIDFinished(final FXPatient updatedPatient,
                                     final String eidCardNumber) {
        // The base handling runs first. Then the card number from the eID is recorded as not
        // entered by hand, and creation fires without a further click.
        super.onReadEIDFinished(
                updatedPatient,
                eidCardNumber
        );
        CardNumbers cardNumbers = new CardNumbers();
        cardNumbers.setEidCardNumber(eidCardNumber);
        cardNumbers.setEidCardNumberEnteredManually(false);

        onCreate(cardNumbers);
    }
}
