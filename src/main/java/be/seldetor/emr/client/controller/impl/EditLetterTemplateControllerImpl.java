/*
 * Drives a letter template editor view and keeps its model, language and fullscreen flag in step
 * with it. On activation it pushes that state into the view and loads lab result sets, parameter
 * sets and parameter result codes in the background. Once they arrive, it builds the chapter tree
 * of insertable items. Clicking a lab, parameter or individual-parameter item disables the view
 * and opens a placeholder popup. The popup reports back through the set-selected or cancel
 * callbacks, which close it, re-enable the view and insert the chosen tags. Saving rejects an
 * existing template, rewrites placeholders into enum form, persists in the background and notifies
 * listeners. Cancelling asks for confirmation first when there are unsaved edits.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupController;
import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupControllerListener;
import be.seldetor.emr.client.controller.EditLetterTemplateController;
import be.seldetor.emr.client.controller.EditLetterTemplateControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditLetterTemplateView;
import be.seldetor.emr.client.view.EditLetterTemplateViewListener;
import be.seldetor.emr.client.view.javafx.FXRichTextEditorInputSanitizer;
import be.seldetor.emr.client.view.javafx.ResultEntryType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterType;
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
import java.util.logging.Logger;

import org.javatuples.Triplet;

public class EditLetterTemplateControllerImpl
        extends ControllerWithListenersImpl<EditLetterTemplateControllerListener>
        implements EditLetterTemplateController, EditLetterTemplateViewListener, AddResultEntryPlaceholderPopupControllerListener {
    protected static final Logger LOG = Logger.getLogger(EditLetterTemplateControllerImpl.class.getName());
    protected final EditLetterTemplateView editLetterTemplateView;
    protected final PDFCreationService pdfCreationService;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final AddResultEntryPlaceholderPopupController addResultEntryPlaceholderPopupController;
    /**
     * Used only by refresh, to clean the template content before it is handed back to the view.
     */
    private final FXRichTextEditorInputSanitizer sanitizer = new FXRichTextEditorInputSanitizer();
    private final ActiveControllerHelper activeControllerHelper;
    private FXLetterTemplate letterTemplate;
    /**
     * Stays null until the background lookup started in activate completes, so a lab click before
     * then hands the popup a null list.
     */
    private List<BuiltInParameterSet> labResultSets;
    /**
     * The superclass constructor runs before this initializer, so the inherited context is already
     * set here; setModel later replaces this with the template's own language.
     */
    private Language language = context.getUserDefaultLanguage();
    /**
     * Only read in activate, so a change reaches the view on the next activation; successful or
     * offline saves reset it to false.
     */
    private boolean isFullscreen;

    /**
     * Loaded together with labResultSets and allParameters in one background task, and fed to the
     * popup for parameter and individual-parameter clicks.
     */
    private List<BuiltInParameterSet> parameterSets;
    private List<ResultCode> allParameters;

    /**
     * Registers itself with both the view and the popup, so their callbacks (save, cancel, item
     * clicks, set selection) come back to this controller.
     */
    @Inject
    public EditLetterTemplateControllerImpl(final Injector injector, final LocalContext context,
                                            final EditLetterTemplateView editLetterTemplateView,
                                            final Dialogs dialogs,
                                            final PDFCreationService pdfCreationService,
                                            final HostServicesDelegate hostServicesDelegate,
                                            final AddResultEntryPlaceholderPopupController addResultEntryPlaceholderPopupController) {
        super(injector, context, dialogs, editLetterTemplateView);
        activeControllerHelper = new ActiveControllerHelper(this);
        this.editLetterTemplateView = editLetterTemplateView;
        this.pdfCreationService = pdfCreationService;
        this.hostServicesDelegate = hostServicesDelegate;
        this.addResultEntryPlaceholderPopupController = addResultEntryPlaceholderPopupController;
        this.addResultEntryPlaceholderPopupController.addListener(this);
        this.editLetterTemplateView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Model, language and fullscreen are pushed before attach so the view shows the current
        // state when it appears. The item tree is not set here; it arrives through
        // setLabResultSets once the lookups finish.
        editLetterTemplateView.setModel(letterTemplate);
        editLetterTemplateView.setLanguage(getLanguage());
        editLetterTemplateView.setFullscreen(isFullscreen());
        editLetterTemplateView.attach();
        // Runs on every activation, so the lookup lists are refetched in the language current at
        // that moment.
        loadLabResultSets();
    }

    @Override
    public void deactivate() {
        editLetterTemplateView.detach();
        // Clearing the view's model after detaching means the view holds no template while
        // inactive; the controller keeps its own reference for the next activate.
        editLetterTemplateView.setModel(null);
        super.deactivate();
    }

    @Override
    public void onLetterTemplateSave() {
        FXLetterTemplate letterTemplate = getLetterTemplate();
        Language language = getLanguage();
        // Shows an error and stops when the context reports the template already exists for this
        // language, passing the view's done() to the dialog.
        if (context.getContext().letterTemplateExists(letterTemplate, language, true)) {
            dialogs.error(new Exception(I18NUtility.getMessage("lettertemplates.error.title.exists")), () -> editLetterTemplateView.done());
            return;
        }
        try {
            // The content is replaced on the model itself before the background update, so the
            // model keeps the converted placeholders even if the update later fails.
            letterTemplate.setContent(TemplatingUtils.replaceWithEnumPlaceHolders(letterTemplate.getContent(), language));
        } catch (InvalidTemplateException e) {
            dialogs.error(e, () -> editLetterTemplateView.done());
            LOG.log(Level.WARNING, e.getLocalizedMessage() + letterTemplate.getTitle());
            return;
        }

        // The update runs in the background. On success, listeners receive the template returned
        // by the service, not the local instance.
        doAsync(
                () -> injector.getInstance(LetterTemplateService.class).update(letterTemplate),
                (updatedTemplate) -> {
                    this.setFullscreen(false);
                    editLetterTemplateView.done();
                    listeners.forEach(l -> l.onLetterTemplateUpdated(updatedTemplate));
                },
                (exception) -> {
                    // Offline mode counts as a completed save for the UI: fullscreen is reset,
                    // listeners are told and the view is released. Any other exception goes to the
                    // inherited failure handler.
                    if (exception instanceof UnsupportedOfflineException) {
                        this.setFullscreen(false);
                        listeners.forEach(EditLetterTemplateControllerListener::onOperationPerformedInOfflineMode);
                        editLetterTemplateView.done();
                    } else {
                        onFailure.response(exception);
                    }
                }
        );
    }

    @Override
    public void setModel(final FXLetterTemplate letterTemplate) {
        // The view only receives the model while active; otherwise activate hands it over later.
        setLetterTemplate(letterTemplate);
        if (isActive()) {
            editLetterTemplateView.setModel(letterTemplate);
        }
        // A null model leaves the previous language in place. A non-null one also updates the
        // popup's language via setLanguage.
        if (letterTemplate != null)
            setLanguage(letterTemplate.getLanguage());
    }


    @Override
    public boolean isDirty() {
        FXLetterTemplate letterTemplate = getLetterTemplate();
        // No template counts as not dirty, so cancel then proceeds without asking.
        return letterTemplate != null && letterTemplate.getDirty();
    }


    @Override
    public void onCancel() {
        if (isDirty()) {
            // The view stays disabled while the confirmation dialog is open; doCancel receives the
            // user's answer.
            setViewDisable(true);
            dialogs.messageKey(
                    "application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    getLanguage(),
                    true,
                    value -> doCancel(value)
            );
        } else {
            // Nothing to lose, so cancellation goes straight through as if the user had confirmed.
            doCancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onLetterTemplatePreview() {
        FXLetterTemplate letterTemplate = getLetterTemplate();
        if (letterTemplate == null) {
            return;
        }
        // The PDF is rendered in the background, then the host opens the resulting file and the
        // view is released.
        doAsync(() -> pdfCreationService.createLetterTemplate(letterTemplate), file -> {
            hostServicesDelegate.showDocument(file);
            editLetterTemplateView.done();
        });
    }

    @Override
    public void onFullscreenTriggered(boolean fullscreen) {
        setFullscreen(fullscreen);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void save() {
        editLetterTemplateView.save();
    }

    @Override
    public void refresh() {
        // Requires a template to be set; a null template throws here.
        Long letterTemplateId = this.getLetterTemplate().getId();
        doAsync(() -> injector.getInstance(LetterTemplateService.class).findById(letterTemplateId), model -> {
            FXLetterTemplate clone = model.clone();
            // The clone's content is sanitized before it replaces the model through setModel,
            // which also pushes it to an active view.
            clone.setContent(sanitizer.sanitizeFullContent(clone.getContent()));
            setModel(clone);
            editLetterTemplateView.done();
        }, exception -> {
            // Every failure of the reload is reported to listeners as an offline operation.
            listeners.forEach(EditLetterTemplateControllerListener::onOperationPerformedInOfflineMode);
            editLetterTemplateView.done();
        });
    }

    @Override
    public void onPlaceholderPopupCancel() {
        // Closes the popup opened in onTemplateClicked, forgets it as the active controller and
        // re-enables the view disabled when it opened.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
    }

    @Override
    public void onSetSelected(LetterTemplateParameterSet letterTemplateParameterSet) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
        // After the same teardown as a cancel, the chosen set's tag is inserted into the content.
        onTemplateClicked(letterTemplateParameterSet);
    }

    @Override
    public void onSetSelected(List<LetterTemplateParameterSet> selectedList) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
        // The list variant inserts all selected tags in one go through the private
        // onTemplateClicked.
        onTemplateClicked(selectedList);
    }

    @Override
    public void onTemplateClicked(LetterTemplateItem templateItem) {
        // The language is synced on every click so the popup's lists and tags match the template's
        // language.
        addResultEntryPlaceholderPopupController.setLanguage(getLanguage());
        // Lab items pass the lab result sets, parameter items the parameter sets and individual
        // parameters the flat result-code list; the unused argument is null. Parameter sets insert
        // their tag at once, and any other item type, such as a chapter, is ignored.
        if (templateItem instanceof LetterTemplateLabo) {
            setViewDisable(true);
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
            editLetterTemplateView.addContent(set.getTag(getLanguage()));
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

    /**
     * A new list is built on every call. Standard chapters come first, then either the physio
     * chapters or the GP chapters plus pregnancy, and the parameters chapter is always added. The
     * final sort by rank decides the order, not the order in which items were added.
     */
    protected List<LetterTemplateItem> getLetterTemplateItems() {
        List<LetterTemplateItem> letterTemplateItems = new ArrayList<>();
        for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getStandardChapters()) {
            LetterTemplateChapter letterTemplateChapter = new LetterTemplateChapter(templateChapterType);
            letterTemplateItems.add(letterTemplateChapter);
        }

        if (context.isPhysioTenant()) {
            for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getPhysioChapters()) {
                LetterTemplateChapter letterTemplateChapter = new LetterTemplateChapter(templateChapterType);
                letterTemplateItems.add(letterTemplateChapter);
            }
        } else {
            for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getGpChapters()) {
                LetterTemplateChapter letterTemplateChapter = new LetterTemplateChapter(templateChapterType);
                letterTemplateItems.add(letterTemplateChapter);
                // Drop the "choose a contact" entry from the contact chapter
                if (templateChapterType == LetterTemplateChapterType.CONTACT) {
                    // Only the first LetterTemplateContact child of the contact chapter is
                    // removed; other children stay.
                    LetterTemplateItem chooseContactItem = letterTemplateChapter.getChildren().stream()
                            .filter(item -> item instanceof LetterTemplateContact).findFirst().orElse(null);
                    letterTemplateChapter.getChildren().remove(chooseContactItem);
                }
            }
            LetterTemplateItem pregnancyItem = new LetterTemplateChapter(LetterTemplateChapterType.PREGNANCY);
            letterTemplateItems.add(pregnancyItem);
        }

        LetterTemplateItem labParametersItem = new LetterTemplateChapter(LetterTemplateChapterType.PARAMETERS);
        letterTemplateItems.add(labParametersItem);

        // Chapters added in any branch end up interleaved by rank, so a new chapter only needs a
        // correct rank to land in place.
        letterTemplateItems.sort(Comparator.comparing(LetterTemplateItem::getRank));

        return letterTemplateItems;
    }

    protected List<BuiltInParameterSet> getLabResultSets() {
        return labResultSets;
    }

    /**
     * Besides storing the lab sets, this is where the item tree reaches an active view, since
     * loadLabResultSets calls it when the lookups complete.
     */
    protected void setLabResultSets(List<BuiltInParameterSet> labResultSets) {
        this.labResultSets = labResultSets;
        if (isActive()) {
            editLetterTemplateView.setLetterTemplateItems(getLetterTemplateItems());
        }
    }

    protected FXLetterTemplate getLetterTemplate() {
        return letterTemplate;
    }

    protected void setLetterTemplate(FXLetterTemplate letterTemplate) {
        this.letterTemplate = letterTemplate;
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(Language language) {
        this.language = language;
        // The popup is kept in the same language, but the view is only told at activation.
        addResultEntryPlaceholderPopupController.setLanguage(language);
    }

    protected boolean isFullscreen() {
        return isFullscreen;
    }

    protected void setFullscreen(boolean fullscreen) {
        // Only stored; the view picks it up on the next activate.
        isFullscreen = fullscreen;
    }

    private void doCancel(Dialogs.DialogResult dialogResult) {
        // Only an OK answer clears the model and notifies listeners; the view is released in every
        // case.
        if (dialogResult == Dialogs.DialogResult.OK) {
            setModel(null);
            listeners.forEach(EditLetterTemplateControllerListener::onEditCancel);
        }
        editLetterTemplateView.done();
    }

    private void loadLabResultSets() {
        // The language is read before going async, so the background lookups use the value current
        // when the task started.
        Language language = getLanguage();
        doAsync(() -> {
                    List<BuiltInParameterSet> labResultSets = injector.getInstance(LookupService.class).findLabResultSetsForDropDown(language, null, null);
                    List<BuiltInParameterSet> parameterSets = injector.getInstance(LookupService.class).findParameterSetsForDropDown(language, null, null, null);
                    List<ResultCode> allResultCodes = injector.getInstance(LookupService.class).findAllParameterResultCodes(language);
                    // Triplet order is parameter sets, lab sets, result codes; the unpacking below
                    // must use the same indices.
                    return new Triplet<>(parameterSets, labResultSets, allResultCodes);
                },
                data -> {
                    setParameterSets(data.getValue0());
                    // Setting the lab sets also rebuilds the view's item tree, so parameter sets
                    // are already set when that happens.
                    setLabResultSets(data.getValue1());
                    setAllParameters(data.getValue2());
                });
    }

    /**
     * Tags are concatenated with no separator and inserted in one addContent call; an empty
     * selection inserts an empty string.
     */
    private void onTemplateClicked(List<LetterTemplateParameterSet> selectedList) {
        StringBuilder sb = new StringBuilder();
        for (LetterTemplateParameterSet parameterSet : selectedList) {
            sb.append(parameterSet.getTag(getLanguage()));
        }
        editLetterTemplateView.addContent(sb.toString());
    }
}
