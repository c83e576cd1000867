/*
 * Handles patient contacts as patient record items. It resolves the current version of one contact
 * or a list of them, cancels a contact, loads a contact together with its items, finds one by UUID
 * within a patient, and reports warnings for a contact type. Most operations take an existing
 * FXContact and return a fresh object, so callers should use the returned value instead of the one
 * they passed in.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.contact.ContactWarningResponse;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

public interface ContactService extends PatientRecordItemService<FXContact> {

	/**
	 * Narrows the inherited lookup to FXContact; ids not found cannot be told apart from the
	 * result shape alone.
	 */
	@Override
	List<FXContact> findByIds(FXPatient patient, Collection<Long> ids);

	/**
	 * Find the current version of the given {@link FXContact}.
	 *
	 * @param object the contact to find the current version of.
	 * @return the current version of the given {@link FXContact}.
	 */
	FXContact findCurrent(final FXContact object);

	/**
	 * Find the current versions of the given {@link FXContact}s.
	 *
	 * @param contacts the contacts to find the current versions of.
	 * @return the current versions of the given {@link FXContact}s.
	 */
	List<FXContact> findCurrent(final List<FXContact> contacts);

	/**
	 * Cancel the given contact.
	 *
	 * @param contact the contact to cancel.
	 * @return the cancelled contact.
	 */
	FXContact cancel(final FXContact contact);

	/**
	 * Find the current version of the given {@link FXContact} including its items.
	 *
	 * @param contact the contact to find the current version of.
	 * @return the current version of the given {@link FXContact} including its items.
	 */
	FXContactWithItems findCurrentWithItems(FXContact contact);

	/**
	 * Find the {@link FXContact} with the given {@link UUID}.
	 *
	 * @param patient the patient associated with the {@link FXContact}
	 * @param uuid    the {@link UUID} of the {@link FXContact} to find.
	 * @return the found {@link FXContact}.
	 */
	FXContact findByUUID(FXPatient patient, UUID uuid);

	/**
	 * Warnings depend only on the patient and the kind of contact, not on a particular contact
	 * instance.
	 */
	ContactWarningResponse getWarnings(FXPatient patient, ContactType contactType);
}
