/*
 * Callbacks from the template overview: edit takes one selected record, delete takes a list,
 * search sends the typed text, and a language can be chosen.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

import java.util.List;

public interface MedicationTemplateOverviewListener {
    void onMedicationTemplateEdit(FXCustomMedicationTemplate selectedRecord);
    void onMedicationTemplateDelete(List<FXCustomMedicationTemplate> selectedRecords);
    void onMedicationTemplateSearch(String searchText);
    void onLanguageSelected(Language language);
}
