/*
 * Builds an editable one-row TableView whose rows are arrays of two string properties. The code
 * column validates its text and the name column does not, and both use TextEditableCell. The test
 * starts editing the code cell, types a non-numeric value into the cell's text field and fires
 * Tab. It then checks that the edit stayed in the code column, that the text and the
 * validation-error style class remain, and that the row's value is unchanged.
 */
package be.seldetor.javafx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class EditableCellTest {

    /** Tab in a cell whose typed value fails validation keeps the edit there, with the typed text and its marker. */
    @Test
    void tabWithAnInvalidValueStaysInTheCell() throws Exception {
        FxTestSupport.onFx(() -> {
            final TableView<SimpleStringProperty[]> table = new TableView<>();
            table.setEditable(true);
            final TableColumn<SimpleStringProperty[], String> code = new TableColumn<>("code");
            code.setCellValueFactory(row -> row.getValue()[0]);
            code.setCellFactory(column -> {
                final TextEditableCell<SimpleStringProperty[]> cell = new TextEditableCell<>(null, null);
                // If the value passed validation, Tab would move to column index 1, the name
                // column.
                cell.setNextEditTabIndex(1);
                // The callback returns null for a valid text and an error message otherwise. 1a
                // fails because matches requires the whole text to be digits.
                cell.setValidateCallback(text -> text.matches("\\d+") ? null : "digits only");
                return cell;
            });
            final TableColumn<SimpleStringProperty[], String> name = new TableColumn<>("name");
            name.setCellValueFactory(row -> row.getValue()[1]);
            name.setCellFactory(column -> new TextEditableCell<>(null, null));
            table.getColumns().addAll(code, name);
            table.getItems().add(new SimpleStringProperty[] {new SimpleStringProperty("12"), new SimpleStringProperty("Jan")});
            final Stage stage = new Stage();
            stage.setScene(new Scene(table, 400, 200));
            stage.show();
            // Laying out first creates the cells, so table.edit finds a cell to put into editing
            // and lookup can then find its text field.
            table.layout();
            table.edit(0, code);
            // lookup returns the first node with the text-field style class, here the editor of
            // the one cell being edited.
            final TextField field = (TextField) table.lookup(".text-field");
            field.setText("1a");
            field.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.TAB, false, false, false, false));
            assertEquals(code, table.getEditingCell().getTableColumn());
            // Looking the field up again checks the one shown now, not only the one held since
            // before Tab.
            assertEquals("1a", ((TextField) table.lookup(".text-field")).getText());
            assertTrue(field.getStyleClass().contains("validation-error"));
            // The row still holds 12, so the invalid text was never committed.
            assertEquals("12", table.getItems().get(0)[0].get());
            stage.hide();
            return null;
        });
    }
}
