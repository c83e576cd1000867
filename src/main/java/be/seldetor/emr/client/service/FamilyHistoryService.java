/*
 * Manages family history entries as sub-contact items and resolves the latest version of an entry.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * findCurrent falls back to the given entry itself when no newer version exists, so its result is
 * never a missing value.
 */
public interface FamilyHistoryService extends SubContactItemService<FXFamilyHistory> {

	/**
	 * @param patient         Patient whose {@link FXFamilyHistory} is retrieved
	 * @param familyHistory   The familyHistory to find the currently last version of
	 * @return                If a more recent version of the given initial {@link FXFamilyHistory} exists, return
	 *                        the most recent version; otherwise the given {@link FXFamilyHistory}
	 */
	FXFamilyHistory findCurrent(FXPatient patient, FXFamilyHistory familyHistory);
}
