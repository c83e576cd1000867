/*
 * Extends the ControlsFX check combo box skin so the closed combo box shows a label plus a filter
 * icon instead of the list of checked items. A click anywhere in a list row also toggles that
 * row's check box. The label's text follows filterTextProperty, and the icon is visible only when
 * some but not all items are checked. The button cell, each row's check box listener and a
 * deferred startup call all go through updateButtonCell, which installs one lazily built graphic
 * that is reused on every update.
 */
package be.seldetor.javafx.controls.skin;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import impl.org.controlsfx.skin.CheckComboBoxSkin;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.controlsfx.control.CheckComboBox;

public class FilterComboBoxSkin<T> extends CheckComboBoxSkin<T> {

    private final SimpleStringProperty filterTextProperty = new SimpleStringProperty(this, "filterText");
    private final CheckComboBox<T> control;
    private HBox buttonCellGraphic;
    private Label filterTextLabel;

    public FilterComboBoxSkin(final CheckComboBox<T> control) {
        super(control);
        this.control = control;

        // Retrieving the comboBox control
        ComboBox<T> comboBox = getChildren().stream().filter(node -> node instanceof ComboBox).map(node -> (ComboBox<T>) node).findFirst().orElse(null);
        // If the parent skin has no ComboBox child, none of the customization below is installed
        // and the parent's default display is kept.
        if (comboBox != null) {
            // Create a new button cell to set text and graphic
            ListCell<T> buttonCell = new ListCell<T>() {
                @Override
                protected void updateItem(T item, boolean empty) {
                    super.updateItem(item, empty);

                    // Each update discards whatever text the base cell set and puts the shared
                    // graphic back.
                    updateButtonCell(comboBox);
                }
            };

            // Changing CSS style
            comboBox.getStyleClass().addAll("check-combo-box");

            // Set our new button cell
            comboBox.setButtonCell(buttonCell);

            // Set up customization to the CheckComboBox cell factory
            comboBox.setCellFactory(new Callback<ListView<T>, ListCell<T>>() {
                @Override
                public ListCell<T> call(ListView<T> listView) {
                    // Each row's check box is tied to the control's per-item boolean property for
                    // that item.
                    CheckBoxListCell<T> result = new CheckBoxListCell<T>(item -> control.getItemBooleanProperty(item)) {
                        private final InvalidationListener selectionListener = observable -> updateButtonCell(comboBox);

                        @Override
                        public void updateItem(T item, boolean empty) {
                            super.updateItem(item, empty);
                            if (!empty) {
                                final CheckBox checkBox = (CheckBox) getGraphic();

                                // Clicking anywhere in the row, not only on the box itself, flips
                                // the box.
                                setOnMouseClicked(event -> {
                                    if (!checkBox.localToScene(checkBox.getLayoutBounds()).contains(event.getSceneX(), event.getSceneY())) {
                                        checkBox.setSelected(!checkBox.isSelected());
                                    }
                                });

                                checkBox.selectedProperty().removeListener(selectionListener);
                                checkBox.selectedProperty().addListener(selectionListener);
                            } else {
                                // Empty cells drop the handler so that a reused cell does not
                                // toggle a box that no longer belongs to an item.
                                setOnMouseClicked(null);
                            }
                        }
                    };

                    result.converterProperty().bind(control.converterProperty());
                    result.setPrefHeight(FXConstants.PIXELS_30);
                    return result;
                }
            });

            // Bind to filterTextLabel textProperty
            getFilterTextLabel().textProperty().bind(filterTextProperty());

            // This will allow to see a default filtering
            Platform.runLater(() -> {
                updateButtonCell(comboBox);
            });
        }
    }

    public Label getFilterTextLabel() {
        // Created lazily so that the constructor's binding and the graphic share one label.
        if (filterTextLabel == null)
            filterTextLabel = new Label();

        return filterTextLabel;
    }

    public SimpleStringProperty filterTextProperty() {
        return filterTextProperty;
    }

    private void updateButtonCell(ComboBox<T> comboBox) {
        comboBox.getButtonCell().setText(null);
        comboBox.getButtonCell().setGraphic(getButtonCellGraphic());
    }

    private Node getButtonCellGraphic() {
        if (buttonCellGraphic == null) {
            Label filterGraphic = FXTools.buildFilterGraphic();

            filterGraphic.setVisible(false);
            BooleanBinding binding = new BooleanBinding() {
                {
                    // Binding to the checked-items list makes the value recompute whenever items
                    // are checked or unchecked.
                    super.bind(control.getCheckModel().getCheckedItems());
                }

                @Override
                protected boolean computeValue() {
                    // Hidden when nothing or everything is checked. With 5 items, 2 checked shows
                    // the icon, while 0 or 5 checked hides it.
                    return control.getCheckModel().getCheckedItems().isEmpty() ? false : control.getItems().size() != control.getCheckModel().getCheckedItems().size();
                }
            };
            filterGraphic.visibleProperty().bind(binding);

            HBox graphic = new HBox(FXConstants.PIXELS_10, getFilterTextLabel(), filterGraphic);
            graphic.setAlignment(Pos.CENTER_LEFT);
            buttonCellGraphic = graphic;
        }

        return buttonCellGraphic;
    }
}
