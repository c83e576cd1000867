/*
 * Journal overview lookups: a paginated search that returns FXJournalEntriesSearchResponse, an
 * unpaged variant filtered by ContactType, and filter data built for a user Language.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.service.journal.JournalUtils;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface JournalService {
    /**
     * Implicitly public static final; it holds a dotted key string, not a literal address.
     */
    String JOURNALOVERVIEW_URI = "rest.endpoint.patient.journalOverview";

    FXJournalEntriesSearchResponse find(FXPatient fxPatient, PaginatedSearchJournalRequest searchCriteria);

    FXJournalEntriesSearchResponse findAll(FXPatient fxPatient, ContactType contactType);

    JournalUtils.JournalFilterData getFilterData(Language userLanguage);
}
