/*
 * Events raised by part panes of the diabetes form. They cover adding and deleting contact
 * persons, care team members, care elements and medications, and text searches for medications,
 * clinical labels and patients. They also cover selecting a patient or an ICPC2 code.
 * onNewParameterGroupEntry passes the new entry together with the current selections, grouped by
 * Long keys, and a discipline group id. The last callbacks open the library documents tied to a
 * code, or a CEBAM link along with the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;
import java.util.Map;

public interface DiabetesPartPaneListener {

    void onNewContactPerson();

    void onContactPersonDeleted(final FXContactPerson contactPerson);

    void onCareTeamDeleted(final FXContactPerson careTeamMember);

    void onNewCareElement();

    void onCareElementDeleted(final FXEpisode careElement);

    void onNewMedication();

    void onMedicationDeleted(final FXMedicationEntry medication);

    void onMedicationQuickSearch(final String searchText);

    void onNewParameterGroupEntry(final FXParameterGroupEntry newEntry,
                                  final Map<Long, List<FXParameterGroupEntry>> selectedEntries, long disciplineGroupId);

    void onCLinicalLabelDescriptionSearch(final String searchText);

    void onPatientSearch(final String searchText);

    void onPatientSelected(FXPerson selectedPerson);

    void onICPC2CodeSelection(final FXCodedItem selectedItem);

    void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> documents);

    void onCEBAMLinkClicked(final FXCodedItem selectedItem, Language recordLanguage);

    void onCareTeamAdded(FXContactPerson careTeamMember);
}
