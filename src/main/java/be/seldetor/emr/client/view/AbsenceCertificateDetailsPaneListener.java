/*
 * Edits made in the absence certificate details pane, added to the linked health approach events
 * it inherits; each method reports one user change.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.dto.javafx.FXSickLeave;

public interface AbsenceCertificateDetailsPaneListener extends LinkedHealthApproachesListener {

    /**
     * Selecting and deselecting an inhibition type arrive as separate calls, so a listener that
     * keeps the chosen set must handle both.
     */
    void onInhibitionCheckBoxSelected(final SickLeaveInhibitionType inhibitionType);
    void onInhibitionCheckBoxDeselected(final SickLeaveInhibitionType inhibitionType);
    void onOtherPeriodSelected(final SickLeavePeriodType otherPeriodSelected);
    void onOldSickLeaveSelected(final FXSickLeave oldSickLeave);
    void onPeriodStayAddress();
    void onPeriodStayInstitution();
    void onPeriodStayForeignCountry();
    void onSickLeavePeriodChanged();
    void onDigitalSignatureChanged(final boolean usesDigitalSignature);

}
