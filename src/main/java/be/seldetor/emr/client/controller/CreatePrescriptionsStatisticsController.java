/*
 * Declares the statistics variant of the prescription controller. It reuses
 * CreatePrescriptionsControllerListener and the same lookup-list setters, but lacks the patient,
 * the contact-screen flag and the repeat and integrate methods of CreatePrescriptionsController.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import java.util.List;

public interface CreatePrescriptionsStatisticsController extends
                                                              Controller,
                                                              HasListeners<CreatePrescriptionsControllerListener> {

    void reset();

    void setModel(List<FXMedicationEntry> medicationEntries);

    /**
     * The parameter is named amountAsList, but its List<Integer> type matches
     * CreatePrescriptionsController.setAmounts.
     */
    void setAmounts(List<Integer> amountAsList);

    void setPeriodicities(List<Periodicity> periodicities);

    void setAdministrationUnits(List<AdministrationUnit> administrationUnits);

    void setAdministrationRoutes(List<AdministrationRoute> administrationRoutes);

}
