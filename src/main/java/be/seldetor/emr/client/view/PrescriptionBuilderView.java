/*
 * Declares the prescription builder: the presenter fills it with medication entries,
 * administration units, periodicities and hierarchy items, and sets context flags such as whether
 * it was opened from the contact or statistics screen. BCFI search results arrive together with
 * the query that produced them. User actions go to PrescriptionBuilderViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface PrescriptionBuilderView extends View, HasListeners<PrescriptionBuilderViewListener> {

    void setModel(List<FXMedicationEntry> entries);

    void setAdministrationUnits(List<AdministrationUnit> administrationUnits);

    void setPeriodicities(List<Periodicity> periodicities);

    void showInssWarningVisisble(boolean showInssWarning);

    void selectCreatePrescription(boolean createPrescriptions);

    void setFromContactScreen(boolean fromContactScreen);

    void setFromStatisticsScreen(boolean fromStatisticsScreen);

    void setPrintChronicPainDocument(boolean printDocument);

    void setTopPadding(boolean padding);

    void setLanguage(Language language);

    void reset();

    void setBCFIResults(String query, List<String> items);

    void setHierarchyItems(List<HierarchyItem> items);

    void setPrescriptionPreferenceType(PrescriptionPreferenceType type);

    /**
     * Swaps a single entry for another, rather than resetting the whole list through setModel.
     */
    void replaceMedicationEntry(FXMedicationEntry oldEntry, FXMedicationEntry newEntry);

    void setPatient(FXPatient patient);

    /**
     * Presets the medication search from an FXMedicationSearchFilters value.
     */
    void initializeSearchFilter(FXMedicationSearchFilters filters);
}
