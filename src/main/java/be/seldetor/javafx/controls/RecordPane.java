/*
 * A pane that lays out one RecordButton per entity in a wrapping FlowPane and shows a return
 * button underneath. Callers register each entity with a text observable, an action handler and an
 * optional close handler. The buttons map ties each entity to its button and is the lookup behind
 * every later removal, selection and check. Closing takes two steps: the button's close handler
 * stores the closed button in currentRecordButton and calls the caller's handler, and the caller
 * then calls modifyRecordPaneOnEntityClosed to take it out. The return button only sets showSlide
 * to false, and callers observe that property.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

/**
 * Class has been created to manage common functions on RecordButton.
 */
public class RecordPane<T> extends BorderPane {

    /**
     * Insertion-ordered list of the registered entities, kept in step with buttons by every add
     * and remove.
     */
    private final List<T> entities = new LinkedList<>();
    /**
     * Keyed by the entity's equals and hashCode, so two equal entities count as the same record.
     */
    private final Map<T, RecordButton> buttons = new HashMap<>();
    private final SimpleBooleanProperty showSlide = new SimpleBooleanProperty();
    private final Label returnLabel = new Label();
    private final FlowPane recordFlowPane;
    private final Button returnButton;
    private final StackPane bottomPane;
    /**
     * Set only by a close click, and read by modifyRecordPaneOnEntityClosed to know which button
     * to remove.
     */
    private RecordButton currentRecordButton;

    public RecordPane() {
        super();

        returnLabel.setAlignment(Pos.CENTER);
        // The label and the return button both take half the pane width, so the label fills the
        // button.
        returnLabel.prefWidthProperty().bind(widthProperty().divide(2));

        recordFlowPane = new FlowPane();
        recordFlowPane.prefWrapLengthProperty().bind(super.widthProperty());
        
        returnButton = new Button();
        returnButton.setFocusTraversable(false);
        // buildGraphicText runs from this constructor and places returnLabel inside the button,
        // which works because returnLabel is created at its declaration before this body runs. A
        // subclass override also runs here, before that subclass's own fields are set.
        returnButton.setGraphic(buildGraphicText());
        returnButton.getStyleClass().add("medical-record-button");
        returnButton.prefWidthProperty().bind(widthProperty().divide(2));
        returnButton.setOnAction(event -> {
            showSlide.set(false);
        });

        bottomPane = new StackPane();
        bottomPane.getChildren().add(returnButton);
        bottomPane.setAlignment(Pos.TOP_LEFT);
        bottomPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_3, 0));

        getStylesheets().add("be/seldetor/javafx/controls/controls.css");
        getStyleClass().add("record-pane");
        setCenter(recordFlowPane);
        setBottom(bottomPane);
    }

    /**
     * Adds a Record button.
     */
    public void addRecordButton(final T entity, final ObservableValue<String> text, final EventHandler<ActionEvent> onCloseHandler, final EventHandler<ActionEvent> actionHandler) {
        // A second add of an equal entity throws and leaves the pane unchanged.
        if (buttons.containsKey(entity)) {
            throw new IllegalArgumentException("Duplicate entity: " + entity);
        }

        RecordButton recordButton = new RecordButton();
        recordButton.labelTextProperty().bind(text);
        // actionHandler is called without a null check, so it must be supplied, whereas
        // onCloseHandler may be null.
        recordButton.setOnAction(event -> actionHandler.handle(event));
        recordButton.setOnCloseHandler(event -> {
            // Storing the button before calling the caller lets that handler call
            // modifyRecordPaneOnEntityClosed, which then removes exactly this button.
            currentRecordButton = recordButton;
            if (onCloseHandler != null) { //Some callers might not set the onCloseHandler.
                onCloseHandler.handle(event);
            }
        });

        entities.add(entity);
        buttons.put(entity, recordButton);

        recordButton.setAlignment(Pos.TOP_CENTER);
        // Each button's preferred width follows the full pane width, and with the FlowPane wrap
        // length bound to that same width plus a 10-pixel gap, every button wraps onto its own
        // row.
        recordButton.prefWidthProperty().bind(widthProperty());
        recordFlowPane.setHgap(FXConstants.PIXELS_10);
        recordFlowPane.setVgap(FXConstants.PIXELS_10);
        recordFlowPane.getChildren().add(recordButton);

    }

    /**
     * Handle remove of current record button, extra added since
     * recordButtonCloseHandler is called from the RecordButton.
     *
     * @param entity to remove
     */
    public void modifyRecordPaneOnEntityClosed(final T entity) {
        // The entity argument only updates the list and map; the button removed is whichever one
        // was closed last, so this call belongs right after a close click on that same entity.
        recordFlowPane.getChildren().remove(currentRecordButton);

        entities.remove(entity);
        buttons.remove(entity);
    }
    
    /**
     * Handle remove of current record button.
     *
     * @param entity to remove
     */
    public void removeRecordButton(final T entity) {
        if (buttons.containsKey(entity)) {
            RecordButton btn = buttons.get(entity);
            // Unbinding stops the removed button from following the caller's text observable and
            // the pane width. An unknown entity is ignored.
            btn.labelTextProperty().unbind();
            btn.prefWidthProperty().unbind();
            recordFlowPane.getChildren().remove(btn);

            entities.remove(entity);
            buttons.remove(entity);
        }
    }

    /**
     * Programmatically fires the button action of a record button.
     */
    public void selectRecordButton(final T entity) {
        if (containsRecordButton(entity)) {
            // fire() runs the actionHandler given to addRecordButton, then the style swap marks
            // this button as selected. An unknown entity does nothing.
            buttons.get(entity).fire();
            refreshBtnSelectionStyle(entity);
        }
    }

    /**
     * Check if we have a button on the pane with the given entity.
     *
     * @return Boolean
     */
    public Boolean containsRecordButton(final T entity) {
        // Returns a non-null Boolean, false when no button is registered for the entity.
        RecordButton recordButton = buttons.get(entity);
        return recordButton != null;
    }


    /**
     * Styles the button of the given entity as selected and all other buttons
     * as unselected.
     */
    public void refreshBtnSelectionStyle(final T entity) {
        RecordButton button = buttons.get(entity);
        if (button != null) {
            // Every button first drops the selected style and takes the base style. When the loop
            // reaches the matching button, it swaps them back, so only that button carries the
            // selected class. With an unknown entity, no style changes at all.
            for (Map.Entry<T, RecordButton> entry : buttons.entrySet()) {
                entry.getValue().getStyleClass().remove("medical-record-button-selected");
                if (!entry.getValue().getStyleClass().contains("medical-record-button")) {
                    entry.getValue().getStyleClass().add("medical-record-button");
                }
                if (button.equals(entry.getValue())) {
                    button.getStyleClass().remove("medical-record-button");
                    button.getStyleClass().add("medical-record-button-selected");
                }
            }
        }
    }

    /**
     * Boolean to show back to slide button.
     */
    public boolean getShowSlide() {
        return showSlide.get();
    }

    public void setShowSlide(final boolean showSlide) {
        this.showSlide.set(showSlide);
    }

    public SimpleBooleanProperty showSlideProperty() {
        // Exposes the property so callers can listen for the return button setting it to false.
        return showSlide;
    }

    public Label getReturnLabel() {
        return returnLabel;
    }

    /**
     * Clear the entities, buttons and record flow pane.
     */
    public void clearRecordPane() {
        // currentRecordButton keeps its last value.
        entities.clear();
        recordFlowPane.getChildren().clear();
        buttons.clear();
    }

    /**
     * Build the grafic for the return button in record.
     *
     * @return the adjusted graphic
     */
    protected HBox buildGraphicText() {
        // A StackPane styled as a triangle, sized by the PIXELS_8 and PIXELS_16 constants, sits
        // before returnLabel. Wrapping it in a non-resizable Group keeps it at its preferred size
        // inside the HBox.
        StackPane pane = new StackPane();
        pane.setPrefWidth(FXConstants.PIXELS_8);
        pane.setPrefHeight(FXConstants.PIXELS_16);
        pane.getStyleClass().add("triangle-shape");
        pane.setAlignment(Pos.CENTER_LEFT);

        Group gp = new Group();
        gp.getChildren().add(pane);

        HBox hb = new HBox();
        hb.getChildren().addAll(gp, returnLabel);

        HBox.setHgrow(returnLabel, Priority.ALWAYS);

        return hb;
    }
}
