/*
 * Builds a vertical stack of rows, each holding a combo box for linking one element plus add and
 * delete buttons. The rows come from two caller-owned lists: records gives one row per existing
 * value, and itemList supplies the combo choices. Callers fill these lists and set the converter,
 * change listener and delete handler before calling addChildren, because each row reads those
 * settings once, when it is built. Only the last row shows an add button. Pressing it turns that
 * row into a deletable one and appends a fresh empty row.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

public class MultipleDropDownVBox<T> extends VBox {

    /**
     * Returned by reference, so callers fill it directly. Every row's combo box gets this same
     * list.
     */
    private final List<T> itemList = new ArrayList<>();
    /**
     * Values for which addChildren builds pre-filled rows.
     */
    private final List<T> records = new ArrayList<>();

    private StringConverter<T> converter;
    private EventHandler<ActionEvent> deleteEventHandler;
    private ChangeListener<T> comboBoxChangelistener;


    public MultipleDropDownVBox() {
        setSpacing(FXConstants.PIXELS_10);
    }

    public List<T> getItemList() {
        return itemList;
    }


    public StringConverter<T> getConverter() {
        return converter;
    }

    public void setConverter(StringConverter<T> converter) {
        this.converter = converter;
    }

    public EventHandler<ActionEvent> getDeleteEventHandler() {
        return deleteEventHandler;
    }

    public void setDeleteEventHandler(EventHandler<ActionEvent> deleteEventHandler) {
        this.deleteEventHandler = deleteEventHandler;
    }

    public ChangeListener<T> getComboBoxChangelistener() {
        return comboBoxChangelistener;
    }

    public void setComboBoxChangelistener(ChangeListener<T> comboBoxChangelistener) {
        this.comboBoxChangelistener = comboBoxChangelistener;
    }

    public List<T> getRecords() {
        return records;
    }

    public void addChildren() {
        if (!getChildren().isEmpty()) {
            getChildren().clear();
        }
        // With no records, one blank row is still shown so the user has somewhere to start.
        if (getRecords().isEmpty()) {
            addNewLine(new NewLine(null));
        } else {
            for (T record : getRecords()) {
                addNewLine(new NewLine(record));
            }
        }
        // Every row except the last swaps its add button for a delete button. The cast assumes all
        // children are rows built here.
        for (Node node : getChildren()) {
            MultipleDropDownVBox<T>.NewLine line = (MultipleDropDownVBox<T>.NewLine) node;
            // For three rows, indices 0 and 1 differ from size minus one (2) and are switched; row
            // 2 keeps its add button.
            if ((getChildren().size() - 1) != getChildren().indexOf(node)) {
                line.hideAddButton();
                line.showDeleteButton();
            }
        }
    }

    private void addNewLine(final Node node) {
        getChildren().add(node);
    }

    private class NewLine extends HBox {

        private final AutoFillComboBox<T> linkComboBox;
        private final TransparentButton addButton;
        private final TransparentButton deleteButton;

        public NewLine(T value) {
            setSpacing(FXConstants.PIXELS_10);

            linkComboBox = buildLinkComboBox(value);
            addButton = buildAddButton();
            deleteButton = buildDeleteButton();

            getChildren().addAll(linkComboBox, new ClipContainer(addButton), new ClipContainer(deleteButton));
        }

        public void hideAddButton() {
            addButton.setVisible(false);
        }

        public void showDeleteButton() {
            deleteButton.setVisible(true);
        }

        private AutoFillComboBox<T> buildLinkComboBox(final T value) {
            AutoFillComboBox<T> linkComboBox = new AutoFillComboBox<>();
            linkComboBox.setPrefWidth(FXConstants.PIXELS_200);
            linkComboBox.setMinHeight(FXConstants.PIXELS_22);
            linkComboBox.setMaxHeight(FXConstants.PIXELS_22);
            linkComboBox.setPromptText("Link an element...");
            // The value is set before the change listener is attached, so pre-filled records do
            // not fire it.
            linkComboBox.setValue(value);
            linkComboBox.setConverter(getConverter());
            linkComboBox.setRecords(getItemList());
            linkComboBox.setConverter(getConverter());
            linkComboBox.valueProperty().addListener(getComboBoxChangelistener());

            return linkComboBox;
        }

        private TransparentButton buildAddButton() {
            final TransparentButton addButton = new TransparentButton();
            addButton.getStyleClass().add("contact-details-addnewline-button");
            addButton.setOnAction(event -> {
                // Runs at click time, when the constructor has already assigned this row's
                // deleteButton field.
                deleteButton.setVisible(true);
                addButton.setVisible(false);

                addNewLine(new NewLine(null));
            });
            return addButton;
        }

        private TransparentButton buildDeleteButton() {
            TransparentButton deleteButton = new TransparentButton();
            deleteButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/delete.png"))));
            deleteButton.setMaxWidth(FXTools.scaleEmsToScreen(4 / 3d));
            // The handler is captured now; setting a new one later affects only rows built
            // afterwards.
            deleteButton.setOnAction(getDeleteEventHandler());
            // Stays hidden until the row stops being the last one.
            deleteButton.setVisible(false);

            return deleteButton;
        }
    }
}
