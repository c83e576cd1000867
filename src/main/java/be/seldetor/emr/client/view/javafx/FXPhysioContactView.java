/*
 * Shows the contact screen of a physio record: a top bar with a translated title and five toggles
 * (journal, new, edit, overview, log) above a center area that holds whichever child view the view
 * manager places there. attach builds the top bar once, attaches this pane at CONTACT and
 * registers the five sub-locations. attachChild maps each sub-location to its toggle, selects it
 * and swaps the center node. Clicking a toggle only notifies listeners, and the center changes
 * only through attachChild. Buttons are built lazily by their getters and cached, and all of them
 * share one record language property for their text.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_140;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_300;
import static be.seldetor.javafx.util.FXConstants.PIXELS_75;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.PhysioContactView;
import be.seldetor.emr.client.view.PhysioContactViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.StickyToggleGroup;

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
import javafx.scene.layout.Priority;

@Singleton
public class FXPhysioContactView extends BorderPane implements PhysioContactView {
    /**
     * Kept in registration order; adding a listener twice has no effect, so each callback reaches
     * it once.
     */
    protected final Collection<PhysioContactViewListener> listeners = new LinkedHashSet<PhysioContactViewListener>();
    /**
     * All five toggles join this single group, so selecting one deselects the others; selectToggle
     * and buildContactTop change the selection in code.
     */
    protected final ToggleGroup group = new StickyToggleGroup();
    /**
     * Passed to I18NControlDecorator for the label and every button; setRecordLanguage is the only
     * writer in this class.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final ViewManager viewManager;
    private final Context context;
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;

    /**
     * Each button field stays null until its getter first builds it, so the buttons are only
     * reached through those getters.
     */
    private ToggleButton journalButton;
    private ToggleButton newContactButton;
    private ToggleButton editContactButton;
    private ToggleButton overviewButton;
    private ToggleButton logButton;

    /**
     * Only stores the collaborators and sets padding; no child nodes are built until attach.
     */
    @Inject
    public FXPhysioContactView(ViewManager viewManager, Context context, FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        setPadding(new Insets(PIXELS_10,0.0,0.0,PIXELS_20));
    }

    /**
     * Accepts only JavaFX nodes at the five registered locations; any other location throws. Each
     * case selects the matching toggle before replacing the center. For example, CONTACT_EDIT
     * selects the edit button even while it is hidden, because selection and visibility are
     * handled separately.
     */
    @Override
    public void attachChild(Object subView, ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of "+ Node.class.getName());
        }

        switch (location) {
            case JOURNAL_OVERVIEW:
                selectJournalButton();
                setCenter((Node) subView);
                break;
            case CONTACT_NEW:
                selectNewContactButton();
                setCenter((Node) subView);
                break;
            case CONTACT_EDIT:
                selectEditContactButton();
                setCenter((Node) subView);
                break;
            case CONTACT_OVERVIEW:
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            case LOG_OVERVIEW:
                selectLogButton();
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location "+ location +" is not supported");

        }
    }

    /**
     * Only the node currently in the center can be detached, compared by identity. Any other
     * object throws, including one that was shown earlier and has since been replaced.
     */
    @Override
    public void detachChild(Object subView) {
        if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview "+subView+" is not attached to this view");
        }
    }

    /**
     * init runs first, so the top bar exists before the view manager shows this pane. The
     * sub-locations are registered after the pane itself is attached, so children can then be
     * placed through attachChild.
     */
    @Override
    public void attach() {
        init();

        viewManager.attach(this, ViewLocation.CONTACT);
        viewManager.registerLocations(this,
                ViewLocation.JOURNAL_OVERVIEW,
                ViewLocation.CONTACT_NEW,
                ViewLocation.CONTACT_EDIT,
                ViewLocation.CONTACT_OVERVIEW,
                ViewLocation.LOG_OVERVIEW);

        context.setActiveScreen("help.contact.link");
    }

    /**
     * Reverses attach: the sub-locations are unregistered before the pane is detached. The top bar
     * is kept, so the next attach reuses it.
     */
    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CONTACT);
    }

    /**
     * Re-enables the whole pane, toggles included, after disable.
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
    public void addListener(PhysioContactViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PhysioContactViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void selectJournalButton() {
        selectToggle(getJournalButton());
    }

    /**
     * Only moves the selection to the journal toggle; the center node is left as it is.
     */
    @Override
    public void resetToOverview() {
        selectJournalButton();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    /**
     * The flag is inverted, so true hides the button. Because the button's managed flag follows
     * its visibility, a hidden button also gives up its slot in the row.
     */
    @Override
    public void hideNewButton(boolean hideNewButton) {
        getNewContactButton().setVisible(!hideNewButton);
    }

    /**
     * The edit button starts hidden; this is the only method in this class that can show it.
     */
    @Override
    public void showEditButton(boolean showEditButton) {
        getEditContactButton().setVisible(showEditButton);
    }

    private void selectNewContactButton() {
        selectToggle(getNewContactButton());
    }

    private void selectEditContactButton() {
        selectToggle(getEditContactButton());
    }

    private void selectOverviewButton() {
        selectToggle(getOverviewButton());
    }

    private void selectLogButton() { selectToggle(getLogButton()); }

    /**
     * Selecting through the group never fires the button's action, so listeners are not notified.
     * The identity check skips the call when the toggle is already selected.
     */
    private void selectToggle(ToggleButton toggleButton) {
        if (group.getSelectedToggle() != toggleButton) group.selectToggle(toggleButton);
    }

    /**
     * A non-null top node serves as the built flag, so repeated attach calls build the bar only
     * once.
     */
    private void init() {
        if (getTop() == null) {
            setTop(buildContactTop());
        }
    }

    private Node buildContactTop() {
        Label contactsLabel = I18NControlDecorator.I18N(new Label(), "tab.title.contact", recordLanguageProperty());
        contactsLabel.setId("CONTACTDETAILS_CONTACT_LABEL");
        contactsLabel.setPadding(new Insets(0.0,0.0, PIXELS_15, 0.0));
        contactsLabel.setPrefWidth(PIXELS_300);
        contactsLabel.setMinWidth(PIXELS_140);
        contactsLabel.setAlignment(Pos.CENTER_LEFT);

        ToggleButton journalButton = getJournalButton();
        ToggleButton newContactButton = getNewContactButton();
        ToggleButton editContactButton = getEditContactButton();
        ToggleButton overviewButton = getOverviewButton();
        ToggleButton logButton = getLogButton();

        // Journal is the initial selection before any child has been attached.
        group.selectToggle(journalButton);

        HBox togglebuttons = new HBox(PIXELS_15, journalButton,newContactButton, editContactButton, overviewButton, logButton);
        togglebuttons.setPadding(new Insets(0.0,PIXELS_75, PIXELS_15, 0.0));
        togglebuttons.setAlignment(Pos.CENTER_LEFT);

        HBox top = new HBox(PIXELS_15,contactsLabel,togglebuttons);
        top.getStyleClass().add("tab-title-without-padding");
        // Only the toggle row grows, so extra width goes to it while the label stays between its
        // PIXELS_140 minimum and PIXELS_300 preferred width.
        HBox.setHgrow(togglebuttons, Priority.ALWAYS);
        return top;
    }

    private ToggleButton getJournalButton() {
        if (journalButton == null) {
            ToggleButton toggleButton = buildToggleButton("contact.journal.subnavigation");
            // buildToggleButton turns off focus traversal, so this explicit request is what gives
            // the button focus before listeners run.
            toggleButton.setOnAction(ae -> {
                toggleButton.requestFocus();
                listeners.forEach(PhysioContactViewListener::onJournal);
            });
            // Registers the journal shortcut once, when the button is first built. The new and log
            // getters register their own shortcuts; edit and overview get none.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(toggleButton), EMRShortcuts.OPEN_CONTACT_JOURNAL.toString());
            journalButton = toggleButton;
        }

        return journalButton;
    }

    private ToggleButton getNewContactButton() {
        if (newContactButton == null) {
            ToggleButton toggleButton = buildToggleButton("contact.new");
            // Managed follows visible, so hiding this button through hideNewButton or the access
            // call below also removes its slot in the row.
            toggleButton.managedProperty().bind(toggleButton.visibleProperty());
            toggleButton.setOnAction(ae -> listeners.forEach(PhysioContactViewListener::onNew));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(toggleButton), EMRShortcuts.OPEN_CONTACT_NEW.toString());
            // The view manager receives the button with the medical-contact CREATE access
            // attributes and the HIDE action. The button's visibility therefore has two sources:
            // this call and hideNewButton.
            viewManager.applyAccessAttributes(
                    toggleButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.CREATE).build(),
                    ViewAccessAction.HIDE);
            newContactButton = toggleButton;
        }

        return newContactButton;
    }

    private ToggleButton getEditContactButton() {
        if (editContactButton == null) {
            ToggleButton toggleButton = buildToggleButton("episodes.edit");
            // Hidden, and therefore unmanaged, until showEditButton(true), so by default the row
            // shows four buttons.
            toggleButton.setVisible(false);
            toggleButton.managedProperty().bind(toggleButton.visibleProperty());
            toggleButton.setOnAction(ae -> listeners.forEach(PhysioContactViewListener::onEdit));
            toggleButton.setPadding(new Insets(0.0,0.0,0.0,PIXELS_15));
            editContactButton = toggleButton;
        }

        return editContactButton;
    }

    private ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            // This local variable shadows the field until the assignment below; the return after
            // the block reads the field.
            ToggleButton overviewButton = buildToggleButton("contact.overview");
            overviewButton.setOnAction(ae -> {
                overviewButton.requestFocus();
                listeners.forEach(PhysioContactViewListener::onOverview);
            });

            overviewButton.setPadding(new Insets(0.0,0.0,0.0,PIXELS_15));
            this.overviewButton = overviewButton;
        }

        return overviewButton;
    }

    /**
     * Common setup for four of the toggles; getLogButton repeats the same steps inline. A minimum
     * width of negative infinity tells JavaFX to use the preferred width as the minimum, so the
     * text is not clipped when the row shrinks.
     */
    private ToggleButton buildToggleButton(String textKey) {
        ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), textKey, recordLanguageProperty());
        toggleButton.setFocusTraversable(false);
        toggleButton.getStyleClass().add("toggle-button-with-bg");
        toggleButton.setToggleGroup(group);
        toggleButton.setMinWidth(Double.NEGATIVE_INFINITY);
        toggleButton.setMaxHeight(PIXELS_20);

        return toggleButton;
    }

    private ToggleButton getLogButton() {
        if (logButton == null) {
            ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), "contact.journallog.journallog", recordLanguageProperty());
            toggleButton.setFocusTraversable(false);
            toggleButton.getStyleClass().add("toggle-button-with-bg");
            toggleButton.setToggleGroup(group);
            toggleButton.setMinWidth(Double.NEGATIVE_INFINITY);
            toggleButton.setMaxHeight(PIXELS_20);
            // Like the journal toggle, the log toggle requests focus itself, because focus
            // traversal is off.
            toggleButton.setOnAction(ae -> {
                toggleButton.requestFocus();
                listeners.forEach(PhysioContactViewListener::onLog);
            });
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(toggleButton), EMRShortcuts.OPEN_CONTACT_LOG.toString());
            logButton = toggleButton;
        }

        return logButton;
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }
}
