/*
 * Edit popup contract for one FXSOEPRule inside a patient record. The presenter gives it the rule,
 * patient and record language, the available health approaches, clinical label search results, and
 * the chosen label or ICPC2 code together with that code's library documents. The view reports
 * user actions through SOEPRuleEditPopupViewListener. The presenter reads back the selected health
 * approaches and whether create-episode is checked. The view also implements
 * LinkedHealthApproachesListener, so it can itself receive linked-approach events.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.Collection;
import java.util.List;

/**
 * This is the view that represents the SOEP rule edit view.
 **/

public interface SOEPRuleEditPopupView extends View, HasListeners<SOEPRuleEditPopupViewListener>, PatientRecordSubView, LinkedHealthApproachesListener {

    public void setModel(FXSOEPRule rule);

    public void setHealthApproaches(List<FXHealthApproach> healthApproaches);

    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response);

    public void setSelectedClinicalLabel(ClinicalLabel selectedLabel);

    public void setSelectedICPC2Code(ICPC2Code selectedICPC2Code);

    public Collection<FXHealthApproach> getSelectedHealthApproaches();

    public boolean isCreateEpisodeSelected();

    /**
     * The documents passed here go with the code given to setSelectedICPC2Code, so call both
     * together when the code changes.
     */
    public void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> associatedLibraryDocuments);

    public void setPatient(FXPatient patient);

    public void setRecordLanguage(Language recordLanguage);

    public void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);

}
