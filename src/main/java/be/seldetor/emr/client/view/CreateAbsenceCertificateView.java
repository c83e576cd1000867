/*
 * View for composing an absence certificate. The caller sets the FXSickLeave model, the patient, a
 * pregnancy, an other inhibition entry, the previous sick leaves and three kinds of stay period,
 * and can trigger save. Linkable health approaches go in through setLinkedHealthApproaches, and
 * the chosen ones are read back through getSelectedHealthApproaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;

import java.util.Collection;
import java.util.List;

public interface CreateAbsenceCertificateView extends View, HasListeners<CreateAbsenceCertificateViewListener>, PatientRecordSubView {
    void setModel(FXSickLeave model);

    void setPatient(FXPatient patient);

    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void setFromContactScreen(boolean fromContactScreen);

    void save();

    void setOtherInhibitionEntry(FXSickLeaveInhibitionEntry inhibitionEntry);

    void setPregnancy(FXPregnancy pregnancy);

    void setRecordLanguage(final Language language);

    void updateOldSickLeaves(List<FXSickLeave> list);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> linkable);

    void hideLinkApproaches(boolean hide);

    /**
     * Residence, institution and foreign periods each have their own setter, matching the three
     * period-stay callbacks in CreateAbsenceCertificateViewListener.
     */
    void setResidencePeriod(FXPeriod period);

    void setInstitutionPeriod(FXPeriod period);

    void setForeignPeriod(FXPeriod period);
}
