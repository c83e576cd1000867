/*
 * Drives the dialog for editing a custom medication template, between an
 * EditMedicationTemplateView and the services reached through the injector. setModel keeps the
 * template plus a clone; the template goes to the view, and the template's language becomes the
 * controller language. activate attaches the view and loads indications for that language. When
 * the view asks to save, the template's indications are first created, updated or deleted through
 * CustomIndicationService, then the template is updated. A cancel with unsaved changes first asks
 * for confirmation. Listeners hear of the update, an offline save or a cancel, and the view is
 * always released with done().
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditMedicationTemplateController;
import be.seldetor.emr.client.controller.EditMedicationTemplateControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomIndicationService;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditMedicationTemplateView;
import be.seldetor.emr.client.view.EditMedicationTemplateViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Registered as a listener of its own view once, in the constructor, for the whole life of the
 * controller; activate and deactivate only attach and detach the view.
 */
public class EditMedicationTemplateControllerImpl extends ControllerWithListenersImpl<EditMedicationTemplateControllerListener> implements EditMedicationTemplateController, EditMedicationTemplateViewListener {

    protected final EditMedicationTemplateView editMedicationTemplateView;
    /**
     * The template as passed to setModel; set to null after a successful save, which makes isDirty
     * return false.
     */
    private FXCustomMedicationTemplate medicationTemplate;
    /**
     * Clone taken in setModel; onCancel copies it back onto
     * medicationTemplate with map.
     */
    private FXCustomMedicationTemplate medicationTemplateBackup;
    /**
     * Field initializers run after the superclass constructor, so this reads the user default from
     * context as set up there; setModel later replaces it with the template's language.
     */
    private Language language = context.getUserDefaultLanguage();

    @Inject
    public EditMedicationTemplateControllerImpl(Injector injector, LocalContext context, EditMedicationTemplateView editMedicationTemplateView, Dialogs dialogs) {
        super(injector, context, dialogs, editMedicationTemplateView);
        this.editMedicationTemplateView = editMedicationTemplateView;
        // The listener is never removed in deactivate, so view callbacks keep reaching this
        // controller between activations.
        this.editMedicationTemplateView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        editMedicationTemplateView.attach();
        editMedicationTemplateView.setLanguage(getLanguage());
        // The language is pushed before loadInitData so the view and the loaded indications use
        // the same language.
        loadInitData();
    }

    @Override
    public void deactivate() {
        editMedicationTemplateView.detach();
        super.deactivate();
    }

    @Override
    public void onMedicationTemplateSave(FXCustomMedicationTemplate fxMedicationTemplate) {
        // updateIndications runs inside the task given to doAsync, ahead of the template update,
        // so indication saves and the template update happen in the same task and in that order.
        doAsync(() -> injector.getInstance(CustomMedicationTemplateService.class).update(updateIndications(fxMedicationTemplate)),
            medicationTemplate -> {
                this.medicationTemplate = null;
                listeners.forEach(l -> l.onMedicationTemplateUpdated(medicationTemplate));
                editMedicationTemplateView.done();
            }, exception -> {
                // When the context is offline, a failure goes to listeners as an offline operation
                // and no error dialog is shown; in both branches the view is released with done().
                if (!context.isOnline()) {
                    listeners.forEach(EditMedicationTemplateControllerListener::onOperationPerformedInOfflineMode);
                } else { logExceptionAndShowDialog(exception); }
                editMedicationTemplateView.done();
            });
    }

    @Override
    public void onCancel() {
        // Any dialog result goes to doCancel, but only OK notifies listeners; the backup is mapped
        // back onto the template before doCancel only when the user chose OK.
        if (isDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
                getLanguage(), true, dialogResult -> {
                if (dialogResult == Dialogs.DialogResult.OK) {
                    medicationTemplate.map( medicationTemplateBackup );
                }
                doCancel(dialogResult);
            });
        } else { doCancel(Dialogs.DialogResult.OK); }
    }

    @Override
    public void save() {
        editMedicationTemplateView.save();
    }

    @Override
    public boolean isDirty() {
        FXCustomMedicationTemplate model = getModel();
        // A null model, such as right after a save, counts as not dirty.
        return model != null && model.getDirty();
    }

    @Override
    public void refresh() {
        // Reads the id from the current template, so a model must be set; a null result from
        // findById keeps the present model.
        doAsync(() -> injector.getInstance(CustomMedicationTemplateService.class).findById(medicationTemplate.getId()),
        medicationTemplate -> {
            if (medicationTemplate != null) {
                setModel(medicationTemplate);
            }
        });
    }

    protected FXCustomMedicationTemplate getModel() {
        return medicationTemplate;
    }

    @Override
    public void setModel(FXCustomMedicationTemplate fxMedicationTemplate) {
        medicationTemplate = fxMedicationTemplate;
        // The template the caller passed in is what the view edits and shows, while the clone
        // keeps its state for a cancel.
        medicationTemplateBackup = medicationTemplate != null ? medicationTemplate.clone() : null;
        editMedicationTemplateView.setModel(medicationTemplate);
        if (fxMedicationTemplate != null) {
            setLanguage(fxMedicationTemplate.getLanguage());
        }
    }

    protected Language getLanguage() { return language; }

    protected void setLanguage(Language language) {
        this.language = language;
        // While inactive, only the field changes; activate pushes getLanguage() to the view on the
        // next activation.
        if (isActive()) {
            editMedicationTemplateView.setLanguage(language);
        }
    }

    private void loadInitData() {
        // Copied into a local before doAsync so the lookup uses the language current at call time,
        // even if setLanguage runs later.
        final Language language = getLanguage();
        doAsync(() -> injector.getInstance(LookupService.class).findAllIndicationsByLanguage( language ),
            indications -> {
                editMedicationTemplateView.setIndications(indications);
                editMedicationTemplateView.done();
            });
    }

    private FXCustomMedicationTemplate updateIndications(FXCustomMedicationTemplate fxMedicationTemplate) {
        // For a MAGISTRAL template, every indication is saved and the list is rebuilt from what
        // the service returns. Example: [A with id null, B with id 5] gives create(A), then
        // update(B), and the list becomes [saved A, saved B] in the same order.
        if (fxMedicationTemplate.getType() == MedicationTemplateType.MAGISTRAL) {
            List<FXCustomIndication> indicationslist = new ArrayList<>();
            Iterator<FXCustomIndication> iterator = fxMedicationTemplate.getIndications().iterator();
            while (iterator.hasNext()) {
                FXCustomIndication customIndication = iterator.next();
                // Adds the template to each indication's own template list before the indication
                // is saved.
                customIndication.getMedicationTemplates().add(fxMedicationTemplate);
                FXCustomIndication savedIndication;
                // An id of null or 0 both count as new and go to create.
                if (customIndication.getId() == null || customIndication.getId().longValue() == 0) {
                    savedIndication = injector.getInstance(CustomIndicationService.class).create(customIndication);
                } else {
                    savedIndication = injector.getInstance(CustomIndicationService.class).update(customIndication);
                }
                // Removing through the iterator empties the original list as it is walked; the
                // saved copies replace it at the end.
                iterator.remove();
                indicationslist.add(savedIndication);
            }
            fxMedicationTemplate.setIndications(indicationslist);
        } else {
            // For any other type, indications that are already persisted are deleted and dropped
            // from the list. Transient ones stay. Example: [transient A, persisted B] deletes B
            // and leaves [A].
            if (!fxMedicationTemplate.getIndications().isEmpty()) {
                Iterator<FXCustomIndication> iterator = fxMedicationTemplate.getIndications().iterator();
                while (iterator.hasNext()) {
                    FXCustomIndication customIndication = iterator.next();
                    if (!( customIndication.isTransient() ) ) {
                        injector.getInstance(CustomIndicationService.class).delete( customIndication );
                        iterator.remove();
                    }
                }
            }
        }
        return fxMedicationTemplate;
    }

    private void logExceptionAndShowDialog(final Throwable exception) {
        logException(exception, Level.SEVERE);
        // done() is also run when the error dialog closes.
        dialogs.error(exception,() -> editMedicationTemplateView.done());
    }

    private void doCancel(final Dialogs.DialogResult dialogResult) {
        // A result other than OK leaves the edit open and only releases the view.
        if (dialogResult == Dialogs.DialogResult.OK) {
            listeners.forEach(l -> l.onEditCancel());
            editMedicationTemplateView.resetFocus();
        }
        editMedicationTemplateView.done();
    }
}
