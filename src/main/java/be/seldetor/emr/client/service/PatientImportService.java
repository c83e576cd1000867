/*
 * Declares the patient import workflow. Files are uploaded singly, or together as a zip with
 * attachments. The staged import items are then listed, counted, verified, imported into a patient
 * or deleted. The String constants are keys of the form rest.endpoint.patient.import..., one for
 * each step of this workflow.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXImportPatientData;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface PatientImportService {
    /**
     * Interface fields are implicitly public static final, so callers and implementations share
     * these keys without needing an instance.
     */
    String PATIENT_IMPORT_URI = "rest.endpoint.patient.import";
    String PATIENT_IMPORT_UPLOAD_URI = "rest.endpoint.patient.import.upload";
    String PATIENT_IMPORT_UPLOAD_ZIP_URI = "rest.endpoint.patient.import.uploadZip";
    String PATIENT_IMPORT_UPLOAD_ATTACHMENT_URI = "rest.endpoint.patient.import.uploadAttachment";
    String PATIENT_IMPORT_FIND_URI = "rest.endpoint.patient.import.find";
    String PATIENT_IMPORT_FIND_DOCUMENT_URI = "rest.endpoint.patient.import.find.document";
    String PATIENT_IMPORT_FIND_ALREADY_IMPORTED_URI = "rest.endpoint.patient.import.find.alreadyImported";
    String PATIENT_IMPORT_FIND_NUMBER_OF_PATIENTS_URI = "rest.endpoint.patient.import.numberOfPatients";
    String PATIENT_IMPORT_DELETE_URI = "rest.endpoint.patient.import.delete";
    String PATIENT_IMPORT_UPDATE_URI = "rest.endpoint.patient.import.update";
    String PATIENT_IMPORT_VERIFY_URI = "rest.endpoint.patient.import.verify";
    String PATIENT_IMPORT_SUMEHR_URI = "rest.endpoint.patient.import.sumehr";
    String PATIENT_IMPORT_ALL_URI = "rest.endpoint.patient.import.all";

    /**
     * Uploads files together with attachments mapped by Long ids. progressbarCallback is passed as
     * a Runnable, and the detachOldItem, keepImportFolder and verifyPatient flags plus the sender
     * travel with the upload. Returns a single String and may throw IOException.
     */
    String uploadFilesToImportAsZip(final List<File> files, Map<Long, File> attachments, Runnable progressbarCallback, boolean detachOldItem, boolean keepImportFolder, boolean verifyPatient, final FXUser sender) throws IOException;
    List<String> getAlreadyImportedFiles(final FXUser sender);
    FXSearchImportPatientResponseItem uploadFileToImport(final File file) throws IOException;
    /**
     * Paged listing of staged imports; getNumberOfPatientsForImport gives the total as a Long.
     */
    FXSearchImportPatientResponse loadPatientsForImport(final PaginatedRequest request);
    Long getNumberOfPatientsForImport();
    void deletePatientFromImporting(final FXSearchImportPatientResponseItem item);
    void deleteAllPatientsFromImporting();
    /**
     * Verification takes a staged import id plus FXImportPatientData and answers with a staged
     * item response.
     */
    FXSearchImportPatientResponseItem verifyPatient(Long patientImportId, final FXImportPatientData data);
    /**
     * Two import overloads: both link a staged import id to a patient id, with flags for resolving
     * references and importing attachments. The second also takes an
     * FXImportPatientRecordsRequest.
     */
    void importPatient(Long patientImportId, Long patientId, boolean resolveReferences, boolean importAttachments);
    void importPatient(Long patientImportId, Long patientId, FXImportPatientRecordsRequest request, boolean resolveReferences, boolean importAttachments);
    InputStream findDocument(Long documentId);
    /**
     * Bulk form of importPatient, with the same two flags and no per-item ids.
     */
    void importAllPatients(boolean resolveReferences, boolean importAttachments);
    /**
     * Takes a patient id and a File but, unlike the upload methods, declares no IOException.
     */
    void update(Long patientId, File file);

}
