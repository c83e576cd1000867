/*
 * Events from the absence certificate form: inhibition types are selected and deselected one at a
 * time, and an other-period type, an old sick leave or linked approaches can be chosen. The final
 * save passes whether a PDF is wanted.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.List;

public interface CreateAbsenceCertificateViewListener {
    void onCancel();

    void onAbsenceCertificateSaveFinal(boolean createPDF);

    void onInhibitionSelected(SickLeaveInhibitionType selectedItem);

    void onInhibitionDeselected(SickLeaveInhibitionType selectedItem);

    void onOtherPeriodSelected(SickLeavePeriodType selectedItem);

    void onOldSickLeaveSelected(FXSickLeave selectedSickLeave);

    void onLinkHealthApproaches(List<FXHealthApproach> selected);

    void onPublishHelena();

    /**
     * Receives the whole list of periods in one call.
     */
    void onMultEmediatt(final List<FXPeriod> periods);

    void onPeriodStayAddress();

    void onPeriodStayInstitution();

    void onPeriodStayForeignCountry();

    void onSickLeavePeriodChanged();

    /**
     * Carries the new state, so the listener need not read it back from the view.
     */
    void onDigitalSignatureChanged(boolean isChecked);
}
