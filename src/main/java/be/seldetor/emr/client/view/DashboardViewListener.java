/*
 * Every user action on the patient dashboard reaches the controller through these callbacks. Alert
 * actions receive the FXAlert they concern, so the controller knows which alert to accept, refuse,
 * open, prioritise or delete. Pane double-clicks and navigation events carry no item, or only a
 * NavigationDirection, so the controller works out the target from the record it is showing.
 * Medication actions pass the selected entries, and stopping them also passes the end date. Task
 * actions pass the FXTask.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.NavigationDirection;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXTask;

import java.util.Date;
import java.util.List;

/**
 * Callbacks fall into three kinds. Some open another screen or link, such as pane double-clicks,
 * manuals, external URLs and prescribing. Some decide on an alert, such as health approaches, GMR,
 * sumehr, medication sync and proposals. Others ask for fresh data that the controller pushes back
 * to DashboardView, such as onFilterClicked for notes and onMedicationRequestMoreData for
 * medications. Several refusals and manual openers take no argument, so the controller must
 * already know which patient and alert are in play.
 */
public interface DashboardViewListener {

    /**
     * Send a notification to delete the alert.
     * @param alert The alert to be deleted.
     */
    void onAlertDelete(FXAlert alert);

    /**
     * Send a notification to open the alert.
     * @param alert The alert to be opened.
     */
    void onAlertOpen(FXAlert alert);

    /**
     * Open the creation view of a health approach for the alert.
     * @param alert The alert the user want to create a health approach for.
     */
    void onCreateHealthApproach(FXAlert alert);

    /**
     * Send a notification to send eVax for the colonoscopy.
     */
    void onSendColonoscopyEVax();

    /**
     * Notify that the user refused the health approach.
     * @param alert The alert from the health approach.
     */
    void onRefuseHealthApproach(FXAlert alert);

    /**
     * Notify that the user refused the GMR creation.
     * @param alert The alert to refuse.
     */
    void onRefuseGMR(FXAlert alert);

    /**
     * Notify that the user accepted the GMR creation.
     * @param alert The alert to accept.
     */
    void onCreateGMR(FXAlert alert);

    /**
     * Notify that the user want to start a diabetes cronic care trajectory.
     * @param alert The alert to accept.
     */
    void onStartTrajectoryDiabetes(FXAlert alert);

    /**
     * Open the creation view of a health approach for diabetes type 2 for the alert.
     * @param alert The alert the user want to create a health approach for.
     */
    void onCreateHealthApproachDiabetesType2(FXAlert alert);

    /**
     * Send a notification to open a dialog containing more information about the active medication.
     * @param fxActiveMedication The fully populated active medication the dialog data must be derived from.
     */
    void onActiveMedicationSelected(FXMedicationEntry fxActiveMedication);

    /**
     * Send a notification that the medication pane has been double-clicked.
     */
    void onMedicationPaneDoubleClick();

    /**
     * Send a notification that the note pane has been double-clicked.
     */
    void onNotePaneDoubleClick();

    /**
     * Send a notification to fetch all the notes again.
     */
    void onFilterClicked(final boolean includeAll);

    /**
     * Send a notification to update the planned item.
     *
     * @param plannedItem The planned item to update.
     */
    void onPlannedItemUpdate(FXPlannedItem plannedItem);

    /**
     * Send a notification that the risk pane has been double-clicked.
     */
    void onRiskPaneDoubleClick();

    /**
     * Send a notification that the last contact pane has been double-clicked.
     */
    void onLastContactPaneDoubleClick();

    /**
     * Send a notification to navigate between contacts.
     * @param direction The direction to navigate to.
     */
    void onContactNavigation(final NavigationDirection direction);

    /**
     * Send a notification that the last letter pane has been double-clicked.
     */
    void onLastLetterPaneDoubleClick();

    /**
     * Send a notification to navigate between letters.
     * @param direction The direction to navigate to.
     */
    void onLetterNavigation(final NavigationDirection direction);

    /**
     * Send a notification that the planning pane has been double-clicked.
     */
    void onPlanningPaneDoubleClick();

    /**
     * Send a notification to fetch all the active medications again.
     */
    void onMedicationRequestMoreData();

    /**
     * Send a notification to stop the selected medication.
     * @param selectedMedications the medications that need to stop
     * @param endDate the ending date filled in by the person who started this
     */
    void onMedicationStop(List<FXMedicationEntry> selectedMedications, Date endDate);

    /**
     * Send a notification to repeat the selected medications.
     *
     * @param selectedMedications The medications to repeat
     */
    void onMedicationRepeat(List<FXMedicationEntry> selectedMedications);

    /**
     * Send a notification to open the sumehr manual.
     */
    void onOpenManualForSumehr();

    /**
     * Send a notification to open the cardiovascular LDL links.
     */
    void onOpenCardioVascularLDLLinks();

    /**
     * Send a notification to refuse the sumehr alert.
     */
    void onRefuseSumehr();

    /**
     * Send a notification to create the sumehr.
     */
    void onCreateSumehr();

    /**
     * Presses the hyperlink for a lab result value.
     * @param resultValue The lab result value
     */
    void onLabResultHyperlinkPressed(FXResultValue resultValue);

    /**
     * Send a notification to open the vitalink manual.
     */
    void onOpenManualForVitalink();

    /**
     * Send a notification to activate the vitalink.
     */
    void onActivateVitalink();

    /**
     * Send a notification to refuse the vitalink alert.
     */
    void onRefuseVitalink();

    /**
     * Send a notification to open the wgk manual.
     */
    void onOpenManualForWGK();

    /**
     * Send a notification to open an external link.
     * @param url the url to open
     */
    void onOpenExternalLink(final String url);

    /**
     * Send a notification to refuse the wgk alert.
     */
    void onRefuseWGK();

    /**
     * Called when clicking on a task caption.
     * @param task the task on which action is triggered
     */
    void onTaskAction(FXTask task);

    /**
     * Called when task is finished.
     * @param task the task that needs to be finished
     */
    void onTaskFinish(FXTask task);

    /**
     * Called when a remark is marked as priority.
     * @param alert the alert for the remark
     */
    void onPriority(FXAlert alert);

    /**
     * Open the prescribing screen, allows the user to create prescriptions.
     */
    void onOpenPrescription();

    /**
     * Notify that the user refused the proposed medications.
     */
    void onRefuseMedicationSync();

    /**
     * Open the medication screen with the latest proposals to allow the user to accept them.
     * @param alert the alert to open for
     * @param patient the linked patient
     */
    void onOpenProposal(FXAlert alert, FXPatient patient);

    /**
     * Handle a refusal of the proposal alert.
     * @param alert the alert to refuse
     */
    void onRefuseProposal(FXAlert alert);
}
