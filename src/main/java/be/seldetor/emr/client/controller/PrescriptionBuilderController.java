/*
 * Declares the prescription builder controller, whose model is a list of FXMedicationEntry items
 * and which notifies PrescriptionBuilderControllerListener instances. Callers supply the patient,
 * the periodicity and administration unit lookup lists, and flags for the screen the builder was
 * opened from. They then add, repeat or integrate medication entries into the model. Repeating
 * medication has two entry points: one takes the entries to repeat and the other takes medication
 * search results.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;
import java.util.List;

public interface PrescriptionBuilderController extends Controller, HasListeners<PrescriptionBuilderControllerListener> {

    List<FXMedicationEntry> getModel();

    void setModel(List<FXMedicationEntry> model);

    /**
     * Takes the entry to add, a second reference entry, and the health approaches to go with the
     * addition.
     */
    void addMedicationEntry(final FXMedicationEntry modelItem, FXMedicationEntry reference, Collection<FXHealthApproach> healthApproaches);

    void setPatient(final FXPatient patient);

    /**
     * Sets a boolean to indicate that the prescription builder screen is coming from
     * the contact screen
     *
     * @param fromSubContactMasterScreen true or false if it is coming from the contact screen
     */
    void setFromContactScreen(boolean fromSubContactMasterScreen);

    /**
     * Sets a boolean to indicate that the prescription builder screen is coming from
     * the statistics screen
     *
     * @param fromStatisticsMasterScreen true or false if it is coming from the statistics screen
     */
    void setFromStatisticsScreen(boolean fromStatisticsMasterScreen);


    void reset();

    void setPeriodicities(List<Periodicity> periodicities);

    void setAdministrationUnits(List<AdministrationUnit> administrationUnits);

    void repeatMedication(List<FXMedicationEntry> repeatedMedicationEntry);

    /**
     * The second repeat entry point, which takes FXMedicationSearchResult values instead of
     * medication entries.
     */
    void onRepeatMedicationSearchResults(final List<FXMedicationSearchResult> searchResults);

    /**
     * Takes the entry whose paragraphs are to be loaded.
     */
    void loadParagraphs(FXMedicationEntry modelItem);

    /**
     * Getter paired with setPrintChronicPainDocument below.
     */
    boolean isPrintChronicPainDocument();

    /**
     * Method used to set the print chronic pain document setting
     *
     * @param printChronicPainDocument boolean
     */
    void setPrintChronicPainDocument(boolean printChronicPainDocument);

    /**
     * Set the selected medication suggestion to the medication builder page.
     *
     * @param medicationSuggestion the selected medication suggestion
     */
    void setMedicationSuggestion(String medicationSuggestion);

    /**
     * Integrate medication data into the prescription builder
     *
     * @param medicationData {@link MedicationData} object containing the medication data to integrate
     */
    void integrateMedicationData(MedicationData medicationData);
}
