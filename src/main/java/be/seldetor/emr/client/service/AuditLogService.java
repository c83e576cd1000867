/*
 * Audit log contract: search entries by request, export the same search as CSV, record a patient
 * access or a CEBAM link click, and list distinct audit users.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.SearchAuditEntryRequest;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXCebamLinkAuditEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchAuditResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import java.io.InputStream;
import java.util.List;

public interface AuditLogService {

    FXSearchAuditResponse findAuditEntries(SearchAuditEntryRequest searchAuditEntryRequest);

    /**
     * The export takes the same request as the search above but returns an InputStream.
     */
    InputStream findAuditEntriesCSV(SearchAuditEntryRequest searchAuditEntryRequest);

    void logAccess(final FXPatient patient);

    /**
     * Takes a single cebamId string and returns a patient search response.
     */
    FXSearchPatientResponse quickSearch(final String cebamId);

    void logCEBAMLinkClicked(FXCebamLinkAuditEntry auditEntry);

    List<FXAuditUser> findDinstinctAuditUsers();

}
