/*
 * Dialog that blocks its owner window while it shows, by consuming the input events that reach the
 * owner, and dims the owner's content with an overlay when the owner's root is a StackPane.
 */
package be.seldetor.javafx.controls;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.InputEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class ModalDialog extends Dialog {

    private static final double OVERLAY_OPACITY = 0.5;

    protected final Rectangle overlay = new Rectangle();
    private final EventHandler<InputEvent> blocker = Event::consume;

    public ModalDialog(final Window owner) {
        super(owner);
        overlay.setOpacity(OVERLAY_OPACITY);
        overlay.setManaged(false);
        addEventHandler(WindowEvent.WINDOW_SHOWN, event -> {
            owner.addEventFilter(InputEvent.ANY, blocker);
            if (owner.getScene() != null && owner.getScene().getRoot() instanceof StackPane root
                    && !root.getChildren().contains(overlay)) {
                overlay.widthProperty().bind(owner.getScene().widthProperty());
                overlay.heightProperty().bind(owner.getScene().heightProperty());
                root.getChildren().add(overlay);
            }
        });
        addEventHandler(WindowEvent.WINDOW_HIDDEN, event -> {
            owner.removeEventFilter(InputEvent.ANY, blocker);
            if (overlay.getParent() instanceof StackPane root) {
                root.getChildren().remove(overlay);
            }
        });
    }
}
