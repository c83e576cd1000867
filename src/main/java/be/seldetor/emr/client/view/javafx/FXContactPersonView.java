/*
 * Hosts the contact-person screen: a row of three toggle buttons (overview, new, edit) on top and
 * the active sub-view in the centre. attach builds the button row once, places the view at
 * CONTACT_PERSON and registers the three child locations. The view manager then calls attachChild,
 * which selects the matching toggle and swaps the centre. The buttons only notify listeners, which
 * decide what to show, so the selected toggle follows whichever location was attached last. The
 * edit button starts hidden and becomes visible when an edit sub-view is attached or when
 * hideEditTab(false) is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.ContactPersonView;
import be.seldetor.emr.client.view.ContactPersonViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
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
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXContactPersonView extends BorderPane implements ContactPersonView {

    protected final ViewManager viewManager;
    protected final Collection<ContactPersonViewListener> listeners = new LinkedHashSet<>();
    /**
     * Shared by the three buttons, so at most one of them is selected at a time.
     */
    protected final ToggleGroup group = new ToggleGroup();
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * Passed to every button's I18N decoration. It holds null until setRecordLanguage is called.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private ToggleButton overviewButton;
    private ToggleButton newContactPersonButton;
    private ToggleButton editContactPersonButton;

    @Inject
    public FXContactPersonView(final ViewManager viewManager,
                               final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Checked before the switch, so a sub-view of the wrong type fails with a clear message
        // instead of a ClassCastException at setCenter.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case CONTACT_PERSON_OVERVIEW:
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            case CONTACT_PERSON_NEW:
                selectNewContactPersonButton();
                setCenter((Node) subView);
                break;
            case CONTACT_PERSON_EDIT:
                // Attaching an edit sub-view also makes the edit button visible, because init
                // leaves it hidden.
                enableEditContact();
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Clears the centre only if this sub-view is still the one shown, so detaching an older
        // sub-view after a newer one was attached leaves the newer one in place.
        if (getCenter() == subView) {
            setCenter(null);
        }
    }

    @Override
    public void attach() {
        // init runs before the view manager sees this view, so the button row is in place when the
        // view is shown.
        init();
        viewManager.attach(this, ViewLocation.CONTACT_PERSON);
        viewManager.registerLocations(
                this,
                ViewLocation.CONTACT_PERSON_OVERVIEW,
                ViewLocation.CONTACT_PERSON_NEW,
                ViewLocation.CONTACT_PERSON_EDIT);
    }

    @Override
    public void detach() {
        // Reverses attach: the child locations are dropped before the view itself leaves
        // CONTACT_PERSON.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CONTACT_PERSON);
    }

    @Override
    public void addListener(final ContactPersonViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ContactPersonViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void done() {

    }

    @Override
    public void hideEditTab(final boolean hide) {
        // hide=true makes the edit button invisible; false makes it visible again.
        enableEditContact(!hide);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // The top slot doubles as a built-once flag. Later attaches reuse the same buttons and do
        // not hide the edit button again.
        if (getTop() == null) {
            setTop(
                    buildContactPersonView());
            enableEditContact(false);
        }
    }

    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            // Each button is built once and cached. It takes its text from the given key and the
            // record-language property, joins the shared toggle group, and registers its keyboard
            // shortcut on a container built around it.
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.contactpersons.overview", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_4);
            button.setMaxHeight(1.6666666666666667);
            // The button only notifies listeners; attachChild selects the matching toggle again
            // when the resulting sub-view arrives.
            button.setOnAction(event -> listeners.forEach(ContactPersonViewListener::onContactPersonOverview));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_CONTACTPERSON_OVERVIEW.toString());
            overviewButton = button;
        }
        return overviewButton;
    }

    protected ToggleButton getNewContactPersonButton() {
        if (newContactPersonButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.contactpersons.new", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_4);
            button.setMaxHeight(1.6666666666666667);
            button.setOnAction(event -> listeners.forEach(ContactPersonViewListener::onContactPersonNew));

            // Unlike the other two buttons, this one gets an access rule for CREATE on
            // MEDICAL_CONTACT_PERSON with the HIDE action, and it is wrapped in a ClipContainer in
            // the button row.
            viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_CONTACTPERSON_NEW.toString());
            newContactPersonButton = button;
        }
        return newContactPersonButton;
    }

    protected ToggleButton getEditContactPersonButton() {
        if (editContactPersonButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.contactpersons.edit", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_4);
            button.setMaxHeight(1.6666666666666667);
            button.setOnAction(event -> listeners.forEach(ContactPersonViewListener::onContactPersonEdit));

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_CONTACTPERSON_EDIT.toString());

            editContactPersonButton = button;
        }
        return editContactPersonButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node buildContactPersonView() {
        final ToggleButton overviewButton = getOverviewButton();
        // Overview is selected from the start, before any child has been attached.
        group.selectToggle(overviewButton);

        final HBox hbox = new HBox(FXConstants.PIXELS_20);
        hbox.setAlignment(Pos.CENTER);
        hbox.setPadding(new Insets(0, 0, FXConstants.PIXELS_30, 0));
        hbox.getChildren().addAll(
                overviewButton,
                new ClipContainer(getNewContactPersonButton()),
                getEditContactPersonButton());
        return hbox;
    }

    private void selectOverviewButton() {
        final ToggleButton overviewButton = getOverviewButton();
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    private void selectNewContactPersonButton() {
        final ToggleButton newContactPersonButton = getNewContactPersonButton();
        if (group.getSelectedToggle() != newContactPersonButton) {
            group.selectToggle(newContactPersonButton);
        }
    }

    private void enableEditContact() {
        enableEditContact(true);
        if (group.getSelectedToggle() != getEditContactPersonButton()) {
            group.selectToggle(getEditContactPersonButton());
        }
    }

    /**
     * Only visibility changes here; the button stays in the toggle group and in the button row.
     */
    private void enableEditContact(final Boolean enable) {
        getEditContactPersonButton().setVisible(enable);
    }
}
