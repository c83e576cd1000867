/*
 * Renders a vertical list of rows, each holding a combo box over a shared item pool plus delete,
 * optional details and (on the last row only) add buttons, and keeps those rows in step with the
 * observable selectedItems list. Every change to selectedItems rebuilds all rows from scratch
 * through updateChildren, so rows never hold state of their own beyond what the list holds. A null
 * entry in selectedItems stands for an empty row, and the list is never left empty. Picking a
 * value in a combo box writes it back into selectedItems and fires the configured delete and add
 * callbacks for the old and new values.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.javafx.controls.TransparentButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static java.lang.Boolean.TRUE;
import static javafx.collections.FXCollections.observableArrayList;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;
import static org.apache.commons.lang3.StringUtils.containsIgnoreCase;

public class ExpandingList<S> extends VBox {

    /**
     * The full pool of choices shared by every row; each combo box shows a filtered copy of it,
     * never the list itself.
     */
    private final ObservableList<S> comboBoxItems;
    /**
     * One combo box per currently rendered row, in row order; rebuilt together with the children
     * on every selection change.
     */
    private final List<ComboBox<S>> comboBoxes;
    private final Function<S, String> labelConverter;
    private final String emptyComboBoxText;
    private final String addButtonTooltipText;
    private final Consumer<S> addAction;
    private final String deleteButtonTooltipText;
    private final Consumer<S> deleteAction;
    private final Function<S, Boolean> detailsButtonEnabled;
    private final String detailsButtonTooltipText;
    private final Consumer<S> detailsButtonAction;
    /**
     * Source of truth for the rows: entry i is the value of row i, and null marks an empty row.
     */
    @Getter
    private final ObservableList<S> selectedItems;

    private final ExpandingListStyle style;

    /**
     * At most one external listener, attached to every combo box's value property, including boxes
     * created after it was registered.
     */
    private InvalidationListener invalidationListener;

    public ExpandingList(final ExpandingListConfig<S> config) {
        this.comboBoxItems = config.getComboBoxItems();
        this.labelConverter = config.getLabelConverter();
        this.emptyComboBoxText = config.getEmptyText();
        this.addButtonTooltipText = config.getAddTooltip();
        this.addAction = config.getAddAction();
        this.deleteButtonTooltipText = config.getDeleteTooltip();
        this.deleteAction = config.getDeleteAction();
        this.detailsButtonEnabled = config.getDetailsButtonEnabled();
        this.detailsButtonTooltipText = config.getDetailsTooltip();
        this.detailsButtonAction = config.getDetailsAction();
        // comboBoxes and style must be assigned before the first updateChildren call below,
        // because addItem reads both; the listener registered on this line fires on the first
        // change to the list.
        selectedItems = FXCollections.observableArrayList();
        selectedItems.addListener((ListChangeListener) change -> updateChildren());
        comboBoxes = new ArrayList<>();
        this.style = config.getStyle();
        setSpacing(PIXELS_5);
        // selectedItems is empty here, so updateChildren adds a null, which fires the listener
        // again and builds a single empty row.
        updateChildren();
    }

    /**
     * Leaves exactly one empty row, clearing any previous selection.
     */
    public void reset() {
        selectedItems.setAll(Collections.singletonList(null));
    }

    public void initializeWithSelectedItems(final Collection<S> initialSelectedItems) {
        reset();
        // If every given item is null (or none are given), the single empty row from reset is
        // kept; otherwise the collection is taken as is, nulls included.
        if (isNotEmpty(initialSelectedItems) && !initialSelectedItems.stream().allMatch(Objects::isNull)) {
            selectedItems.setAll(initialSelectedItems);
        }
    }

    /**
     * Selects pool items whose extracted property is in the given labels. The result follows pool
     * order, not label order: with pool [A, B, C] and labels ["C", "A"] the rows become A then C.
     */
    public void initializeWithSelectedProperty(final Collection<String> initialSelectedLabels, final Function<S, String> propertyExtractor) {
        reset();
        if (isNotEmpty(initialSelectedLabels)) {
            // If nothing matches, setAll gets an empty list and updateChildren puts one empty row
            // back.
            selectedItems.setAll(comboBoxItems.stream()
                                              .filter(Objects::nonNull)
                                              .filter(i -> initialSelectedLabels.contains(propertyExtractor.apply(i)))
                                              .toList());
        }
    }

    public void changeComboBoxItems(final Collection<S> newItems) {
        // Reset runs before the pool is replaced, so no selected value can point at an item that
        // is no longer offered.
        reset();
        comboBoxItems.setAll(newItems);
        // The rows rebuilt by reset were filled from the old pool, so each box's items are
        // recomputed from the new one.
        comboBoxes.forEach(this::updateComboBoxItems);
    }

    /**
     * True when at least one row holds a value; a list of only empty rows fails.
     */
    public boolean validate() {
        return !selectedItems.isEmpty() && !selectedItems.stream().allMatch(Objects::isNull);
    }

    /**
     * The label goes above the first row; each call inserts another label, and any rebuild of the
     * rows removes them all.
     */
    public void showErrorMessage(final String errorMessage) {
        Label errorLabel = new Label(errorMessage);
        errorLabel.getStyleClass().add("error-label-without-icon");
        getChildren().add(0, errorLabel);
    }

    /**
     * Rebuilding the children drops any error labels added by showErrorMessage.
     */
    public void resetErrors() {
        updateChildren();
    }

    private void updateChildren() {
        clearAll();
        for (int i = 0; i < selectedItems.size(); i++) {
            addItem(selectedItems.get(i), i == selectedItems.size() - 1);
        }
        // Runs after the rows are built; adding null re-enters this method through the list
        // listener, which then builds one empty row.
        if (selectedItems.isEmpty()) {
            // It always needs at least one ComboBox
            selectedItems.add(null);
        }
    }

    private void clearAll() {
        // Detaches the external listener from the boxes about to be discarded, so it only hears
        // rows that are shown.
        if (invalidationListener != null) {
            comboBoxes.forEach(c -> c.valueProperty().removeListener(invalidationListener));
        }
        comboBoxes.clear();
        getChildren().clear();
    }

    /**
     * Builds one row: combo box, then an optional details button, the delete button, and the add
     * button only when isLast is true.
     */
    private void addItem(final S item, final boolean isLast) {
        HBox hbox = new HBox(PIXELS_5);
        ComboBox<S> comboBox = new ComboBox<>();
        comboBox.getStyleClass().add(style.getComboBox());
        comboBox.setEditable(false);
        // Items are computed before the value is set; values already selected, this row's own
        // value included, are left out of the list by label.
        updateComboBoxItems(comboBox);
        // The value is set before either listener is attached, so building a row never fires the
        // add or delete callbacks or the external listener.
        comboBox.setValue(item);
        comboBox.setPromptText(emptyComboBoxText);
        comboBox.setConverter(new StringConverter<>() {
            @Override
            public String toString(final S object) {
                // Empty rows show an empty string; the prompt text covers that case.
                return object == null ? "" : labelConverter.apply(object);
            }

            @Override
            public S fromString(final String string) {
                // Returns the first pool item whose label contains the text, ignoring case; for
                // example "ab" matches a label "Cab" if it comes first.
                return comboBoxItems.stream()
                                    .filter(Objects::nonNull)
                                    .filter(i -> containsIgnoreCase(labelConverter.apply(i), string))
                                    .findFirst()
                                    .orElse(null);
            }
        });
        // Newly built rows pick up the listener that was registered earlier through addListener.
        if (invalidationListener != null) {
            comboBox.valueProperty().addListener(invalidationListener);
        }
        // Writing into selectedItems here triggers a full rebuild, so this box is replaced right
        // after its own value change.
        comboBox.valueProperty()
                .addListener((ChangeListener<S>) (observable, oldValue, newValue) -> {
                    // indexOf uses equals and finds the first match; for an empty row oldValue is
                    // null, so the first null entry is filled in. The value is only appended when
                    // oldValue is not found.
                    int index = selectedItems.indexOf(oldValue);
                    if (index >= 0) {
                        selectedItems.set(index, newValue);
                    } else if (newValue != null) {
                        selectedItems.add(newValue);
                    }
                    // Callbacks run after the list update; replacing A with B reports delete(A)
                    // then add(B).
                    if (oldValue != null) {
                        deleteAction.accept(oldValue);
                    }
                    if (newValue != null) {
                        addAction.accept(newValue);
                    }
                });
        comboBoxes.add(comboBox);
        hbox.getChildren().addAll(comboBox);
        // A null result from the predicate counts as false, and empty rows never get a details
        // button.
        if (detailsButtonEnabled != null && item != null && TRUE.equals(detailsButtonEnabled.apply(item))) {
            TransparentButton detailsButton = new TransparentButton();
            detailsButton.getStyleClass().addAll(style.getDetailsButton());
            detailsButton.setTooltip(new Tooltip(detailsButtonTooltipText));
            detailsButton.setOnAction(event -> detailsButtonAction.accept(item));
            hbox.getChildren().add(detailsButton);
        }
        TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add(style.getDeleteButton());
        deleteButton.setTooltip(new Tooltip(deleteButtonTooltipText));
        // remove takes out the first entry equal to this row's item, and the delete callback
        // receives that item, null for an empty row. Removing the only row empties the list, and
        // updateChildren adds an empty row back.
        deleteButton.setOnAction(event -> {
            selectedItems.remove(item);
            deleteAction.accept(item);
        });
        hbox.getChildren().addAll(deleteButton);
        // Only the last row gets an add button, so there is a single add control at the bottom of
        // the list.
        if (isLast) {
            TransparentButton addButton = new TransparentButton();
            addButton.getStyleClass().add(style.getAddButton());
            addButton.setTooltip(new Tooltip(addButtonTooltipText));
            // An empty row already present is reused instead of adding a second one, so this
            // button yields at most one empty row.
            addButton.setOnAction(event -> {
                // Add a new empty item if there is no empty item yet
                if (!selectedItems.stream().anyMatch(Objects::isNull)) {
                    selectedItems.add(null);
                }
            });
            hbox.getChildren().add(addButton);
        }
        getChildren().add(hbox);
    }

    /**
     * Filters by label text rather than by equals, so a pool item whose label matches any selected
     * value is hidden even if it is a different object.
     */
    private void updateComboBoxItems(final ComboBox<S> comboBox) {
        List<String> selectedLabels = selectedItems.stream().filter(Objects::nonNull).map(labelConverter).toList();
        comboBox.setItems(observableArrayList(comboBoxItems.stream()
                                                           .filter(Objects::nonNull)
                                                           .filter(item -> !selectedLabels.contains(labelConverter.apply(item)))
                                                           .toList()));
    }

    /**
     * The field keeps only the latest listener; it is attached to the current boxes now and to
     * later boxes in addItem.
     */
    public void addListener(final InvalidationListener invalidationListener) {
        this.invalidationListener = invalidationListener;
        comboBoxes.forEach(comboBox -> comboBox.valueProperty().addListener(invalidationListener));
    }

    /**
     * Detaches the given listener from the current boxes and clears the stored one, so rows built
     * afterwards get none.
     */
    public void removeListener(final InvalidationListener invalidationListener) {
        comboBoxes.forEach(comboBox -> comboBox.valueProperty().removeListener(invalidationListener));
        this.invalidationListener = null;
    }

    /**
     * Builder-made settings read once by the ExpandingList constructor; only the defaulted fields
     * may be left out of the builder.
     */
    @Getter
    @Builder
    @AllArgsConstructor
    public static class ExpandingListConfig<S> {
        private final ObservableList<S> comboBoxItems;
        private final Function<S, String> labelConverter;
        @Builder.Default
        private final String emptyText = "";
        private final String addTooltip;
        private final Consumer<S> addAction;
        private final String deleteTooltip;
        private final Consumer<S> deleteAction;
        /**
         * The default predicate returns false for every item, so no details button is shown unless
         * one is configured.
         */
        @Builder.Default
        private final Function<S, Boolean> detailsButtonEnabled = item -> false;
        @Builder.Default
        private final String detailsTooltip = null;
        @Builder.Default
        private final Consumer<S> detailsAction = null;
        @Builder.Default
        private final ExpandingListStyle style = ExpandingListStyle.builder().build();
    }

    /**
     * Style class names for the row controls; a builder with no settings gives the defaults below.
     */
    @Getter
    @Builder
    @AllArgsConstructor
    public static class ExpandingListStyle {
        @Builder.Default
        private final String comboBox = null;
        @Builder.Default
        private final String addButton = "ui-icon-add";
        @Builder.Default
        private final String deleteButton = "ui-icon-delete";
        @Builder.Default
        private final String detailsButton = "ui-icon-edit";
    }
}
