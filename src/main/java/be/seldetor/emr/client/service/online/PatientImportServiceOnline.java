/*
 * Sends patient import files to a REST backend and then drives the server-side import of them. Zip
 * files are posted as they are; any other file is first packed into a temporary zip along with the
 * files its XML refers to, which a namespace-aware SAX handler collects from Reference elements.
 * The server answers each upload with import document ids, and the other methods use those ids to
 * verify, import, fetch, update or delete documents. Every endpoint path comes from configuration,
 * filled in with the id of the import owner or of the user the injected context acts on behalf of.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXImportPatientData;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.media.multipart.Boundary;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPartMediaTypes;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps no per-call state: each method builds its own request from the shared REST client and
 * context, so instances can be reused across uploads.
 */
public class PatientImportServiceOnline extends ServiceBase implements PatientImportService {

   /**
    * Jersey needs these GenericType subclasses to keep the generic type arguments that erasure
    * would drop, so that readEntity can deserialize typed lists and responses.
    */
   private static final GenericType<FXSearchImportPatientResponse> SearchImportPatientResponseType =
       new GenericType<FXSearchImportPatientResponse>() {
       };

   private static final GenericType<FXSearchImportPatientResponseItem> SearchImportPatientResponseItemType =
       new GenericType<FXSearchImportPatientResponseItem>() {
       };

   private static final GenericType<List<FXSearchImportPatientResponseItem>> SearchImportPatientResponseItemListType =
       new GenericType<List<FXSearchImportPatientResponseItem>>() {
       };

   /**
    * Read by getAlreadyImportedFiles; the server returns a plain JSON list of strings.
    */
   private static final GenericType<List<String>> SearchAlreadyImported =
       new GenericType<List<String>>() {
       };

   private static final Logger LOG = Logger.getLogger(PatientImportServiceOnline.class.getName());

   protected final RestClient restClient;

   protected final LocalContext context;

   /**
    * One factory shared by every parse; each parse asks it for a new SAXParser, so no parser
    * instance is reused between files.
    */
   protected final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

   @Inject
   public PatientImportServiceOnline(final RestClient restClient, final LocalContext context) {
      this.restClient   = restClient;
      this.context      = context;
      // By default, the SAXParserFactory instances are not namespace aware.
      saxParserFactory.setNamespaceAware(true);
      // import files are parsed without resolving external entities or DTDs
      try {
         // Turns off external general and parameter entities and external DTD loading, so parsing
         // an import file never reads other files or URLs that it names.
         saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (ParserConfigurationException | SAXException e) {
         // A parser that lacks these features still gets built; the failure is logged and
         // construction goes on with the factory's defaults.
         LOG.warning("Cannot disable external entities for import XML: " + e);
      }
   }

   @Override
   public String uploadFilesToImportAsZip(
       final List<File> filesToUpload,
       final Map<Long, File> inMemoryFileMap,
       final Runnable onProgress,
       final boolean importAfterUpload,
       final boolean fullMerge,
       final boolean addressBookOnly,
       final FXUser importOwner) {

      // Collects the names of files that failed to upload, each written as a space, the name and a
      // comma.
      final StringBuilder fileString = new StringBuilder();
      for (File file : filesToUpload) {
         if (onProgress != null) {
            onProgress.run();
         }
         List<Long> documentIds = null;
         // A name ending in "zip" is sent unchanged; any other file, XML or not, is wrapped in a
         // temporary zip together with the attachments its XML references.
         if (file.getName().endsWith("zip")) {
            documentIds = uploadZip(file, importOwner, file.getName());
         } else {
            documentIds = uploadFileAsZip(file, importOwner);
         }

         // A null id list means the upload failed with a status other than 404 or 503, or the
         // temporary zip could not be built; the file is then only reported by name.
         if (documentIds == null) {
            fileString.append(" ").append(file.getName()).append(",");
         } else {

            // Only an XML upload that produced exactly one document is recorded in the caller's
            // map, keyed by document id, so the caller can later link the document to its local
            // file.
            if (file.getName().endsWith("xml")) {
               if (documentIds.size() == 1) {
                  inMemoryFileMap.put(documentIds.get(0), file);
               }
            }

            if (importAfterUpload) {
               // Each document is imported with a null patientId, which leaves the match to a
               // patient up to the server.
               documentIds.stream().forEach(documentId -> importPatient(
                                                                documentId, null, fullMerge, addressBookOnly));
            }
         }
      }

      // Strips the trailing comma: failed files a.xml and b.zip build " a.xml, b.zip," and return
      // " a.xml, b.zip". If nothing failed, the empty string is returned.
      if (fileString.indexOf(",") > -1) {
         return fileString.substring(0, fileString.length() - 1);
      } else {
         return fileString.toString();
      }

   }

   @Override
   public List<String> getAlreadyImportedFiles(final FXUser importOwner) {
      // With no explicit owner, the user the context acts on behalf of is used, the same rule
      // uploadZip applies.
      Long ownerID = importOwner != null
                       ? importOwner.getId()
                       : context.getOnBehalfof().getId();
      String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.import.find.alreadyImported", ownerID);
      Response response = restClient.resource()
                                    .path(wsPath)
                                    .request(restClient.getDefaultMediaType())
                                    .get();
      // Any non-OK status is handled by checkGetOK before the body is read.
      checkGetOK(response);

      return response.readEntity(SearchAlreadyImported);
   }

   @Override
   public FXSearchImportPatientResponseItem uploadFileToImport(final File fileToUpload) throws IOException {

      // The file goes up as it is through uploadFile, not zipped; uploadFile also posts its
      // attachments separately.
      List<Long> documentIds = uploadFile(fileToUpload);

      // Verification runs only when the upload produced exactly one document; none, several or a
      // failed upload all give null.
      if (CollectionUtils.isNotEmpty(documentIds) && documentIds.size() == 1) {
         FXImportPatientData model = new FXImportPatientData();
         // Only the record details check is switched on here; the patient match flag stays as the
         // new model leaves it.
         model.setVerifyPatientRecordDetails(true);
         return verifyPatient(documentIds.get(0), model);
      } else {
         return null;
      }

   }

   @Override
   public FXSearchImportPatientResponse loadPatientsForImport(final PaginatedRequest paginatedRequest) {
      String wsPath   = Configuration.getPropertyWithContext("rest.endpoint.patient.import.find", context.getOnBehalfof().getId());
      Response response = restClient.resource()
                                    .path(wsPath)
                                    .request(restClient.getDefaultMediaType())
                                    .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));

      // A 400 answer is turned into null rather than an error, so callers must handle a missing
      // page.
      if (Response.Status.fromStatusCode(response.getStatus()) == Response.Status.BAD_REQUEST) {
         return null;
      }

      checkPostOK(response);
      return response.readEntity(SearchImportPatientResponseType);
   }

   @Override
   public Long getNumberOfPatientsForImport() {
      String wsPath   =
          Configuration.getPropertyWithContext("rest.endpoint.patient.import.numberOfPatients", context.getOnBehalfof().getId());
      Response response = restClient.resource()
                                    .path(wsPath)
                                    .request("application/x-www-form-urlencoded")
                                    .get();
      checkGetOK(response);
      // The count comes back as plain text, and Long.valueOf throws NumberFormatException if the
      // body is not a whole number.
      return Long.valueOf(response.readEntity(String.class));
   }

   @Override
   public void deletePatientFromImporting(final FXSearchImportPatientResponseItem patientItem) {
      // The item id is passed as an extra argument for the endpoint template, next to the owner
      // id.
      String wsPath =
          Configuration.getPropertyWithContext("rest.endpoint.patient.import.delete", context.getOnBehalfof().getId(),
              patientItem.getId());
      Response response = restClient.resource()
                                    .path(wsPath)
                                    .request(restClient.getDefaultMediaType())
                                    .delete(Response.class);
      checkDeleteOK(response);
   }

   @Override
   public void deleteAllPatientsFromImporting() {
      // Uses the same endpoint key as the single delete but gives only the owner id, with no item
      // id.
      String wsPath =
          Configuration.getPropertyWithContext("rest.endpoint.patient.import.delete", context.getOnBehalfof().getId());
      Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete(Response.class);
      checkDeleteOK(response);
   }

   @Override
   public FXSearchImportPatientResponseItem verifyPatient(final Long documentId, final FXImportPatientData model) {
      String  wsPath   = Configuration.getPropertyWithContext("rest.endpoint.patient.import.verify", context.getOnBehalfof().getId());
      // Both flags are sent as "true" or "false" strings; toString on an unset flag in the model
      // would throw before any request goes out.
      Response response = restClient.resource().path(wsPath)
                                    .queryParam("document", documentId)
                                    .queryParam("verifyPatient", model.getVerifyPatientMatches().toString())
                                    .queryParam("verifyPatientRecords", model.getVerifyPatientRecordDetails().toString())
                                    .request(restClient.getDefaultMediaType()).get();

      // The server answers 400 for an unknown document, so that case gives null and does not raise
      // an error.
      if (Response.Status.fromStatusCode(response.getStatus()) == Response.Status.BAD_REQUEST) {
         LOG.fine("Import document with id %d not found".formatted(documentId));
         response.close();
         return null;
      }

      checkGetOK(response);
      return response.readEntity(SearchImportPatientResponseItemType);
   }

   @Override
   public void importPatient(final Long documentId, final Long patientId, final boolean fullMerge, final boolean addressBookOnly) {
      LOG.info("Import document " + documentId + " for patient " + patientId);
      String wsPath   = Configuration.getPropertyWithContext("rest.endpoint.patient.import", context.getOnBehalfof().getId());
      // JAX-RS drops a query parameter whose single value is null, so a null patientId sends no
      // patientId at all.
      Response response = restClient.resource().path(wsPath)
                                    .queryParam("document", documentId)
                                    .queryParam("patientId", patientId)
                                    .queryParam("addressBookOnly", String.valueOf(addressBookOnly))
                                    .queryParam("fullMerge", String.valueOf(fullMerge))
                                    .request(restClient.getDefaultMediaType())
                                    .post(Entity.entity(null, restClient.getDefaultMediaType()));
      checkPostOK(response);
      // The body is never read, so the response is closed here to free the connection.
      response.close();
   }
   
    @Override
    public void importPatient(final Long documentId, final Long patientId, final FXImportPatientRecordsRequest request, boolean fullMerge, boolean addressBookOnly) {
        LOG.info("Import document " + documentId + " for patient " + patientId);
        // Same parameters as the other importPatient overload, but it posts to the sumehr endpoint
        // and sends the request object as the JSON body instead of an empty entity.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.import.sumehr",
                context.getOnBehalfof().getId());
        Response response = this.restClient.resource().path(wsPath)
                .queryParam("document", documentId)
                .queryParam("patientId", patientId)
                .queryParam("addressBookOnly", String.valueOf(addressBookOnly))
                .queryParam("fullMerge", String.valueOf(fullMerge))
                .request(this.restClient.getDefaultMediaType())
                .post(Entity.entity(request, this.restClient.getDefaultMediaType()));
        this.checkPostOK(response);
        response.close();
    }


   @Override
   public InputStream findDocument(Long documentId) {

      String  wsPath   = Configuration.getPropertyWithContext("rest.endpoint.patient.import.find.document", context.getOnBehalfof().getId(), documentId);
      Response response = restClient.resource().path(wsPath)
          .request("application/octet-stream")
          .post(Entity.entity(null, restClient.getDefaultMediaType()));

      // A 204 answer means the document has no content and gives null.
      if (Response.Status.NO_CONTENT.equals(Response.Status.fromStatusCode(response.getStatus()))) {
         return null;
      }

      checkPostOK(response);

      // The stream reads straight from the response body, so the caller must close it to free the
      // connection.
      return response.readEntity(InputStream.class);

   }

   @Override public void importAllPatients(final boolean fullMerge, final boolean addressBookOnly) {
      LOG.info("Import all patient documents");
      String wsPath   = Configuration.getPropertyWithContext("rest.endpoint.patient.import.all", context.getOnBehalfof().getId());
      // Imports every pending document for the acting user in one server call; the flags apply to
      // all of them.
      Response response = restClient.resource().path(wsPath)
                                    .queryParam("fullMerge", String.valueOf(fullMerge))
                                    .queryParam("addressBookOnly", String.valueOf(addressBookOnly))
                                    .request(restClient.getDefaultMediaType())
                                    .post(Entity.entity(null, restClient.getDefaultMediaType()));
      checkPostOK(response);
      response.close();
   }

   @Override public void update(final Long documentId, final File file) {
      LOG.info("Update content of document " + documentId + " with content of file " + file.getAbsolutePath());
      // The new content goes up as a single multipart part named "file", which replaces the stored
      // content of the document.
      FormDataMultiPart multiPart = new FormDataMultiPart();
      multiPart.bodyPart(new FileDataBodyPart("file", file));
      String wsPath   = Configuration.getPropertyWithContext("rest.endpoint.patient.import.update",
          context.getOnBehalfof().getId(), documentId);
      Response response = restClient.resource().path(wsPath)
                                    .request(restClient.getDefaultMediaType())
                                    .accept(Boundary.addBoundary(multiPart.getMediaType()))
                                    .post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));
      checkPostOK(response);
      response.close();
   }

   private List<Long> uploadZip(final File fileToUpload, final FXUser importOwner, final String parentFileName) {

      // Uploads may be filed under another owner; without one, the acting user is used.
      final Long   ownerID = importOwner != null
                                ? importOwner.getId()
                                : context.getOnBehalfof().getId();
      final String wsPath  = Configuration.getPropertyWithContext("rest.endpoint.patient.import.uploadZip", ownerID);

      // Closing the multipart in try-with-resources is what can throw the IOException caught
      // below.
      try (final FormDataMultiPart multiPart = new FormDataMultiPart()) {

         multiPart.bodyPart(new FileDataBodyPart("file", fileToUpload));
         // Passes the name of the file the user chose; for a wrapped file this is the original
         // name, not the temporary zip's.
         multiPart.field("clientFileName", parentFileName);
         // The keystore password field is added only when the context holds one.
         if (context.getEHealthKeystorePassword() != null) {
            multiPart.field("eHealthKeystorePassword", String.valueOf(context.getEHealthKeystorePassword()));
         }

         Response response;

         try {
            response = restClient.chunkedResource().path(wsPath)
                                 .request(restClient.getDefaultMediaType())
                                 .accept(Boundary.addBoundary(multiPart.getMediaType()))
                                 .post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));
         } catch (ProcessingException pe) {
            // A ProcessingException on the first post gets exactly one retry with the same
            // multipart; if the retry fails, its exception goes to the caller.
            LOG.warning("Uploading file failed [" + pe.getLocalizedMessage() + "], retrying to upload: " + fileToUpload
                                                                                                              .getName());
            response = restClient.chunkedResource().path(wsPath)
                                 .request(restClient.getDefaultMediaType())
                                 .accept(Boundary.addBoundary(multiPart.getMediaType()))
                                 .post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));
         }

         checkPostOK(response);

         // The server returns one item per document it created from the upload, and only their ids
         // are kept.
         final List<FXSearchImportPatientResponseItem> fxSearchImportPatientResponseItems = response.readEntity(SearchImportPatientResponseItemListType);
         return fxSearchImportPatientResponseItems.stream()
                                                  .map(FXSearchPatientResponseItem::getId)
                                                  .collect(Collectors.toList());

      } catch (HTTPException e) {
         // 404 and 503 are rethrown so the caller stops; any other HTTP error is logged and gives
         // null, and uploadFilesToImportAsZip then reports the file as failed.
         switch (e.getStatusCode()) {

            case 404:
            case 503:
               throw e;
            default:
               LOG.warning("Error uploading " + fileToUpload.getPath());
               EMRApp.logException(LOG, e, Level.WARNING);
               return null;
         }
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }

   }

   private List<Long> uploadFileAsZip(final File fileToUpload, final FXUser importOwner) {
      // The zip stream closes at the end of the try block, which writes the zip's central
      // directory, so the archive is complete before uploadZip posts it.
      final File tmpZipFile = FileUtils.createTmpFile("upload", ".zip", true);
      try (final ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tmpZipFile)));) {
         // add file to zip
         FileUtils.addToZipFile(fileToUpload.getAbsolutePath(), zipOutputStream);
         // add all attachments
         addAttachments(fileToUpload, zipOutputStream);
      } catch (IOException | SAXException | ParserConfigurationException e) {
         // An unreadable file or XML that cannot be parsed means no upload at all; the null result
         // marks the file as failed for the caller.
         LOG.warning("Cannot upload file " + fileToUpload.getName() + " as zip: " + e);
         return null;
      }

      // The original file name is sent as the client file name so the server sees the user's name,
      // not the temporary one.
      return uploadZip(tmpZipFile, importOwner, fileToUpload.getName());
   }

   private void addAttachments(final File fileToUpload, final ZipOutputStream zipOutputStream)
       throws IOException, ParserConfigurationException, SAXException {
      // all attachment paths are relative to importfile's parent folder
      final String parentFilePath = fileToUpload.getParent();
      // Parse errors are not caught here, so a file that is not well-formed XML stops the zip from
      // being built.
      final ReferenceHandler handler = new ReferenceHandler();
      try( FileInputStream fileInputStream = new FileInputStream(fileToUpload)) {
         SAXParser saxParser = saxParserFactory.newSAXParser();
         saxParser.parse(fileInputStream, handler);
      }
      final List<String> handledReferences = new ArrayList<>();
      for (String referencedPath : handler.getReferences()) {
         // Skips empty references and "." and adds each distinct path only once, since the same
         // attachment can be referenced several times.
         if (StringUtils.isNotEmpty(referencedPath) && !".".equals(referencedPath) && !handledReferences.contains(referencedPath)) {
            // A reference that would resolve outside the import file's folder, such as "../x.pdf",
            // is logged and not packed.
            if (!isInsideFolder(parentFilePath, referencedPath)) {
               LOG.warning("Skipping reference outside of import folder: " + referencedPath);
               continue;
            }
            // The entry is added relative to the parent folder, so the path inside the zip keeps
            // the referenced relative path.
            FileUtils.addToZipFile(parentFilePath, referencedPath, zipOutputStream);
            handledReferences.add(referencedPath);
         }
      }
   }

   private List<Long> uploadFile(final File fileToUpload) throws IOException {
      final String wsPath           = Configuration.getPropertyWithContext("rest.endpoint.patient.import.upload", context.getOnBehalfof().getId());
      // The multipart is closed once the post has returned or failed.
      final FormDataMultiPart multiPart = new FormDataMultiPart();
      // A null file sends a form with no file part; only the optional keystore field goes out.
      if (fileToUpload != null) {
         multiPart.bodyPart(new FileDataBodyPart("file", fileToUpload));
      }
      if (context.getEHealthKeystorePassword() != null) {
         multiPart.field("eHealthKeystorePassword", String.valueOf(context.getEHealthKeystorePassword()));
      }

      Response response;

      try {
         // Same single retry on ProcessingException as in uploadZip.
         response = restClient.chunkedResource().path(wsPath)
                              .request(restClient.getDefaultMediaType())
                              .accept(Boundary.addBoundary(multiPart.getMediaType()))
                              .post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));
      } catch (ProcessingException pe) {
         LOG.warning("Error uploading, retrying to upload: " + (fileToUpload != null
                                                                ? fileToUpload.getPath()
                                                                : "null file"));
         response = restClient.chunkedResource().path(wsPath)
                              .request(restClient.getDefaultMediaType())
                              .accept(Boundary.addBoundary(multiPart.getMediaType()))
                              .post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));
      } finally {
         multiPart.close();
      }

      try {
         checkPostOK(response);
      } catch (HTTPException e) {
         // Same status rule as uploadZip: 404 and 503 propagate and other errors give null.
         switch (e.getStatusCode()) {

            case 404:
            case 503:
               throw e;
            default:
               LOG.warning("Error uploading " + fileToUpload.getPath());
               EMRApp.logException(LOG, e, Level.WARNING);
               return null;
         }
      }

      final List<FXSearchImportPatientResponseItem> fxSearchImportPatientResponseItems = response.readEntity(SearchImportPatientResponseItemListType);
      final List<Long>                              importDocumentIds = fxSearchImportPatientResponseItems.stream()
                                                                                                          .map(FXSearchPatientResponseItem::getId)
                                                                                                          .collect(Collectors.toList());

      // Attachments are posted only when the upload produced exactly one document, because each
      // attachment must be tied to one document id.
      if (CollectionUtils.isNotEmpty(importDocumentIds) && importDocumentIds.size() == 1) {
         uploadAttachments(importDocumentIds.get(0), fileToUpload);
      }

      return importDocumentIds;
   }

   private void uploadAttachments(final Long documentId, final File fileToUpload) throws IOException {
      final String           parentFilePath = fileToUpload.getParent();
      final ReferenceHandler handler        = new ReferenceHandler();
      // Unlike addAttachments, a parse failure is only logged here; the references collected
      // before the error are still uploaded and the import goes on.
      try (FileInputStream fileInputStream = new FileInputStream(fileToUpload)) {
         SAXParser saxParser = saxParserFactory.newSAXParser();
         saxParser.parse(fileInputStream, handler);
      } catch (ParserConfigurationException | SAXException e) {
         LOG.warning("Cannot parse import XML - may be encrypted: " + e.toString());
      }

      for (String referencedPath : handler.getReferences()) {
         // Duplicate references are not filtered here, so an attachment referenced twice is posted
         // twice.
         if (referencedPath != null && !referencedPath.isEmpty()) {
            uploadAttachment(documentId, referencedPath, parentFilePath);
         }
      }
   }

   /**
    * Normalizes both paths and checks that the resolved reference still starts with the base
    * folder. With base /data/import, "att/a.pdf" becomes /data/import/att/a.pdf, which passes;
    * "../x.pdf" becomes /data/x.pdf and an absolute "/etc/x" stays /etc/x, and both fail. A null
    * parent falls back to the working directory.
    */
   private static boolean isInsideFolder(final String parentFilePath, final String referencedPath) {
      try {
         final Path base = Paths.get(parentFilePath != null ? parentFilePath : "").toAbsolutePath().normalize();
         return base.resolve(referencedPath).normalize().startsWith(base);
      } catch (InvalidPathException e) {
         return false;
      }
   }

   private void uploadAttachment(final Long documentId, final String referencedPath, final String parentFilePath)  {
      try {
         if (!isInsideFolder(parentFilePath, referencedPath)) {
            LOG.warning("Skipping reference outside of import folder: " + referencedPath);
            return;
         }
         // Files that are missing on disk are skipped without any message.
         File attachment = new File(parentFilePath + File.separator + referencedPath);
         if (attachment.exists()) {
            WebTarget resource = getWebTargetForUploadAttachment(documentId, referencedPath, attachment);

            try ( final FormDataMultiPart multiPart = new FormDataMultiPart();) {
               multiPart.bodyPart(new FileDataBodyPart("file", attachment));
               Response response = resource.request(restClient.getDefaultMediaType())
                                           .accept(Boundary.addBoundary(multiPart.getMediaType()))
                                           .post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));
               checkPostOK(response);
               response.close();
            }
         }
      } catch (Exception exception) {
         EMRApp.logException(LOG, exception, Level.WARNING);
      }
   }

   private WebTarget getWebTargetForUploadAttachment(final Long documentId, final String referencedPath, final File attachment) throws IOException {
         // The relative path is Base64-encoded so that separators and other special characters
         // survive as a single query parameter value; the path bytes are taken as UTF-8.
         String encodedReferencePath = Base64.encodeBase64String(referencedPath.getBytes(StandardCharsets.UTF_8));
         // probeContentType may return null when the type cannot be told, and then no mediaType
         // parameter is sent.
         String mediaType            = Files.probeContentType(attachment.toPath());
         String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.import.uploadAttachment", context.getOnBehalfof().getId());
         WebTarget resource = restClient.resource().path(wsPath)
                                        .queryParam("document", "" + documentId)
                                        .queryParam("referencedPath", encodedReferencePath);
         if (mediaType != null) {
            resource = resource.queryParam("mediaType", mediaType);
         }
         return resource;
   }

   /**
    * Collects the text of every Reference element in the given namespace, leaving out those inside
    * a LabReport element, in document order and with duplicates kept.
    */
   private static class ReferenceHandler extends DefaultHandler {
      private static final String CORILUSXML_URI = "http://www.omegasoft.be/medical/omegasoft.ehr/schema";

      private static final String LAB_REPORT = "LabReport";

      private static final String REFERENCE = "Reference";

      /**
       * Filled during parsing and read afterwards through getReferences; the handler is created
       * fresh for each parse, so lists never mix between files.
       */
      private final List<String> references = new ArrayList<>();

      /**
       * A plain flag, not a depth counter: it is set on a LabReport start and cleared on any
       * LabReport end.
       */
      private boolean inLabReportTag;

      private boolean inReferenceTag;

      /**
       * Created lazily by getCurrentReference and reset to null after each Reference, so text
       * never carries over from one reference to the next.
       */
      private StringBuilder currentReference;

      @Override
      public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
         // references inside a lab report are not collected
         if (CORILUSXML_URI.equals(uri) && LAB_REPORT.equals(localName)) {
            setInLabReportTag(true);
         }
         if (CORILUSXML_URI.equals(uri) && REFERENCE.equals(localName)) {
            setInReferenceTag(true);
         }

      }

      @Override
      public void characters(final char[] ch, final int start, final int length) {
         // SAX may deliver one text node in several chunks, so the chunks are appended until the
         // element ends.
         if (isInReferenceTag() && !isInLabReportTag()) {
            getCurrentReference().append(ch, start, length);
         }
      }

      @Override
      public void endElement(final String uri, final String localName, final String qName) {
         if (CORILUSXML_URI.equals(uri) && LAB_REPORT.equals(localName)) {
            setInLabReportTag(false);
         }
         // Inside a LabReport no text was appended, so the builder stays empty and that reference
         // is dropped by the length check.
         if (CORILUSXML_URI.equals(uri) && REFERENCE.equals(localName)) {
            setInReferenceTag(false);
            final StringBuilder currentReference = getCurrentReference();
            if (currentReference.length() > 0) {
               getReferences().add(currentReference.toString());
            }
            // Resetting to null makes the next Reference start with a fresh builder.
            setCurrentReference(null);
         }
      }

      public List<String> getReferences() {
         return references;
      }

      protected boolean isInReferenceTag() {
         return inReferenceTag;
      }

      protected void setInReferenceTag(final boolean inReferenceTag) {
         this.inReferenceTag = inReferenceTag;
      }

      protected boolean isInLabReportTag() {
         return inLabReportTag;
      }

      protected void setInLabReportTag(final boolean inLabReportTag) {
         this.inLabReportTag = inLabReportTag;
      }

      /**
       * Never returns null: a missing builder is created on first use.
       */
      protected StringBuilder getCurrentReference() {
         if (currentReference == null) {
            currentReference = new StringBuilder();
         }
         return currentReference;
      }

      protected void setCurrentReference(final StringBuilder currentReference) {
         this.currentReference = currentReference;
      }

   }

}
