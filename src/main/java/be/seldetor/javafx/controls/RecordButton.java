/*
 * A button that shows a text label next to a small close button and reports closing separately
 * from its own action. The label and a top-right StackPane holding the close button sit in an
 * HBox, which becomes this button's graphic. setOnCloseHandler wires the inner button so that a
 * click on it, or Escape pressed on this button, reaches the caller's handler with this
 * RecordButton as event source, without also running this button's own action handler. The tooltip
 * always shows the same text as the label.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

public class RecordButton extends Button {

    private final ImageView imageView;
    private final Label lbl;
    private final Button closeButton;

    public RecordButton() {
        super();

        imageView = new ImageView();
        imageView.setImage(new Image(FXTools.getResource("/images/close.png")));
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);

        lbl = new Label();

        closeButton = new Button();
        closeButton.setPrefSize(Double.MIN_VALUE, Double.MIN_VALUE);
        closeButton.setMinSize(imageView.getFitWidth(), imageView.getFitHeight());
        closeButton.getStyleClass().add("transparentBgFocusedButton");
        closeButton.setGraphic(imageView);
        closeButton.setPrefSize(16.0, 16.0);
        closeButton.setFocusTraversable(false);

        // The label follows this button's preferred width less 30 pixels, leaving room for the
        // close button and spacing; a preferred width of 200 gives the label 170.
        lbl.prefWidthProperty().bind(prefWidthProperty().subtract(30));
        HBox.setHgrow(lbl, Priority.ALWAYS);

        StackPane sp = new StackPane();

        sp.getChildren().add(closeButton);
        sp.setAlignment(Pos.TOP_RIGHT);

        HBox hb = new HBox();
        hb.setSpacing(FXConstants.PIXELS_10);
        hb.getChildren().addAll(lbl, sp);
        hb.setAlignment(Pos.CENTER);
        hb.setFillHeight(true);

        // RecordPane later swaps this class for its selected variant to mark the chosen record.
        getStyleClass().addAll("medical-record-button");

        setFocusTraversable(false);
        this.setGraphic(hb);

        // Escape triggers the close button
        this.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (KeyCode.ESCAPE.equals(event.getCode())) {
                    // Escape pressed while this button has focus takes the same close path as a
                    // click on the close button, ending in the handler installed by
                    // setOnCloseHandler.
                    closeButton.fire();
                }
            }
        });

        Tooltip tooltip = new Tooltip();
        // Binding the tooltip to the label's text keeps it current whenever the label text is set
        // or bound to a caller's observable.
        tooltip.textProperty().bind(lbl.textProperty());
        setTooltip(tooltip);
    }

    public void setOnCloseHandler(final EventHandler<ActionEvent> onCloseHandler) {
        closeButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                
                // We do not want this event to get passed on to RecordButton. This would trigger the actionHandler again. 
                event.consume();
                
                // The close event has this RecordButton as its source.
                ActionEvent closeEvent = new ActionEvent(RecordButton.this, event.getTarget());
                
                onCloseHandler.handle(closeEvent);
            }
        });
    }

    @Override
    public String getUserAgentStylesheet() {
        // Makes controls.css the user-agent stylesheet of this control; RecordPane adds the same
        // file to its own stylesheets.
        return "be/seldetor/javafx/controls/controls.css";
    }

    public String getLabelText() {
        return lbl.getText();
    }

    public void setLabelText(final String text) {
        lbl.setText(text);
    }

    public StringProperty labelTextProperty() {
        return lbl.textProperty();
    }
}
