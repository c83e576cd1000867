/*
 * Looks up a patient's contact persons by several criteria: identifiers, therapeutic link type,
 * status, health approach, name, sub-contacts and GMR state. It builds on the generic sub-contact
 * item operations. Every finder takes the patient except findBySubContacts, which starts from the
 * sub-contacts themselves.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.List;

public interface ContactPersonService extends SubContactItemService<FXContactPerson> {

	List<FXContactPerson> findByINSS(final FXPatient patient, final String currentMutualNumber);

	List<FXContactPerson> findByTherapeuticLinkType(final FXPatient patient, final TherapeuticLinkType therapeuticLinkType);

	/**
	 * contactPersonIds narrows the care-team result to those ids, on top of the status and
	 * health-approach filters.
	 */
	List<FXContactPerson> findCareteamPersonBySpecialities(final FXPatient patient, final StatusType status, final FXHealthApproach healthApproach,
														   final List<Long> contactPersonIds);

	List<FXContactPerson> findByStatus(final FXPatient patient, final StatusType status, final FXHealthApproach healthApproach);

	/**
	 * Returns a single person, not a list; compare findLastGMRForPatient, which is not limited to
	 * the active one.
	 */
	FXContactPerson findActiveGMRForPatient(final FXPatient patient);

	FXContactPerson findLastGMRForPatient(final FXPatient patient);

	List<FXContactPerson> findNonGMRContactPersons(final FXPatient patient);

	List<FXContactPerson> findByNIHII(final FXPatient patient, final String nihii);

	List<FXContactPerson> findForeignerByName(final FXPatient patient, final String firstName, final String lastName);

	List<FXContactPerson> findBySubContacts(final List<FXSubContact> subContacts);

	/**
	 * Resolves the current version of originalContactPerson within the given patient's record.
	 */
	FXContactPerson findCurrent(final FXPatient patient, FXContactPerson originalContactPerson);

	/**
	 * Redeclared with the element type fixed to FXContactPerson, so implementations receive and
	 * return a contact person directly.
	 */
	@Override
	FXContactPerson processBeforeAttach(FXContactPerson object);
}
