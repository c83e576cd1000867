/*
 * Shows a SUMEHR or related health-record document in a popup by loading it, validating it through
 * EhValidatorUtility, and handing the view a document type, an XML file and rendered output. Each
 * visualize entry point disables the view and runs the load in doAsync. The success callback
 * stores the result through visualize and the failure callback stores it through setError. Both
 * store the result in fields first and push it to the view only while the controller is active,
 * and activate replays those fields. Because of this, a load that finishes while the popup is
 * hidden still shows up when it next opens, and only onCancel wipes that state.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SumehrVisualizePopupController;
import be.seldetor.emr.client.controller.SumehrVisualizePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.utils.EhValidatorUtility;
import be.seldetor.emr.client.utils.ehvalidator.exceptions.EhValidatorXmlValidationException;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SumehrVisualizePopupView;
import be.seldetor.emr.client.view.SumehrVisualizePopupViewListener;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.logging.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SumehrVisualizePopupControllerImpl extends ControllerWithListenersImpl<SumehrVisualizePopupControllerListener>
        implements SumehrVisualizePopupController, SumehrVisualizePopupViewListener {
    private static final Logger LOG = LogManager.getLogger(SumehrVisualizePopupControllerImpl.class);


    protected final SumehrVisualizePopupView view;
    protected final HostServicesDelegate hostServicesDelegate;

    /**
     * Last successful result (type, file, output). visualize sets all three together and setError
     * or onCancel clears them together, so activate can replay them into a freshly attached view.
     */
    private DocumentType visualizeDocumentType;
    private File visualizeXmlFile;
    private String visualizeOutput;
    /**
     * Mutually exclusive with the result fields above: visualize nulls it, and setError nulls the
     * result fields.
     */
    private String errorMessage;

    /**
     * Language passed to every validation call and to the view. Set it before calling a visualize
     * method, because each load reads it when it runs.
     */
    private Language recordLanguage;

    @Inject
    public SumehrVisualizePopupControllerImpl(final Injector injector, final LocalContext context,
                                              final Dialogs dialogs, final SumehrVisualizePopupView view,
                                              final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void activate() {
        super.activate();

        // The language is pushed before attach so the view renders the replayed content in the
        // right language.
        view.setRecordLanguage(getRecordLanguage());

        // Re-applies the disable flag a load may have set while inactive; deactivate later forces
        // it back to false.
        updateViewDisable(isViewDisable());

        view.addListener(this);
        view.attach();

        // Replays the stored state. At most one of error and result is non-null, so the view gets
        // either an error or a document.
        view.setError(getErrorMessage());
        view.visualize(getVisualizeDocumentType(), getVisualizeXmlFile(), getVisualizeOutput());
    }

    @Override
    public void deactivate() {
        // Only the view is cleared here; the controller fields survive, so reactivating shows the
        // same document again.
        view.clearContent();

        view.visualize(null, null, null);
        view.setError(null);

        view.detach();
        view.removeListener(this);

        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void visualizeSUMEHR(final FXPatient patient, final DocumentType exportType, final FXExportPatientRecordsRequest model) {
        // The view stays disabled until one of the callbacks below re-enables it, on success or on
        // failure.
        setViewDisable(true);

        doAsync(() -> {
            var inputStream = injector.getInstance(PatientExportService.class).getSummaryByDocumentType(patient, model);
            // validateFile returns a file/output pair; its key becomes the XML file and its value
            // the rendered output in visualize.
            return EhValidatorUtility.validateFile(inputStream, exportType, getRecordLanguage());
        }, entry -> {
            visualize(exportType, entry.getKey(), entry.getValue());
            setViewDisable(false);
        }, exception -> {
            logException(exception, Level.SEVERE);
            setError(exception.getMessage());
            setViewDisable(false);
        });
    }

    @Override
    public void visualizeSUMEHR(final long documentId) {
        setViewDisable(true);

        doAsync(() -> {
            try (InputStream sumehr = injector.getInstance(PatientImportService.class).findDocument(documentId)) {
                // The whole stored document is read into memory before validation as SUMEHR v1 or v2.
                return EhValidatorUtility.validateV1V2(getRecordLanguage(), sumehr.readAllBytes());
            }
        }, entry -> {
            visualize(DocumentType.SUMEHR, entry.getKey(), entry.getValue());
            setViewDisable(false);
        }, exception -> {
            logException(exception, Level.SEVERE);
            setError(exception.getMessage());
            setViewDisable(false);
        });
    }

    @Override
    public void clearContent() {
        view.clearContent();
    }

    @Override
    public void onCancel() {
        setViewDisable(false);

        // Clears all remembered state before telling listeners, so the next activate starts from
        // an empty popup.
        setVisualizeDocumentType(null);
        setVisualizeXmlFile(null);
        setVisualizeOutput(null);
        setErrorMessage(null);

        listeners.forEach(SumehrVisualizePopupControllerListener::onSumehrVisualizePopupClose);
    }

    @Override
    public void visualizeImportExportSUMEHR(final FXPatient patient, final FXImportExportEntry data) {
        setViewDisable(true);

        doAsync(() -> {
            // try-with-resources closes the service stream in both branches before the success
            // callback runs.
            try (InputStream inputStream = injector.getInstance(ImportExportEntryService.class).findDocument(patient, data)) {
                // CORILUS_XML skips validation: the stream is copied into a temporary .xml file
                // and the output is null, so the view gets only the file.
                if (DocumentType.CORILUS_XML == data.getType()) {
                    var tempFile = FileUtils.createTmpFileWithExtension(".xml", inputStream, true);
                    return new AbstractMap.SimpleEntry<File, String>(tempFile, null);
                } else {
                    return EhValidatorUtility.validateFile(inputStream, data.getType(), getRecordLanguage());
                }
            }
        }, entry -> {
            visualize(data.getType(), entry.getKey(), entry.getValue());
            setViewDisable(false);
        }, exception -> {
            logException(exception, Level.SEVERE);
            setError(exception.getMessage());
            setViewDisable(false);
        });
    }

    @Override
    public void visualizeInputStream(final InputStream inputStream) {
        setViewDisable(true);

        doAsync(() -> {
            // The language is read once up front and used for this load only.
            Language recordLanguage = getRecordLanguage();
            try {
                byte[] bytes = inputStream.readAllBytes();
                return EhValidatorUtility.validateV1V2(recordLanguage, bytes);
            } catch (EhValidatorXmlValidationException e) {
                LOG.info(e.getMessage());
                inputStream.close();

            } catch (IOException e) {
                inputStream.close();
            }

            String html = "<html><body>" + I18NUtility.getMessage("importPatient.error.preview")
                    + "<br /><br /><br /><pre>Something went wrong validating the SUMEHR</pre></body></html>";
            // A null file with HTML output lets the success callback display the error text as a
            // normal SUMEHR visualization.
            return new AbstractMap.SimpleEntry<File, String>(null, html);
        }, entry -> {
            visualize(DocumentType.SUMEHR, entry.getKey(), entry.getValue());
            setViewDisable(false);
        }, exception -> {
            logException(exception, Level.SEVERE);
            setError(exception.getMessage());
            setViewDisable(false);
        });
    }

    @Override
    public void onShowDocument(final File file) {
        hostServicesDelegate.showDocument(file);
    }

    //region Protected Methods
    protected void visualize(final DocumentType documentType, final File xmlFile, final String output) {
        setVisualizeDocumentType(documentType);
        setVisualizeXmlFile(xmlFile);
        setVisualizeOutput(output);
        setErrorMessage(null);

        if (isActive()) {
            view.visualize(documentType, xmlFile, output);
        }
    }

    /**
     * Stores a failure and clears the previous result, so activate shows the error instead of
     * stale content.
     */
    protected void setError(final String message) {
        setVisualizeDocumentType(null);
        setVisualizeXmlFile(null);
        setVisualizeOutput(null);
        setErrorMessage(message);

        if (isActive()) {
            view.setError(message);
        }
    }
    //endregion

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    protected DocumentType getVisualizeDocumentType() {
        return visualizeDocumentType;
    }

    private void setVisualizeDocumentType(DocumentType visualizeDocumentType) {
        this.visualizeDocumentType = visualizeDocumentType;
    }

    protected File getVisualizeXmlFile() {
        return visualizeXmlFile;
    }

    private void setVisualizeXmlFile(File visualizeXmlFile) {
        this.visualizeXmlFile = visualizeXmlFile;
    }

    protected String getVisualizeOutput() {
        return visualizeOutput;
    }

    private void setVisualizeOutput(String visualizeOutput) {
        this.visualizeOutput = visualizeOutput;
    }

    protected String getErrorMessage() {
        return errorMessage;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
