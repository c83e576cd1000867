/*
 * Deprecated patient record item with free text, a manual-entry flag and linked sub-contact IDs.
 */
package be.seldetor.emr.dto;

import java.util.Set;

public interface IDeprecatedSubContactItem extends IDeprecatedPatientRecordItem {
	String getFreeTextContent();

	boolean getManuallyEntered();

	Set<Long> getSubContactsIDs();
}
