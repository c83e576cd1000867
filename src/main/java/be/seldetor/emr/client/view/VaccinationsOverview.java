/*
 * Container for the vaccination overview. It switches between the indication and vaccination
 * labels, shows sync state, the last update and remote data loading with a message, and can
 * include deleted entries. Its listener handles the indication/vaccination switch and the
 * show-deleted toggle.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatientSync;

public interface VaccinationsOverview extends View, HasListeners<VaccinationsOverviewListener> {

    void showLoadingMask();

    void showIndicationsLabel();

    void showVaccinationLabel();

    void setPatientSync(final FXPatientSync patientSync);

    void setLastUpdateVisible(boolean visible);

    void setVitalinkDataLoading(boolean loading);

    void setVitalinkSyncMessage(final String message);

    void setRecordLanguage(Language language);

    void setShowDeleted(boolean showDeleted);

}
