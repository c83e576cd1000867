/*
 * Display contract for a journal that loads in pages: setModel replaces the content, addMoreData
 * appends to it, and needsMoreData reports whether another page is wanted. Filters arrive either
 * as date filter data with a language or as one selection record.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.service.journal.JournalUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainerData;
import be.seldetor.emr.dto.javafx.FXUser;

import java.time.Instant;
import java.util.List;

public interface AbstractJournalView extends View {
	void setModel(FXJournalEntriesContainerData model);

	void addMoreData(FXJournalEntriesContainerData model);

	boolean needsMoreData();

	void setRecordLanguage(Language language);
	
	void setJournalFilterDate(JournalUtils.JournalFilterData model, Language language);
	
	void selectJournalFilters(JournalSelectionData model);

    Instant getLastSelectionFilterChangeInstant();

    /**
     * Groups the four filter lists so that one selectJournalFilters call sets them all.
     */
    record JournalSelectionData(List<ContactType> contactTypes, List<RoleType> roleTypes, List<FXUser> authors, List<LookupSpeciality> specialties) {}

}
