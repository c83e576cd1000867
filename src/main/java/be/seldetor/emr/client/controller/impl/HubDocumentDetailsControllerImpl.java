/*
 * Shows one hub document for a patient and carries out the user's requests on it: print or save it
 * as PDF, open its attachments, integrate it into the patient record, or close it. The model,
 * patient and record language are held in fields; the setters only push them to the view while the
 * controller is active, and activate() pushes the stored values itself, so they can be set before
 * or after activation. Print, save and integrate run through doAsync and disable the view until
 * their callback runs. Listeners learn about an integration and about a request to close the
 * document's content.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HubDocumentDetailsController;
import be.seldetor.emr.client.controller.HubDocumentDetailsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.HubDocumentService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HubDocumentDetailsView;
import be.seldetor.emr.client.view.HubDocumentDetailsViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class HubDocumentDetailsControllerImpl extends ControllerWithListenersImpl<HubDocumentDetailsControllerListener> implements HubDocumentDetailsController, HubDocumentDetailsViewListener {

    protected final HubDocumentDetailsView hubDocumentDetailsView;
    protected final HostServicesDelegate hostServicesDelegate;

    /**
     * The document being shown; null after nothing was set, and the view is cleared on deactivate,
     * not this field.
     */
    private FXHubDocument model;
    private FXPatient patient;
    /**
     * Taken from the patient context in setPatient and passed on to the view and the integrate
     * dialog.
     */
    private Language recordLanguage;

    @Inject
    public HubDocumentDetailsControllerImpl(final HubDocumentDetailsView hubDocumentDetailsView, final Injector injector, final LocalContext context,
                                            final Dialogs dialogs, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, hubDocumentDetailsView);
        this.hubDocumentDetailsView = hubDocumentDetailsView;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void activate() {
        // The view is made ready before it is attached, and the model is set last, once the view
        // is attached and listening.
        super.activate();
        updateViewDisable(isViewDisable());
        hubDocumentDetailsView.setRecordLanguage(getRecordLanguage());
        hubDocumentDetailsView.addListener(this);
        hubDocumentDetailsView.attach();
        hubDocumentDetailsView.setModel(getModel());
    }

    @Override
    public void deactivate() {
        // Runs the steps of activate() in reverse, so the view no longer calls back into this
        // controller once it is detached.
        hubDocumentDetailsView.detach();
        hubDocumentDetailsView.removeListener(this);
        hubDocumentDetailsView.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onPrint() {
        doPrintOrGeneratePDF(true);
    }

    @Override
    public void onSave() {
        doPrintOrGeneratePDF(false);
    }

    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
        try {
            // Bytes are decoded with the platform default charset only to test whether the
            // attachment is a web link.
            final String content = new String(attachmentBytes);
            // Attachments holding a web link are opened directly, others are written to a temp file first
            if (StringUtils.startsWith(content, "http://") || StringUtils.startsWith(content, "https://")) {
                hostServicesDelegate.showDocument(content);
            } else {
                // Any other content, or a null title, goes to a temp file, which is opened through
                // its file: URI.
                final File file = createNewTempFile(StringUtils.defaultString(title, "attachment"), attachmentBytes);
                if (file != null) {
                    hostServicesDelegate.showDocument(file.toURI().toString());
                }
            }
        } catch (final Exception e) {
            LOG.log(Level.WARNING, "Exception during show document", e);
            // Any failure, including one from the temp file, is logged and rethrown as a
            // RuntimeException that carries only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void onIntegrate() {
        // Patient, model and language are copied to locals so the async task and the dialog
        // callback use the values from the moment of the click, even if the setters run in the
        // meantime.
        final FXPatient patient = getPatient();
        final FXHubDocument model = getModel();
        final Language language = getRecordLanguage();

        setViewDisable(true);

        doAsync(() ->
                        injector.getInstance(HubDocumentService.class).integrate(patient, model),
                response ->
                        dialogs.messageKey("HubCommunication.Detail.integrate", null, language, false, result -> {
                            // The view is enabled again only after the user dismisses the
                            // confirmation dialog; listeners hear about the integration before
                            // being asked to close the document.
                            setViewDisable(false);
                            listeners.forEach(HubDocumentDetailsControllerListener::onHubDocumentIntegrated);
                            listeners.forEach(l -> l.onCloseContent(model));
                        })
        );
    }

    @Override
    public void onClose() {
        // Uses the current field, which may differ from the model an integrate call captured
        // earlier.
        listeners.forEach(l -> l.onCloseContent(model));
    }

    /**
     * One async job for both actions: doPrint chooses between sending every created PDF to the
     * printer and opening each one, so a document that yields three PDFs prints three letters or
     * opens three files.
     */
    protected void doPrintOrGeneratePDF(final boolean doPrint) {
        final FXHubDocument hubDocument = getModel();
        final FXPatient patient = getPatient();

        setViewDisable(true);

        doAsync(() -> {
                    final List<File> pdfs = injector.getInstance(PDFCreationService.class).createHubDocument(hubDocument, patient);
                    for (final File pdf : pdfs) {
                        if (doPrint) {
                            injector.getInstance(PrinterService.class).printLetter(pdf);
                        } else {
                            hostServicesDelegate.showDocument(pdf);
                        }
                    }
                    // The result is unused; the completion callback only enables the view again.
                    return null;
                },
                file  -> setViewDisable(false)
        );
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Stored always; the view only gets it while active, since activate() applies the stored
        // value.
        if (isActive()) {
            hubDocumentDetailsView.setRecordLanguage(recordLanguage);
        }
    }

    private FXHubDocument getModel() {
        return model;
    }

    @Override
    public void setModel(final FXHubDocument model) {
        this.model = model;
        if (isActive()) {
            hubDocumentDetailsView.setModel(model);
        }
    }

    private File createNewTempFile(final String title, final byte[] content) {
        if (content != null) {
            try {
                File file;
                // The last dot splits name and extension, e.g. "scan.v2.pdf" gives "scan.v2" and
                // "pdf", so the temp name is "scan.v2" plus the current millis with suffix ".pdf";
                // a title without a dot is passed through whole with no suffix.
                final int lastIndexOf = title.lastIndexOf(".");
                if (lastIndexOf == -1) {
                    file = FileUtils.createTmpFile(title, null, true);
                } else {
                    final String fileName = title.substring(0, lastIndexOf);
                    final String ext = title.substring(lastIndexOf + 1);
                    file = FileUtils.createTmpFile(fileName + System.currentTimeMillis(), "." + ext, true);
                }
                FileUtils.writeByteArrayToFile(file, content);
                return file;
            } catch (final IOException ioe) {
                LOG.log(Level.WARNING, "Exception during creation of new temp file", ioe);
                throw new RuntimeException("Exception during creation of new temp file", ioe);
            }
        }
        // Null content gives no file, and onOpenAttachment then opens nothing.
        return null;
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient is stored but leaves the previous record language in place.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }
}
