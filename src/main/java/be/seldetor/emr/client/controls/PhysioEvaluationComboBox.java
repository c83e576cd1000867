/*
 * Shows a combo box of PhysioEvaluation items whose display text follows a settable Language. It
 * can also show an extra-info label and an edit button laid over its right side. The converter
 * turns items into their description in the current language, and turns typed text back into a
 * matching item or a new one. Changing the language re-applies the current value, so the shown
 * text is redrawn. Callers supply items, value, the edit handler and the extra-info text through
 * the public accessors.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class PhysioEvaluationComboBox extends StackPane
{
    /**
     * Read by both converter directions on every call. Each change runs refresh() through the
     * listener added in the constructor.
     */
    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");
    private final AutoFillComboBox<PhysioEvaluation> comboBox;
    private TransparentButton editButton;
    private Label extraInfoLabel;

    public PhysioEvaluationComboBox(final double width)
    {
        this(width, true);
    }

    public PhysioEvaluationComboBox(final double width, final boolean editable)
    {
        //the editable parameter adds an extra info label and an edit button next to the combobox

        setMaxWidth(width);
        setAlignment(Pos.CENTER_RIGHT);

        comboBox = new AutoFillComboBox<>();
        comboBox.getStyleClass().add("editable-combobox");
        // The converter reads the language when it is called, not when it is built. So after a
        // language change the same converter yields the new descriptions.
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PhysioEvaluation>()
        {
            @Override
            public String toString(final PhysioEvaluation object)
            {
                return object != null ? object.getDescription(getLanguage()) : "";
            }

            @Override
            public PhysioEvaluation fromString(final String string)
            {
                // Text is matched against each item's description in the current language with a
                // null-tolerant equals. Text that matches no item becomes a new PhysioEvaluation
                // holding that text. Only the first match counts when several items share a
                // description.
                return comboBox.getItems().stream()
                        .filter(item -> StringUtils.equals(item.getDescription(getLanguage()), string))
                        .findFirst()
                        .orElse(buildPhysioEvaluation(string));
            }
        }));
        comboBox.setPrefWidth(width);

        languageProperty().addListener((InvalidationListener) observable -> refresh()); // refresh combobox values and selected value

        if(editable)
        {
            // The label and button sit in one row, shifted 25 pixels left and capped at 100 wide.
            // Because the pane aligns children center-right, the row overlays the right end of the
            // combo box instead of sitting beside it.
            final HBox editButtonBox = new HBox(FXConstants.PIXELS_5, getExtraInfoLabel(), getEditButton());
            editButtonBox.setTranslateX(-FXConstants.PIXELS_25);
            editButtonBox.setMaxWidth(FXConstants.PIXELS_100);
            editButtonBox.setAlignment(Pos.CENTER_RIGHT);
            getChildren().addAll(comboBox, editButtonBox);
        }
        else
        {
            getChildren().add(comboBox);
        }
    }

    public PhysioEvaluation getValue()
    {
        return comboBox.getValue();
    }

    public void setValue(final PhysioEvaluation value)
    {
        comboBox.setValue(value);
    }

    public ObjectProperty<PhysioEvaluation> valueProperty()
    {
        return comboBox.valueProperty();
    }

    public ObjectProperty<Language> languageProperty() { return language; }

    /**
     * Reads the unfiltered list from the combo box, not comboBox.getItems().
     */
    public List<PhysioEvaluation> getItems()
    {
        return comboBox.getUnfilteredList();
    }

    public void setItems(final List<PhysioEvaluation> items)
    {
        comboBox.setRecords(items);
    }

    /**
     * Creates the button on first use if needed. When the control is not editable, the handler is
     * set on a button that is never added to the scene.
     */
    public void setOnEditClicked(final EventHandler<ActionEvent> onEditClicked)
    {
        getEditButton().setOnAction(onEditClicked);
    }

    /**
     * Creates the label if needed, so callers can bind to it whether or not it is shown.
     */
    public StringProperty extraInfoProperty()
    {
        return getExtraInfoLabel().textProperty();
    }

    public ReadOnlyBooleanProperty comboBoxFocusedProperty() { return comboBox.focusedProperty(); }

    /**
     * Puts the same typed text in both the NL and the FR description.
     */
    private PhysioEvaluation buildPhysioEvaluation(final String description)
    {
        PhysioEvaluation physioEvaluation = new PhysioEvaluation();
        physioEvaluation.setDescriptionNL(description);
        physioEvaluation.setDescriptionFR(description);
        return physioEvaluation;
    }

    private Language getLanguage()
    {
        return language.get();
    }

    public void setLanguage(final Language language)
    {
        this.language.set(language);
    }

    /**
     * Setting a property to the value it already holds fires no change. Passing through null
     * forces the combo box to redraw the selection with the new language. When the value is
     * already null, both sets change nothing.
     */
    private void refresh()
    {
        PhysioEvaluation value = comboBox.getValue();
        ObservableList<PhysioEvaluation> items = comboBox.getItems();
        comboBox.setItems(null);
        comboBox.setItems(items);
        comboBox.setValue(null);
        comboBox.setValue(value);
    }

    /**
     * Created lazily so the constructor and setOnEditClicked share one instance. The local
     * variable shadows the field until it is assigned.
     */
    private TransparentButton getEditButton()
    {
        if (editButton == null)
        {
            TransparentButton editButton = new TransparentButton();
            editButton.getStyleClass().add("edit-icon-small");
            editButton.setFocusTraversable(false);
            this.editButton = editButton;
        }
        return editButton;
    }

    private Label getExtraInfoLabel()
    {
        if (extraInfoLabel == null)
        {
            extraInfoLabel = new Label();
        }
        return extraInfoLabel;
    }
}
