/*
 * Saves a medication entry together with its subcontact link, and serves as a callback that takes
 * a pair of an entry and selected health approaches. call runs the entry's accept with this
 * visitor. visitMedicationEntry applies the base visitor's handling first, then creates or updates
 * through the service depending on the local id, and copies the saved ids back onto the entry. The
 * health approach half of the pair is not read here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;

import javafx.util.Callback;
import javafx.util.Pair;

public class SaveContactMedicationVisitor extends ControllerVisitor<FXSubContactItem>
        implements Callback<Pair<FXMedicationEntry, Collection<FXHealthApproach>>, FXMedicationEntry> {

    private final Injector injector;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private FXPatient patient;

    @Inject
    public SaveContactMedicationVisitor(Context context, Injector injector, SubContactBehaviourHelper subContactBehaviourHelper) {
        super(context);
        this.injector = injector;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public FXMedicationEntry call(final Pair<FXMedicationEntry, Collection<FXHealthApproach>> medicationEntryAndSelectedHealthApproaches) {
        // Only the key of the pair is used. The cast relies on accept returning the
        // FXMedicationEntry produced by visitMedicationEntry.
        return (FXMedicationEntry) medicationEntryAndSelectedHealthApproaches.getKey().accept(this);
    }

    @Override
    public FXSubContactItem visitSubContactItem(final ISubContactItem subContactItem) {
        // Links the item to the current subcontact, run through execute like the service calls
        // below.
        return execute(() -> subContactBehaviourHelper.linkCurrentSubContact((FXSubContactItem) subContactItem));
    }

    @Override
    public FXMedicationEntry visitMedicationEntry(final IMedicationEntry medicationEntry) {
        FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) super.visitMedicationEntry(medicationEntry);

        FXMedicationEntry result;
        // A positive local id marks an entry that was already saved, so it is updated. An id of 0
        // or below, for example 0, leads to create.
        if (fxMedicationEntry.getLocalId() > 0) {
            // If it's an update, use the update method on MedicationEntryService
            result = execute(() -> injector.getInstance(MedicationEntryService.class).update(fxMedicationEntry));
        } else {
            // Otherwise, it's a new medication entry, use create method
            result = execute(() -> injector.getInstance(MedicationEntryService.class).create(fxMedicationEntry));
        }

        // Map the ids of the saved entry onto fxMedicationEntry
        MapIdsVisitor.mapIds(fxMedicationEntry, result);

        // Returns the service's entry rather than the argument, though the argument now carries
        // the saved ids.
        return result;
    }

    public FXPatient getPatient() {
        return patient;
    }

    public void setPatient(FXPatient patient) {
        this.patient = patient;
    }
}
