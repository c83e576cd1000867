/*
 * Patient dashboard made of panes keyed by DashboardPaneType. The controller picks which panes
 * take part with activatePanes, brackets each pane's loading with showLoadingMask and
 * hideLoadingMask, and fills the pane through the matching setter. User actions flow back through
 * DashboardViewListener. Several setters carry flags the controller has already worked out
 * (userCanUpdate, userCanViewHidden, confidential, encrypted), so the view decides what to show
 * and allow from them rather than checking rights itself.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DashboardPaneType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.FXProgressIndicator;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DashboardView extends View, HasListeners<DashboardViewListener>, HasDirectoryChooser {

    void activatePanes(final Set<DashboardPaneType> panes);

    void showLoadingMask(DashboardPaneType type);

    void hideLoadingMask(DashboardPaneType type);

    FXProgressIndicator getAlertsDashboardIndicator();

    void setAlerts(List<FXAlert> alerts);

    void removeAlert(FXAlert alert);

    void setActiveMedications(final List<FXMedicationEntry> active);

    /**
     * Takes further active medications on top of those given to setActiveMedications; the
     * listener's onMedicationRequestMoreData is the matching request event.
     */
    void addActiveMedications(final List<FXMedicationEntry> active);

    void setRisks(final List<FXRisk> risks, final boolean userCanUpdate);

    void setPlannedItems(final List<FXPlannedItem> plannedItems, final boolean userCanUpdate);

    void setPatient(FXPatient patient);

    /**
     * Notes arrive with the viewer's right to see hidden notes already decided, plus a contact id;
     * a filter change in the view goes out through onFilterClicked and leads to another call here.
     */
    void setNotes(final List<FXNote> notes, final boolean userCanViewHidden, int contactId);

    /**
     * Shows the most recent letter together with its lab result and entries, marked by the
     * confidential and encrypted flags from the controller.
     */
    void setLastLetterDetails(final FXLetter letter, final FXLabResult labResult,
            final List<FXLabResultEntry> labResultEntries, boolean confidential, boolean encrypted);

    void setContactData(final FXContact contact, final Map<FXSubContact, List<FXContactOverviewData>> contactOverviewData,
            boolean confidential, boolean encrypted);

    void resetNotePaneConfidentialityIcon();

    void disableLastContactPaneArrows();

    void disableLastLetterPaneArrows();

    void clearAlertsAndIntegrations();

    void setRecordLanguage(Language recordLanguage);

    /**
     * Replaces the alerts pane content when alerts cannot be loaded offline.
     */
    void setAlertsNotAvailableOffline();

}
