/*
 * Reacts to navigation inside the tarification browser by turning special locations into print,
 * export, close, error or session-renewal actions, and also handles direct document preview and
 * print requests. Each location is matched by substring, its job id is read from the query string,
 * and the file job is fetched through TarificationService inside doAsync, whose second and third
 * arguments receive the result or the failure. The application session key is fetched on demand
 * and stored on the shared LocalContext, guarded by a flag so that only one request runs at a
 * time. Subclasses decide what happens after printing, closing and session creation, and may hook
 * the session-starting and error callbacks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.client.view.javafx.FXTarificationBrowserViewListener;
import be.seldetor.emr.common.dto.response.TarifPlusFileJobItem;
import be.seldetor.emr.common.dto.response.TarifPlusFileJobResponse;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.PrinterType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.common.base.Suppliers;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Supplier;

import javafx.stage.FileChooser;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.net.URLEncodedUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractTarificationControllerImpl<T> extends ControllerWithListenersImpl<T> implements FXTarificationBrowserViewListener {
    protected static final Logger LOG = LogManager.getLogger(AbstractTarificationControllerImpl.class);
    /**
     * Read access on the tarification module domain; createApplicationSession checks it only for
     * physio tenants.
     */
    protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
    protected final AccessManager accessManager;
    protected final HostServicesDelegate hostServicesDelegate;
    private final PrinterService printerService;

    /**
     * True while a session key request is outstanding. It is set just before the async call and
     * cleared in both its success and failure callbacks, so further renewal requests are ignored
     * until the first one ends.
     */
    private boolean fetchingTarifPlusApplicationSessionKey = false;

    @Inject
    public AbstractTarificationControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final View view, final AccessManager accessManager,
                                              final HostServicesDelegate hostServicesDelegate, final PrinterService printerService) {
        super(injector, context, dialogs, view);
        this.accessManager = accessManager;
        this.hostServicesDelegate = hostServicesDelegate;
        this.printerService = printerService;
    }

    /**
     * Parses the query string of the whole location as UTF-8 and returns the value of the first
     * parameter whose name matches case-insensitively, or null if none does. For example,
     * ".../File/Print?FileJobId=42" with "fileJobId" gives "42". URI.create throws
     * IllegalArgumentException when the location is not a valid URI.
     */
    private static String extractParameter(final String url, final String parameterName) {
        List<NameValuePair> parameters = URLEncodedUtils.parse(URI.create(url), StandardCharsets.UTF_8);
        for (NameValuePair param : parameters) {
            if (parameterName.equalsIgnoreCase(param.getName())) {
                return param.getValue();
            }
        }
        return null;
    }

    /**
     * Handles navigation of the tarification browser to one of the known action locations.
     *
     * @param newLocation the new location which is being browsed to
     */
    @Override
    public void onBrowserLocationChanged(final String newLocation) {
        LOG.info("Browser location changed to [{}]", newLocation);

        // /File/Print?fileJobId=...
        if (StringUtils.containsIgnoreCase(newLocation, "/File/Print")) {
            String fileJobId = extractParameter(newLocation, "fileJobId");
            LOG.info("Starting print job with id [{}]", fileJobId);
            printTarifPlusFileJob(fileJobId);

            // /Pdf/Print?printJobId=...
        }
        else if (StringUtils.containsIgnoreCase(newLocation, "/Pdf/Print")) {
            String fileJobId = extractParameter(newLocation, "printJobId");
            LOG.info("Starting print job with id [{}]", fileJobId);
            printTarifPlusFileJob(fileJobId);

            // /File/Export?fileJobId=...
        }
        else if (StringUtils.containsIgnoreCase(newLocation, "/File/Export")) {
            // Export (download)
            String fileJobId = extractParameter(newLocation, "fileJobId");
            LOG.info("Starting file job with fileJobId [{}]", fileJobId);
            downloadTarifPlusFileJob(fileJobId);

        }
        else if (StringUtils.containsIgnoreCase(newLocation, "/CloseApplication")) {
            // Close application, closeAction=cancel marks a cancelled flow
            onTarifPlusCloseApplication(StringUtils.containsIgnoreCase(newLocation, "closeAction=cancel"));

            // SessionMessage?error=1
        }
        else if (StringUtils.containsIgnoreCase(newLocation, "SessionMessage?error=1")) {
            // Handle errors ...
            onTarifPlusException(new IllegalStateException("TarifPlus: no header or header cookie found with the correct name. Please try closing and opening this tab before trying again"));

            // SessionMessage?error=2
        }
        else if (StringUtils.containsIgnoreCase(newLocation, "SessionMessage?error=2")) {
            onTarifPlusException(new IllegalStateException("TarifPlus: invalid header or header cookie found"));

            // SessionMessage?error=3
        }
        else if (StringUtils.containsIgnoreCase(newLocation, "SessionMessage?error=3")) {
            LOG.info("Tarification session was not found, requesting a new session");

            // A missing session is renewed silently; the single-argument overload does not open
            // the default tarification page afterwards.
            createApplicationSession();

        }
        else {
            // Any other location, including ordinary page navigation, is only logged.
            LOG.warn("Unknown browserlocation: [{}]", newLocation);
        }
    }

    @Override
    public void onPreviewDocument(final String fileUrl, final String documentType) {
        try {
            // The extension comes from the URL path, so the query string is ignored. For example,
            // ".../docs/Report.PDF?x=1" has path "/docs/Report.PDF" and gives ".pdf".
            String fileExtension = getFileExtension(new URL(fileUrl).getPath());
            File tempFile = FileUtils.createTmpFile("", fileExtension, true);
            hostServicesDelegate.downloadAndShowDocument(fileUrl, tempFile);
        }
        catch (IOException e) {
            // A malformed URL or a failed download reaches the caller as an unchecked exception,
            // not through onTarifPlusException.
            throw new RuntimeException("Something went wrong with downloading the document", e);
        }
    }

    @Override
    public void onPrintDocument(final String fileUrl, final String documentType) {
        // Printing assumes a PDF and always uses a .pdf temp file. The file returned by the
        // delegate is what gets sent to the letter printer.
        File tempFile = FileUtils.createTmpFile("", ".pdf", true);
        try {
            File tarificationFile = hostServicesDelegate.downloadDocument(fileUrl, tempFile);
            printerService.printLetter(tarificationFile);
        }
        catch (IOException | PrinterException e) {
            throw new RuntimeException("Something went wrong with printing the document", e);
        }
    }

    /**
     * The path must contain a dot; otherwise lastIndexOf returns -1 and substring throws. The
     * extension keeps its leading dot and is lower-cased.
     */
    private String getFileExtension(final String filePath) {
        return filePath.toLowerCase().substring(filePath.lastIndexOf('.'));
    }

    @Override
    public void onBrowserError(final Throwable exception) {
        // Browser failures go through the same handler as failed jobs and session errors.
        onTarifPlusException(exception);
    }

    protected void printTarifPlusFileJob(final String fileJobId) {
        // The fetch and every print run inside the async task. An exception on any item skips the
        // remaining items and goes to onTarifPlusException; the response reaches
        // onTarifPlusPrintingFinished only after all items have been handled.
        doAsync(() -> {
            TarifPlusFileJobResponse tarificationFileJobResponse = injector.getInstance(TarificationService.class).downloadFileJob(fileJobId);

            for (TarifPlusFileJobItem item : tarificationFileJobResponse.getItems()) {
                LOG.info("Printing file [{}] with type [{}]", item.getName(), item.getPrinterType());

                // Create temp Pdf file:
                File pdfFile = FileUtils.createTmpFileWithExtension(".pdf", item.getBinaryContent(), true);

                // Match printerType
                if (pdfFile == null) {
                    // An item whose temp file could not be created is skipped and logged instead
                    // of failing the whole job.
                    LOG.warn("No content for [{}]", item.getName());
                }
                else if (item.getPrinterType() == PrinterType.LETTER) {
                    // Each item chooses its printer from its own PrinterType, so a single job can
                    // print to letter, prescription and matrix printers.
                    injector.getInstance(PrinterService.class).printLetter(pdfFile);
                }
                else if (item.getPrinterType() == PrinterType.PRESCRIPTION) {
                    injector.getInstance(PrinterService.class).printPrescription(pdfFile);
                }
                else if (item.getPrinterType() == PrinterType.MATRIX) {
                    injector.getInstance(PrinterService.class).printMatrix(pdfFile);
                }
                else {
                    LOG.warn("Unknown printer type [{}]", item.getPrinterType());
                }
            }
            return tarificationFileJobResponse;
        }, this::onTarifPlusPrintingFinished, this::onTarifPlusException);
    }

    protected void createApplicationSession() {
        createApplicationSession(false);
    }

    /**
     * Does nothing when there is no user or when a request is already running. Offline state and
     * missing rights return before the flag is set, so they leave no request marked as running.
     */
    protected void createApplicationSession(final boolean openDefaultTarification) {
        FXUser user = context.getUser();
        if (user != null && !isFetchingTarifPlusApplicationSessionKey()) {

            if (!context.isOnline()) {
                LOG.info("Could not create/refresh tarification application session because we're offline");
                return;
            }
            else if (context.isPhysioTenant() && !accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)) {
                LOG.info("Could not create/refresh tarification application session because of insufficient rights");
                return;
            }

            LOG.info("Creating a new tarification application session");

            // The subclass hook runs before the flag is set and before the async fetch starts.
            onTarifPlusApplicationSessionStarting();
            setFetchingTarifPlusApplicationSessionKey(true);
            // Fetch a new session key asynchronously
            doAsync(() -> injector.getInstance(TarificationService.class).createApplicationSession(), // Fetch the key
                    // Process the key
                    tarifPlusApplicationSessionKey -> {
                        setFetchingTarifPlusApplicationSessionKey(false);
                        context.setTarifPlusApplicationSessionKey(tarifPlusApplicationSessionKey);

                        // A successful call that yields a null key still stores null on the
                        // context, but the default page is not opened.
                        if (openDefaultTarification && tarifPlusApplicationSessionKey != null) {
                            openDefaultTarification();
                        }
                    },
                    exception -> {
                        // On exception, clear the old (now invalid) key
                        setFetchingTarifPlusApplicationSessionKey(false);
                        context.setTarifPlusApplicationSessionKey(null);
                        onTarifPlusException(exception);
                    });

        }

    }

    /**
     * Open the default tarification page.
     * Called by {@link #createApplicationSession}
     */
    protected abstract void openDefaultTarification();

    /**
     * Gets called when initializing a new ApplicationSession
     */
    protected void onTarifPlusApplicationSessionStarting() {
    }

    /**
     * Callback for when any tarification exception occurs.
     */
    protected void onTarifPlusException(final Throwable exception) {
    }

    /**
     * Called when the tarification application is closed.
     *
     * @param cancelled true means the application was closed via a cancelled ApplicationFlow
     */
    protected abstract void onTarifPlusCloseApplication(boolean cancelled);

    /**
     * Callback for when a Print TarifPlusFileJob was printed
     */
    protected abstract void onTarifPlusPrintingFinished(final TarifPlusFileJobResponse response);

    /**
     * This downloads the file(s)
     *
     * @param fileJobId the id of the file job to download
     */
    private void downloadTarifPlusFileJob(final String fileJobId) {
        // The items are processed in the success callback, after the whole file job has been
        // downloaded.
        doAsync(() -> injector.getInstance(TarificationService.class).downloadFileJob(fileJobId), tarificationFileJobResponse -> {
            for (TarifPlusFileJobItem tarificationFileJobItem : tarificationFileJobResponse.getItems()) {
                // First, get the MediaType
                String mediaType = tarificationFileJobItem.getMediaType();
                // If this file should be downloaded, pop-up a File Save dialog to select a location.
                if ("application/000".equals(mediaType)) {
                    FileChooser fileChooser = new FileChooser();
                    if (StringUtils.isNotBlank(tarificationFileJobItem.getFileName())) {
                        // The suggested name is the file name and the extension joined as they
                        // are. When the name is blank, no suggestion is set.
                        fileChooser.setInitialFileName(tarificationFileJobItem.getFileName() + tarificationFileJobItem.getFileExtension());
                    }
                    // The dialog has no owner window.
                    File result = fileChooser.showSaveDialog(null);
                    // When the FileChooser returns a file, we'll write the binary to it.
                    if (result != null) {
                        saveFile(tarificationFileJobItem, result);
                    }
                    else {
                        // When the FileDialog returned null, that means somebody hit the cancel button, which will open the file directly instead.
                        openFile(tarificationFileJobItem);
                    }
                }
                else {
                    // Other media types are opened directly.
                    openFile(tarificationFileJobItem);
                }
            }
            // This always gets opened at the end
            openDefaultTarification();
        }, exception -> onTarifPlusException(exception));
    }

    /**
     * This actually opens the file
     *
     * @param tarificationFileJobItem the item whose content is opened
     */
    private void openFile(final TarifPlusFileJobItem tarificationFileJobItem) {
        // Memoizing makes the temp file get created only once, lazily on the first get inside the
        // async task. The same File is then reused for that call.
        Supplier<File> fileSupplier = Suppliers.memoize(() -> FileUtils.createTmpFileWithContent(
                tarificationFileJobItem.getMediaType(), tarificationFileJobItem.getBinaryContent(), true, tarificationFileJobItem.getFileName()));

        doAsync(() -> {
            File file = fileSupplier.get();
            if (file != null) {
                // A null file is simply not shown, and the outcome is still logged as opened.
                hostServicesDelegate.showDocument(file);
            }
            return null;
        }, ignore -> LOG.info("Opened [{}] via [{}]", tarificationFileJobItem, fileSupplier),
                throwable -> LOG.warn("Error opening [{}] via [{}]", tarificationFileJobItem, fileSupplier, throwable));
    }

    /**
     * This actually stores the file at the filelocation
     *
     * @param tarificationFileJobItem the item whose content is stored
     * @param file the target file
     */
    private void saveFile(final TarifPlusFileJobItem tarificationFileJobItem, final File file) {
        // Write failures are only logged; they never reach onTarifPlusException.
        doAsync(() -> {
            FileUtils.writeByteArrayToFile(file, tarificationFileJobItem.getBinaryContent());
            return null;
        }, ignore -> LOG.info("Saved [{}] to [{}]", tarificationFileJobItem, file),
                throwable -> LOG.warn("Error saving [{}] to [{}]", tarificationFileJobItem, file, throwable));
    }

    private boolean isFetchingTarifPlusApplicationSessionKey() {
        return fetchingTarifPlusApplicationSessionKey;
    }

    private void setFetchingTarifPlusApplicationSessionKey(final boolean fetchingTarifPlusApplicationSessionKey) {
        this.fetchingTarifPlusApplicationSessionKey = fetchingTarifPlusApplicationSessionKey;
    }
}
