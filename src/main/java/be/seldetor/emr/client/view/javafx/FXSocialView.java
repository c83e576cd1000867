/*
 * Builds the social tab header, a translated title label followed by three mutually exclusive
 * toggle buttons (contact persons, consent, periods), and shows in its center whichever sub-view
 * the view manager attaches at one of those three locations. attach() has to run first: it builds
 * the header once, attaches this pane at the SOCIAL location and registers the three child
 * locations, after which attachChild can be called for them. A button click notifies every
 * registered listener. selectModule lets callers move the selection to match a given item. Every
 * label is bound through I18NControlDecorator to the shared record language property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.SocialView;
import be.seldetor.emr.client.view.SocialViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class FXSocialView extends BorderPane implements SocialView {


    protected final ViewManager viewManager;

    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

    /**
     * All three buttons join this group, so selecting one deselects the others.
     */
    protected final ToggleGroup group = new StickyToggleGroup();

    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a second add of
     * the same listener, so each one is called once per click.
     */
    protected final Collection<SocialViewListener> listeners = new LinkedHashSet<>();

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Created on first call to their getters and null until then; the getters also wire access
     * rules and shortcuts, so the fields are only assigned there.
     */
    private ToggleButton contactPersonButton, assentButton, periodButton;

    

    @Inject
    public FXSocialView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        super();
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        // Only top and left padding are set; right and bottom stay zero.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Rejects non-Node sub-views before the cast below, so a wrong type fails with a clear
        // message rather than a ClassCastException.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // All three locations share the single center slot, so attaching a new sub-view replaces
        // whichever one was shown before.
        switch (location) {
            case CONTACT_PERSON, CONSENT, PERIOD -> setCenter((Node) subView);
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Identity check against the current center: only the sub-view shown now can be detached,
        // and passing null while nothing is attached succeeds silently.
        if (getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void attach() {
        // init() builds the header only when none exists, so repeated attach cycles reuse the same
        // buttons, access rules and shortcut registrations.
        init();
        this.viewManager.attach(this, ViewLocation.SOCIAL);
        this.viewManager.registerLocations(this, ViewLocation.CONTACT_PERSON, ViewLocation.CONSENT, ViewLocation.PERIOD);
    }

    @Override
    public void detach() {
        // Undoes attach() in reverse order, dropping the child locations before the pane itself is
        // detached.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.SOCIAL);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final SocialViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final SocialViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void selectModule(final FXSubContactItem item) {
        if (item instanceof FXConsent) {
            getConsentButton().setSelected(true);
        } else if (item instanceof FXPeriod) {
            getPeriodButton().setSelected(true);
        } else {
            getContactPersonButton().setSelected(true);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Guards against building and registering the header twice.
        if (getTop() == null) {
            setTop(buildSocialView());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node buildSocialView() {
        Label socialLabel = I18NControlDecorator.I18N(new Label(), "tab.title.social", recordLanguageProperty());
        socialLabel.setPrefWidth(FXConstants.PIXELS_300);
        ToggleButton contactPersonButton = getContactPersonButton();
        // Contact persons start selected whenever the header is first built.
        group.selectToggle(contactPersonButton);
        HBox hBox = new HBox(FXConstants.PIXELS_15, socialLabel,
                new ClipContainer(contactPersonButton),
                new ClipContainer(getConsentButton()),
                new ClipContainer(getPeriodButton()));
        hBox.getStyleClass().addAll("tab-title", "padding-0");
        return hBox;
    }

    private ToggleButton getContactPersonButton() {
        if (contactPersonButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "tab.title.social.contactpersons",
                    recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Every click calls the same callback on all listeners in registration order.
            button.setOnAction(event -> listeners.forEach(SocialViewListener::onContactPersonSelected));

            //add access
            viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
                            .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
            // The shortcut is bound through a container built around the button rather than to the
            // button directly.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_CONTACTPERSON.toString());
            contactPersonButton = button;
        }
        return contactPersonButton;
    }

    private ToggleButton getConsentButton() {
        if (assentButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.title.assent",
                    recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(SocialViewListener::onAssentSelected));

            //add access
            viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT)
                            .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
            //keyboard shortcut
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_ASSENT.toString());
            assentButton = button;
        }
        return assentButton;
    }

    private ToggleButton getPeriodButton() {
        if (periodButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "periods.title", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(SocialViewListener::onPeriodSelected));

            //add access
            viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PERIODS)
                            .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

            //keyboard shortcut
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_PERIODS.toString());
            periodButton = button;
        }
        return periodButton;
    }
}
