/*
 * Declares lookups of one patient's import/export entries filtered by direction; one returns every
 * match, the other takes paging input and a result cap.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ImportExportEntryDao extends AbstractEntityDao<FXImportExportEntry> {
    List<FXImportExportEntry> findAll(FXPatient patient, ImportExportEntryDirection direction);

    /**
     * The cap is a boxed Integer rather than int, so a caller can pass null for it.
     */
    List<FXImportExportEntry> findByPatient(FXPatient patient, ImportExportEntryDirection direction, PaginatedRequest paginatedRequest, Integer maxResults);
}
