/*
 * Exports patient records from the server into local files, pushes a Sumehr to the hub, fetches
 * summary documents as streams and asks whether a patient can be exported. Before any export or
 * summary request, addTarificationApplicationSession may attach a TarifPlus application session
 * key. This happens only for physio tenants with tarification read access. A non-expired key from
 * the context is reused, and otherwise a new session is created through a TarificationService
 * fetched from the injector. Bulk exports are written with IOUtils.saveFile, while single exports
 * go through saveFile. saveFile picks a name that does not collide and refuses any name that
 * resolves outside the chosen directory. A 403 in a bulk export is only logged, so the remaining
 * patients still get exported.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.ErrorMessageVO;
import be.seldetor.emr.common.io.NamedInputStream;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class PatientExportServiceOnline extends ServiceBase implements PatientExportService {

    private static final Logger LOG = Logger.getLogger(PatientExportServiceOnline.class.getName());

    /**
     * Attributes for the access check: tarification module domain with READ rights.
     * addTarificationApplicationSession consults them before attaching a session key.
     */
    private static final AccessAttributes TARIFICATION_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.TARIFICATION)
        .crudTypes(CRUDType.READ)
        .build();

    private final RestClient restClient;
    private final LocalContext context;
    private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    /**
     * The injector is used to fetch TarificationService on demand, and only when a new application
     * session must be created.
     */
    private final Injector injector;
    private final AccessManager accessManager;

    @Inject
    public PatientExportServiceOnline(
        final RestClient restClient,
        final LocalContext context,
        final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
        final Injector injector,
        final AccessManager accessManager) {
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.injector = injector;
        this.accessManager = accessManager;
    }

    /**
     * When the Content-Disposition header has "filename=", the text after the header's last dot is
     * compared with "zip", ignoring case. For example, "attachment; filename=a.ZIP" gives true.
     * With no header, StringUtils.contains is false, so defaultValue is returned.
     */
    private static boolean responseIsZip(final Response response, final boolean defaultValue) {
        final String contentDisposition = response.getHeaderString("Content-Disposition");
        if (StringUtils.contains(contentDisposition, "filename=")) {
            return "zip".equalsIgnoreCase(StringUtils.substringAfterLast(contentDisposition, "."));
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns the rest of the header verbatim after the first "filename=". For example,
     * "attachment; filename=abc.xml" gives "abc.xml". When the header is missing or has no
     * filename, fallback is returned.
     */
    private static String extractName(final Response response, final String fallback) {
        final String contentDisposition = response.getHeaderString("Content-Disposition");
        if (StringUtils.contains(contentDisposition, "filename=")) {
            return StringUtils.substringAfter(contentDisposition, "filename=");
        } else {
            return fallback;
        }
    }

    @Override
    public void exportPatients(
        final FXExportPatientRecordsRequest request,
        final List<FXSearchPatientResponseItem> patients,
        final File selectedDirectory,
        final FXUser exportUser) throws IOException {

        // The session key is attached once, and the same request object is then posted for every
        // patient in the loop.
        this.addTarificationApplicationSession(request);

        final String exportType = request.getPatientExportType().name();

        // With no explicit export user, the export runs as the context's on-behalf-of user. This
        // id goes into every patient's path.
        final Long userID = exportUser != null ? exportUser.getId() : this.context.getOnBehalfof().getId();

        for (final FXSearchPatientResponseItem patient : patients) {

            final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.export", userID, patient.getId());
            final Response response = this.restClient.resource()
                .path(wsPath)
                .request("application/octet-stream")
                .post(Entity.entity(request, this.restClient.getDefaultMediaType()));

            // A 403 is logged and the method returns normally. Any other status goes through
            // checkPostOK.
            PatientExportServiceOnline.this.checkPostOKForExport(response, patient);

            // Only a 200 writes a file. A forbidden patient arrives here with 403 and is skipped,
            // and the loop moves on to the next patient.
            if (response.getStatus() == 200) {

                // Boolean.TRUE.equals treats a null anonymise flag as false. For example, type
                // QUAROMEX with first name X and last name Y gives "QUAROMEX_X_Y", while an
                // anonymised export gives just "QUAROMEX".
                final String basename = exportType + (Boolean.TRUE.equals(request.getAnonymise())
                    ? ""
                    : "_" + patient.getFirstName() + "_" + patient.getLastName());

                // try-with-resources closes the response stream after saving, including when
                // saving throws.
                try (final InputStream inputStream = response.readEntity(InputStream.class)) {
                    // The suffix follows the response's filename extension when one is sent.
                    // Without that header, only QUAROMEX exports default to ".zip"; all others
                    // get ".xml".
                    this.saveXMLFile(
                        basename,
                        PatientExportServiceOnline.responseIsZip(response, request.getPatientExportType() == DocumentType.QUAROMEX) ? ".zip" : ".xml",
                        inputStream,
                        selectedDirectory);
                }
            }
        }
    }

    @Override
    public void pushSumehr(final FXPatient patient, final FXExportPatientRecordsRequest exportPatientRecordsRequest) {
        // The hub and eHealth checks run before the path is built or the request is changed.
        this.context.checkHubConfigured();
        this.context.checkEHealthPreconditions();

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.pushSumehr", this.context.getOnBehalfof().getId(), patient.getId());
        // This assert only takes effect when the JVM runs with assertions enabled.
        assert wsPath != null;

        // The caller's request object is changed in place: the STS token and the keystore password
        // are written into it before it is posted.
        exportPatientRecordsRequest.setStsToken(this.context.getStsToken());
        exportPatientRecordsRequest.setKeystorePassword(String.valueOf(this.context.getEHealthKeystorePassword()));

        final Response response = this.restClient.resource()
            .path(wsPath)
            .request(this.restClient.getDefaultMediaType())
            .post(Entity.entity(exportPatientRecordsRequest, this.restClient.getDefaultMediaType()));
        ServiceBase.checkPostOK(response);
        response.close();
    }

    @Override
    public InputStream getSummaryByDocumentType(final FXPatient patient, final DocumentType exportType) {
        // A convenience overload: it builds a full-export request for the given type and returns
        // the NamedInputStream as a plain InputStream.
        final FXExportPatientRecordsRequest request = new FXExportPatientRecordsRequest();
        request.setFullExport(true);
        request.setPatientExportType(exportType);
        return this.getSummaryByDocumentType(patient, request);
    }

    @Override
    public NamedInputStream getSummaryByDocumentType(final FXPatient patient, final FXExportPatientRecordsRequest request) {
        // The caller's request may get a session key set or cleared as a side effect.
        this.addTarificationApplicationSession(request);

        // The patient is visited with fetchIdFromLocalIdVisitor before patient.getId() is used to
        // build the path.
        patient.acceptNested(this.fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.summary", this.context.getOnBehalfof().getId(), patient.getId());

        final Response response = this.restClient.resource()
            .path(wsPath)
            .request("application/octet-stream")
            .post(Entity.entity(request, this.restClient.getDefaultMediaType()));
        checkPostOK(response);
        // The stream is returned open. The caller owns it and must close it.
        final InputStream inputStream = response.readEntity(InputStream.class);

        // The server's filename takes precedence. Otherwise the name is "export.zip" or
        // "export.xml", depending on the request's zip flag.
        return new NamedInputStream(inputStream, PatientExportServiceOnline.extractName(response, request.getZip() ? "export.zip" : "export.xml"));
    }

    @Override
    public boolean canBeExported(final FXPatient patient, final DocumentType exportType) {
        patient.acceptNested(this.fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.canExport", this.context.getOnBehalfof().getId(), patient.getId(), exportType.toString());
        // This is a GET that expects text/plain, yet the status is still checked with checkPostOK.
        final Response response = this.restClient.resource().path(wsPath).request("text/plain").get();
        checkPostOK(response);
        String canBeExported = response.readEntity(String.class);
        // Boolean.parseBoolean gives true only for "true" in any letter case. Any other body,
        // including an empty one, gives false.
        return Boolean.parseBoolean(canBeExported);
    }

    @Override
    public void exportPatient(
        final FXExportPatientRecordsRequest request,
        final Long patientId,
        final File selectedDirectory,
        final FXUser exportUser) throws IOException {

        // Unlike the bulk export, this targets one patient by raw id, and no visitor is applied.
        this.addTarificationApplicationSession(request);

        final Long userID = exportUser != null ? exportUser.getId() : this.context.getOnBehalfof().getId();

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.export", userID, patientId);

        // The read timeout for this request alone is 10 * 60 * 1000 = 600000 ms, which is ten
        // minutes. The body is posted explicitly as JSON instead of the client's default media
        // type.
        final Response response = this.restClient.resource()
            .path(wsPath)
            .request("application/octet-stream")
            .property("jersey.config.client.readTimeout", 10 * 60 * 1000)
            .post(Entity.entity(request, MediaType.APPLICATION_JSON));

        // Here a 403 goes straight to checkPostOK and is not logged and skipped as in
        // exportPatients.
        checkPostOK(response);

        final String contentDisposition = response.getHeaderString("Content-Disposition");
        final String fileName;
        if (StringUtils.contains(contentDisposition, "filename=")) {
            fileName = StringUtils.substringAfter(contentDisposition, "filename=");
        } else {
            // Without a server filename, the patient id becomes the name with no extension. For
            // example, patientId 42 gives "42".
            fileName = "%d".formatted(patientId);
        }

        try (final InputStream inputStream = response.readEntity(InputStream.class)) {
            this.saveFile(selectedDirectory, inputStream, fileName);
        }
    }

    /**
     * A protected wrapper around IOUtils.saveFile, so subclasses can redirect how bulk exports are
     * stored.
     */
    protected void saveXMLFile(final String basename, final String suffix, final InputStream inputStream, final File selectedDirectory) {
        IOUtils.saveFile(basename, suffix, inputStream, selectedDirectory);
    }

    /**
     * The mkdirs result is ignored. If the directory cannot be created, opening the output stream
     * later fails instead.
     */
    protected void saveFile(final File selectedDirectory, final InputStream inputStream, final String fileName) throws IOException {
        //noinspection ResultOfMethodCallIgnored
        selectedDirectory.mkdirs();

        // The chosen name may carry a numeric suffix to avoid overwriting an existing file.
        final File outputFile = this.findAvailableFile(selectedDirectory, fileName);
        // The server-supplied name could contain path segments, so the canonical target must stay
        // under the canonical selected directory. Otherwise an IOException is thrown before
        // anything is written.
        if (!outputFile.getCanonicalFile().toPath().startsWith(selectedDirectory.getCanonicalFile().toPath())) {
            throw new IOException("Invalid file name: " + fileName);
        }

        // If opening or copying fails, the partial file is moved atomically to "<name>.error",
        // replacing any earlier one, and the original exception is rethrown.
        try {
            try (final FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                IOUtils.copyToOutputStream(inputStream, fileOutputStream);
            }
        } catch (final Exception e) {
            if (outputFile.exists()) {
                Files.move(outputFile.toPath(), Path.of(outputFile.getAbsolutePath() + ".error"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
            // Rethrowing the caught Exception compiles against "throws IOException" because the
            // try block can only throw IOException or unchecked exceptions.
            throw e;
        }
    }

    /**
     * A 403 body is read as an ErrorMessageVO, and its log message is written at WARNING level
     * together with the patient's first and last name.
     */
    private void checkPostOKForExport(final Response response, final FXSearchPatientResponseItem patient) {
        if (response.getStatus() == Response.Status.FORBIDDEN.getStatusCode()) {
            final ErrorMessageVO errorMessage = response.readEntity(ErrorMessageVO.class);
            LOG.warning("Unable to export patient %s %s, access is denied: %s".formatted(patient.getFirstName(), patient.getLastName(), errorMessage.getLogMessage()));
        } else {
            checkPostOK(response);
        }
    }

    /**
     * Non-physio tenants leave the request's key as it is. Physio tenants without tarification
     * read access get the key explicitly cleared to null, which removes any key already on the
     * request.
     */
    private void addTarificationApplicationSession(final FXExportPatientRecordsRequest request) {
        if (this.context.isPhysioTenant()) {
            if (this.accessManager.hasAccess(TARIFICATION_ACCESS_ATTRIBUTES)) {
                LOG.fine("Adding application session key to the request");
                request.setApplicationSessionKey(this.getTarifPlusApplicationSessionKey());
            } else {
                LOG.fine("No access to Tarification module, not sending application session key");
                request.setApplicationSessionKey(null);
            }
        }
    }

    /**
     * A session key is reused only if it is present and not expired. Otherwise a new application
     * session is created through a TarificationService fetched from the injector on every such
     * call.
     */
    private TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        final TarifPlusApplicationSessionKey currentApplicationSession = this.context.getTarifPlusApplicationSessionKey();
        if (currentApplicationSession != null && !currentApplicationSession.isExpired()) {
            return currentApplicationSession;
        } else {
            return this.injector.getInstance(TarificationService.class).createApplicationSession();
        }
    }

    /**
     * The counter starts at 1 and is pre-incremented, so the first alternative is "_2". For
     * example, if "report.xml" exists, the next tries are "report_2.xml", then "report_3.xml". The
     * regex puts the counter before the last extension of fileName. A fileName without a dot
     * gets a trailing suffix instead, such as "42_2".
     */
    private File findAvailableFile(final File selectedDirectory, final String fileName) {
        File outputFile = new File(selectedDirectory.getPath() + File.separator + fileName);
        int counter = 1;
        while (outputFile.exists()) {
            if (fileName.contains(".")) {
                outputFile = new File(selectedDirectory.getPath() + File.separator + fileName.replaceFirst("(\\.[^.]*)$", "_" + (++counter) + "$1"));
            } else {
                outputFile = new File(selectedDirectory.getPath() + File.separator + fileName + "_" + (++counter));
            }
        }
        return outputFile;
    }

}
