/*
 * Drives the edit view for a custom library document, with a code lookup controller as a child
 * popup managed through an ActiveControllerHelper. Activation loads all clinical labels in the
 * background and attaches the view with language and model. It also reopens a lookup left active
 * at the last deactivation. A selected ICPC2 code or clinical label is written into the view and
 * closes the lookup. Saving first queries documents by title and refuses when a different document
 * already uses it. Otherwise it updates in the background and notifies listeners. The model's
 * language is propagated to both view and lookup.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.EditLibraryDocumentController;
import be.seldetor.emr.client.controller.EditLibraryDocumentControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditLibraryDocumentView;
import be.seldetor.emr.client.view.EditLibraryDocumentViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

public class EditLibraryDocumentControllerImpl
        extends ControllerWithListenersImpl<EditLibraryDocumentControllerListener>
        implements EditLibraryDocumentController, EditLibraryDocumentViewListener, CodeLookupControllerListener {

    protected final EditLibraryDocumentView editLibraryDocumentView;

    protected final CodeLookupController codeLookupController;

    /**
     * Tracks the child controller currently shown, so activate and deactivate can resume and
     * suspend it along with this controller.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    private FXCustomLibraryDocument model;

    /**
     * The superclass constructor has already set context when this initializer runs; setModel
     * replaces the value with the document's language when it has one.
     */
    private Language language = context.getUserDefaultLanguage();

    @Inject
    public EditLibraryDocumentControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
                                             EditLibraryDocumentView editLibraryDocumentView, CodeLookupController codeLookupController) {
        super(injector, context, dialogs, editLibraryDocumentView);
        this.editLibraryDocumentView = editLibraryDocumentView;
        this.codeLookupController = codeLookupController;
        this.activeControllerHelper = new ActiveControllerHelper(this);

        editLibraryDocumentView.addListener(this);
        codeLookupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();

        doAsync(
                () -> injector.getInstance(ParameterCodeLookupService.class).findAllClinicalLabel(),
                (clinicalLabels) -> editLibraryDocumentView.setAllClinicalLabels(clinicalLabels)
        );

        editLibraryDocumentView.attach();
        editLibraryDocumentView.setLanguage(getLanguage());
        editLibraryDocumentView.setModel(getModel());

        // Deactivate does not reset the helper, so a lookup open when this controller was
        // deactivated is reopened here.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The child lookup is suspended before the view is cleared and detached.
        activeControllerHelper.deactivateActiveController();
        editLibraryDocumentView.setModel(null);
        editLibraryDocumentView.setLanguage(null);
        editLibraryDocumentView.detach();
        super.deactivate();
    }

    @Override
    public void onSelectThesaurus() {
        activeControllerHelper.activateController(codeLookupController);
    }

    @Override
    public void onClinicalLabelSelect(ClinicalLabel clinicalLabel) {
        // A selection ends the lookup: the value goes to the view, the lookup is deactivated and
        // the helper forgets it, so later activations do not reopen it.
        editLibraryDocumentView.setClinicalLabel((clinicalLabel));
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onCodeSelect(ICPC2Code icpc2Code) {
        editLibraryDocumentView.setICPC2Code(icpc2Code);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onCodeLookupCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onDocumentUploadSave() {
        // Requires a model; a null model throws here.
        String title = model.getTitle();
        // The view stays disabled until a title conflict is shown or the update completes.
        setViewDisable(true);
        doAsync(
                () -> injector.getInstance(CustomLibraryDocumentService.class).findByTitle(title),
                (libraryDocuments) -> {
                    editLibraryDocumentView.clearErrors();
                    boolean isRecordWithTitleExists = false;
                    // No results at all means the title is free, so the update proceeds directly.
                    if (CollectionUtils.isNotEmpty(libraryDocuments)) {
                        for (FXCustomLibraryDocument fxLibraryDocumentData : libraryDocuments) {
                            // Only a document with a different id and exactly the same title is a
                            // conflict. For a model with id 5 and title "X", a result [id 5, "X"]
                            // still updates, while [id 7, "X"] shows the error. A new document
                            // with a null id conflicts with any match.
                            if (!Objects.equals(model.getId(), fxLibraryDocumentData.getId()) && title.equals(fxLibraryDocumentData.getTitle())) {
                                isRecordWithTitleExists = true;
                                break;
                            }
                        }
                        if (isRecordWithTitleExists) {
                            setViewDisable(false);
                            editLibraryDocumentView.showError();
                            return;
                        }
                        updateLibraryDocument();
                    } else {
                        updateLibraryDocument();
                    }
                }
        );
    }

    @Override
    public void onClinicalLabelSearch(String text) {
        doAsync(
                () -> injector.getInstance(ParameterCodeLookupService.class).findClinicalLabelsByWords(
                        context.getUserLanguage(), text, null, Integer.MAX_VALUE),
                (clinicalLabels) -> editLibraryDocumentView.setClinicalLabels(clinicalLabels.getClinicalLabels())
        );
    }

    @Override
    public void onDocumentUploadCancel() {
        // Unsaved edits need confirmation; any answer other than OK leaves the model and view
        // untouched.
        if (isDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    getLanguage(),
                    true, value -> {
                        if (value == Dialogs.DialogResult.OK) {
                            doLibraryDocumentCancel();
                        }
                    });
        } else {
            doLibraryDocumentCancel();
        }
    }

    @Override
    public boolean isDirty() {
        FXCustomLibraryDocument model = getModel();
        return model != null && model.getDirty();
    }

    protected Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(Language language) {
        this.language = language;
        // The view only gets the language while active; the lookup controller is always kept in
        // sync.
        if (isActive()) {
            editLibraryDocumentView.setLanguage(language);
        }
        codeLookupController.setLanguage(language);
    }

    private void updateLibraryDocument() {
        // The model reference is captured before going async, so the service updates the instance
        // current when save was triggered.
        FXCustomLibraryDocument customLibraryDocument = model;
        doAsync(
                () -> injector.getInstance(CustomLibraryDocumentService.class).update(customLibraryDocument),
                (updatedLibraryDocument) -> {
                    setViewDisable(false);
                    // Only the view's model is cleared on success; the controller keeps its model
                    // field.
                    editLibraryDocumentView.setModel(null);
                    listeners.forEach(l -> l.onLibraryDocumentUpdated(updatedLibraryDocument));
                }
        );
    }

    private void doLibraryDocumentCancel() {
        // Clearing through setModel also clears an active view before listeners hear of the
        // cancel.
        setModel(null);
        listeners.forEach(EditLibraryDocumentControllerListener::onLibraryDocumentCancel);
    }

    private FXCustomLibraryDocument getModel() {
        return model;
    }

    @Override
    public void setModel(FXCustomLibraryDocument model) {
        // Setting the same instance again is a no-op. A null model, or one without a language,
        // keeps the current language.
        if (this.model == model) {
            return;
        }
        this.model = model;
        if (model != null && model.getLanguage() != null) {
            setLanguage(model.getLanguage());
        }
        if (isActive()) {
            editLibraryDocumentView.setModel(model);
        }
    }

}
