/*
 * Coordinates the prescription template screen by switching between three child controllers:
 * overview, create and edit. The constructor registers this controller as listener on its view and
 * on all three children. ActiveControllerHelper keeps a single child active, and every activation
 * starts on the overview. Child events such as new, edit, copy, cancel, created and updated switch
 * to another child, and most also call the view's done. Save, refresh, print and shortcuts go to
 * whichever child is active. Copying clones a template and clears the identifiers throughout its
 * posology tree.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePrescriptionTemplateController;
import be.seldetor.emr.client.controller.CreatePrescriptionTemplateControllerListener;
import be.seldetor.emr.client.controller.EditPrescriptionTemplateController;
import be.seldetor.emr.client.controller.EditPrescriptionTemplateControllerListener;
import be.seldetor.emr.client.controller.PrescriptionTemplateController;
import be.seldetor.emr.client.controller.PrescriptionTemplateControllerListener;
import be.seldetor.emr.client.controller.PrescriptionTemplateOverviewController;
import be.seldetor.emr.client.controller.PrescriptionTemplateOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionTemplateView;
import be.seldetor.emr.client.view.PrescriptionTemplateViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

/**
 * @see be.seldetor.emr.client.controller.PrescriptionTemplateController
 */
public class PrescriptionTemplateControllerImpl extends ControllerWithListenersImpl<PrescriptionTemplateControllerListener>
        implements PrescriptionTemplateController, PrescriptionTemplateViewListener, PrescriptionTemplateOverviewControllerListener, CreatePrescriptionTemplateControllerListener, EditPrescriptionTemplateControllerListener {

    protected final PrescriptionTemplateView prescriptionTemplateView;

    /**
     * Tracks which child controller is active. It is created last in the constructor and is given
     * this controller.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    private final PrescriptionTemplateOverviewController prescriptionTemplateOverviewController;

    private final CreatePrescriptionTemplateController createPrescriptionTemplateController;

    private final EditPrescriptionTemplateController editPrescriptionTemplateController;

    /**
     * Starts as the user's default language from the context, and setLanguage replaces it.
     */
    private Language language = context.getUserDefaultLanguage();

    @Inject
    public PrescriptionTemplateControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final PrescriptionTemplateView
            prescriptionTemplateView, final PrescriptionTemplateOverviewController prescriptionTemplateOverviewController, final CreatePrescriptionTemplateController createPrescriptionTemplateController, final EditPrescriptionTemplateController editPrescriptionTemplateController) {
        super(injector, context, dialogs, prescriptionTemplateView);
        this.prescriptionTemplateView = prescriptionTemplateView;
        this.prescriptionTemplateOverviewController = prescriptionTemplateOverviewController;
        this.createPrescriptionTemplateController = createPrescriptionTemplateController;
        this.editPrescriptionTemplateController = editPrescriptionTemplateController;

        // Without these registrations, the view and child callbacks below would never reach this
        // controller.
        this.prescriptionTemplateView.addListener(this);
        this.prescriptionTemplateOverviewController.addListener(this);
        this.createPrescriptionTemplateController.addListener(this);
        this.editPrescriptionTemplateController.addListener(this);
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        prescriptionTemplateView.attach();
        // The overview is made active on every activation, whichever child was active before the
        // last deactivate.
        activeControllerHelper.initActiveController(prescriptionTemplateOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown mirrors activate in reverse: the child first, then the view, then the base
        // class.
        activeControllerHelper.deactivateActiveController();
        prescriptionTemplateView.detach();
        super.deactivate();
    }

    @Override
    public void save() {
        // Only the create or edit child saves. While the overview is active, save does nothing.
        if (createPrescriptionTemplateController.isActive()) {
            createPrescriptionTemplateController.save();
        } else if (editPrescriptionTemplateController.isActive()) {
            editPrescriptionTemplateController.save();
        }
    }

    @Override
    public void onPrescriptionTemplateEdit() {
        activeControllerHelper.activateController(editPrescriptionTemplateController);
        prescriptionTemplateView.done();
    }

    @Override
    public void onPrescriptionTemplateNew() {
        activeControllerHelper.activateController(createPrescriptionTemplateController);
        prescriptionTemplateView.done();
    }

    @Override
    public void onPrescriptionTemplateOverview() {
        activeControllerHelper.activateController(prescriptionTemplateOverviewController);
        prescriptionTemplateView.done();
    }

    @Override
    public void onPrescriptionTemplateEdit(final FXPrescriptionTemplate fxPrescriptionTemplate) {
        // The edit child is activated before it receives the template to edit.
        activeControllerHelper.activateController(editPrescriptionTemplateController);
        editPrescriptionTemplateController.setModel(fxPrescriptionTemplate);
        prescriptionTemplateView.done();
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        // Offline notifications from the view or children are passed on to every listener of this
        // controller.
        for (final PrescriptionTemplateControllerListener listener : listeners) {
            listener.onOperationPerformedInOfflineMode();
        }
    }

    @Override
    public void onCancel() {
        // A cancel returns to the overview and also calls done, through
        // onPrescriptionTemplateOverview.
        onPrescriptionTemplateOverview();
    }

    @Override
    public void onPrescriptionTemplateCreated() {
        // After a creation, the overview becomes active without calling done, unlike
        // onPrescriptionTemplateOverview.
        activeControllerHelper.activateController(prescriptionTemplateOverviewController);
    }

    @Override
    public void onEditCancel() {
        onPrescriptionTemplateOverview();
        // Cancelling an edit also hides the edit tab, which a plain switch to the overview does
        // not.
        prescriptionTemplateView.hideEditTab();
    }

    @Override
    public void onPrescriptionTemplateUpdated() {
        activeControllerHelper.activateController(prescriptionTemplateOverviewController);
        prescriptionTemplateView.hideEditTab();

    }

    @Override
    public void refresh() {
        if (prescriptionTemplateOverviewController.isActive()) {
            // The overview is refreshed with true, while the create and edit children use their
            // own refresh.
            prescriptionTemplateOverviewController.refreshPrescriptionTemplateOverview(true);
        } else if (createPrescriptionTemplateController.isActive()) {
            createPrescriptionTemplateController.refresh();
        } else if (editPrescriptionTemplateController.isActive()) {
            editPrescriptionTemplateController.refresh();
        }
    }

    @Override
    public void onEditShortcutPressed() {
        if (prescriptionTemplateOverviewController.isActive()) {
            prescriptionTemplateOverviewController.onEditShortcutPressed();
        }
    }

    @Override
    public void openCreatePrescriptionTemplateView() {
        // New templates can be opened this way only from the overview; in any other state the call
        // is ignored.
        if (prescriptionTemplateOverviewController.isActive()) {
            onPrescriptionTemplateNew();
        }
    }

    @Override
    public void onSaveShortCutPressed() {

    }

    @Override
    public void onDeleteShortcutPressed() {
    }

    @Override
    public void onPrescriptionTemplateCopy(final FXPrescriptionTemplate prescriptionTemplate) {
        // Here the model is set before activation, the reverse of the edit path with a template.
        createPrescriptionTemplateController.setModel(getNewInstanceForCopy(prescriptionTemplate));
        activeControllerHelper.activateController(createPrescriptionTemplateController);
    }

    @Override
    public void onPrintOverview() {
        if (prescriptionTemplateOverviewController.isActive()) {
            prescriptionTemplateOverviewController.onPrintOverview();
        }
    }

    @Override
    public void onRefresh() {
    }

    protected Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(final Language language) {
        this.language = language;

        if (prescriptionTemplateOverviewController.isActive()) {
            createPrescriptionTemplateController.setLanguage(language);
        } else if (createPrescriptionTemplateController.isActive()) {
            prescriptionTemplateOverviewController.setLanguage(language);
        }
    }

    /**
     * The copy gets an empty title, no author, and null id with localId 0 on the template, its
     * posology, every posology entry and every moment of intake. The posology is dereferenced
     * unchecked, so it must be non-null.
     */
    private FXPrescriptionTemplate getNewInstanceForCopy(final FXPrescriptionTemplate prescriptionTemplate) {
        final FXPrescriptionTemplate copiedPrescriptionTemplate = prescriptionTemplate.clone();
        copiedPrescriptionTemplate.setTitle("");
        copiedPrescriptionTemplate.setAuthor(null);
        clearIds(copiedPrescriptionTemplate);

        final FXPosologyTemplate clonedPosology = copiedPrescriptionTemplate.getPosology();
        clearIds(clonedPosology);

        final List<FXCodedPosologyEntryTemplate> clonedEntries = clonedPosology.getEntries();
        // Null or empty entry lists, and null or empty moment lists, are skipped without error.
        if (clonedEntries != null && !clonedEntries.isEmpty()) {
            for (final FXCodedPosologyEntryTemplate clonedEntry : clonedEntries) {
                clearIds(clonedEntry);
                final List<FXMomentOfIntakeTemplate> clonedMomentOfIntakes = clonedEntry.getMomentOfIntakes();
                if (clonedMomentOfIntakes != null && !clonedMomentOfIntakes.isEmpty()) {
                    for (final FXMomentOfIntakeTemplate clonedMomentOfIntake : clonedMomentOfIntakes) {
                        clearIds(clonedMomentOfIntake);
                    }
                }
            }
        }
        return copiedPrescriptionTemplate;
    }

    /**
     * Sets id to null and localId to 0L.
     */
    private void clearIds(final FXAbstractEntity abstractEntity) {
        abstractEntity.setId(null);
        abstractEntity.setLocalId(0L);
    }
}
