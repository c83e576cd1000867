/*
 * Risk-information creation view with CreateRiskInformationViewListener registration and the
 * patient-record subview role. A caller sets the FXRiskInformation and the patient. It then feeds
 * clinical-label search responses, the chosen label and ICPC2 code, exposure hints, and the
 * library documents associated with an ICPC2 code. Selected health approaches are read back, and
 * save is triggered from outside.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.Collection;
import java.util.List;

public interface CreateRiskInformationView extends View, HasListeners<CreateRiskInformationViewListener>, PatientRecordSubView {
    void setModel(FXRiskInformation riskInformation);

    void setPatient(FXPatient patient);

    /**
     * Takes the whole ClinicalLabelSearchResponse object rather than a plain list of labels.
     */
    void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse clinicalLabelSearchResponse);
    void setSelectedClinicalLabel(ClinicalLabel clinicalLabel);
    void setSelectedICPC2Code(ICPC2Code icpc2Code);
    void addProfessionalExposureHints(List<String> professionalExposureHints);

    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> library2003DataResponseDocuments);

    void save();

    void setRecordLanguage(Language language);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
}
