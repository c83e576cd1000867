/*
 * View contract for a paged, searchable list of custom medication templates. setModel replaces the
 * list and addMoreData appends to it, while needsMoreData reports whether more should be fetched.
 * remove and removeAll take records out of the list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

import java.util.List;

public interface MedicationTemplateOverview extends View, HasListeners<MedicationTemplateOverviewListener> {
    void showLoadingMask();
    void setModel(final List<FXCustomMedicationTemplate> medicationTemplates);
    FXCustomMedicationTemplate getSelectedRecord();
    void remove(FXCustomMedicationTemplate fxCustomMedicationTemplate);
    void removeAll(List<FXCustomMedicationTemplate> fxCustomMedicationTemplates);
    void addMoreData(List<FXCustomMedicationTemplate> templates);
    /**
     * Callers check this before fetching another page, which they then hand to addMoreData.
     */
    boolean needsMoreData();
    List<FXCustomMedicationTemplate> getSelectedRecords();
    void onDeleteShortcutPressed();
    void clearSearchField();
    void selectLanguageButton(Language language);

}
