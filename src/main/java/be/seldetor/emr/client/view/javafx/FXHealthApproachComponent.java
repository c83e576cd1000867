/*
 * A JavaFX vertical box that shows a stack of lines. Each line has a drop-down for picking a
 * health approach from the shared item list, plus a delete button and an add button. Callers fill
 * the records with setRecords and then call addHealthApproachLines, which rebuilds one line per
 * record. The recordsMap ties each line to the approach chosen on it, and getHealthApproaches
 * reads the result from that map. The line-building code reads the auto focus listener and the
 * record language when a line is created, so set both before lines are built.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableMap;
import javafx.collections.WeakListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This component represents a list of health approach links.
 */
public class FXHealthApproachComponent extends VBox {

    /**
     * Current list of records.
     */
    private final List<FXHealthApproach> records = new ArrayList<>();
    /**
     * The data set.
     */
    private final ListProperty<FXHealthApproach> itemList = new SimpleListProperty<>(this, "itemList");
    /**
     * The Observable Map.
     */
    private final ObservableMap<LinkHealthApproachLine, FXHealthApproach> recordsMap = FXCollections
            .observableHashMap();
    /**
     * The link label to be bound on the layout.
     */
    private final Label linkLabel;
    /**
     * List of episodes.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    /**
     * Record language property.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Auto focus change listener.
     */
    private AutoFocusChangeListener autoFocusChangeListener;

    /**
     * Uses the "risks.new.link" key for both the label text and its tooltip.
     */
    public FXHealthApproachComponent() {
        this("risks.new.link");
    }

    public FXHealthApproachComponent(final String labelText) {
        super();
        setSpacing(FXConstants.PIXELS_10);
        // The label and its tooltip get the record language property, which is the same property
        // that setRecordLanguage changes.
        linkLabel = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        // -1 is the JavaFX computed-size marker, so the label keeps its natural width.
        linkLabel.setMinWidth(-1.0);
        linkLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), labelText, recordLanguageProperty()));
        // The label is never added to this box's children; getLinkLabel hands it to the caller,
        // and its visibility follows this component.
        linkLabel.visibleProperty().bind(visibleProperty());
        // Records are still empty here, so the component starts with a single blank line.
        addHealthApproachLines();
    }

    /**
     * Validate and update the graphic.
     */
    public boolean validate() {
        // Uses &= rather than a short-circuit check, so every line is validated and shows its own
        // error even after an earlier line has failed.
        boolean result = true;
        for (Node line : getChildren()) {
            if (line instanceof LinkHealthApproachLine approachLine) {
                result &= approachLine.validate();
            }
        }
        return result;
    }

    /**
     * Rebuilds the health approach lines from the current records.
     */
    public void addHealthApproachLines() {
        // Removes all lines and all line-to-value entries before rebuilding, so a rebuild never
        // keeps stale selections.
        if (!getChildren().isEmpty()) {
            getChildren().clear();
        }

        if (!recordsMap.isEmpty()) {
            recordsMap.clear();
        }

        // With no records there is one blank line with no map entry; its delete button starts
        // hidden and its add button is visible.
        if (getRecords().isEmpty()) {
            getChildren().add(new LinkHealthApproachLine(null));
        } else {
            for (FXHealthApproach record : getRecords()) {
                // Each line's combo box gets its record as its initial value before the change
                // listener is attached. The entry is therefore put into the map here, because the
                // listener would not add it.
                LinkHealthApproachLine newLine = new LinkHealthApproachLine(record);
                recordsMap.put(newLine, record);
                getChildren().add(newLine);
            }
        }

        // Every line gets a delete button, and only the last keeps its add button. For example,
        // with three records the first two lines show delete only, and the third shows delete and
        // add. Every child is a line at this point, so the cast holds.
        if (!getRecords().isEmpty()) {
            for (Node node : getChildren()) {
                LinkHealthApproachLine line = ((LinkHealthApproachLine) node);
                if (!isLastIndex(node)) {
                    line.hideAddButton();
                    line.showDeleteButton();
                } else if (isLastIndex(node)) {
                    line.showDeleteButton();
                }
            }
        }
    }

    /**
     * Updates the focus on the add button if available.
     */
    public void requestFocusOnAddButton() {
        // Targets the add button of the last line, which is the only line whose add button is
        // normally visible.
        Node addButton = getAddButton();
        if (addButton != null) {
            addButton.requestFocus();
        }
    }

    /**
     * Updates focus on the link drop-down box.
     */
    public void requestFocusOnLinkComboBox() {
        Node linkComboBox = getLastLinkComboBox();
        if (linkComboBox != null) {
            linkComboBox.requestFocus();
        }
    }

    /**
     * Fetches the add button of the last child.
     */
    public TransparentButton getAddButton() {
        // Returns null when there are no children or when the last child is not a line.
        if (!getChildren().isEmpty()) {
            int noOfLinkBoxes = getChildren().size();
            Node node = getChildren().get(noOfLinkBoxes - 1);
            if (node instanceof LinkHealthApproachLine line) {
                return line.getAddButton();
            }
        }

        return null;
    }

    /**
     * Fetches the last link drop-down box.
     */
    public AutoFillComboBox<FXHealthApproach> getLastLinkComboBox() {
        if (!getChildren().isEmpty()) {
            int noOfLinkBoxes = getChildren().size();
            Node node = getChildren().get(noOfLinkBoxes - 1);
            if (node instanceof LinkHealthApproachLine line) {
                return line.getLinkComboBox();
            }
        }

        return null;
    }

    @Override
    public void requestFocus() {
        // Focusing the whole component moves focus to the last line's drop-down.
        requestFocusOnLinkComboBox();
    }

    public List<FXHealthApproach> getRecords() {
        // Returns the live list rather than a copy, so changes to it affect the next call to
        // addHealthApproachLines.
        return records;
    }

    public void setRecords(final Collection<FXHealthApproach> records) {
        // Replaces the contents; a null or empty argument leaves the list empty. The lines are not
        // rebuilt here, so addHealthApproachLines must be called afterwards.
        if (!this.records.isEmpty()) {
            this.records.clear();
        }
        if (CollectionUtils.isNotEmpty(records)) {
            this.records.addAll(records);
        }
    }

    public List<FXHealthApproach> getItemList() {
        return itemList.get();
    }

    public void setItemList(final List<FXHealthApproach> healthApproaches) {
        // A null argument becomes an empty observable list, and any other list is wrapped.
        // Replacing the list notifies listeners on the property, which every line's combo box uses
        // to reload its choices.
        itemList.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : FXCollections.observableArrayList());
    }

    public ListProperty<FXHealthApproach> itemListProperty() {
        return itemList;
    }

    public ObservableMap<LinkHealthApproachLine, FXHealthApproach> getRecordsMap() {
        return recordsMap;
    }

    /**
     * Iterates through the above map and adds all health approaches.
     */
    public List<FXHealthApproach> getHealthApproaches() {
        // The copy follows hash-map order, not display order. Blank lines and lines with no chosen
        // value are not included, and the same approach chosen on two lines appears twice.
        return new ArrayList<>(getRecordsMap().values());
    }

    /**
     * Simply clears the graphic and map.
     */
    public void reset() {
        // Acts only when lines exist. The records list is not cleared, so a later
        // addHealthApproachLines call recreates those lines.
        if (!getChildren().isEmpty()) {
            getChildren().clear();
            getRecordsMap().clear();
            getChildren().add(new LinkHealthApproachLine(null));
        }
    }

    public Label getLinkLabel() {
        return linkLabel;
    }

    public void setAutoFocusChangeListener(final AutoFocusChangeListener autoFocusChangeListener) {
        // Only affects lines built after this call, because the listener is attached in
        // buildHealthApproachLine.
        this.autoFocusChangeListener = autoFocusChangeListener;
    }

    public List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        // Unlike setItemList, a null argument leaves the property null.
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return this.episodes;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void addChild(final Node node) {
        // Called by a line's add handler to append a fresh blank line at the bottom.
        getChildren().add(node);
    }

    private void removeChild(final Node node) {
        // With several lines, the clicked line is removed and the new last line gets its add
        // button back. For example, deleting C from A, B, C makes B show add again.
        if (getChildren().size() > 1) {
            // Remove the child
            getChildren().remove(node);

            // Get the last child, show the add button and show the delete button if this line holds a value.
            LinkHealthApproachLine line = (LinkHealthApproachLine) getChildren().get(getChildren().size() - 1);
            line.showAddButton();
            // getValue returns the record the line was built with, not a later drop-down
            // selection, so a line filled in by the user does not get its delete button shown by
            // this check.
            if (isLastIndex(line) && line.getValue() != null) {
                line.showDeleteButton();
            }
        } else if (getChildren().size() == 1) {
            // Last child remains, hide the delete button as this is the only line anymore
            LinkHealthApproachLine line = (LinkHealthApproachLine) node;
            // The single remaining line is kept rather than removed; only its delete button is
            // hidden, so at least one line always stays.
            line.hideDeleteButton();
        }
    }

    private boolean isLastIndex(final Node node) {
        // True when the node sits at the final position among the children.
        return getChildren().size() - 1 == getChildren().indexOf(node);
    }

    private void addAutoChangeListener(final Node node) {
        // With no listener set, nodes are built without focus tracking.
        if (autoFocusChangeListener != null) {
            node.focusedProperty().addListener(autoFocusChangeListener);
        }
    }

    /**
     * Line representing a single health approach records.
     */
    protected class LinkHealthApproachLine extends HBox {
        /**
         * Drop down box when selecting a health approach link.
         */
        private AutoFillComboBox<FXHealthApproach> linkComboBox;
        /**
         * Container for the above drop down.
         */
        private FormFieldContainer linkComboBoxContainer;
        /**
         * Add button on the right.
         */
        private TransparentButton addButton;
        /**
         * Click to delete the line.
         */
        private TransparentButton deleteButton;
        /**
         * Current health approach.
         */
        private FXHealthApproach value;
        /**
         * Cell factory for health approach records.
         */
        private Callback<ListView<FXHealthApproach>, ListCell<FXHealthApproach>> cellFactory;
        /**
         * Reloads the drop-down records when the shared item list changes; held here so it lives as long as the line.
         */
        private ListChangeListener<FXHealthApproach> itemListListener;

        /**
         * Add button listener firing logic behind it.
         */
        private final EventHandler<ActionEvent> addButtonEventHandler = event -> {
            // The clicked line gives up its add button and shows delete; the appended line starts
            // with add visible and delete hidden. The new line has no map entry until something is
            // chosen on it.
            getAddButton().setVisible(false);
            getDeleteButton().setVisible(true);

            FXHealthApproachComponent.this.addChild(new LinkHealthApproachLine(null));
        };

        /**
         * Listener to fire when record is removed.
         */
        private final EventHandler<ActionEvent> deleteButtonEventHandler = event -> {
            // Delete buttons are direct children of their line (see buildHealthApproachLine), so
            // the button's parent is the line to remove.
            TransparentButton button = (TransparentButton) event.getSource();
            LinkHealthApproachLine record = (LinkHealthApproachLine) button.getParent();

            // When user removes by clicking on the delete button, make sure to remove it from the map.
            if (FXHealthApproachComponent.this.getRecordsMap().containsKey(record)) {
                FXHealthApproachComponent.this.getRecordsMap().remove(record);
                getLinkComboBox().clearSelection();
            }

            FXHealthApproachComponent.this.removeChild(button.getParent());
        };

        /**
         * Combo box listener to add new health approach to the record list map.
         */
        private final ChangeListener<FXHealthApproach> comboBoxListener = (property, oldValue, newValue) -> {
            // A null value is ignored, so clearing a selection never removes a map entry; only the
            // delete handler does that. Lines act as map keys by identity, so each line holds at
            // most one value.
            if (newValue != null) {
                ObservableMap<LinkHealthApproachLine, FXHealthApproach> recordsMap = FXHealthApproachComponent.this
                        .getRecordsMap();
                if (recordsMap.containsKey(this)) {
                    recordsMap.remove(this);
                    recordsMap.put(this, newValue);
                } else {
                    recordsMap.put(this, newValue);
                }

                // A real selection clears any earlier validation error and makes the line
                // deletable.
                hideValidationError();
                getDeleteButton().setVisible(true);
            }
        };

        /**
         * Constructor
         *
         * @param healthApproach health approach.
         */
        public LinkHealthApproachLine(final FXHealthApproach healthApproach) {
            // The value must be set before the line is built, because the combo box reads it as
            // its initial selection.
            setValue(healthApproach);
            setSpacing(FXConstants.PIXELS_10);
            buildHealthApproachLine();
        }

        @Override
        public void requestFocus() {
            // Focusing a line moves focus to its drop-down.
            getLinkComboBox().requestFocus();
        }

        public void hideAddButton() {
            getAddButton().setVisible(false);
        }

        public void hideDeleteButton() {
            getDeleteButton().setVisible(false);
        }

        public void showAddButton() {
            getAddButton().setVisible(true);
        }

        public void showDeleteButton() {
            getDeleteButton().setVisible(true);
        }

        public FXHealthApproach getValue() {
            return value;
        }

        public void setValue(final FXHealthApproach value) {
            this.value = value;
        }

        public AutoFillComboBox<FXHealthApproach> getLinkComboBox() {
            // Built once per line. Each combo box adds its own listener on the shared item list
            // property and reloads its records whenever that list changes.
            if (this.linkComboBox == null) {
                AutoFillComboBox<FXHealthApproach> linkComboBox = new AutoFillComboBox<>();
                linkComboBox.setPrefWidth(FXConstants.PIXELS_200);
                linkComboBox.setMinHeight(FXConstants.PIXELS_22);
                linkComboBox.setMaxHeight(FXConstants.PIXELS_22);
                linkComboBox.setValue(value);
                itemListListener = change -> linkComboBox.setRecords(FXHealthApproachComponent.this.itemListProperty());
                FXHealthApproachComponent.this.itemListProperty().addListener(new WeakListChangeListener<>(itemListListener));
                linkComboBox.setRecords(FXHealthApproachComponent.this.itemListProperty());
                linkComboBox.valueProperty().addListener(comboBoxListener);
                // The record language is read as a value when the box is created, so changing the
                // language later does not reach the converter of existing lines.
                linkComboBox.setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(
                        FXHealthApproachComponent.this.episodesProperty(), linkComboBox,
                        FXHealthApproachComponent.this.getRecordLanguage()
                )));
                linkComboBox.setCellFactory(getCellFactory());
                linkComboBox.setOnlyAllowPredefinedItems(true);

                this.linkComboBox = linkComboBox;
            }
            return this.linkComboBox;
        }

        public FormFieldContainer getLinkComboBoxContainer() {
            if (this.linkComboBoxContainer == null) {
                // Wraps the combo box so that validation messages appear as a tooltip on it.
                FormFieldContainer linkComboBoxContainer = new FormFieldContainer(getLinkComboBox());
                linkComboBoxContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);

                this.linkComboBoxContainer = linkComboBoxContainer;
            }
            return this.linkComboBoxContainer;
        }

        public TransparentButton getAddButton() {
            if (this.addButton == null) {
                TransparentButton addButton = new TransparentButton();
                addButton.getStyleClass().add("contact-details-addnewline-button");
                // Each line's add button runs that line's own add handler.
                addButton.setOnAction(addButtonEventHandler);

                this.addButton = addButton;
            }
            return this.addButton;
        }

        public TransparentButton getDeleteButton() {
            if (this.deleteButton == null) {
                TransparentButton deleteButton = new TransparentButton();
                deleteButton.setGraphic(
                        FXTools.scalePixelImageToScreen(
                                new ImageView(
                                        FXTools.getResource("/images/delete.png")
                                )
                        )
                );
                deleteButton.setMaxWidth(FXConstants.PIXELS_16);
                deleteButton.setOnAction(deleteButtonEventHandler);
                // Starts hidden, so a blank line cannot be deleted until it holds a value or
                // another line is added after it.
                deleteButton.setVisible(false);

                this.deleteButton = deleteButton;
            }
            return this.deleteButton;
        }

        private boolean validate() {
            // A missing value has two causes. Blank editor text, such as "", gives
            // "validation.error.notempty"; text that matches no item, such as "xyz", gives
            // "validation.error.unknownvalue.error".
            if (getLinkComboBox().getValue() == null) {
                String errorMessageKey = "validation.error.unknownvalue.error";
                if (StringUtils.isBlank(getLinkComboBox().getEditor().getText())) {
                    errorMessageKey = "validation.error.notempty";
                }
                FXApplicationUtility.showOrHideValidationError(true, getLinkComboBoxContainer(), errorMessageKey);
                return false;
            }
            hideValidationError();
            return true;
        }

        private void hideValidationError() {
            // Passing false hides the message, so no message key is needed.
            FXApplicationUtility.showOrHideValidationError(false, getLinkComboBoxContainer(), null);
        }

        /**
         * The build method for the health approach line.
         */
        private void buildHealthApproachLine() {
            // Focus tracking is attached once, at build time, to the drop-down and both buttons.
            addAutoChangeListener(getLinkComboBox());
            addAutoChangeListener(getDeleteButton());
            addAutoChangeListener(getAddButton());

            // Tie the visible property of the buttons to the managed property
            getDeleteButton().managedProperty().bind(getDeleteButton().visibleProperty());
            getAddButton().managedProperty().bind(getAddButton().visibleProperty());

            // Finally add all of this nodes to the scene graph...
            getChildren().addAll(
                    getLinkComboBoxContainer(),
                    getDeleteButton(),
                    getAddButton()
            );
            setPrefWidth(FXConstants.PIXELS_270);
        }

        /**
         * Returns the cell factory.
         */
        private Callback<ListView<FXHealthApproach>, ListCell<FXHealthApproach>> getCellFactory() {
            // The factory is created once per line and reused.
            if (cellFactory == null) {
                cellFactory = listView -> new ListCellBase<>() {
                    @Override
                    protected void updateNonEmpty(final FXHealthApproach healthApproach) {
                        Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);
                        // The status comes from the first matching revision of the approach's
                        // episode in the component's episodes; when none matches, the approach's
                        // own status is used.
                        List<FXEpisode> currentEpisodes = Revisions.of(healthApproach.getEpisode())
                                .in(FXHealthApproachComponent.this.getEpisodes());
                        StatusType statusType = currentEpisodes.isEmpty()
                                ? healthApproach.getStatus()
                                : currentEpisodes.get(0).getStatus();
                        FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);
                        // The title and the tooltip both use the same resolved text, so long
                        // titles cut off at the maximum width can still be read in full.
                        String healthApproachTitle = FXApplicationUtility.getHealthApproachTitle(healthApproach,
                                FXHealthApproachComponent.this.getEpisodes(), FXHealthApproachComponent.this.getRecordLanguage());

                        PermanentTooltipLabel label = new PermanentTooltipLabel(healthApproachTitle);
                        label.setMaxWidth(FXConstants.PIXELS_400);
                        Tooltip tooltip = new Tooltip(healthApproachTitle);
                        label.setPermanentTooltip(tooltip);

                        setGraphic(new HBox(FXConstants.PIXELS_5, linkStatusIcon, label));
                    }
                };
            }

            return cellFactory;
        }
    }
}
