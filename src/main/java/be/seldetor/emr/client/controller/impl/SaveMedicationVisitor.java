/*
 * Callback that saves a medication entry together with the health approaches chosen for it. call
 * first updates the links between the entry and the selected approaches inside execute, then
 * visits the entry. The visit creates or updates the entry through MedicationEntryService,
 * depending on its local id. The class is a singleton, so one instance serves every caller.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;

import javafx.util.Callback;
import javafx.util.Pair;

@Singleton
public class SaveMedicationVisitor extends ControllerVisitor<FXSubContactItem>
        implements Callback<Pair<FXMedicationEntry, Collection<FXHealthApproach>>, FXMedicationEntry> {

    private final Injector injector;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    @Inject
    public SaveMedicationVisitor(Context context, Injector injector,
            SubContactBehaviourHelper subContactBehaviourHelper) {
        super(context);
        this.injector = injector;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public FXMedicationEntry call(
            final Pair<FXMedicationEntry, Collection<FXHealthApproach>> medicationEntryAndSelectedHealthApproaches) {
        FXMedicationEntry medicationEntry = medicationEntryAndSelectedHealthApproaches.getKey();
        Collection<FXHealthApproach> selectedHealthApproaches = medicationEntryAndSelectedHealthApproaches.getValue();

        // The links are updated before the entry is saved, so the save sees the new selection.
        execute(() -> {
            subContactBehaviourHelper.updateLinkedHealthApproaches(medicationEntry, selectedHealthApproaches);
            return null;
        });
        // accept dispatches back to visitMedicationEntry below.
        return (FXMedicationEntry) medicationEntry.accept(this);
    }

    @Override
    public FXMedicationEntry visitMedicationEntry(final IMedicationEntry medicationEntry) {
        FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;

        FXMedicationEntry result;
        // A local id above zero marks an entry already stored locally, which is updated. Zero or a
        // negative id leads to create.
        if (fxMedicationEntry.getLocalId() > 0) {
            result = execute(() -> injector.getInstance(MedicationEntryService.class).update(fxMedicationEntry));
        } else {
            result = execute(() -> injector.getInstance(MedicationEntryService.class).create(fxMedicationEntry));
        }

        MapIdsVisitor.mapIds(fxMedicationEntry, result);

        // The edited object is returned rather than the service result, which is used only for the
        // id mapping above.
        return fxMedicationEntry;
    }
}
