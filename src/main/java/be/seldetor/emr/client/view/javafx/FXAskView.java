/*
 * Shows a two-button tab bar (overview and new) above a center slot that the view manager fills
 * with a sub-view. attach() builds the bar once, hangs this pane at CHAPTER_IV_ASK and registers
 * the two child locations. attachChild then puts a Node in the center and selects the matching
 * button, so the toggle state follows whatever was attached. Clicking a button does not change the
 * content itself; it only notifies the registered listeners. Both buttons are created lazily and
 * cached, so their shortcut and access setup runs once per button.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.AskView;
import be.seldetor.emr.client.view.AskViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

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
import javafx.scene.layout.Region;

/**
 * Singleton scope gives one shared instance, so listeners and the cached buttons persist across
 * attach and detach cycles.
 */
@Singleton
public class FXAskView extends BorderPane implements AskView {

    protected final ViewManager viewManager;
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

    /**
     * Both buttons join this group, so at most one of them is selected at a time.
     */
    protected final ToggleGroup group = new ToggleGroup();
    /**
     * Insertion-ordered set: listeners are notified in registration order, and adding the same
     * listener twice has no effect.
     */
    protected final Collection<AskViewListener> listeners = new LinkedHashSet<>();

    /**
     * The property itself, not its current value, is handed to the I18N decorator for both button
     * labels.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private ToggleButton overviewButton;
    private ToggleButton newButton;

    @Inject
    public FXAskView(final ViewManager viewManager,
                     final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Checked before the switch because setCenter needs a Node; a null location would still
        // throw NullPointerException at the switch.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case CHAPTER_IV_ASK_OVERVIEW -> {
                // The button is selected before the content is swapped. Programmatic selection
                // does not fire the button's action handler, so listeners are not notified again.
                this.selectOverviewButton();
                this.setCenter((Node) subView);
            }
            case CHAPTER_IV_ASK_NEW -> {
                this.selectNewButton();
                this.setCenter((Node) subView);
            }
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Identity check: an old sub-view detached after another has replaced it leaves the
        // current center untouched.
        if (this.getCenter() == subView) {
            this.setCenter(null);
        }
    }

    @Override
    public void attach() {
        // The top bar is built first, so it is in place before the pane is attached and children
        // can arrive at the registered locations.
        this.init();
        this.viewManager.attach(this, ViewLocation.CHAPTER_IV_ASK);
        this.viewManager.registerLocations(this, ViewLocation.CHAPTER_IV_ASK_OVERVIEW, ViewLocation.CHAPTER_IV_ASK_NEW);
    }

    @Override
    public void detach() {
        // Reverses attach(): child locations are dropped before the pane itself is detached.
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.CHAPTER_IV_ASK);
    }

    @Override
    public void disable() {
        // Disabling the BorderPane also disables its children, both the tab bar and the center
        // content, until done() re-enables them.
        this.setDisable(true);
    }

    @Override
    public void done() {
        this.setDisable(false);
    }

    @Override
    public void addListener(final AskViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final AskViewListener listener) {
        this.listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Guard so repeated attach() calls reuse the existing bar instead of rebuilding it.
        if (this.getTop() == null) {
            this.setTop(this.buildAskView());
        }
    }

    protected ToggleButton getOverviewButton() {
        if (this.overviewButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "administrative.chapterIV.ask.tab.overview", this.recordLanguageProperty());
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(this.group);
            button.setTranslateY(FXConstants.PIXELS_4);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // The listener set is read at click time, so listeners added after the button was
            // built are still notified.
            button.setOnAction(event -> this.listeners.forEach(listener -> listener.onAskOverview()));
            this.keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_ADMINISTRATIVE_CHAPTER_IV_ASK_OVERVIEW.toString());
            button.setFocusTraversable(false);
            this.overviewButton = button;
        }
        return this.overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (this.newButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "administrative.chapterIV.ask.tab.new", this.recordLanguageProperty());
            button.getStyleClass().add("toggle-button-without-bg");
            button.setToggleGroup(this.group);
            button.setTranslateY(FXConstants.PIXELS_4);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> this.listeners.forEach(listener -> listener.onAskNew()));
            // The access rule requires CREATE rights in the MEDICAL_CHAPTER_IV domain, with HIDE
            // as the action; the overview button has no such rule.
            this.viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_CHAPTER_IV)
                            .crudTypes(CRUDType.CREATE)
                            .build(),
                    ViewAccessAction.HIDE
            );
            this.keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_ADMINISTRATIVE_CHAPTER_IV_ASK_NEW.toString());
            button.setFocusTraversable(false);
            // A fixed id lets other code or stylesheets look up this button.
            button.setId("CHAPTERIV_NEW_ASK_TAB");
            this.newButton = button;
        }
        return this.newButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    private Node buildAskView() {
        ToggleButton overviewButton = this.getOverviewButton();
        // Overview is the initial selection whenever the bar is built.
        this.group.selectToggle(overviewButton);

        Region rightSideSpace = new Region();
        // The spacer is the first child, so it pushes both buttons right by a fixed minimum width,
        // scaled from ems to screen pixels.
        rightSideSpace.setMinWidth(FXTools.scaleEmsToScreen(25.833333333333332));

        HBox hbox = new HBox(FXConstants.PIXELS_20);
        hbox.getChildren().addAll(rightSideSpace, overviewButton, this.getNewButton());
        hbox.setAlignment(Pos.CENTER_LEFT);
        // Bottom padding keeps the bar apart from the center content.
        hbox.setPadding(new Insets(0, 0, FXConstants.PIXELS_30, 0));

        return hbox;
    }

    private void selectOverviewButton() {
        ToggleButton overviewButton = this.getOverviewButton();
        // Selection is changed only when it differs from the current one, which avoids redundant
        // updates to the group's selectedToggle.
        if (this.group.getSelectedToggle() != overviewButton) {
            this.group.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        ToggleButton newAskButton = this.getNewButton();
        if (this.group.getSelectedToggle() != newAskButton) {
            this.group.selectToggle(newAskButton);
        }
    }
}
