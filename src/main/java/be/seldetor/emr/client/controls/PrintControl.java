/*
 * Builds a button group that pairs a combo box of print preference enum values with an action
 * button and a warning icon. The full list given to setItems is filtered by the helena flag, and
 * any change to that list, the language or the flag rebuilds the combo box items while trying to
 * keep the current choice. A change of selection updates the combo icon, the warning visibility
 * and the button's graphic, tooltip and disabled state. The disableAction and actionHandlesSave
 * flags feed the same button update. Callers register the click handler with setOnAction and read
 * the choice through selectedPreferenceProperty.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.BasePrintPreferenceType;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.IconComboBox;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

/**
 * T must be an enum implementing BasePrintPreferenceType, so every value can be asked
 * requiresHelena, isNoOp and getHelenaEnhancedEquivalent.
 */
public class PrintControl<T extends Enum<T> & BasePrintPreferenceType<T>> extends HBox {

    private static final String PRINT_BUTTON_STYLE = "print-button";

    private final ObjectProperty<Language> language = new SimpleObjectProperty<>();
    /**
     * When true, preferences that require it become selectable, labels switch to their enhanced
     * equivalents and the warning icon is hidden.
     */
    private final BooleanProperty helena = new SimpleBooleanProperty(false);

    /**
     * Print button must be disabled because a critical invariant is not satisfied.
     **/
    private final BooleanProperty disableAction = new SimpleBooleanProperty(false);

    /**
     * the print action handles saving this document as well
     **/
    private final BooleanProperty actionHandlesSave = new SimpleBooleanProperty(false);

    /**
     * Holds the complete list from setItems; the combo box only ever holds the subset returned by
     * availablePreferences.
     */
    private final ObservableList<T> preferences = FXCollections.observableArrayList();
    private final IconComboBox<T> preferenceSelector;
    private final Button button;
    private final BorderPane helenaWarning;

    /**
     * Chooses the add graphic over the print label for the button, both at creation and each time
     * updateButtonState leaves save mode.
     */
    private final boolean addIcon;

    public PrintControl(final String typeSpecificIconClass, final boolean addIcon) {
        this.addIcon = addIcon;
        // Order matters: createButton binds to the selector's height and listens to
        // selectedPreferenceProperty, which reads preferenceSelector, so the selector must exist
        // first.
        this.preferenceSelector = createPreferenceSelector(typeSpecificIconClass);
        this.button = createButton(preferenceSelector, addIcon);
        this.helenaWarning = createHelenaWarning();

        getChildren().addAll(preferenceSelector, button, helenaWarning);
        setAlignment(Pos.CENTER_LEFT);
        getStyleClass().add("emr-button-group");
        // Binding managed to visible makes a hidden control take no layout space.
        managedProperty().bind(visibleProperty());

        FXTools.setFocusTraversalNext(preferenceSelector, button);

        // Each of these three inputs changes which preferences pass the filter or how they are
        // labelled, so any change rebuilds the combo box items.
        preferences.addListener((InvalidationListener) observable -> refreshPreferenceSelector());
        language.addListener((InvalidationListener) observable -> refreshPreferenceSelector());
        helena.addListener((InvalidationListener) observable -> refreshPreferenceSelector());

        // This listener is registered after the refresh listener above, so it runs on the already
        // refreshed items. Turning the flag on then forces the first preference that requires it,
        // even over a still valid selection; turning it off leaves the selection to the refresh.
        helena.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            if (newValue) {
                setInitialPreference();
            }
        });
        helena.addListener((InvalidationListener) observable -> updateHelenaWarningVisibility());
        selectedPreferenceProperty().addListener((InvalidationListener) observable -> updateHelenaWarningVisibility());
        // The icon follows the selection. When the selection becomes null, updateIcon falls into
        // its last branch and restores the default classes.
        selectedPreferenceProperty().addListener((ChangeListener<T>) (observable, oldValue, newPreference) ->
                updateIcon(newPreference, typeSpecificIconClass));
    }

    public void setOnAction(final EventHandler<ActionEvent> eventHandler) {
        button.setOnAction(eventHandler);
    }

    /**
     * The whole list is replaced in one setAll, so the refresh runs once per call and not once per
     * element.
     */
    public void setItems(final List<T> preferences) {
        this.preferences.setAll(preferences);
    }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }

    public BooleanProperty helenaProperty() {
        return helena;
    }

    public void setDisableAction(final boolean disable) {
        disableAction.setValue(disable);
    }

    public void setActionHandlesSave(final boolean actionHandlesSave) {
        this.actionHandlesSave.set(actionHandlesSave);
    }

    /**
     * Can be <code>null</code>.
     */
    public ObjectProperty<T> selectedPreferenceProperty() {
        // Returns the combo box's own value property. Listeners on it also see the temporary null
        // that refreshPreferenceSelector sets while it rebuilds the items.
        return preferenceSelector.valueProperty();
    }

    /**
     * Can be <code>null</code>.
     */
    public T getSelectedValue() {
        return selectedPreferenceProperty().getValue();
    }

    /**
     * Can be <code>null</code>.
     */
    public void setSelectedValue(final T value) {
        selectedPreferenceProperty().setValue(value);
    }

    public void setFocusTraversalFrom(final Node node) {
        FXTools.setFocusTraversalNext(node, preferenceSelector);
    }

    public void setFocusTraversalTo(final Node node) {
        FXTools.setFocusTraversalPrevious(preferenceSelector, node);
    }

    /**
     * Rebuilds the items and picks a selection. Example: items [A, B requiring helena], B
     * selected, flag turned off; the available list is [A], B is not in it and was not null, so A
     * is selected. If nothing was selected, setInitialPreference chooses instead.
     */
    private void refreshPreferenceSelector() {
        final List<T> availablePreferences = availablePreferences();
        final T currentValue = preferenceSelector.getValue();

        // The value is cleared before the items are replaced so the combo box never holds a value
        // missing from its new items. Listeners therefore fire for null and then for the value set
        // back.
        preferenceSelector.setValue(null);
        preferenceSelector.getComboBox().getItems().setAll(availablePreferences);

        if (availablePreferences.contains(currentValue)) {
            // Set back the selected value if it's still valid
            preferenceSelector.setValue(currentValue);
        } else if (currentValue != null) {
            // The currently-selected preference is no longer valid - just select any value
            availablePreferences.stream().findFirst().ifPresent(preferenceSelector::setValue);
        } else {
            // There was no current preference - see if we can set a "better" one now
            setInitialPreference();
        }
    }

    /**
     * With the flag on, only preferences that require it qualify; with it off, the first available
     * one is taken. Example: flag on, available [A, B requiring helena], so B is selected. If
     * nothing qualifies, the value is left unchanged.
     */
    private void setInitialPreference() {
        availablePreferences().stream()
                .filter(pref -> !isHelena() || pref.requiresHelena())
                .findFirst().ifPresent(preferenceSelector::setValue);
    }

    /**
     * Returns a filtered view of preferences. With the flag off, values that require it are
     * dropped; with it on, every value passes.
     */
    private List<T> availablePreferences() {
        return preferences.filtered(preference -> !preference.requiresHelena() || isHelena());
    }

    private IconComboBox<T> createPreferenceSelector(final String typeSpecificIconClass) {
        final IconComboBox<T> preferenceSelector = new IconComboBox<>();
        preferenceSelector.getIconButton().getStyleClass().addAll(PRINT_BUTTON_STYLE + "-pop-up", typeSpecificIconClass);
        preferenceSelector.getComboBox().setConverter(new NullSafeStringConverter<>(getPreferenceLabelTranslator()));
        preferenceSelector.setMaxWidth(FXConstants.PIXELS_300);

        preferenceSelector.getStyleClass().addAll("emr-button", "emr-button-first");
        return preferenceSelector;
    }

    private void updateIcon(final T newPreference, final String typeSpecificIconClass) {
        // Clearing removes all style classes from the icon button, including those set in
        // createPreferenceSelector. The default pair is therefore added back in the last branch.
        // The comparisons are by identity with specific constants of PrintPreferenceType and
        // StatisticsPreferenceType.
        preferenceSelector.getIconButton().getStyleClass().clear();
        if (newPreference == PrintPreferenceType.HELENA) {
            preferenceSelector.getIconButton().getStyleClass().add("ui-icon-helena");
        } else if (newPreference == StatisticsPreferenceType.EPISODE) {
            preferenceSelector.getIconButton().getStyleClass().add("ui-icon-care-element");
        } else if (newPreference == StatisticsPreferenceType.PRESCRIPTION) {
            preferenceSelector.getIconButton().getStyleClass().add("ui-icon-medication");
        } else if (newPreference == StatisticsPreferenceType.PLANNING) {
            preferenceSelector.getIconButton().getStyleClass().add("ui-icon-calendar");
        } else {
            preferenceSelector.getIconButton().getStyleClass().addAll(PRINT_BUTTON_STYLE + "-pop-up", typeSpecificIconClass);
        }
    }

    private Button createButton(final IconComboBox<T> preferenceSelector, final boolean addIcon) {
        final Button button = new Button();
        button.getStyleClass().addAll("emr-button", "emr-button-icon", "emr-button-last");
        button.setGraphic(addIcon ? FXTools.buildAddDarkGraphic() : FXTools.getLabel(PRINT_BUTTON_STYLE));
        // The button's height follows the combo box, so the two parts of the group line up.
        button.prefHeightProperty().bind(preferenceSelector.heightProperty());
        button.setPrefWidth(FXConstants.PIXELS_30);

        // updateButtonState runs only after one of these three values changes. Until then the
        // button keeps the graphic set above, has no tooltip and is enabled.
        selectedPreferenceProperty().addListener((ChangeListener<? super T>) (observable, oldValue,
                newValue) -> updateButtonState());

        disableAction.addListener((ChangeListener<Boolean>) (observable, oldValue,
                newValue) -> updateButtonState());

        actionHandlesSave.addListener((ChangeListener<Boolean>) (observable, oldValue,
                newValue) -> updateButtonState());

        return button;
    }


    /**
     * Example: actionHandlesSave true and nothing selected gives the save graphic, and the button
     * stays enabled unless disableAction is set. actionHandlesSave false with a no-op selection
     * gives the normal graphic and a disabled button.
     */
    private void updateButtonState() {
        // True when clicking would not print anything, either because nothing is selected or
        // because the selected value reports isNoOp.
        final boolean actionButtonWillDoNothingExceptMaybeSave = getSelectedValue() == null || getSelectedValue().isNoOp();
        if (actionHandlesSave.get() && actionButtonWillDoNothingExceptMaybeSave) {
            button.setGraphic(FXTools.buildSaveGraphic());
        } else {
            button.setGraphic(addIcon ? FXTools.buildAddDarkGraphic() : FXTools.getLabel(PRINT_BUTTON_STYLE));
            // The tooltip is replaced only when a value is selected. With no selection, or in save
            // mode, the previous tooltip stays on the button.
            if (preferenceSelector.getValue() != null) {
                final T value = preferenceSelector.getValue();
                if ((PrintPreferenceType.PDF.equals(value))) {
                    button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "print.pdf", language));
                } else if (PrintPreferenceType.HELENA.equals(value)) {
                    button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "print.helena", language));
                } else {
                    button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "print.print", language));
                }
            }
        }

        // The button is disabled when disableAction is set, or when there is nothing to print and
        // no save to perform.
        button.setDisable(disableAction.getValue() || (actionButtonWillDoNothingExceptMaybeSave && !actionHandlesSave.get()));
    }

    private BorderPane createHelenaWarning() {
        final BorderPane borderPane = new BorderPane();
        // Binding managed to visible lets the warning drop out of the layout whenever
        // updateHelenaWarningVisibility hides it.
        borderPane.managedProperty().bind(borderPane.visibleProperty());

        // warning icon with tooltip
        final TransparentButton helenaWarning = new TransparentButton();
        helenaWarning.getStyleClass().addAll("emr-button-icon");
        helenaWarning.setGraphic(FXTools.getLabel("ui-icon-warning-s"));
        helenaWarning.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                "Medical.privacyMgt.helena.prescription.warning", language));

        borderPane.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
        borderPane.setCenter(helenaWarning);

        return borderPane;
    }

    /**
     * The warning shows only when the flag is off and the selected preference has a non-null
     * enhanced equivalent. A null selection, or a null from getHelenaEnhancedEquivalent, empties
     * the Optional and hides the warning.
     */
    private void updateHelenaWarningVisibility() {
        final boolean shouldBeVisible = !isHelena()
                && Optional.ofNullable(getSelectedValue())
                .map(pref -> pref.getHelenaEnhancedEquivalent())
                .isPresent();
        // The visibility is written only when it differs from the current state.
        if (helenaWarning.isVisible() != shouldBeVisible) {
            helenaWarning.setVisible(shouldBeVisible);
        }
    }

    /**
     * Labels are computed with the language current at call time. With the flag on, a preference
     * that has an enhanced equivalent shows that equivalent's message instead of its own.
     */
    private StringConverter<T> getPreferenceLabelTranslator() {
        return new ToStringConverter<T>() {
            @Override
            public String toString(final T preferenceType) {
                if (PrintControl.this.isHelena()) {
                    final T helenaEnhancedEquivalent = preferenceType.getHelenaEnhancedEquivalent();
                    if (helenaEnhancedEquivalent != null) {
                        return I18NUtility.getMessageForLanguage(helenaEnhancedEquivalent, PrintControl.this.language.get());
                    }
                }
                return I18NUtility.getMessageForLanguage(preferenceType, PrintControl.this.language.get());
            }
        };
    }

    private boolean isHelena() {
        return helena.get();
    }
}
