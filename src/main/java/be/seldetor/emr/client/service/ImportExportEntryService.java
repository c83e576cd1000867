/*
 * Lists a patient's import and export entries by direction, either unpaged or through a
 * PaginatedRequest. It also finds the latest entry for a document type and returns an entry's
 * document as an InputStream.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.io.InputStream;
import java.util.List;

public interface ImportExportEntryService {

    List<FXImportExportEntry> findAll(FXPatient fxPatient, ImportExportEntryDirection direction);

    InputStream findDocument(FXPatient fxPatient, FXImportExportEntry fxImportExportEntry);

    /**
     * Uses the same patient and direction filters as findAll, plus a PaginatedRequest for paged
     * results.
     */
    List<FXImportExportEntry> findByPatient(FXPatient fxPatient, ImportExportEntryDirection direction,
            PaginatedRequest paginatedRequest);

    FXImportExportEntry findLatest(FXPatient fxPatient, DocumentType documentType,
            ImportExportEntryDirection direction);
}
