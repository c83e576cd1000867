/*
 * Handles a click on an episode status button. It focuses and selects the row holding the cell and
 * reads the selected episode back from the table. It then shows a popup beside the button, headed
 * by that episode's status graphic and filled by the view's buildEpisodeStatusContextMenu.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.javafx.controls.CustomContextMenu;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;

/**
 * Click mouse event
 */
class FXExportVisualisationEpisodeStatusClickHandler implements EventHandler<MouseEvent> {

    final FXExportVisualisationEpisodeStatusCell cell;

    FXExportVisualisationEpisodeStatusClickHandler(final FXExportVisualisationEpisodeStatusCell cell) {
        this.cell = cell;
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
        // Selecting the row first makes getSelectedItem return this cell's episode rather than one
        // selected earlier.
        cell.view.episodeTable.getFocusModel().focus(cell.getTableRow().getIndex());
        cell.view.episodeTable.getSelectionModel().select(cell.getTableRow().getIndex());
        FXEpisode item = cell.view.getEpisodeTable().getSelectionModel().getSelectedItem();
        Point2D point2D = FXUtils.getClickCoordinates(cell.getScene(), cell.button);

        Label label = cell.view.buildStatusGraphic(item.getStatus(), false);
        CustomContextMenu menu = new CustomContextMenu(label, cell.view.buildEpisodeStatusContextMenu(item));
        menu.showPopup(cell.button, point2D.getX() - 1,
                point2D.getY() + 5);
    }

}
