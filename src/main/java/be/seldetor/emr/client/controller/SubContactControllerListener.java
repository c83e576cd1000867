/*
 * Receives the events a subcontact editor raises, on top of JuglansViewListener. These include
 * requests to create, edit, preview, delete or link items of each kind. There are per-FXSOEPRule
 * events such as thesaurus selection, ICPC2 code selection, clinical label search and line
 * deletion, and a hook that wires focus to the cancel and save buttons.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.Collection;
import java.util.List;

import javafx.scene.Node;

public interface SubContactControllerListener extends JuglansViewListener {

    void onMedicationEdit(FXMedicationEntry medicationEntry);

    void onTreatmentEdit(FXTreatment treatment);

    void onVaccinationEdit(FXVaccination vaccination);

    void onSubContactItemDelete(FXSubContactItem fxSubContactItem);

    /**
     * Bulk counterpart of onSubContactItemDelete; the wildcard lets a collection of any
     * FXSubContactItem subtype be passed.
     */
    void onSubContactItemsDelete(Collection<? extends FXSubContactItem> deletedItems);

    void onSelectThesaurus(FXSOEPRule soepRule);

    void onPlannedItemEdit(FXPlannedItem item);

    void onParametersEdit(FXParameterGroup fxParameterGroup);

    void onDocumentEdit(FXSubContactItem subContactItem);

    void onDocumentPreview(FXSubContactItem subContactItem);

    void onSubContactItemChanged(FXSubContactItem subContactItem);

    void onCreateEpisodeSelectionChanged(boolean newValue);

    void onICPC2CodeSelection(FXSOEPRule selectedSoepRule);

    void onRunLabRequest(String labRequestText);

    /**
     * Takes the same pair of FXSOEPRule and search text as onClinicalLabelSearch.
     */
    void onMoreResults(FXSOEPRule soepRule, String searchText);

    /**
     * Hands over the cancel and save buttons so that focus traversal can be configured to reach
     * them.
     */
    void configureFocusTraversalToButtons(Node cancelButton, Node saveButton);

    void onCEBAMLinkClicked(FXCodedItem codedItem, Language language);

    void onLinkHealthApproach(FXHealthApproach healthApproach, boolean linked);

    void onPregnancyFollowUpEdit(FXPregnancyFollowUpEntry followUpEntry);

    void onMedicationCreate();

    /**
     * onDocumentCreate is overloaded: this form takes no argument, while the one below takes an
     * FXNewDocument.
     */
    void onDocumentCreate();

    void onEncounterDocumentSelected(EncounterTemplateDocument document);

    void onDocumentCreate(FXNewDocument doc);

    void onVaccinationCreate();

    void onTreatmentCreate();

    void onPlannedItemCreate();

    void onMedicationSelectionChanged();

    void onAgendaUrl();

    void onParametersCreate();

    void onPregnancyFollowUpCreate();

    void onClinicalLabelSearch(FXSOEPRule soepRule, String searchText);

    /**
     * Receives both the selected documents and the full list of documents.
     */
    void onOpenLibraryDocuments(List<FXLibraryDocumentData> selectedDocuments, List<FXLibraryDocumentData> allDocuments);

    /**
     * Unlike onParametersEdit, this asks the listener to save the parameter group from within the
     * contact.
     */
    void saveParametersFromInsideContact(FXParameterGroup fxParameterGroup);

    void onRetractLetter(FXLetter fxLetter);

    void onAbsenceCertificateCreate();

    void onVaccinationDelete(FXVaccination vaccination);

    void onDeleteLine(FXSOEPRule soepRule);

    void onMedicationData(MedicationData medicationData);
}
