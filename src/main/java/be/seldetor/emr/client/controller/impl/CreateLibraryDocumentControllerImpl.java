/*
 * Guides the user through uploading custom library documents one file at a time: the chosen files
 * are queued, and each one is read, its charset is probed and it is shown in the view for editing.
 * After a save or a skip the next file is taken from the queue; when the queue runs out, listeners
 * are told the documents were created. A code lookup controller is opened on demand through the
 * helper for thesaurus codes and clinical labels, and its callbacks close it again. Saving first
 * checks for an existing document with the same title.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateLibraryDocumentController;
import be.seldetor.emr.client.controller.CreateLibraryDocumentControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CharsetDetectorService;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.view.CreateLibraryDocumentView;
import be.seldetor.emr.client.view.CreateLibraryDocumentViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.logging.Level;

import lombok.Getter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CreateLibraryDocumentControllerImpl
        extends ControllerWithListenersImpl<CreateLibraryDocumentControllerListener>
        implements CreateLibraryDocumentController, CreateLibraryDocumentViewListener, CodeLookupControllerListener {

    protected final CreateLibraryDocumentView createLibraryDocumentView;
    /**
     * Holds the files still to be shown; proceedToNextFile() takes from the head, and clearing it
     * ends the upload sequence early.
     */
    protected final Queue<File> filesToUpload = new LinkedList<>();
    protected final CodeLookupController lookupParameterCodeController;
    protected final ActiveControllerHelper activeControllerHelper = new ActiveControllerHelper(this);

    @Getter
    private FXCustomLibraryDocument model;
    /**
     * Starts as the user's default language from the context; setLanguage changes it and passes it
     * on to the view, the lookup controller and the model.
     */
    private Language language = context.getUserDefaultLanguage();

    //region DI
    @Inject
    public CreateLibraryDocumentControllerImpl(Injector injector, LocalContext context,
                                               Dialogs dialogs,
                                               CreateLibraryDocumentView createLibraryDocumentView,
                                               CodeLookupController lookupParameterCodeController) {
        super(injector, context, dialogs, createLibraryDocumentView);
        this.lookupParameterCodeController = lookupParameterCodeController;
        this.createLibraryDocumentView = createLibraryDocumentView;
        this.createLibraryDocumentView.addListener(this);
    }
    //endregion

    @Override
    public void activate() {
        super.activate();
        // The clinical label list is fetched again on every activation and given to the view when
        // it arrives.
        doAsync(() -> injector.getInstance(ParameterCodeLookupService.class).findAllClinicalLabel(),
                value -> createLibraryDocumentView.setAllClinicalLabels(value));

        // A model built earlier survives deactivation; a new one is only created when none exists.
        if (model == null)
            model = getNewCustomLibraryDocument();

        createLibraryDocumentView.attach();
        createLibraryDocumentView.setLanguage(getLanguage());
        createLibraryDocumentView.setModel(getModel());
        // Asks the helper to reactivate the lookup controller that deactivate() stopped, if one
        // was open.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        createLibraryDocumentView.detach();
        super.deactivate();
    }

    //region CreateLibraryDocumentViewListener implementation
    @Override
    public void onFilesSelected(List<File> filesToUpload) {
        // A new selection replaces any files still queued and starts at once with the first one.
        this.filesToUpload.clear();
        this.filesToUpload.addAll(filesToUpload);
        proceedToNextFile();
    }

    @Override
    public void onDocumentUploadSkip() {
        proceedToNextFile();
    }

    @Override
    public void onDocumentUploadCancel() {
        if (isDirty()) {
            dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
                    I18NUtility.getMessage("application.popup.close.confirm.title"), true, value -> {
                        // Only OK clears the queue and leaves the screen; any other answer keeps
                        // the current document and queue.
                        switch (value) {
                            case OK -> clearFilesToUploadAndRedirectToOverviewScreen();
                        }
                    });
        } else
            clearFilesToUploadAndRedirectToOverviewScreen();
    }

    @Override
    public void onURLSelected(String url) {
        createLibraryDocumentView.loadURL(StringUtils.trim(url));
    }

    @Override
    public void onSelectThesaurus() {
        // This controller registers itself as listener each time, so the selections below come
        // back through onClinicalLabelSelect, onCodeSelect or onCodeLookupCancel.
        lookupParameterCodeController.addListener(this);
        activeControllerHelper.activateController(lookupParameterCodeController);
    }

    @Override
    public void onClinicalLabelSelect(ClinicalLabel clinicalLabel) {
        createLibraryDocumentView.setClinicalLabel(clinicalLabel);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onCodeSelect(ICPC2Code icpc2Code) {
        createLibraryDocumentView.setICPC2Code(icpc2Code);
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
        var title = getModel().getTitle();

        // The title is checked for uniqueness first. An empty result leads to the save, while any
        // match releases the view and shows the view's error. A lookup failure is logged as SEVERE
        // and, once the dialog closes, cancels the whole upload for the listeners.
        doAsync(() -> injector.getInstance(CustomLibraryDocumentService.class).findByTitle(title),
                (libraryDocuments) -> {
                    createLibraryDocumentView.clearErrors();
                    if (CollectionUtils.isEmpty(libraryDocuments))
                        saveLibraryDocument();
                    else {
                        createLibraryDocumentView.done();
                        createLibraryDocumentView.showError();
                    }
                }, (exception) -> {
                    logException(exception, Level.SEVERE);
                    dialogs.error(exception, () -> {
                        if (createLibraryDocumentView != null) {
                            createLibraryDocumentView.done();
                            for (CreateLibraryDocumentControllerListener listener : listeners) {
                                listener.onLibraryDocumentCancel();
                            }
                        }
                    });
                });
    }

    @Override
    public void onClinicalLabelSearch(String text) {
        var language = getLanguage();

        doAsync(() -> injector.getInstance(ClinicalLabelService.class).quickSearch(language, text, null),
                value -> createLibraryDocumentView.setClinicalLabels(value));
    }

    @Override
    public void onLanguageSelected(Language language) {
        // Only forwards the choice to listeners; this controller's own language changes only when
        // setLanguage is called.
        listeners.forEach(l -> l.onLanguageSelected(language));
    }
    //endregion

    //region Stuff for DialogWindow
    @Override
    public boolean isDirty() {
        var model = getModel();
        return model != null && model.getDirty();
    }

    @Override
    public void setModel(FXCustomLibraryDocument model) {
        // Passing the instance already held does nothing, so the view is not given the same model
        // again.
        if (this.model == model)
            return;
        this.model = model;
        createLibraryDocumentView.setModel(model);
    }
    //endregion

    //region Properties
    protected Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(Language language) {
        this.language = language;
        if (isActive())
            createLibraryDocumentView.setLanguage(language);
        lookupParameterCodeController.setLanguage(language);
        var model = getModel();
        if (model != null) {
            model.setLanguage(language);
            // The model's codes are cleared on every language change, so codes picked under the
            // previous language are dropped.
            model.getCodes().clear();
        }
    }
    //endregion

    //region Helper
    private void proceedToNextFile() {
        // poll() returns null on an empty queue. That is the end condition: the selection flag is
        // reset and listeners are told the documents were created.
        var file = filesToUpload.poll();
        if (file != null)
            doAsync(() -> {
                        // The whole file is read into memory so its charset can be probed before
                        // the view shows it; a read or probe failure shows an error and then
                        // cancels the upload for the listeners.
                        var content = IOUtils.getBytes(new FileInputStream(file));
                        return injector.getInstance(CharsetDetectorService.class).probeContent(content);
                    },
                    charset -> createLibraryDocumentView.showFile(file, charset),
                    value -> dialogs.error(value, () -> {
                        if (createLibraryDocumentView != null) {
                            createLibraryDocumentView.done();
                            listeners.forEach(CreateLibraryDocumentControllerListener::onLibraryDocumentCancel);
                        }
                    }));
        else {
            createLibraryDocumentView.setFilesSelected(false);
            listeners.forEach(CreateLibraryDocumentControllerListener::onLibraryDocumentCreated);
        }
    }

    private void clearFilesToUploadAndRedirectToOverviewScreen() {
        filesToUpload.clear();
        createLibraryDocumentView.setFilesSelected(false);
        setModel(null);
        listeners.forEach(CreateLibraryDocumentControllerListener::onLibraryDocumentCancel);
    }

    private void saveLibraryDocument() {
        var customLibraryDocument = getModel();
        doAsync(() -> injector.getInstance(CustomLibraryDocumentService.class).create(customLibraryDocument),
                value -> {
                    // With files still queued a fresh model replaces the saved one; for the last
                    // file the model is cleared. In both cases proceedToNextFile()
                    // then moves on or finishes.
                    if (filesToUpload.isEmpty())
                        setModel(null);
                    else
                        setModel(getNewCustomLibraryDocument());
                    createLibraryDocumentView.done();
                    proceedToNextFile();
                }, (exception) -> {
                    logException(exception, Level.SEVERE);
                    dialogs.error(exception, () -> {
                        if (createLibraryDocumentView != null) {
                            createLibraryDocumentView.done();
                            listeners.forEach(CreateLibraryDocumentControllerListener::onLibraryDocumentCancel);
                        }
                    });
                });
    }

    private FXCustomLibraryDocument getNewCustomLibraryDocument() {
        var customLibraryDocument = new FXCustomLibraryDocument();

        // New documents take their author from the context's on-behalf-of value and the
        // controller's current language.
        customLibraryDocument.setAuthor(context.getOnBehalfof());
        customLibraryDocument.setLanguage(getLanguage());

        return customLibraryDocument;
    }
    //endregion
}
