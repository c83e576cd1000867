/*
 * Edits one pregnancy follow-up entry that belongs to a pregnancy. The entry, the pregnancy and
 * the patient can be set before or after activation: setters store them and only push them to the
 * view while active, and activate replays the stored values. Saving rebuilds the entry's free text
 * from its fields in the record language inside an async task, then stores the entry through the
 * follow-up entry service and notifies listeners. Cancel only notifies listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PregnancyEditController;
import be.seldetor.emr.client.controller.PregnancyEditControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyEditView;
import be.seldetor.emr.client.view.PregnancyEditViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class PregnancyEditControllerImpl extends ControllerWithListenersImpl<PregnancyEditControllerListener>
        implements PregnancyEditController, PregnancyEditViewListener {
    protected final PregnancyEditView pregnancyEditView;
    private FXPregnancyFollowUpEntry model;
    private FXPregnancy pregnancy;
    private Language recordLanguage;
    private FXPatient patient;

    @Inject
    public PregnancyEditControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                       final PregnancyEditView view) {
        super(injector, context, dialogs, view);
        pregnancyEditView = view;
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies any disable state set while inactive, such as a save still running.
        updateViewDisable(isViewDisable());

        pregnancyEditView.setModel(getModel());
        pregnancyEditView.setPregnancy(getPregnancy());
        pregnancyEditView.addListener(this);
        // The language is set before attach so the view is attached with it already in place.
        pregnancyEditView.setRecordLanguage(getRecordLanguage());

        pregnancyEditView.attach();
    }

    @Override
    public void deactivate() {
        pregnancyEditView.detach();
        pregnancyEditView.removeListener(this);
        // Clears the view's references so a later activation only shows what the setters supply.
        pregnancyEditView.setPregnancy(null);
        pregnancyEditView.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(l -> l.onFollowUpEntryCanceled());
    }

    @Override
    public void onSave() {
        // Blocks edits during the save; only the success callback re-enables the view.
        setViewDisable(true);
        final FXPregnancyFollowUpEntry followUpEntry = getModel();
        doAsync(() -> {
            // The free text is regenerated on every save from the entry's current fields,
            // overwriting any earlier text.
            followUpEntry.setFreeTextContent(FXPregnancyUtility.buildPregnancyFollowUpEntryFreeText(followUpEntry,
                    getRecordLanguage()));
            // The callback ignores the updated entry returned here; listeners only learn that a
            // save happened.
            return injector.getInstance(PregnancyFollowUpEntryService.class).update(followUpEntry);
        }, reponse -> {
            listeners.forEach(l -> l.onFollowUpEntrySaved());
            setViewDisable(false);
        });
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        // Update the record language in the follow-up entry as well
        final FXPregnancyFollowUpEntry model = getModel();
        if (model != null) {
            // Uses the field, so a null patient still writes the previously stored language into
            // the entry.
            model.setLanguage(recordLanguage);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            pregnancyEditView.setRecordLanguage(recordLanguage);
        }
    }

    private FXPregnancyFollowUpEntry getModel() {
        return model;
    }

    @Override
    public void setModel(final FXPregnancyFollowUpEntry fxPregnancyFollowUpEntry) {
        this.model = fxPregnancyFollowUpEntry;
        // While inactive, activate passes the stored entry to the view instead.
        if (isActive()) {
            pregnancyEditView.setModel(fxPregnancyFollowUpEntry);
        }
    }

    private FXPregnancy getPregnancy() {
        return pregnancy;
    }

    @Override
    public void setPregnancy(FXPregnancy pregnancy) {
        this.pregnancy = pregnancy;
        if (isActive()) {
            // While inactive, activate passes the stored pregnancy to the view instead.
            pregnancyEditView.setPregnancy(pregnancy);
        }
    }
}
