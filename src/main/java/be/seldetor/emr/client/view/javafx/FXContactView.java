/*
 * A JavaFX border pane that hosts the contact screen, with a top bar of toggle buttons (journal,
 * new or edit contact, overview, log) above a center area that the view manager fills with
 * sub-views. attach builds the top bar once, places this pane at the CONTACT location and
 * registers six sub-locations. The view manager then calls attachChild with a node and one of
 * those locations: content locations replace the center and select the matching button, while the
 * button-bar location goes into the right slot of the top bar. Each button is created lazily by
 * its getter, joins the shared toggle group and, when pressed, notifies every registered
 * ContactViewListener. The new and edit buttons share one slot and are swapped by visibility.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.ContactView;
import be.seldetor.emr.client.view.ContactViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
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
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * Being a singleton, the same instance is reused across attach and detach cycles, so the lazily
 * built buttons and top bar persist between them.
 */
@Singleton
public class FXContactView extends BorderPane implements ContactView {
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet keeps one entry when the same listener is added twice, and notifies
     * listeners in registration order.
     */
    protected final Collection<ContactViewListener> listeners = new LinkedHashSet<>();
    /**
     * Every button getter adds its button to this group, so selecting one toggle deselects the
     * others in the bar.
     */
    protected final ToggleGroup group = new StickyToggleGroup();
    /**
     * Handed to I18NControlDecorator for the title label and every button.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * Each of these button fields stays null until its getter first runs, and that getter is the
     * only place that assigns it.
     */
    private ToggleButton journalButton;
    private ToggleButton overviewButton;
    private ToggleButton newContactButton;
    private ToggleButton editContactButton;
    private ToggleButton logButton;

    @Inject
    public FXContactView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        // Pads the pane 10 pixels at the top and 20 at the left, with no right or bottom padding.
        this.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    /**
     * Rejects anything that is not a Node. For example, attachChild(node, CONTACT_EDIT) hides the
     * new button, shows the edit button, selects it and replaces the center. The button-bar case
     * casts getTop(), so attach must have run init first or the top is null.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // Locations not listed here, including CONTACT itself, fall through to the exception.
        switch (location) {
            case JOURNAL_OVERVIEW -> {
                selectJournalButton();
                setCenter(node);
            }
            case CONTACT_OVERVIEW -> {
                selectOverviewButton();
                setCenter(node);
            }
            case CONTACT_NEW -> {
                selectNewContactButton();
                setCenter(node);
            }
            case CONTACT_EDIT -> {
                selectEditContactButton();
                setCenter(node);
            }
            case LOG_OVERVIEW -> {
                selectLogButton();
                setCenter(node);
            }
            case CONTACT_BUTTON_BAR -> {
                // The cast holds because buildContactTop always returns a BorderPane.
                final BorderPane topBorderPane = (BorderPane) getTop();
                topBorderPane.setRight(node);
                BorderPane.setMargin(node, new Insets(0, FXConstants.PIXELS_15, 0, 0));
            }
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    /**
     * Compares by identity, checking the top bar's right slot before the center. A subview found
     * in neither place throws, and the top must already be built.
     */
    @Override
    public void detachChild(final Object subView) {
        final BorderPane topBorderPane = (BorderPane) getTop();
        if (topBorderPane.getRight() == subView) {
            topBorderPane.setRight(null);
        } else if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    /**
     * init must run before the view manager attaches and registers locations, so the top bar
     * exists before any sub-view is placed in it.
     */
    @Override
    public void attach() {
        init(); //Attaching sites will add content to here
        viewManager.attach(this, ViewLocation.CONTACT);
        viewManager.registerLocations(this, ViewLocation.JOURNAL_OVERVIEW, ViewLocation.CONTACT_OVERVIEW, ViewLocation.CONTACT_NEW, ViewLocation.CONTACT_EDIT, ViewLocation.LOG_OVERVIEW, ViewLocation.CONTACT_BUTTON_BAR);
        // Passes a message key as the active screen, not translated text.
        context.setActiveScreen("help.contact.link");
    }

    /**
     * Undoes attach in reverse order. The top bar and buttons are kept, so a later attach reuses
     * them.
     */
    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CONTACT);
    }

    @Override
    public void addListener(final ContactViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ContactViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Disabling the pane also disables every child node until done re-enables it.
     */
    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    /**
     * Builds the button only on first call, so its keyboard shortcut is registered once, however
     * often the getter runs.
     */
    public ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), "contact.overview", recordLanguageProperty());
            toggleButton.setFocusTraversable(false);
            toggleButton.getStyleClass().add("toggle-button-with-bg");
            toggleButton.setToggleGroup(group);
            // Double.NEGATIVE_INFINITY is the JavaFX USE_PREF_SIZE value, so the button never
            // shrinks below its preferred width and its text is not cut off.
            toggleButton.setMinWidth(Double.NEGATIVE_INFINITY);
            toggleButton.setMaxHeight(FXConstants.PIXELS_20);
            // Pressing the button only informs listeners. The view switch follows when a sub-view
            // is attached at CONTACT_OVERVIEW.
            toggleButton.setOnAction(event -> listeners.forEach(ContactViewListener::onContactOverviewSelected));
            toggleButton.setId("CREATECONTACT_OVERVIEW");
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(toggleButton), EMRShortcuts.OPEN_CONTACT_OVERVIEW.toString());
            overviewButton = toggleButton;
        }
        return overviewButton;
    }

    /**
     * Changes the selection only when another toggle is currently selected.
     */
    @Override
    public void selectOverviewButton() {
        final ToggleButton overviewButton = getOverviewButton();
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    /**
     * Shows the new button in the shared slot and hides the edit button before selecting, so the
     * selected toggle is the visible one.
     */
    @Override
    public void selectNewContactButton() {
        getNewContactButton().setVisible(true);
        getEditContactButton().setVisible(false);
        final ToggleButton newContactButton = getNewContactButton();
        if (group.getSelectedToggle() != newContactButton) {
            group.selectToggle(newContactButton);
        }
    }

    /**
     * Mirror of selectNewContactButton: the edit button takes the shared slot while the new button
     * is hidden.
     */
    @Override
    public void selectEditContactButton() {
        getNewContactButton().setVisible(false);
        getEditContactButton().setVisible(true);
        final ToggleButton editContactButton = getEditContactButton();
        if (group.getSelectedToggle() != editContactButton) {
            group.selectToggle(editContactButton);
        }
    }

    /**
     * Unlike the select methods, this selects the overview toggle unconditionally and puts the new
     * button back in the shared slot.
     */
    @Override
    public void resetToOverviewButton() {
        getNewContactButton().setVisible(true);
        getEditContactButton().setVisible(false);
        group.selectToggle(getOverviewButton());
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * The null check makes repeated attach calls reuse the existing top bar instead of building a
     * second one.
     */
    protected void init() {
        if (getTop() == null) {
            setTop(buildContactTop());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Buttons are laid out with 15-pixel spacing as title label, journal, the new/edit slot,
     * overview and log. The overview toggle starts selected.
     */
    private Node buildContactTop() {
        final Label contactsLabel = I18NControlDecorator.I18N(new Label(), "tab.title.contact", recordLanguageProperty());
        contactsLabel.setId("CONTACTDETAILS_CONTACT_LABEL");
        contactsLabel.setPrefWidth(FXConstants.PIXELS_300);

        final ToggleButton journalButton = getJournalButton();
        final ToggleButton overviewButton = getOverviewButton();
        final ToggleButton newContactButton = getNewContactButton();
        final ToggleButton editContactButton = getEditContactButton();
        final ToggleButton logButton = getLogButton();

        group.selectToggle(overviewButton);

        // The new and edit buttons share one ClipContainer so that only the visible one occupies
        // the slot.
        final HBox buttons = new HBox(FXConstants.PIXELS_15, contactsLabel, journalButton, new ClipContainer(newContactButton, editContactButton), overviewButton, logButton);
        buttons.setAlignment(Pos.CENTER_LEFT);
        final BorderPane top = new BorderPane();
        top.getStyleClass().add("tab-title");
        top.setCenter(buttons);
        BorderPane.setAlignment(buttons, Pos.CENTER_LEFT);

        return top;
    }

    private ToggleButton getJournalButton() {
        if (journalButton == null) {
            // Each button label is looked up by its message key, together with the record language
            // property.
            final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), "contact.journal.subnavigation", recordLanguageProperty());
            toggleButton.setFocusTraversable(false);
            toggleButton.getStyleClass().add("toggle-button-with-bg");
            toggleButton.setToggleGroup(group);
            toggleButton.setMinWidth(Double.NEGATIVE_INFINITY);
            toggleButton.setMaxHeight(FXConstants.PIXELS_20);
            toggleButton.setOnAction(event -> listeners.forEach(ContactViewListener::onContactJournalSelected));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(toggleButton), EMRShortcuts.OPEN_CONTACT_JOURNAL.toString());
            journalButton = toggleButton;
        }
        return journalButton;
    }

    private ToggleButton getNewContactButton() {
        if (newContactButton == null) {
            final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), "contact.new", recordLanguageProperty());
            toggleButton.setFocusTraversable(false);
            toggleButton.getStyleClass().add("toggle-button-with-bg");
            toggleButton.setToggleGroup(group);
            toggleButton.setMinWidth(Double.NEGATIVE_INFINITY);
            toggleButton.setMaxHeight(FXConstants.PIXELS_20);
            toggleButton.setOnAction(event -> listeners.forEach(ContactViewListener::onNewContactSelected));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(toggleButton), EMRShortcuts.OPEN_CONTACT_NEW.toString());
            // Hands the view manager a CREATE requirement on the MEDICAL_CONTACT domain with the
            // HIDE action, so that rule is applied to this button.
            viewManager.applyAccessAttributes(toggleButton, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
            newContactButton = toggleButton;
        }
        return newContactButton;
    }

    /**
     * The edit button starts hidden and, unlike the other buttons, registers no keyboard shortcut
     * and gets its id from the translated message rather than a fixed string.
     */
    private ToggleButton getEditContactButton() {
        if (editContactButton == null) {
            final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), "episodes.edit", recordLanguageProperty());
            toggleButton.setId(I18NUtility.getMessage("episodes.edit"));
            toggleButton.setFocusTraversable(false);
            toggleButton.getStyleClass().add("toggle-button-with-bg");
            toggleButton.setToggleGroup(group);
            toggleButton.setMinWidth(Double.NEGATIVE_INFINITY);
            toggleButton.setMaxHeight(FXConstants.PIXELS_20);
            toggleButton.setVisible(false);
            toggleButton.setOnAction(event -> listeners.forEach(ContactViewListener::onEditContactSelected));
            editContactButton = toggleButton;
        }
        return editContactButton;
    }

    private ToggleButton getLogButton() {
        if (logButton == null) {
            final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), "contact.journallog.journallog", recordLanguageProperty());
            toggleButton.setFocusTraversable(false);
            toggleButton.getStyleClass().add("toggle-button-with-bg");
            toggleButton.setToggleGroup(group);
            toggleButton.setMinWidth(Double.NEGATIVE_INFINITY);
            toggleButton.setMaxHeight(FXConstants.PIXELS_20);
            toggleButton.setOnAction(event -> listeners.forEach(ContactViewListener::onLogOverviewSelected));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(toggleButton), EMRShortcuts.OPEN_CONTACT_LOG.toString());
            logButton = toggleButton;
        }
        return logButton;
    }

    /**
     * Used only by attachChild for JOURNAL_OVERVIEW, and selects only when another toggle is
     * selected.
     */
    private void selectJournalButton() {
        final ToggleButton journalButton = getJournalButton();
        if (group.getSelectedToggle() != journalButton) {
            group.selectToggle(journalButton);
        }
    }

    /**
     * Used only by attachChild for LOG_OVERVIEW, with the same check as selectJournalButton.
     */
    private void selectLogButton() {
        final ToggleButton journalLogButton = getLogButton();
        if (group.getSelectedToggle() != journalLogButton) {
            group.selectToggle(journalLogButton);
        }
    }

}
