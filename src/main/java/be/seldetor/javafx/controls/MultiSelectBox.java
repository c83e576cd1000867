/*
 * Shows a multiple selection as a wrapping row of removable cells followed by a caller-supplied
 * input node. The selected values live in valueProperty. Every change to that list clears the pane
 * and rebuilds one cell per value in front of the input node, so the list alone decides what is
 * drawn. Cells take their text from converter, so setConverter should come before values are
 * added. Each cell's delete button removes its value again, which triggers the same rebuild.
 */
package be.seldetor.javafx.controls;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.util.StringConverter;

public class MultiSelectBox<T> extends FlowPane {
    final KeyCombination combo = new KeyCodeCombination(KeyCode.TAB);
    protected SimpleListProperty<T> valueProperty;
    protected ObservableList<MultiSelectBoxCell<T>> chosenItemCells;
    protected StringConverter<T> converter;
    private Node inputNode;

    /**
     * MultiSelectBox container constructor
     *
     * @param inputNode Component to select items:
     *                  e.g. AutofillComboBox<T> for a list of T
     */
    public MultiSelectBox(Node inputNode) {
        super(Orientation.HORIZONTAL, 3d, 3d);
        getStylesheets().add("be/seldetor/javafx/controls/controls.css");
        getStyleClass().add("multiselectbox");

        this.inputNode = inputNode;

        buildView();

        // Any change to the list, including removals from a cell's delete button, rebuilds the
        // children from scratch. The input node is re-added first so that addItem can insert every
        // cell before it.
        valueProperty.addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                getChildren().clear();
                chosenItemCells.clear();
                getChildren().add(MultiSelectBox.this.inputNode);
                for (T chosenItem : valueProperty) {
                    addItem(chosenItem);
                }
            }
        });
    }

    public void itemSelected(T selected) {
        // Duplicates are not checked: adding the same value twice gives two cells.
        valueProperty.add(selected);
    }

    public Node getInputNode() {
        return inputNode;
    }

    public void setConverter(StringConverter<T> converter) {
        this.converter = converter;
    }

    public SimpleListProperty<T> valueProperty() {
        return valueProperty;
    }

    protected MultiSelectBoxCell<T> buildCell(final T selected) {
        final MultiSelectBoxCell<T> multiSelectBoxCell = new MultiSelectBoxCell<>(selected, converter);

        multiSelectBoxCell.setDeleteButtonHandler(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                chosenItemCells.remove(multiSelectBoxCell);
                // Removes the first value equal to this cell's item; with duplicates, the
                // remaining copy still gets a cell after the rebuild.
                valueProperty.remove(selected);
                getChildren().remove(multiSelectBoxCell);
                layout();
            }
        });

        return multiSelectBoxCell;
    }

    private void buildView() {
        valueProperty = new SimpleListProperty<T>(FXCollections.<T>observableArrayList());
        chosenItemCells = FXCollections.<MultiSelectBoxCell<T>>observableArrayList();
        getChildren().add(inputNode);

        // A click anywhere on the pane, not only on the input node, moves focus to the input.
        setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                inputNode.requestFocus();
            }
        });
    }

    private void addItem(T selected) {
        final MultiSelectBoxCell<T> cell = buildCell(selected);
        chosenItemCells.add(cell);
        // Inserting at size minus one keeps the input node last. For example, with children [a,
        // input] the new cell goes to index 1, giving [a, cell, input].
        getChildren().add(getChildren().size() - 1, cell);
        layout();
    }
}
