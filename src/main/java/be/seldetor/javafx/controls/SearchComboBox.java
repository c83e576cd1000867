/*
 * An HBox that places an AutoFillComboBox beside a search button and an arrow button, each button
 * wrapped in a ClipContainer. Both buttons start visible or hidden according to the constructor
 * flags, and they stay reachable through their getters for later changes or action handlers. The
 * other public methods pass straight through to the combo box, so value, records, converter and
 * cell factory all live there. The container mirrors the combo box's focus state onto itself.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Component that bundles an AutoFillComboBox, a search button and an arrow
 * button.
 *
 */
public class SearchComboBox<T> extends HBox {

    /**
     * Created at its declaration, so it exists before the constructor body strips its style
     * classes.
     */
    protected final AutoFillComboBox<T> comboBox = new AutoFillComboBox<>();
    protected final TransparentButton searchButton;
    protected final TransparentButton arrowButton;

    /**
     * Constructs an instance that hides the search and arrow button by default.
     */
    public SearchComboBox() {
        this(false, false);
    }

    /**
     *
     * @param showSearchButton Whether or not to show the search button. Note
     * that the visibility of the button can be set using
     * `SearchComboBox::getSearchButton`.
     * @param showArrowButton Whether or not to show the arrow button. Note that
     * the visibility of the button can be set using
     * `SearchComboBox::getArrowButton`.
     */
    public SearchComboBox(boolean showSearchButton, boolean showArrowButton) {
        super();

        // Removing these classes drops the default combo-box and text-field styling those
        // selectors attach, leaving the look to the autofill-combo-controls rules on this
        // container.
        comboBox.getStyleClass().remove("combo-box-base");
        comboBox.getEditor().getStyleClass().remove("text-input");
        comboBox.getEditor().getStyleClass().remove("text-field");

        // Copying focus onto this HBox lets styling and listeners on the container react when the
        // inner combo box gains or loses focus. A null new value is skipped rather than unboxed.
        comboBox.focusedProperty().addListener((ChangeListener) (ObservableValue observable, Object oldValue, Object newValue) -> {
            Boolean focused = (Boolean) newValue;
            if (focused != null) {
                this.setFocused(focused);
            }
        });

        searchButton = new TransparentButton();
        // Only visibility is set, not managed, so a hidden button still keeps its place in the
        // HBox layout.
        searchButton.setVisible(showSearchButton);
        searchButton.setGraphic(FXTools.buildSearchPopupGraphic());

        arrowButton = new TransparentButton();
        arrowButton.setVisible(showArrowButton);
        arrowButton.setGraphic(FXTools.buildArrowDownGraphic());

        getStyleClass().add("autofill-combo-controls");
        getChildren().addAll(comboBox, new ClipContainer(searchButton), new ClipContainer(arrowButton));
    }

    public void setConverter(StringConverter<T> stringConverter) {
        comboBox.setConverter(stringConverter);
    }

    public void setCellFactory(Callback<ListView<T>, ListCell<T>> callback) {
        comboBox.setCellFactory(callback);
    }

    public void setOnlyAllowPredefinedItems(boolean onlyAllowPredefinedItems) {
        comboBox.setOnlyAllowPredefinedItems(onlyAllowPredefinedItems);
    }

    public TextField getEditor() {
        // Returns the combo box's own editor, so listeners added by callers see the same text
        // field the combo box uses.
        return comboBox.getEditor();
    }

    public ObjectProperty<T> valueProperty() {
        // The combo box's own property, so bindings and listeners track its selection directly.
        return comboBox.valueProperty();
    }

    public List<T> getUnfilteredList() {
        return comboBox.getUnfilteredList();
    }

    /**
     * Clears both the text and value of this autocompletable combo box.
     */
    public void clearSelection() {
        comboBox.clearSelection();
    }

    /**
     * Sets the search result value. This value can be retrieved using the value
     * property. Sets the editable text in the editor to the string logically
     * converted from the given ``object``. For a string to be able to be
     * converted from the provided object, it needs to be registered beforehand
     * in the ``records`` list.
     *
     * @param object the object whose logical representation will show up in the
     * autocompletable combo box and for which the combo box will hold its value
     */
    public void setValue(T object) {
        comboBox.setValue(object);
    }

    /**
     * Registers a list of text-value entities to be able to be displayed in the
     * dropdown. The given ``records`` list will be interfaced with and be the
     * only list to ever get used, so the caller can safely also store the list
     * for own use.
     *
     * @param list the list of entities which the autocompletable combo box
     * should be without a predefined string value property.
     */
    public void setRecords(List<T> list) {
        comboBox.setRecords(list);
    }

    /**
     * Typed as ButtonBase here, while getArrowButton returns the TransparentButton itself.
     */
    public ButtonBase getSearchButton() {
        return searchButton;
    }

    public TransparentButton getArrowButton() {
        return arrowButton;
    }
}
