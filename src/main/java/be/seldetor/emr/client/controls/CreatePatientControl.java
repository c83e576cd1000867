/*
 * Builds a small toolbar group that pairs a dropdown of patient-creation preferences with an add
 * button, and the caller supplies the button's click handler. The dropdown's entries and labels
 * are rebuilt by refreshPreferenceSelector whenever the preference list or the language property
 * changes. That rebuild keeps the chosen entry if it is still listed and otherwise falls back to
 * the first entry. Callers read the choice through selectedPreferenceProperty or getSelectedValue
 * when the button fires. They can also link keyboard focus into and out of the group.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.CreatePatientPreferenceType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.IconComboBox;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

public class CreatePatientControl extends HBox {
    
    /**
     * Language used for the dropdown labels and the button tooltip; it stays null until a caller
     * sets it through languageProperty.
     */
    private final ObjectProperty<Language> language = new SimpleObjectProperty<>();
    /**
     * Source list for the dropdown items; the end of the constructor fills it with every enum
     * constant, and any later change rebuilds the dropdown.
     */
    private final ObservableList<CreatePatientPreferenceType> preferences = FXCollections.observableArrayList();
    private final IconComboBox<CreatePatientPreferenceType> preferenceSelector;
    private final Button button;
    /**
     * Picks the white icon variants and the dark style classes, and is fixed for the life of the
     * control.
     */
    private final boolean darkMode;
    
    public CreatePatientControl(final boolean darkMode) {
        this.darkMode = darkMode;
        preferenceSelector = createPreferenceSelector();
        // The selector must exist first because the button's preferred height is bound to the
        // selector's.
        button = createButton(preferenceSelector);

        getChildren().addAll(preferenceSelector, button);
        setAlignment(Pos.CENTER_LEFT);
        getStyleClass().add("emr-button-group");
        // Binding managed to visible makes a hidden control give up its layout space in the
        // parent.
        managedProperty().bind(visibleProperty());
        FXTools.setFocusTraversalNext(preferenceSelector, button);
        // Both listeners are registered before the setAll below, so the initial fill already runs
        // through refreshPreferenceSelector and selects the first constant.
        preferences.addListener((InvalidationListener) listener -> refreshPreferenceSelector());
        language.addListener((InvalidationListener) listener -> refreshPreferenceSelector());
        preferences.setAll(CreatePatientPreferenceType.values());
    }
    
    public void setOnAction(EventHandler<ActionEvent> eventHandler) {
        button.setOnAction(eventHandler);
    }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }
    
    public ObjectProperty<CreatePatientPreferenceType> selectedPreferenceProperty() {
        return preferenceSelector.valueProperty();
    }
    
    /**
     * Can be null if the preference list is empty or a caller cleared the value through
     * selectedPreferenceProperty.
     */
    public CreatePatientPreferenceType getSelectedValue() {
        return selectedPreferenceProperty().getValue();
    }
    
    /**
     * Only links the given node to the dropdown; the link from the dropdown to the button is made
     * once in the constructor.
     */
    public void setFocusTraversalFrom(final Node node) {
        FXTools.setFocusTraversalNext(node, preferenceSelector);
    }

    public void setFocusTraversalTo(final Node node) {
        FXTools.setFocusTraversalPrevious(preferenceSelector, node);
    }
    
    public Button getButton() {
        return button;
    }
    
    private void refreshPreferenceSelector() {
        // Refers to the same observable list as preferences, not a copy.
        List<CreatePatientPreferenceType> availablePreferences = preferences;
        CreatePatientPreferenceType currentValue = preferenceSelector.getValue();
        // Clearing the value before swapping the items and then setting it back makes the combo
        // redraw its label. For example, after a language switch with entry X still listed, X is
        // cleared and reselected, so its text is read again through the translator.
        preferenceSelector.setValue(null);
        preferenceSelector.getComboBox().getItems().setAll(availablePreferences);
        
        // A selection that is still listed is restored; one that vanished falls back to the first
        // entry; no earlier selection, as on the first fill, also takes the first entry. An empty
        // list leaves the value null.
        if (availablePreferences.contains(currentValue)) {
            preferenceSelector.setValue(currentValue);
        } else if (currentValue != null) {
            availablePreferences.stream().findFirst().ifPresent(preferenceSelector::setValue);
        } else {
            setInitialPreference();
        }
    }
    
    private void setInitialPreference() {
        preferences.stream().findFirst().ifPresent(preferenceSelector::setValue);
    }
    
    private IconComboBox<CreatePatientPreferenceType> createPreferenceSelector() {
        IconComboBox<CreatePatientPreferenceType> preferenceSelector = new IconComboBox<>();
        preferenceSelector.getIconButton().setGraphic(darkMode ? FXTools.getLabel("ui-icon-user-w") : FXTools.getLabel("ui-icon-user"));
        // The translator reads the language at each call, so labels follow the current language
        // once a refresh redraws them.
        preferenceSelector.getComboBox().setConverter(new NullSafeStringConverter<>(getPreferenceLabelTranslator()));
        preferenceSelector.setMaxWidth(FXConstants.PIXELS_300);
        preferenceSelector.getStyleClass().addAll("emr-button", "emr-button-first");
        
        if (darkMode) {
            preferenceSelector.getStyleClass().addAll("emr-button-dark", "combo-box-dark");
            preferenceSelector.getIconButton().getStyleClass().add("emr-button-dark");
        }
        return preferenceSelector;
    }
    
    private Button createButton(IconComboBox<CreatePatientPreferenceType> preferenceSelector) {
        Button button = new Button();
        button.getStyleClass().addAll("emr-button", "emr-button-icon", "emr-button-last");
        
        if (darkMode) {
            button.getStyleClass().add("emr-button-dark");
        }
        button.setGraphic(darkMode ? FXTools.getLabel("ui-icon-add-w") : FXTools.getLabel("ui-icon-add"));
        // The tooltip is given the same language property that drives the dropdown labels.
        button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "create.patient.tooltip", language));
        // The binding keeps the narrow add button exactly as tall as the dropdown.
        button.prefHeightProperty().bind(preferenceSelector.prefHeightProperty());
        button.setPrefWidth(FXConstants.PIXELS_30);
        return button;
    }
    
    private StringConverter<CreatePatientPreferenceType> getPreferenceLabelTranslator() {
        return new ToStringConverter<CreatePatientPreferenceType>() {
            @Override
            public String toString(final CreatePatientPreferenceType preferenceType) {
                // CreatePatientControl.this reaches the outer control's language field from inside
                // the anonymous converter.
                return I18NUtility.getMessageForLanguage(preferenceType, CreatePatientControl.this.language.get());
            }
        };
    }
}
