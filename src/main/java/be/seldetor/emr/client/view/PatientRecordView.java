/*
 * Main patient record view. It selects, enables and disables tabs keyed by
 * PatientRecordTabViewEnum, and it manages a side panel and an AI companion full-screen state. Tab
 * and side panel events are reported to registered PatientRecordViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.enums.SidePanelContentEnum;
import be.seldetor.emr.common.enums.Language;

public interface PatientRecordView extends View {

    void addListener(PatientRecordViewListener listener);

    void removeListener(PatientRecordViewListener listener);

    void selectTab(final PatientRecordTabViewEnum tab);

    void setNewGmrPlusAvailable(final boolean available);

    void showLoadingMask();

    KeyBoardShortCutHelper getKeyBoardShortCutHelper();

    void onPatientEditCancel();

    void enableTab(final PatientRecordTabViewEnum patientRecordTab);

    void disableTab(final PatientRecordTabViewEnum patientRecordTab);

    void applyAccessAttributes();

    void highlightMedicationScheme(final boolean confirmedSchemeAvailable);

    /**
     * Switches side panel mode as a whole; opening, closing and choosing content are separate
     * calls.
     */
    void setSidePanelMode(final boolean enabled);

    void openSidePanel(final SidePanelContentEnum content);

    void closeSidePanel();

    boolean isSidePanelOpen();

    void selectSidePanelContent(final SidePanelContentEnum content);

    /**
     * Width is given in ems, the same unit PatientRecordViewListener.onSidePanelResized reports,
     * so a stored width can be passed straight back.
     */
    void setSidePanelWidth(final double widthEms);

    void setRecordLanguage(Language recordLanguage);

    /**
     * @return true when the AI companion is in full-screen mode.
     */
    boolean isAiCompanionFullScreen();

    void exitAiCompanionFullScreen();
}
