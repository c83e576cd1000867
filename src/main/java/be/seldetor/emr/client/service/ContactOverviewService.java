/*
 * Reads contact overviews for a patient at several scopes. The paginated finders each take a
 * PaginatedRequest and return one FXContactOverviewResponse, scoped by patient, episode, health
 * approach, contact, sub-contact or physio prescription. The unpaged finders return plain lists of
 * sub-contact items or contacts. findContactByIndex instead picks a single contact by integer
 * position. The interface is stateless, so calls can come in any order.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewResponse;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXIndexedContactSearchResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface ContactOverviewService {

	/**
	 * Each constant holds a dotted key naming an endpoint rather than a path or URL, so the value
	 * has to be resolved before any request can use it.
	 */
	String CONTACT_OVERVIEW_URI = "rest.endpoint.patient.contact.overview";
	String CONTACT_OVERVIEW_EPISODE_URI = "rest.endpoint.patient.contact.overview.episode";
	String CONTACT_OVERVIEW_HEALTHAPPROACH_URI = "rest.endpoint.patient.contact.overview.healthApproach";
	String CONTACT_OVERVIEW_CONTACT_URI = "rest.endpoint.patient.contact.overview.contact";
	String CONTACT_OVERVIEW_SUBCONTACT_URI = "rest.endpoint.patient.contact.overview.subContact";
	String CONTACT_OVERVIEW_MOST_RECENT_CONTACTS_AND_SUBCONTACTS_URI = "rest.endpoint.patient.contact.overview.mostRecentContactsAndSubContacts";
	String CONTACT_OVERVIEW_CONTACTINDEX_URI = "rest.endpoint.patient.contact.overview.contactindex";
	String CONTACT_OVERVIEW_PHYSIO_PRESCRIPTION_URI = "rest.endpoint.patient.contact.overview.physioPrescription";


	List<FXSubContactItem> find(FXPatient patient);

	/**
	 * Overloaded with the paginated findByHealthApproach below: this one returns a flat item list,
	 * the other a single paged overview response.
	 */
	List<FXSubContactItem> findByHealthApproach(FXHealthApproach healthApproach);

	List<FXContact> findMostRecentContacts(FXPatient patient);

	FXIndexedContactSearchResponse findContactByIndex(final FXPatient patient, final int index);

	FXContactOverviewResponse findByPatient(final FXPatient patient, PaginatedRequest pageRequest);

	FXContactOverviewResponse findByEpisode(final FXEpisode episode, PaginatedRequest pageRequest);

	FXContactOverviewResponse findByHealthApproach(final FXHealthApproach healthApproach, PaginatedRequest pageRequest);

	FXContactOverviewResponse findByContact(FXContact contact, PaginatedRequest pageRequest);

	/**
	 * Unlike the other scoped finders, this one needs the patient as well as the sub-contact it
	 * filters on.
	 */
	FXContactOverviewResponse findBySubContact(final FXPatient patient, final FXSubContact subContact, PaginatedRequest pageRequest);

	FXContactOverviewResponse findByPhysioPrescription(final FXPhysioPrescription prescription, PaginatedRequest pageRequest);


}
