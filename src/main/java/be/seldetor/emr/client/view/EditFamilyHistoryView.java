/*
 * Defines the family-history editor in a patient record. The presenter sets the FXFamilyHistory
 * model, the patient and the family relations, with one relation preselected. It answers
 * clinical-label searches. Once a label or ICPC2 code is chosen, it sets that choice along with
 * the library documents tied to the code. Health approaches flow both ways:
 * setLinkedHealthApproaches fills them, and getLinkedHealthApproaches and getHealthApproach read
 * them back. save serialises the form into the family history, and user actions go to
 * EditFamilyHistoryViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.Collection;
import java.util.List;

public interface EditFamilyHistoryView extends View, HasListeners<EditFamilyHistoryViewListener>, PatientRecordSubView {

    /**
     * Sets the model on the view
     * @param familyHistory The model
     */
    void setModel(final FXFamilyHistory familyHistory);

    /**
     * Sets the patient on the view.
     *
     * @param patient the patient to set on the view
     */
    void setPatient(final FXPatient patient);

    /**
     * Laat de familie relaties zien
     *
     * @param relationList de relaties van de familie
     * @param selectedRelation de geselecteerde relatie
     */
    void setRelationHints(final List<Relation> relationList, final Relation selectedRelation);

    /**
     * Sets the clinical label chosen for the family-history entry.
     */
    void setSelectedClinicalLabel(final ClinicalLabel clinicalLabel);

    /**
     * Sets the ICPC2 code chosen for the entry.
     */
    void setSelectedICPC2Code(final ICPC2Code icpc2Code);

    /**
     * Returns the selected Healthapproach.
     *
     * @return the selected health approach
     */
    FXHealthApproach getHealthApproach();

    /**
     * Receives clinical-label search results to offer the user.
     */
    void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse response);

    /**
     * @return the linked health approaches from the view.
     */
    Collection<FXHealthApproach> getLinkedHealthApproaches();

    /**
     * Sets the linked health approaches on the view.
     *
     * @param healthApproaches The health approaches to set on the view
     */
    void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches);

    /**
     * Supplies the library documents associated with the chosen ICPC2 code.
     */
    void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> documents);

    /**
     * Serialises the data on the view into a familyHistory
     */
    void save();

    /**
     * Shows correct language (EN, FR, NL, DE, ...) in the FamilyHistory editor
     * @param language the patient record language
     */
    void setRecordLanguage(final Language language);
}
