/*
 * Drives the screen for creating a letter template: it holds one lazily created FXLetterTemplate,
 * pushes it and the language and fullscreen flag into the view on activation, and loads
 * language-specific lookup lists in the background. The view reports clicks on template items;
 * lab, parameter and individual-parameter items open a placeholder popup controller, and the
 * popup's selection comes back through the listener callbacks as tags inserted into the content.
 * Saving checks for a duplicate title, rewrites placeholders, creates the template asynchronously
 * and then clears the model and notifies listeners. View and listener updates happen only while
 * the controller is active; otherwise only the fields change.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupController;
import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupControllerListener;
import be.seldetor.emr.client.controller.CreateLetterTemplateController;
import be.seldetor.emr.client.controller.CreateLetterTemplateControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.CreateLetterTemplateView;
import be.seldetor.emr.client.view.CreateLetterTemplateViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.ResultEntryType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.java.LetterTemplateChapter;
import be.seldetor.emr.dto.java.LetterTemplateContact;
import be.seldetor.emr.dto.java.LetterTemplateIndividualParameter;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.java.LetterTemplateLabo;
import be.seldetor.emr.dto.java.LetterTemplateParameter;
import be.seldetor.emr.dto.java.LetterTemplateParameterSet;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.javatuples.Triplet;

public class CreateLetterTemplateControllerImpl
        extends ControllerWithListenersImpl<CreateLetterTemplateControllerListener>
        implements CreateLetterTemplateController, CreateLetterTemplateViewListener, AddResultEntryPlaceholderPopupControllerListener {

    protected final CreateLetterTemplateView createLetterTemplateView;
    protected final PDFCreationService pdfCreationService;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final AddResultEntryPlaceholderPopupController addResultEntryPlaceholderPopupController;
    /**
     * Tracks the placeholder popup while it is open, so every popup callback can deactivate and
     * reset it.
     */
    protected final ActiveControllerHelper activeControllerHelper = new ActiveControllerHelper(this);
    /**
     * Null until first read through getLetterTemplate(), and reset to null after a save or an OK
     * cancel so the next read builds a fresh template.
     */
    private FXLetterTemplate letterTemplate;
    /**
     * The three lookup lists are filled together by loadLabResultSets() and stay null until its
     * first async result arrives.
     */
    private List<BuiltInParameterSet> labResultSets;
    private Language language = context.getUserDefaultLanguage();
    private boolean isFullscreen;
    private List<BuiltInParameterSet> parameterSets;
    private List<ResultCode> allParameters;


    @Inject
    public CreateLetterTemplateControllerImpl(Injector injector, LocalContext context, CreateLetterTemplateView createLetterTemplateView, Dialogs dialogs, PDFCreationService pdfCreationService, HostServicesDelegate hostServicesDelegate, AddResultEntryPlaceholderPopupController addResultEntryPlaceholderPopupController) {
        super(injector, context, dialogs, createLetterTemplateView);
        this.createLetterTemplateView = createLetterTemplateView;
        this.pdfCreationService = pdfCreationService;
        this.hostServicesDelegate = hostServicesDelegate;
        this.addResultEntryPlaceholderPopupController = addResultEntryPlaceholderPopupController;
        this.addResultEntryPlaceholderPopupController.addListener(this);
        this.createLetterTemplateView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The model, language and fullscreen flag are set before attach(), so the view has its
        // state when it is attached; getLetterTemplate() creates a default template here if none
        // exists yet.
        createLetterTemplateView.setModel(getLetterTemplate());
        createLetterTemplateView.setLanguage(getLanguage());
        createLetterTemplateView.setFullscreen(isFullscreen());
        createLetterTemplateView.attach();
        // The lookups are reloaded on every activation, so a later reactivation fetches them again
        // for the current language.
        loadLabResultSets();
    }

    @Override
    public void deactivate() {
        // Only the view's model is cleared; the controller keeps letterTemplate, so the same
        // unsaved template shows again on the next activation.
        createLetterTemplateView.detach();
        createLetterTemplateView.setModel(null);
        super.deactivate();
    }

    //region Action Handlers
    @Override
    public void onLetterTemplateSave() {
        var letterTemplate = getLetterTemplate();

        // A template that already exists for the current language blocks the save; the error
        // dialog only releases the view through done() and keeps the model.
        if (context.getContext().letterTemplateExists(letterTemplate, language, false)) {
            dialogs.error(new Exception((I18NUtility.getMessage("lettertemplates.error.title.exists"))), () ->
                    createLetterTemplateView.done()
            );
        } else {
            try {
                // Placeholders are rewritten for the current language before the service call; an
                // InvalidTemplateException logs a warning with the title, shows the error and
                // returns without saving.
                letterTemplate.setContent(TemplatingUtils.replaceWithEnumPlaceHolders(letterTemplate.getContent(), getLanguage()));
            } catch (InvalidTemplateException e) {
                LOG.log(Level.WARNING, e.getLocalizedMessage() + letterTemplate.getTitle());
                dialogs.error(e, () -> createLetterTemplateView.done());
                return;
            }
            // On success the saved instance returned by the service, not the local one, goes to
            // the listeners. Clearing the model first means a later activation starts from a new
            // default template.
            doAsync(() -> injector.getInstance(LetterTemplateService.class).create(letterTemplate), (letterTemplate1) -> {
                createLetterTemplateView.done();
                setFullscreen(false);
                setModel(null);
                listeners.forEach(l -> l.onLetterTemplateCreated(letterTemplate1));
                injector.getInstance(MatomoTrackingService.class).trackLetterTemplateCreated();
            }, exception -> {
                // Offline mode is not treated as a failure: fullscreen is reset and listeners are
                // told, but the model is kept; every other exception goes to the shared onFailure
                // handler.
                if (exception instanceof UnsupportedOfflineException) {
                    setFullscreen(false);
                    listeners.forEach(CreateLetterTemplateControllerListener::onOperationPerformedInOfflineMode);
                    createLetterTemplateView.done();
                } else {
                    onFailure.response(exception);
                }
            });
        }
    }

    //endregion

    //region Stuff for DialogWindow
    @Override
    public boolean isDirty() {
        var model = getModel();
        // Reads the raw field instead of getLetterTemplate(), so checking for changes never
        // creates a template.
        return model != null && model.getDirty();
    }

    @Override
    public void onCancel() {
        // With unsaved changes the view is disabled and the confirmation's result goes to
        // doCancel; without changes doCancel runs at once as if OK had been chosen.
        if (isDirty()) {
            setViewDisable(true);
            dialogs.messageKey("letterstemplates.new.popup.confirmation"
                    , "application.popup.close.confirm.title"
                    , getLanguage(), true, this::doCancel);
        } else
            doCancel(Dialogs.DialogResult.OK);
    }

    @Override
    public void onLetterTemplatePreview() {
        var letterTemplate = getLetterTemplate();

        // getLetterTemplate() only returns null if a subclass overrides it that way, so in
        // practice this guard never triggers.
        if (letterTemplate == null)
            return;

        // The PDF is built asynchronously, and the resulting file is handed to the host services
        // for display.
        doAsync(() -> pdfCreationService.createLetterTemplate(letterTemplate), (file) -> {
            hostServicesDelegate.showDocument(file);
            createLetterTemplateView.done();
        });
    }

    @Override
    public void onLanguageSelected(Language language) {
        setLanguage(language);
        if (getLetterTemplate() != null) {
            // The template takes the new language too, and the lookups are reloaded because every
            // lookup query is made for a specific language.
            getLetterTemplate().setLanguage(language);
        }
        loadLabResultSets();
    }

    @Override
    public void onFullscreenTriggered(boolean fullscreen) {
        setFullscreen(fullscreen);
    }

    @Override
    public void save() {
        createLetterTemplateView.save();
    }

    @Override
    public void refresh() {
        setModel(createLetterTemplate());
    }
    //endregion

    public Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(Language language) {
        this.language = language;
        // The view and listeners are updated only while active; the popup controller always gets
        // the language, so it is ready whenever it is opened.
        if (isActive()) {
            createLetterTemplateView.setLanguage(language);
            listeners.forEach(l -> l.setLanguage(language));
        }
        addResultEntryPlaceholderPopupController.setLanguage(language);
    }

    //region AddResultEntryPlaceholderPopupControllerListener implementation
    @Override
    public void onPlaceholderPopupCancel() {
        // Each popup callback deactivates and resets the popup and re-enables the view that
        // onTemplateClicked disabled; the selection callbacks then insert the chosen tags.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
    }

    @Override
    public void onSetSelected(LetterTemplateParameterSet letterTemplateParameterSet) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
        onTemplateClicked(letterTemplateParameterSet);
    }

    @Override
    public void onSetSelected(List<LetterTemplateParameterSet> letterTemplateParameterSet) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
        onTemplateClicked(letterTemplateParameterSet);
    }
    //endregion

    @Override
    public void onTemplateClicked(LetterTemplateItem templateItem) {
        addResultEntryPlaceholderPopupController.setLanguage(getLanguage());
        if (templateItem instanceof LetterTemplateLabo) {
            setViewDisable(true);
            // Each popup kind disables the view and gets a different model: lab result sets,
            // parameter sets, or the flat list of result codes with no sets. These lists may still
            // be null if loadLabResultSets has not finished.
            addResultEntryPlaceholderPopupController.setModel(getLabResultSets(), null, ResultEntryType.ALL_LAB_RESULTS);
            activeControllerHelper.activateController(addResultEntryPlaceholderPopupController);
        } else if (templateItem instanceof LetterTemplateParameter) {
            setViewDisable(true);
            addResultEntryPlaceholderPopupController.setModel(getParameterSets(), null, ResultEntryType.ALL_PARAMETERS_RESULTS);
            activeControllerHelper.activateController(addResultEntryPlaceholderPopupController);
        } else if (templateItem instanceof LetterTemplateIndividualParameter) {
            setViewDisable(true);
            addResultEntryPlaceholderPopupController.setModel(null, getAllParameters(), ResultEntryType.INDIVIDUAL_PARAMETERS_RESULTS);
            activeControllerHelper.activateController(addResultEntryPlaceholderPopupController);
        } else if (templateItem instanceof LetterTemplateParameterSet set) {
            // A parameter set is not opened in a popup; its tag for the current language is
            // inserted into the content straight away.
            createLetterTemplateView.addContent(set.getTag(getLanguage()));
        }
    }

    public List<BuiltInParameterSet> getParameterSets() {
        return parameterSets;
    }

    public void setParameterSets(List<BuiltInParameterSet> parameterSets) {
        this.parameterSets = parameterSets;
    }

    public List<ResultCode> getAllParameters() {
        return allParameters;
    }

    public void setAllParameters(List<ResultCode> allParameters) {
        this.allParameters = allParameters;
    }

    //region Properties
    protected List<LetterTemplateItem> getLetterTemplateItems() {
        // Builds the item tree the view shows: standard chapters, then physio chapters or GP
        // chapters plus PREGNANCY, and always PARAMETERS. The closing sort by rank decides the
        // display order, so the order of adding does not matter.
        List<LetterTemplateItem> letterTemplateItems = new ArrayList<>();

        for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getStandardChapters()) {
            var letterTemplateChapter = new LetterTemplateChapter(templateChapterType);

            letterTemplateItems.add(letterTemplateChapter);
        }

        if (context.isPhysioTenant()) {
            for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getPhysioChapters()) {
                var letterTemplateChapter = new LetterTemplateChapter(templateChapterType);

                letterTemplateItems.add(letterTemplateChapter);
            }
        } else {
            for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getGpChapters()) {
                var letterTemplateChapter = new LetterTemplateChapter(templateChapterType);

                letterTemplateItems.add(letterTemplateChapter);

                // if chapter contact
                if (templateChapterType == LetterTemplateChapterType.CONTACT) {
                    // remove choose contact
                    LetterTemplateItem chooseContactItem = letterTemplateChapter.getChildren().stream()
                            .filter(item -> item instanceof LetterTemplateContact)
                            .findFirst()
                            .orElse(null);
                    letterTemplateChapter.getChildren().remove(chooseContactItem);
                }
            }

            // GP specific items
            LetterTemplateItem pregnancyItem = new LetterTemplateChapter(LetterTemplateChapterType.PREGNANCY);
            letterTemplateItems.add(pregnancyItem);
        }

        LetterTemplateItem labParametersItem = new LetterTemplateChapter(LetterTemplateChapterType.PARAMETERS);
        letterTemplateItems.add(labParametersItem);

        letterTemplateItems.sort(Comparator.comparing(LetterTemplateItem::getRank));

        return letterTemplateItems;
    }

    protected List<BuiltInParameterSet> getLabResultSets() {
        return labResultSets;
    }

    protected void setLabResultSets(List<BuiltInParameterSet> labResultSets) {
        this.labResultSets = labResultSets;
        // This setter is the only one that refreshes the item tree in the view, and only while the
        // controller is active.
        if (isActive())
            createLetterTemplateView.setLetterTemplateItems(getLetterTemplateItems());
    }

    protected FXLetterTemplate getLetterTemplate() {
        if (letterTemplate == null)
            letterTemplate = createLetterTemplate();
        return letterTemplate;
    }

    protected void setLetterTemplate(FXLetterTemplate letterTemplate) {
        this.letterTemplate = letterTemplate;
    }

    protected boolean isFullscreen() {
        return isFullscreen;
    }

    protected void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }
    //endregion

    //region Model
    private FXLetterTemplate getModel() {
        return letterTemplate;
    }

    @Override
    public void setModel(FXLetterTemplate letterTemplate) {
        setLetterTemplate(letterTemplate);
        // The field is always replaced, but the view gets the model only while active; activate()
        // pushes it again later.
        if (isActive())
            createLetterTemplateView.setModel(letterTemplate);
    }
    //endregion

    //region Helper
    private void doCancel(Dialogs.DialogResult dialogResult) {
        // Only an OK result resets fullscreen, clears the model and notifies listeners; any other
        // result just releases the view, and the edits stay.
        if (dialogResult == Dialogs.DialogResult.OK) {
            setFullscreen(false);
            setModel(null);
            listeners.forEach(CreateLetterTemplateControllerListener::onCancel);
        }
        createLetterTemplateView.done();
    }

    private FXLetterTemplate createLetterTemplate() {
        var letterTemplate = new FXLetterTemplate();

        letterTemplate.setLanguage(getLanguage());
        letterTemplate.setType(LetterTemplateType.LETTER);
        letterTemplate.setSize(LetterTemplateSize.A4);
        // New templates default to the current language, type LETTER, size A4 and available to all
        // users.
        letterTemplate.setForAllUsers(true);

        return letterTemplate;
    }

    private void loadLabResultSets() {
        // The language is captured before the async call, so all three lookups use the language
        // current at request time even if it changes meanwhile.
        Language language = getLanguage();

        doAsync(() -> {
                    List<BuiltInParameterSet> labResultSets = injector.getInstance(LookupService.class).findLabResultSetsForDropDown(language, null, null);
                    List<BuiltInParameterSet> parameterSets = injector.getInstance(LookupService.class).findParameterSetsForDropDown(language, null, null, null);
                    List<ResultCode> allResultCodes = injector.getInstance(LookupService.class).findAllParameterResultCodes(language);
                    // Triplet order is parameter sets, lab result sets, result codes, and the
                    // success callback unpacks it in that order: value0, value1, value2.
                    return new Triplet<>(parameterSets, labResultSets, allResultCodes);
                }, (data) -> {
                    setParameterSets(data.getValue0());
                    setLabResultSets(data.getValue1());
                    setAllParameters(data.getValue2());
                }
        );
    }
    private void onTemplateClicked(List<LetterTemplateParameterSet> selectedList) {
        // Tags of all selected sets are joined with no separator and inserted with a single
        // addContent call. For example, two sets with tags A and B insert AB.
        StringBuilder sb = new StringBuilder();

        for (LetterTemplateParameterSet parameterSet : selectedList)
            sb.append(parameterSet.getTag(getLanguage()));

        createLetterTemplateView.addContent(sb.toString());
    }
    //endregion
}
