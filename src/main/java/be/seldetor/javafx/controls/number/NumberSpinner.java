/*
 * Provides a spinner control: a text field beside stacked plus and minus buttons that step through
 * an ordered list of numbers. Subclasses supply the text field and the converter; the constructor
 * builds the converter, lays out the control, loads the list and selects its first item. The value
 * property drives the text through refreshValue, while typed text becomes the value only on Enter
 * or focus loss. In between, calculateTextValue trims and clamps the text against maxDigitSize and
 * the first and last list items.
 */
package be.seldetor.javafx.controls.number;

import be.seldetor.javafx.util.FXTools;

import java.util.Comparator;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * NumberSpinner
 *
 * @param <T> The type of the values
 */
public abstract class NumberSpinner<T extends Number> extends HBox {

    /**
     * Sizes in ems, converted to screen units through FXTools.scaleEmsToScreen.
     */
    protected static final double SPINNER_HEIGHT = 1.917;
    protected static final double SPINNER_WIDTH = 5.083;
    private final ObjectProperty<T> value = new SimpleObjectProperty<T>(this, "value", null);
    /**
     * Rejects null so the stepping and clamping code can always read the list.
     */
    private final ObjectProperty<ObservableList<T>> items = new SimpleObjectProperty<ObservableList<T>>(this, "items", null) {
        @Override
        public void set(final ObservableList<T> value) {
            if (value == null) {
                throw new NullPointerException("Null not allowed as the value for items");
            }
            super.set(value);
        }
    };
    private final StringConverter<T> converter;
    /**
     * Orders by double value with null below every number; this lets increment pick the first item
     * when no value is set, while decrement then finds nothing.
     */
    private final Comparator<T> numberComparator = (final T a, final T b) -> {
        if (a == null && b == null) {
            return 0;
        }

        if (a == null) {
            return -1;
        }

        if (b == null) {
            return 1;
        }

        return Double.compare(a.doubleValue(), b.doubleValue());
    };

    /**
     * Built in field initializers, which run before the constructor body calls configure.
     */
    private final Button incrementButton = buildSpinnerButton(getIncrementShape(), (final ActionEvent action) -> increment());
    private final Button decrementButton = buildSpinnerButton(getDecrementShape(), (final ActionEvent action) -> decrement());
    protected TextField textField;
    private int maxDigitSize = Integer.MAX_VALUE;

    protected final ChangeListener<String> textListener = (final ObservableValue<? extends String> observable, final String oldValue, final String newValue) -> {
        calculateTextValue(newValue);
    };

    protected NumberSpinner(final List<T> list) {
        // Made first because refreshValue, reached through first(), formats with it.
        converter = createConverter();

        configure();
        // The items listener from configure already fires here and selects the first item; the
        // explicit first() then repeats that and refreshes the text.
        setItems(FXCollections.observableList(list));
        first();
    }

    public ObjectProperty<ObservableList<T>> itemsProperty() {
        return items;
    }

    public ObservableList<T> getItems() {
        return items.getValue();
    }

    public void setItems(final ObservableList<T> value) {
        items.setValue(value);
    }

    public ObjectProperty<T> valueProperty() {
        return value;
    }

    public T getValue() {
        return value.getValue();
    }

    public void setValue(final T value) {
        this.value.setValue(value);
    }

    public void setMaxDigitSize(final int maxDigitSize) {
        this.maxDigitSize = maxDigitSize;
    }

    public abstract TextField getTextField();

    abstract StringConverter<T> createConverter();

    protected void calculateTextValue(final String newValue) {
        // With maxDigitSize 3, typing 1234 sets the text to 123, which re-enters this method
        // through the text listener; the rest of this call still works on 1234.
        if (StringUtils.isNotBlank(newValue) && newValue.length() > maxDigitSize) {
            getTextField().setText(StringUtils.substring(newValue, 0, maxDigitSize));
        }
        
        // The first and last items are taken as bounds, so the list must be ascending: with items
        // 1 to 10, 15 becomes 10 and 0 becomes 1. Only the text changes; the value follows on
        // Enter or focus loss. Comma text such as 2,5 is not parsable here and stays as typed.
        if (NumberUtils.isParsable(newValue) && !items.get().isEmpty()) {
            T first = items.get().get(0);
            T last = items.get().get(items.get().size() - 1);
            Number v = NumberUtils.createNumber(newValue);
            if (v.doubleValue() < first.doubleValue()) {
                getTextField().setText(first.toString());
            }
            if (v.doubleValue() > last.doubleValue()) {
                getTextField().setText(last.toString());
            }
        }
    }

    private void first() {
        if (getItems() == null || getItems().size() == 0) {
            return;
        }

        setValue(getItems().get(0));
        refreshValue();
    }

    private void decrement() {
        // Keeps the last item below the current value, so items 1, 2, 3 with value 2 step to 1; a
        // value between items, such as 2.5, steps to 2.
        getItems().stream()
                .filter((n) -> numberComparator.compare(n, getValue()) < 0)
                .reduce((first, second) -> second)
                .ifPresent((previousValue) -> setValue(previousValue));
    }

    private void increment() {
        // Takes the first item above the current value; at the last item nothing is found and the
        // value stays.
        final T nextValue = getItems().stream()
                .filter((n) -> numberComparator.compare(n, getValue()) > 0)
                .findFirst()
                .orElse(null);

        if (nextValue != null) {
            setValue(nextValue);
        }
    }

    private void refreshValue() {
        // Writing the text fires the text listener, so a formatted value is also trimmed and
        // clamped.
        T lValue = getValue();
        TextField textField = getTextField();
        if (lValue != null) {
            textField.setText(converter.toString(lValue));
        } else {
            textField.setText(null);
        }
    }

    private void configure() {
        getStylesheets().add("be/seldetor/javafx/controls/controls.css");
        getStyleClass().add("number-spinner");
        setSpacing(FXTools.scaleEmsToScreen(0.042));
        setPrefHeight(FXTools.scaleEmsToScreen(SPINNER_HEIGHT));
        setMaxHeight(FXTools.scaleEmsToScreen(SPINNER_HEIGHT));
        setPrefWidth(FXTools.scaleEmsToScreen(SPINNER_WIDTH));
        setMaxWidth(FXTools.scaleEmsToScreen(SPINNER_WIDTH));

        TextField textField = getTextField();
        textField.disableProperty().bind(disabledProperty());
        // The fixed 13.5 leaves room for the button column.
        textField.prefWidthProperty().bind(prefWidthProperty().subtract(13.5));

        // Each button is half the field's height less 0.5, so the two stacked buttons fit beside
        // it.
        incrementButton.prefHeightProperty().bind(textField.heightProperty().divide(2).subtract(0.5));
        decrementButton.prefHeightProperty().bind(textField.heightProperty().divide(2).subtract(0.5));
        incrementButton.minHeightProperty().bind(textField.heightProperty().divide(2).subtract(0.5));
        decrementButton.minHeightProperty().bind(textField.heightProperty().divide(2).subtract(0.5));

        getChildren().addAll(textField, new VBox(FXTools.scaleEmsToScreen(0.042), incrementButton, decrementButton));

        // Every value change, from the buttons or from committed text, rewrites the field.
        valueProperty().addListener((final ObservableValue<? extends T> observable, final T oldValue, final T newValue) -> refreshValue());
        itemsProperty().addListener((final ObservableValue<? extends ObservableList<T>> observable, final ObservableList<T> oldList, final ObservableList<T> newList) -> {
            // Only refills when nothing is selected, so replacing the list keeps an existing value
            // even if the new list lacks it.
            if (getValue() == null) {
                first();
            }
        });

        textField.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)->{
            if(!newValue){
                // Blank text converts to null, which clears the value and, through refreshValue,
                // the field.
                setValue(converter.fromString(textField.getText()));
            }
        });
        
        textField.setOnAction((action)->{
           setValue(converter.fromString(textField.getText()));
        });
    }

    private Button buildSpinnerButton(final Path shape, final EventHandler<ActionEvent> eventHandler) {
        final Button btn = new Button();
        btn.setGraphic(shape);
        btn.setPrefWidth(FXTools.scaleEmsToScreen(1.083));
        btn.getStyleClass().add("spinner-textfield-button");
        btn.setOnAction(eventHandler);
        return btn;
    }

    private Path getIncrementShape() {
        final Path path = new Path();
        // Draws a plus: a horizontal stroke at 0.167 em and a vertical stroke from 0.333 em up to
        // 0.
        path.getElements().add(new MoveTo(0, FXTools.scaleEmsToScreen(0.167)));
        path.getElements().add(new LineTo(FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.167)));
        path.getElements().add(new MoveTo(FXTools.scaleEmsToScreen(0.25), FXTools.scaleEmsToScreen(0.333)));
        path.getElements().add(new LineTo(FXTools.scaleEmsToScreen(0.25), 0));
        path.setStroke(Color.BLACK);
        path.setStrokeWidth(0.6);

        return path;
    }

    private Path getDecrementShape() {
        final Path path = new Path();
        path.getElements().add(new MoveTo(0, 0));
        path.getElements().add(new LineTo(FXTools.scaleEmsToScreen(0.417), 0));
        path.setStroke(Color.BLACK);
        path.setStrokeWidth(0.6);

        return path;
    }
}
