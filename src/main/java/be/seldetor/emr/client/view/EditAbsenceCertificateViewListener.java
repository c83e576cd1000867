/*
 * Callbacks from the sick-leave certificate editor: cancel, final save, inhibition and period
 * changes, health-approach linking, Helena publishing, and the lookups for where the patient stays
 * during the leave.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface EditAbsenceCertificateViewListener {
    void onCancel();

    /**
     * Raised when the user confirms the certificate; the view passes the boolean along with the
     * save request.
     */
    void onAbsenceCertificateSaveFinal(boolean signal);

    /**
     * Selection and deselection arrive as separate callbacks, so a listener that tracks the chosen
     * inhibitions must handle both to stay in step with the view.
     */
    void onInhibitionSelected(final SickLeaveInhibitionType otherEntry);

    void onInhibitionDeselected(SickLeaveInhibitionType other);

    void onOtherPeriodSelected(SickLeavePeriodType other);

    void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches);

    void onPublishHelena();

    /**
     * In country case : open address book
     */
    void onPeriodStayAddress();

    /**
     * Open search
     */
    void onPeriodStayInstitution();

    /**
     * In country case : open country search
     */
    void onPeriodStayForeignCountry();

    /**
     * If value different than "other", remove custom period stay
     */
    void onSickLeavePeriodChanged();

    /**
     * If digitally signed, menu option as disabled for sending via Helena
     */
    void onDigitalSignatureChanged(final boolean selected);

}
