/*
 * Holds one medication entry together with an int index and the health approaches selected for it,
 * as a mutable bean with plain getters and setters.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import java.util.Collection;

public class MedicationQueueEntry {

    private FXMedicationEntry medicationEntry;
    /**
     * Stored as given, with no range check, and 0 until set.
     */
    private int index;
    /**
     * Null until set; the setter stores the passed collection itself, not a copy.
     */
    private Collection<FXHealthApproach> selectedHealthApproaches;

    public FXMedicationEntry getMedicationEntry() {
        return medicationEntry;
    }

    public void setMedicationEntry(FXMedicationEntry priscriptionInformationEntity) {
        this.medicationEntry = priscriptionInformationEntity;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return selectedHealthApproaches;
    }

    public void setSelectedHealthApproaches(Collection<FXHealthApproach> selectedHealthApproaches) {
        this.selectedHealthApproaches = selectedHealthApproaches;
    }
}
