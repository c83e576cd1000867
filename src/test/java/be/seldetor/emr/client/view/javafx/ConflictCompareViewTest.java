/*
 * Builds FXConflictCompareView on the FX thread for a PUT conflict whose local request is an empty
 * patient and whose server answer is a string. It then checks that the view's content asks for
 * less than 800 pixels of height.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.dto.javafx.FXConflictData;
import be.seldetor.javafx.controls.FxTestSupport;

import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Compare conflict: the rows of a conflicting patient scroll, so that the dialog keeps Cancel and Delete on a screen. */
class ConflictCompareViewTest {

    @Test
    void patientRowsScrollAndTheButtonsStayOnScreen() throws Exception {
        final double height = FxTestSupport.onFx(() -> {
            final FXConflictCompareView view = new FXConflictCompareView(new Stage());
            final ConflictQueueEntity queued = new ConflictQueueEntity();
            queued.setRequestType(HttpRequestType.PUT);
            queued.setResponseEntity("the server's patient");
            final FXConflictData conflict = new FXConflictData();
            conflict.setQueueEntity(queued);
            conflict.setRequest(FXPatientFactory.createEmptyPatient());
            view.setModel(conflict);
            final BorderPane content = view.getContentPane();
            // CSS is applied only once the pane sits in a scene, and the preferred height depends
            // on the styles, so the scene comes first.
            new Scene(content).getRoot().applyCss();
            // A width of -1 asks for the preferred height without any given width.
            return content.prefHeight(-1);
        });
        // When the check fails, the message shows the measured height.
        assertTrue(height < 800, "the dialog's content asks " + height + " pixels");
    }
}
