/*
 * Declares export of patient records: writing one patient by id, or a list of search results, to a
 * target File for an FXUser. It also covers pushing a Sumehr for a patient and fetching summaries
 * as streams. Both export methods declare IOException, so callers must handle file errors.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.io.NamedInputStream;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface PatientExportService {
    void exportPatients(final FXExportPatientRecordsRequest request, List<FXSearchPatientResponseItem> items, final File target, FXUser user ) throws IOException;
    void exportPatient(final FXExportPatientRecordsRequest request, final Long patientId, final File target, final FXUser user) throws IOException;

    void pushSumehr(FXPatient patient, FXExportPatientRecordsRequest request);

    /**
     * Two ways to fetch a summary: by DocumentType as a bare InputStream, or by export request as
     * a NamedInputStream. canBeExported takes the same patient and DocumentType, so a caller can
     * check a type before fetching it.
     */
    InputStream getSummaryByDocumentType(FXPatient patient, DocumentType documentType);
    NamedInputStream getSummaryByDocumentType(FXPatient patient, FXExportPatientRecordsRequest request);
    boolean canBeExported(FXPatient patient, DocumentType documentType);
}
