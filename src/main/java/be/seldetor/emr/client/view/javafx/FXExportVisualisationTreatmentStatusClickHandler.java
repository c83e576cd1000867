/*
 * Handles a click on a treatment status button. It focuses and selects the cell's row in the
 * treatment table and reads the selected treatment back. It then opens a popup next to the button,
 * headed by its status graphic and filled by buildTreatmentStatusContextMenu.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.controls.CustomContextMenu;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;

/**
 * Click mouse event
 */
class FXExportVisualisationTreatmentStatusClickHandler implements EventHandler<MouseEvent> {

    final FXExportVisualisationTreatmentStatusCell cell;

    FXExportVisualisationTreatmentStatusClickHandler(final FXExportVisualisationTreatmentStatusCell cell) {
        this.cell = cell;
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
        cell.view.treatmentTable.getFocusModel().focus(cell.getTableRow().getIndex());
        cell.view.treatmentTable.getSelectionModel().select(cell.getTableRow().getIndex());
        FXTreatment item = cell.view.getTreatmentTable().getSelectionModel().getSelectedItem();
        Point2D point2D = FXUtils.getClickCoordinates(cell.getScene(), cell.button);

        Label label = cell.view.buildStatusGraphic(item.getStatus(), false);
        CustomContextMenu menu = new CustomContextMenu(label, cell.view.buildTreatmentStatusContextMenu(item));
        // The popup is placed 1 unit left of and 5 units below the coordinates that
        // FXUtils.getClickCoordinates returns for the button.
        menu.showPopup(cell.button, point2D.getX() - 1,
                point2D.getY() + 5);
    }
}
