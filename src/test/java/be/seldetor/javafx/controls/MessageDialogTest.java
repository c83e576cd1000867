/*
 * Opens a MessageDialog over a shown owner stage. A task queued on the FX thread before
 * openAndWait runs while the dialog is open: it records whether the dialog's overlay sits in the
 * owner's root, clicks the owner, and presses the OK button found by its text. After openAndWait
 * returns, the test checks five things. The dialog is closed and the overlay removed, and the one
 * close event was OK. The click made during the dialog went unheard, while a later click is heard.
 */
package be.seldetor.javafx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class MessageDialogTest {

    @Test
    void dialogBlocksAndDimsOwnerUntilOkClosesIt() throws Exception {
        FxTestSupport.onFx(() -> {
            final Stage owner = new Stage();
            final StackPane root = new StackPane();
            owner.setScene(new Scene(root, 300, 200));
            owner.show();

            final MessageDialog dialog = new MessageDialog(owner);
            dialog.setMessage("Saved");
            dialog.setOkText("Fine");
            final List<EventType<?>> closedWith = new ArrayList<>();
            dialog.setOnDialogClosed(event -> closedWith.add(event.getEventType()));
            final List<MouseEvent> ownerClicks = new ArrayList<>();
            root.setOnMouseClicked(ownerClicks::add);

            final boolean[] dimmedWhileOpen = new boolean[1];
            // openAndWait blocks this code until the dialog closes, so the checks and the button
            // press are queued beforehand. Queued runLater work still runs during that nested
            // wait.
            Platform.runLater(() -> {
                // The test reads overlay directly, which its shared package with MessageDialog
                // allows.
                dimmedWhileOpen[0] = root.getChildren().contains(dialog.overlay);
                Event.fireEvent(root, click());
                ((Button) dialog.getScene().getRoot().lookupAll(".button").stream()
                        .filter(node -> "Fine".equals(((Button) node).getText())).findFirst().orElseThrow()).fire();
            });
            dialog.openAndWait();

            assertTrue(dimmedWhileOpen[0]);
            assertFalse(dialog.isShowing());
            assertFalse(root.getChildren().contains(dialog.overlay));
            // Exactly one close event, of type OK.
            assertEquals(List.of(MessageDialog.OK), closedWith);
            assertTrue(ownerClicks.isEmpty());
            // This click after closing must reach the root. That shows the earlier click was held
            // back by the dialog, not lost through the way the event was built.
            Event.fireEvent(root, click());
            assertEquals(1, ownerClicks.size());
            owner.hide();
            return null;
        });
    }

    /**
     * A single primary-button click at 10,10 in both local and screen coordinates, with only the
     * primary button down and no modifier keys.
     */
    private static MouseEvent click() {
        return new MouseEvent(MouseEvent.MOUSE_CLICKED, 10, 10, 10, 10, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null);
    }
}
