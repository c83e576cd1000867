/*
 * Shows the active values of a result enumeration as a single row of toggle buttons in one toggle
 * group, and mirrors the chosen button in the value property. Selecting or deselecting a toggle
 * writes its user data, or null, into value. Every change of value clears any prompt hint and
 * moves the "selected" pseudo-class to the button that holds that exact object. setPromptValue
 * marks a suggested button while nothing is chosen, setRecordLanguage relabels the buttons, and
 * getConverter maps values to and from their code strings.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Pos;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class EnumButtonField extends GridPane {
    
    private final ToggleGroup toggleGroup = new ToggleGroup();
    /**
     * Keeps only values whose getInactive is false; the button row, the converter lookup and
     * getEnumButtonValues all work on this filtered list.
     */
    private final List<ResultEnumValue> enumButtonValues;
    private final ObjectProperty<ResultEnumValue> value = new SimpleObjectProperty<>(this, "value");
    /**
     * Each column takes 100 divided by this as its percentage width. For example, 4 gives 25% per
     * button, so 3 active values leave a quarter of the row empty; with more active values than
     * this, the percentages add up to more than 100.
     */
    private final int maxEnumFields;
    /**
     * Holds the same buttons as the grid children, in column order, so setRecordLanguage can loop
     * over them typed.
     */
    private final List<ToggleButton> buttons = new ArrayList<>();
    private StringConverter<ResultEnumValue> converter;
    
    
    public EnumButtonField(List<ResultEnumValue> enumButtonValues, Language language, ResultEnumValue currentValue, final int maxEnumFields) {
        this.maxEnumFields = maxEnumFields;
        this.enumButtonValues = enumButtonValues.stream()
            .filter(value -> !value.getInactive())
            .collect(Collectors.toList());
        // Deselecting the chosen toggle leaves the group with no selection, which sets value to
        // null.
        toggleGroup.selectedToggleProperty().addListener((ChangeListener<Toggle>) (observable, oldValue, newValue) -> {
            if (newValue != null) {
                setValue((ResultEnumValue) newValue.getUserData());
            } else {
                setValue(null);
            }
        });
        valueProperty().addListener((ChangeListener<ResultEnumValue>) (observable, oldValue, newValue) -> {
          clearPromptValue();
          getChildren().forEach(child -> {
              final ToggleButton toggleButton = (ToggleButton) child;
              final ResultEnumValue resultEnumValue = (ResultEnumValue) toggleButton.getUserData();
              // Compares by reference, so an equal-looking but different object gets no
              // pseudo-class. Setting value from outside only restyles the buttons and does not
              // change the group's selection.
              toggleButton.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), resultEnumValue == newValue);
          });
        });
        // Runs before init, while the grid has no children, so this first change styles nothing;
        // the initial selection comes from buildButton instead.
        setValue(currentValue);
        init(language);
    }

    public List<ResultEnumValue> getEnumButtonValues() {
        return enumButtonValues;
    }
    
    public ObjectProperty<ResultEnumValue> valueProperty() {
        return value;
    }
    
    public void setPromptValue(String value) {
        ResultEnumValue model = getValue();
        // The hint is applied only while nothing is chosen, and the next change of value removes
        // it through clearPromptValue. A null argument matches no button, so it clears every hint.
        if (model == null) {
            getChildren().forEach(child -> {
                final ToggleButton toggleButton = (ToggleButton) child;
                final ResultEnumValue resultEnumValue = (ResultEnumValue) toggleButton.getUserData();
                toggleButton.pseudoClassStateChanged(PseudoClass.getPseudoClass("preselected"), StringUtils.equals(resultEnumValue.getResultEnumCode().toString(), value));
            });
        }
    }

    public final ResultEnumValue getValue() {
        return valueProperty().get();
    }

    public final void setValue(ResultEnumValue value) {
        valueProperty().set(value);
    }
    
    public StringConverter<ResultEnumValue> getConverter() {
        // Built once on first use and reused afterwards.
        if (converter == null) {
            converter = new StringConverter<ResultEnumValue>() {

                @Override
                public String toString(ResultEnumValue object) {
                    // Null maps to an empty string, and fromString maps blank text back to null.
                    return object != null ? object.getResultEnumCode().toString() : "";
                }

                @Override
                public ResultEnumValue fromString(String string) {
                    if (StringUtils.isNotBlank(string)) {
                        // Non-numeric text makes Long.valueOf throw NumberFormatException. For
                        // example, "3" parses to 3L and returns the active value with that code,
                        // or null if none has it.
                        Long resultEnumCode = Long.valueOf(string);
                        return EnumButtonField.this.getEnumButtonValues().stream()
                                .filter(i -> (i.getResultEnumCode().equals(resultEnumCode)))
                                .findFirst()
                                .orElse(null);   
                    } else {
                        return null;
                    }
                    
                }
            };
        }
        return converter;
    }
    
    public void setRecordLanguage(Language language) {
        // Changes only text and tooltip; user data and selection are left as they are.
        for (ToggleButton button : buttons) {
            ResultEnumValue resultEnumValue = (ResultEnumValue) button.getUserData();
            button.setText(resultEnumValue.getDescription(language));
            button.setTooltip(new Tooltip(resultEnumValue.getDescription(language)));
        }
    }
    
    private void init(Language language) {
        int columnIndex = 0;
        for (ResultEnumValue value : enumButtonValues) {
            getColumnConstraints().add(buildColumnConstraints(100.0 / maxEnumFields));
            ToggleButton button = buildButton(value, language);
            buttons.add(button);
            add(button, columnIndex++, 0);
        }
        setHgap(FXConstants.PIXELS_10);
    }
    
    private ToggleButton buildButton(ResultEnumValue value, Language language) {
        ToggleButton button = new ToggleButton(value.getDescription(language));
        button.setTooltip(new Tooltip(value.getDescription(language)));
        button.setTextAlignment(TextAlignment.CENTER);
        button.setUserData(value);
        button.setAlignment(Pos.CENTER);
        button.setToggleGroup(toggleGroup);
        button.setPrefWidth(FXConstants.PIXELS_75);
        button.setMinWidth(FXConstants.PIXELS_50);
        button.getStyleClass().addAll("toggle-button-without-bg-small-no-padding");
        // front end code -> convert code to string
        if (getValue() != null) {
            button.setSelected(value.getResultEnumCode().toString().equals(getValue().getResultEnumCode().toString()));
        }
        
        return button;
    }
    
    private ColumnConstraints buildColumnConstraints(double width) {
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(width);
        return columnConstraints;
    }
    
    private void clearPromptValue() {
        getChildren().forEach(child -> {
            child.pseudoClassStateChanged(PseudoClass.getPseudoClass("preselected"), false);
        });
    }
}
