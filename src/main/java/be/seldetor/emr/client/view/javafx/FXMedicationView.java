/*
 * Builds the JavaFX medication screen as a BorderPane: a header row holds a label and five toggle
 * buttons, and the center shows whichever sub-view the ViewManager attaches at one of six
 * medication locations. attach() builds the header once and then registers with the ViewManager,
 * and detach() reverses that registration. Buttons are created lazily by their getters and, when
 * pressed, notify every registered listener. When a sub-view arrives, the matching button is
 * selected so the header follows the center content. Every text control is handed the same
 * language property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.MedicationView;
import be.seldetor.emr.client.view.MedicationViewListener;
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

/**
 * @see MedicationView
 */
@Singleton
public class FXMedicationView extends BorderPane implements MedicationView {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A single group is shared by all five buttons, so at most one is selected. The select helpers
     * check the current selection before selecting.
     */
    protected final ToggleGroup group = new StickyToggleGroup();

    /**
     * Because this is a LinkedHashSet, a listener added twice is notified only once, and listeners
     * are notified in the order they were registered.
     */
    protected final Collection<MedicationViewListener> listeners = new LinkedHashSet<>();
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    private final FXKeyboardShortcutHandler keyboardShortcutHandler;

    /**
     * These stay null until their getter first runs. Always read them through the getters, which
     * create and cache each button.
     */
    private ToggleButton overviewButton;
    private ToggleButton prescriptionOverviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;
    private ToggleButton schemeButton;

    @Inject
    public FXMedicationView(final ViewManager viewManager,
                            final Context context,
                            final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        // Pads the top and left only. There is no right or bottom padding.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // Rejecting non-Node values here guarantees that the casts in the switch cannot fail. A
        // null subView also fails instanceof and throws.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // Each case selects its button before replacing the center. For example, a sub-view
        // attached at MEDICATION_SCHEME selects the scheme button and then becomes the center
        // node.
        switch (location) {
            case MEDICATION_OVERVIEW:
                selectOverviewButton();
                setCenter((Node) subView);
                break;
            case MEDICATION_PRESCRIPTION_OVERVIEW:
                selectPrescriptionOverviewButton();
                setCenter((Node) subView);
                break;
            case CREATE_PRESCRIPTIONS_VIEW:
                selectNewButton();
                setCenter((Node) subView);
                break;
            case MEDICATION_EDIT:
                selectEditButton();
                setCenter((Node) subView);
                break;
            case MEDICATION_SCHEME:
                selectSchemeButton();
                setCenter((Node) subView);
                break;
            // This location has no header button, so the current selection is left unchanged and
            // only the center is swapped.
            case MEDICATION_CHAPTER_IV:
                setCenter((Node) subView);
                break;
            // Reached for any location other than the six registered in attach().
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // The check is by identity. Detaching a view that has already been replaced by a newer one
        // does nothing, so the newer center is not cleared.
        if (getCenter() == subView) {
            setCenter(null);
        }
    }

    @Override
    public void attach() {
        // The header must exist before the ViewManager can attach sub-views. buildMedicationTop
        // selects the overview button by default, so if it ran after an attachChild call it would
        // overwrite that call's selection.
        init();
        viewManager.attach(this, ViewLocation.MEDICATION);
        viewManager.registerLocations(this,
                ViewLocation.MEDICATION_OVERVIEW,
                ViewLocation.MEDICATION_PRESCRIPTION_OVERVIEW,
                ViewLocation.CREATE_PRESCRIPTIONS_VIEW,
                ViewLocation.MEDICATION_EDIT,
                ViewLocation.MEDICATION_SCHEME,
                ViewLocation.MEDICATION_CHAPTER_IV
        );

        // Records the help key for this screen on the shared context.
        context.setActiveScreen("help.medication.link");
    }

    @Override
    public void detach() {
        // The sub-locations are unregistered first, then the view is removed from the MEDICATION
        // location, in the reverse order of attach().
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.MEDICATION);
    }

    /**
     * Disabling the pane also disables every child in the header and center, so done() and
     * disable() gate the whole screen.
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
    public void highLightSchemeButton(final boolean highlighted) {
        if (highlighted) {
            // Adding twice can leave duplicate copies of the style class. removeAll lets a single
            // false call clear every copy.
            getSchemeButton().getStyleClass().add("emr-button-warning");
        } else {
            getSchemeButton().getStyleClass().removeAll("emr-button-warning");
        }
    }

    @Override
    public void showEditView(final boolean visible) {
        // Hiding only changes visibility and never changes the selection. Showing also selects the
        // edit button if it is not already selected.
        getEditButton().setVisible(visible);
        if (visible && group.getSelectedToggle() != getEditButton()) {
            group.selectToggle(getEditButton());
        }
    }

    @Override
    public void addListener(final MedicationViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MedicationViewListener listener) {
        listeners.remove(listener);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    protected void init() {
        // The null check makes init idempotent. After detach and a later attach, the existing
        // header is reused and the current selection is not reset to overview.
        if (getTop() == null) {
            setTop(buildMedicationTop());
            // Hides the edit button until showEditView(true) is called. The button is already
            // invisible from creation, and showEditView(false) leaves the selection untouched.
            showEditView(false);
        }
    }

    /**
     * Gives subclasses the same property instance that the labels and buttons were given.
     */
    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private Node buildMedicationTop() {
        Label medicationLabel = I18NControlDecorator.I18N(new Label(), "tab.title.medication", languageProperty());
        medicationLabel.setPrefWidth(FXConstants.PIXELS_300);
        ToggleButton overviewButton = getOverviewButton();
        // Overview is the default selection when the header is first built.
        group.selectToggle(overviewButton);

        // The header order is: label, overview, new, prescriptions, scheme, edit. Items are spaced
        // by FXConstants.PIXELS_15.
        HBox hBox = new HBox(FXConstants.PIXELS_15, medicationLabel, overviewButton,
                new ClipContainer(getNewButton()),
                getPrescriptionOverviewButton(),
                getSchemeButton(),
                new ClipContainer(getEditButton())
        );
        hBox.getStyleClass().add("tab-title");
        return hBox;
    }

    private void selectSchemeButton() {
        ToggleButton schemeButton = getSchemeButton();
        if (group.getSelectedToggle() != schemeButton) {
            group.selectToggle(schemeButton);
        }
    }

    /**
     * Each button getter follows the same pattern: build the button once, configure it, register
     * its shortcut, then cache it. Because of the null check, the shortcut is registered only on
     * the first call.
     */
    private ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "medication.overview",
                    languageProperty());
            button.setId("CREATEMEDICATION_OVERVIEW");
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the minimum width equals the
            // preferred width and the button is never squeezed below its text.
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // The group has already toggled the button by the time this handler runs. The handler
            // only forwards the event to the listeners, which are expected to attach the matching
            // sub-view.
            button.setOnAction(event -> listeners.forEach(MedicationViewListener::onMedicationOverview));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_MEDICATION_OVERVIEW.toString());
            overviewButton = button;
        }
        return overviewButton;
    }

    private ToggleButton getSchemeButton() {
        if (schemeButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "medication.scheme.tab",
                    languageProperty());
            button.setId("CREATEMEDICATION_SCHEMA");
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Pressing scheme notifies onMedicationScheme. When the resulting sub-view arrives,
            // attachChild finds the button already selected and does not reselect it.
            button.setOnAction(event -> listeners.forEach(MedicationViewListener::onMedicationScheme));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_MEDICATION_SCHEME.toString());
            schemeButton = button;
        }
        return schemeButton;
    }

    private ToggleButton getPrescriptionOverviewButton() {
        if (prescriptionOverviewButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(),
                    "medication.prescriptions",
                    languageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // The prescription overview button gets no id. Apart from that, it is configured like
            // the overview button.
            button.setOnAction(event -> listeners.forEach(MedicationViewListener::onMedicationPrescriptionOverview));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_MEDICATION_PRESCRIPTION.toString());
            prescriptionOverviewButton = button;
        }
        return prescriptionOverviewButton;
    }

    private ToggleButton getNewButton() {
        if (newButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "medication.new", languageProperty());
            button.setId("CREATEMEDICATION_NEW");
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(MedicationViewListener::onMedicationCreate));
            // The ViewManager receives an access rule requiring CREATE in the MEDICAL_MEDICATION
            // domain, together with HIDE as the action to apply to this button.
            viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.CREATE).build(),
                    ViewAccessAction.HIDE);
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_MEDICATION_NEW.toString());
            newButton = button;
        }
        return newButton;
    }

    private ToggleButton getEditButton() {
        if (editButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "medication.edit", languageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            // The edit button starts hidden. Only showEditView(true) makes it visible, while
            // attachChild at MEDICATION_EDIT selects it without changing its visibility.
            button.setVisible(false);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(MedicationViewListener::onMedicationEdit));
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                    EMRShortcuts.OPEN_MEDICATION_EDIT.toString());
            editButton = button;
        }
        return editButton;
    }

    /**
     * The select helpers skip selectToggle when the target is already selected, so repeated
     * attaches at the same location leave the group as it is.
     */
    private void selectOverviewButton() {
        ToggleButton overviewButton = getOverviewButton();
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    private void selectPrescriptionOverviewButton() {
        ToggleButton prescriptionOverviewButton = getPrescriptionOverviewButton();
        if (group.getSelectedToggle() != prescriptionOverviewButton) {
            group.selectToggle(prescriptionOverviewButton);
        }
    }

    private void selectNewButton() {
        // Both calls return the same cached instance, so the comparison and the selection refer to
        // one button.
        if (group.getSelectedToggle() != getNewButton()) {
            group.selectToggle(getNewButton());
        }
    }

    private void selectEditButton() {
        // Selecting through the getter works even before init(), because the getter creates the
        // button on demand.
        ToggleButton editMedicationButton = getEditButton();
        if (group.getSelectedToggle() != editMedicationButton) {
            group.selectToggle(editMedicationButton);
        }
    }
}
