/*
 * Callbacks from the privacy screen that change which data of a patient may be exported, and to
 * which destinations. They come on top of the callbacks inherited from
 * AbstractPrivacyManagementViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PrivacyManagementViewListener extends AbstractPrivacyManagementViewListener {
	/**
	 * Reports that one preference type was switched on or off for a given source. Its parent type
	 * is passed along with it.
	 */
	void onUpdateExportPreferenceType(final FXPatient patient, final ExportPreferenceType preferenceType,
									  final ExportPreferenceType parentPreferenceType,
									  final ExportPreferenceSourceType sourceType, final boolean enabled);

	/**
	 * Reports a change for one destination of a preference type and source. It carries both the
	 * overall export flag and the flag for that single destination.
	 */
	void onUpdateExportDestination(final FXPatient patient, final boolean exportEnabled,
								   final ExportPreferenceType preferenceType,
								   final ExportPreferenceSourceType sourceType, final ExportPreferenceDestinationType destinationType,
								   final boolean destinationEnabled);
}
