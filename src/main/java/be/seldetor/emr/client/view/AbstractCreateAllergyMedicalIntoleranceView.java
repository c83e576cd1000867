/*
 * View for creating an allergy or medical intolerance entry on a patient record: the driving code
 * gives it the contra-indication model, the patient, substances, packages, a hierarchy tree and
 * linked health approaches. It also exposes save and getSelectedHealthApproaches, so the caller
 * can trigger saving and read back which health approaches the user picked.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;
import java.util.List;

public interface AbstractCreateAllergyMedicalIntoleranceView extends View, HasListeners<CreateAllergyMedicalIntoleranceViewListener>, PatientRecordSubView {

    void setModel(FXContraIndication contraIndication);

    void setPatient(FXPatient patient);

    void setSubstances(List<Substance> substances);

    void setPackages(List<ProductPackage> productPackages);

    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void save();

    void setHyrTree(List<Hierarchy> hierarchies);

    void setRecordLanguage(final Language language);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches);
}
