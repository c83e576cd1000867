/*
 * Builds the documents tab of a patient record as a BorderPane with a title bar of three mutually
 * exclusive toggles (overview, new, edit), an optional button on the right, and a center slot that
 * the ViewManager fills with sub-views. attach() must run first: it builds the title bar through
 * init() and then registers the three child locations. attachChild then swaps the center and keeps
 * the matching toggle selected. Button clicks are not handled here but forwarded to every
 * registered DocumentViewListener. All texts are decorated with the shared record-language
 * property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.DocumentView;
import be.seldetor.emr.client.view.DocumentViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

/**
 * A single instance is shared, so the lazily created buttons and the title bar are built once and
 * reused across every attach/detach cycle.
 */
@Singleton
public class FXDocumentView extends BorderPane implements DocumentView {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * One group holds the overview, new and edit toggles, so selecting one deselects the others.
     */
    protected final ToggleGroup group = new StickyToggleGroup();
    /**
     * LinkedHashSet notifies listeners in registration order and ignores a listener added twice,
     * so each one gets a single callback per click.
     */
    protected final Collection<DocumentViewListener> listeners = new LinkedHashSet<>();

    /**
     * Passed to I18NControlDecorator for every label and button, so their texts are tied to the
     * record's language that setRecordLanguage sets.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;
    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;
    private Button uhmepButton;

    @Inject
    public FXDocumentView(final ViewManager viewManager,
                          final Context context,
                          final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        this.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, FXConstants.PIXELS_20));
    }

    /**
     * Places a sub-view in the center and keeps the toggle bar in step with it. The Node check
     * runs first, so a non-Node is rejected before any toggle changes, and only the three
     * locations registered in attach() are accepted.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case DOCUMENT_OVERVIEW -> {
                selectOverviewButton();
                setCenter((Node) subView);
            }
            case DOCUMENT_NEW -> {
                selectNewButton();
                setCenter((Node) subView);
            }
            case DOCUMENT_EDIT -> {
                // The edit toggle is hidden by default, so it is made visible and selected first;
                // selectEditButton then finds it already selected and does nothing.
                showEditView(true);
                selectEditButton();
                setCenter((Node) subView);
            }
            default -> {
                throw new IllegalArgumentException("location " + location + " is not supported");
            }
        }
    }

    /**
     * Only the current center can be detached, compared by identity, so an equal but different
     * object raises the exception instead of clearing the center.
     */
    @Override
    public void detachChild(final Object subView) {
        if (getCenter() == subView) {
            setCenter(null);
            return;
        }
        throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
    }

    /**
     * Order of steps: build the title bar, attach this view at DOCUMENT, then register the child
     * locations it can host.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.DOCUMENT);
        viewManager.registerLocations(this, ViewLocation.DOCUMENT_OVERVIEW, ViewLocation.DOCUMENT_NEW,
                ViewLocation.DOCUMENT_EDIT);

        context.setActiveScreen("help.documents.link");
    }

    /**
     * Reverses attach, unregistering child locations before detaching the view; the title bar and
     * buttons are kept, so a later attach reuses them.
     */
    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.DOCUMENT);
    }

    /**
     * Pairs with disable(): re-enables the whole pane, toggle bar and center sub-view alike.
     */
    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final DocumentViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final DocumentViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Showing the edit tab also selects it; hiding only makes it invisible and leaves the current
     * selection as it is, even when the edit toggle was selected.
     */
    @Override
    public void showOrHideEditTab(final boolean show) {
        showEditView(show);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * A non-null top means the bar already exists, so the build and the initial hiding of the edit
     * toggle happen only on the first call.
     */
    protected void init() {
        if (getTop() == null) {
            setTop(buildDocumentsTop());
            showEditView(false);
        }
    }

    /**
     * Created lazily and cached, so the keyboard shortcut is registered only once however often
     * the getter is called; the click handler only notifies each listener's onDocumentOverview.
     */
    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "letters.overview", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Region.USE_PREF_SIZE);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(DocumentViewListener::onDocumentOverview));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_DOCUMENTS_OVERVIEW.toString());
            overviewButton = button;
        }
        return overviewButton;
    }

    /**
     * Same lazy pattern as the overview button; the ViewManager receives access attributes for
     * CREATE in the medical communication domain together with ViewAccessAction.HIDE.
     */
    protected ToggleButton getNewButton() {
        if (newButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "letters.new", recordLanguageProperty());
            button.setId("new");
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Region.USE_PREF_SIZE);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(DocumentViewListener::onDocumentNew));
            viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_DOCUMENTS_NEW.toString());
            newButton = button;
        }
        return newButton;
    }

    /**
     * Unlike the other two toggles it starts invisible and becomes visible only through
     * showEditView(true); its access attributes ask for UPDATE instead of CREATE.
     */
    protected ToggleButton getEditButton() {
        if (editButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "letters.edit", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setVisible(false);
            button.setMinWidth(Region.USE_PREF_SIZE);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(DocumentViewListener::onDocumentEdit));
            viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_DOCUMENTS_EDIT.toString());
            editButton = button;
        }
        return editButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Lays out the title label, the three toggles and, when both checks below hold, a spacer plus
     * the open button at the right edge. The overview toggle is selected here so a freshly built
     * bar starts on it.
     */
    private HBox buildDocumentsTop() {
        final Label lettersLabel =
                I18NControlDecorator.I18N(new Label(), PatientRecordTabViewEnum.DOCUMENT.getLabel(), recordLanguageProperty());
        lettersLabel.setPrefWidth(FXConstants.PIXELS_300);

        final ToggleButton overviewButton = getOverviewButton();
        group.selectToggle(overviewButton);

        final HBox hBox = new HBox(FXConstants.PIXELS_15, lettersLabel, overviewButton, new ClipContainer(getNewButton()), new ClipContainer(getEditButton()));
        // Both the role check and the feature flag must hold; otherwise the bar ends after the
        // edit toggle and no open button is created from here.
        if (context.isGPorGPInTraining()) {
            if (context.getMainLocalContext()
                    .isFeatureFlagEnabled("emrserver.uhmep.button.shown")) {
                // The spacer grows to take all free width, which pushes the button added after it
                // to the right end of the HBox.
                final Region spacer = new Region();
                HBox.setHgrow(spacer, Priority.ALWAYS);

                hBox.getChildren()
                        .addAll(spacer, getUhmepButton());

                hBox.setAlignment(Pos.CENTER_LEFT);
                // getUhmepButton returns the cached instance, so the margin applies to the same
                // button that was just added.
                HBox.setMargin(getUhmepButton(), new Insets(0.0, FXConstants.PIXELS_10, 0.0, 0.0));
            }
        }
        hBox.getStyleClass().add("tab-title");

        return hBox;
    }

    /**
     * A plain Button outside the toggle group, so pressing it does not change the selected tab; it
     * only notifies the onOpenUhmep listeners.
     */
    protected Button getUhmepButton() {
        if (uhmepButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "documents.open.uhmep",
                    recordLanguageProperty());
            button.setId("documents-open-uhmep-button");
            button.getStyleClass()
                    .addAll("emr-button");
            button.setOnAction(event -> listeners.forEach(DocumentViewListener::onOpenUhmep));
            uhmepButton = button;
        }
        return uhmepButton;
    }

    /**
     * Showing also moves the selection to the edit toggle, checking first so an already selected
     * toggle is not selected again.
     */
    private void showEditView(final Boolean visible) {
        getEditButton().setVisible(visible);
        if (visible) {
            if (group.getSelectedToggle() != getEditButton()) {
                group.selectToggle(getEditButton());
            }
        }
    }

    /**
     * Each select helper gets its button through the lazy getter and skips selectToggle when that
     * toggle is already the selected one.
     */
    private void selectOverviewButton() {
        final var overviewButton = getOverviewButton();
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        final var newLettersButton = getNewButton();
        if (group.getSelectedToggle() != newLettersButton) {
            group.selectToggle(newLettersButton);
        }
    }

    private void selectEditButton() {
        final var editLettersButton = getEditButton();
        if (group.getSelectedToggle() != editLettersButton) {
            group.selectToggle(editLettersButton);
        }
    }

}
