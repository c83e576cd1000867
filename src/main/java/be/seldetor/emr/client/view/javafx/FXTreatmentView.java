/*
 * Builds the treatment screen as a BorderPane whose top row holds a title and three toggle buttons
 * (overview, new, edit), and whose center hosts whichever sub-view the ViewManager attaches.
 * attach must run first: it builds the header once, then registers this view at TREATMENT and at
 * its three child locations. Clicks on the buttons notify the registered TreatmentViewListeners,
 * while attachChild works the other way, selecting the matching button when a sub-view arrives.
 * The buttons are created lazily and reused through their getters, and every label and button is
 * given recordLanguageProperty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.TreatmentView;
import be.seldetor.emr.client.view.TreatmentViewListener;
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
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXTreatmentView extends BorderPane implements TreatmentView {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Insertion-ordered set: adding the same listener twice has no effect, and listeners are
     * notified in the order they were added.
     */
    protected final Collection<TreatmentViewListener> listeners = new LinkedHashSet<>();
    /**
     * All three buttons join this one group, so selecting one deselects the others.
     */
    protected final ToggleGroup group = new StickyToggleGroup();

    /**
     * Filled on first use by the getters. Each creation also registers a keyboard shortcut, so
     * these fields must not be reset or reassigned.
     */
    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;

    /**
     * Passed to every I18N-decorated control in the header. setRecordLanguage writes it and
     * getRecordLanguage reads it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;

    @Inject
    public FXTreatmentView(ViewManager viewManager, Context context, FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Checked before the switch so that a non-Node fails with a clear message instead of a
        // ClassCastException in setCenter.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // Each supported location selects its button first and then replaces whatever sub-view was
        // centered. Selecting a button from code does not fire its action handler, so listeners
        // are not told again about a change they caused.
        switch (location) {
            case TREATMENT_OVERVIEW: {
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            }
            case TREATMENT_NEW: {
                selectNewButton();
                setCenter((Node) subView);
                break;
            }
            case TREATMENT_EDIT: {
                selectEditButton();
                setCenter((Node) subView);
                break;
            }
            default: {
                throw new IllegalArgumentException("location " + location + " is not supported");
            }
        }
    }

    @Override
    public void detachChild(Object subView) {
        // Compared by identity, so only the sub-view that is centered now can be detached. A
        // sub-view already replaced by a later attachChild throws instead.
        if(getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void attach() {
        // init runs before registering with the ViewManager, so the header and its buttons exist
        // by the time child sub-views are attached and select them.
        init();
        viewManager.attach(this, ViewLocation.TREATMENT);
        viewManager.registerLocations(this, ViewLocation.TREATMENT_OVERVIEW, ViewLocation.TREATMENT_NEW, ViewLocation.TREATMENT_EDIT);
        context.setActiveScreen("help.treatments.link");
    }

    @Override
    public void detach() {
        // Reverses attach: the child locations are released before the view leaves TREATMENT. The
        // header is kept, so a later attach reuses it.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.TREATMENT);
    }

    @Override
    public void addListener(TreatmentViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TreatmentViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void done() {
    }

    @Override
    public void showOrHideEditTab(boolean show) {
        // Only changes visibility. Hiding the edit button while it is selected leaves the group's
        // selection as it is.
        showEditTreatment(show);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }


    protected void init() {
        // The header is built only on the first attach. Later calls keep the existing header and
        // its cached buttons.
        if (getTop() == null) {
            setTop(buildTreatmentTop());
        }
    }

    protected ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            // The null check above makes this creation, and the shortcut registration below,
            // happen once no matter how often the getter is called.
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.title.assent.overview", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Runs when the button is fired, not when group.selectToggle selects it, and calls
            // every listener in the order they were added.
            button.setOnAction(event -> {
                listeners.forEach(TreatmentViewListener::onTreatmentOverview);
            });

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_TREATMENT_OVERVIEW.toString());
            overviewButton = button;
        }
        return overviewButton;
    }

    protected ToggleButton getNewButton() {
        if (newButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.title.assent.new", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> {
                listeners.forEach(TreatmentViewListener::onTreatmentNew);
            });

            // Hands the ViewManager a CREATE right on MEDICAL_TREATMENTS together with the HIDE
            // action, tying this button's visibility to that access check.
            viewManager.applyAccessAttributes(button, new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
                    .crudTypes(CRUDType.CREATE)
                    .build(), ViewAccessAction.HIDE);

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_TREATMENT_NEW.toString());
            newButton = button;
        }
        return newButton;
    }

    protected ToggleButton getEditButton() {
        if (editButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.title.assent.edit", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Starts hidden. In this class it only becomes visible through selectEditButton or
            // showOrHideEditTab(true).
            button.setVisible(false);
            button.setOnAction(event -> {
                listeners.forEach(TreatmentViewListener::onTreatmentEdit);
            });

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_TREATMENT_EDIT.toString());
            editButton = button;
        }
        return editButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    private Node buildTreatmentTop() {
        Label treatmentLabel = I18NControlDecorator.I18N(new Label(), "tab.title.treatments", recordLanguageProperty());
        treatmentLabel.setPrefWidth(FXConstants.PIXELS_300);

        // The overview button is the initial selection whenever the header is first built.
        ToggleButton overviewButton = getOverviewButton();
        group.selectToggle(overviewButton);

        // The header reads, in order: title label, overview, new, edit, spaced PIXELS_15 apart.
        HBox hbox = new HBox(FXConstants.PIXELS_15, treatmentLabel, overviewButton, new ClipContainer(getNewButton()), new ClipContainer(getEditButton()));
        hbox.getStyleClass().add("tab-title");
        return hbox;
    }

    private void selectOverviewButton() {
        ToggleButton overviewButton = getOverviewButton();
        // Skips selectToggle when this button is already selected, so no redundant selection
        // change is made.
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        ToggleButton newButton = getNewButton();
        if (group.getSelectedToggle() != newButton) {
            group.selectToggle(newButton);
        }
    }

    private void selectEditButton() {
        // The edit button is hidden by default, so it is made visible before it is selected.
        showEditTreatment(true);
        if (group.getSelectedToggle() != getEditButton()) {
            group.selectToggle(getEditButton());
        }
    }

    private void showEditTreatment(boolean visible) {
        getEditButton().setVisible(visible);
    }
}
