/*
 * Callbacks from a journal view: a request for the next page of entries, and one callback per
 * filter dimension that passes a list of the chosen values.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface AbstractJournalViewListener {
	void onRequestMoreData();

	void onContactTypeFilter(final List<ContactType> contactTypeFilterList);

	void onMedicalRoleTypeFilter(final List<RoleType> medicalRoleTypeFilterList);

	void onSpecialityFilter(final List<LookupSpeciality> specialityFilterList);

	void onAuthorFilter(final List<FXUser> authorFilterList);
}
