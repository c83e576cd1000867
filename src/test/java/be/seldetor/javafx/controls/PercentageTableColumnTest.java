/*
 * Checks on the FX thread that a PercentageTableColumn at 25 percent gets a preferred width of a
 * quarter of its TableView's width, at 400 pixels and after widening.
 */
package be.seldetor.javafx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class PercentageTableColumnTest {

    @Test
    void columnFollowsItsShareOfThePlainTableWidth() throws Exception {
        FxTestSupport.onFx(() -> {
            final TableView<String> table = new TableView<>();
            final PercentageTableColumn<String, String> column = new PercentageTableColumn<>("name");
            column.setPercentWidth(25);
            table.getColumns().add(column);
            final Stage stage = new Stage();
            stage.setScene(new Scene(table, 400, 200));
            stage.show();
            // 25 percent of 400 gives 100, with half a pixel of slack.
            assertEquals(100, column.getPrefWidth(), 0.5);
            stage.setWidth(800);
            table.resize(800, 200);
            // After widening, 25 percent of 800 gives 200.
            assertEquals(200, column.getPrefWidth(), 0.5);
            stage.hide();
            return null;
        });
    }
}
