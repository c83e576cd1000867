/*
 * A scrolling agenda screen that shows waiting-room sub-views side by side below a warning label
 * and an error label. attach registers the view with the ViewManager at AGENDA and then registers
 * the AGENDA_WAITING_ROOM location; detach undoes both in reverse order. attachChild adds Node
 * sub-views to the horizontal box only for the waiting-room location, and detachChild removes them
 * from it. Both messages are cleared on attach and on detach.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.view.ViewLocation.AGENDA;
import static be.seldetor.emr.client.view.ViewLocation.AGENDA_WAITING_ROOM;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;

import be.seldetor.emr.client.view.AgendaView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.controls.ClipContainer;

import jakarta.inject.Inject;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class FXAgendaView extends ScrollPane implements AgendaView {
    private final HBox waitingRooms = new HBox();
    private final ViewManager viewManager;
    private final Label errorLabel = new Label();
    private final Label warningLabel = new Label();

    @Inject
    public FXAgendaView(final ViewManager viewManager) {
        this.viewManager = viewManager;

        // containers
        getStyleClass().add("scroll-pane-transparentbg");
        setFitToWidth(true);
        setFitToHeight(true);

        // error and warning labels, only visible when they have text
        errorLabel.getStyleClass().addAll("error-label");
        // Each label is hidden while its text is empty, so clearing the text hides the message.
        errorLabel.visibleProperty().bind(errorLabel.textProperty().isNotEmpty());
        warningLabel.getStyleClass().addAll("warning-label-without-icon");
        warningLabel.visibleProperty().bind(warningLabel.textProperty().isNotEmpty());

        // waiting rooms
        waitingRooms.setAlignment(Pos.TOP_CENTER);

        VBox content = new VBox(PIXELS_10, new ClipContainer(warningLabel), new ClipContainer(errorLabel), waitingRooms);
        VBox.setVgrow(waitingRooms, Priority.ALWAYS);
        setContent(content);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // A sub-view that is not a Node is rejected for any location, while a Node meant for any
        // location other than the waiting room is silently ignored.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        if (location == AGENDA_WAITING_ROOM) {
            waitingRooms.getChildren().add((Node) subView);
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Removing a sub-view that is not in the box does nothing.
        waitingRooms.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        viewManager.attach(this, AGENDA);
        viewManager.registerLocation(this, AGENDA_WAITING_ROOM);
        errorLabel.setText("");
        warningLabel.setText("");
    }

    @Override
    public void detach() {
        viewManager.unregisterLocation(AGENDA_WAITING_ROOM);
        viewManager.detach(this, AGENDA);
        errorLabel.setText("");
        warningLabel.setText("");
    }

    /**
     * Only re-enables the view; nothing in this class disables it.
     */
    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void showError(final String lastError) {
        errorLabel.setText(lastError);
    }

    @Override
    public void showWarning(final String warning) {
        warningLabel.setText(warning);
    }
}
