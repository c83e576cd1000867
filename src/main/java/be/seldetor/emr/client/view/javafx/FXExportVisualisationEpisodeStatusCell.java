/*
 * Table cell that draws an episode's status as a styled circle inside a transparent button.
 * Clicking it opens the status menu through FXExportVisualisationEpisodeStatusClickHandler, and a
 * translated tooltip is shown; both are given only to users with updateEpisodeAccess.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.control.Tooltip;
import javafx.scene.shape.Circle;

/**
 * Episode status cell
 */
class FXExportVisualisationEpisodeStatusCell extends PermanentTooltipTableCell<FXEpisode, StatusType> {

    /**
     * The radius is .5 * 11/12 ≈ 0.458 em scaled to screen, so the circle spans 11/12 of an em.
     */
    final Circle circle = new Circle(FXTools.scaleEmsToScreen(.5 * 11d / FXTools.STANDARD_DISPLAY_EM));

    final Tooltip toolTip;
    final TransparentButton button;

    final FXExportVisualisationView view;

    FXExportVisualisationEpisodeStatusCell(final FXExportVisualisationView view) {
        super();
        this.view = view;
        toolTip = I18NControlDecorator.I18N(new Tooltip(), "episodes.overview.status.mouseover", this.view.recordLanguageProperty());
        button = new TransparentButton();
        button.setGraphic(circle);

        // Access is checked once, here; without it the button never gets a click handler.
        if (this.view.accessManager.hasAccess(this.view.updateEpisodeAccess)) {
            button.setOnMouseClicked(new FXExportVisualisationEpisodeStatusClickHandler(this));
        }
    }

    @Override
    public void updateNonEmpty(final StatusType item) {
        ObservableList<String> styleClasses = circle.getStyleClass();
        // Cells are reused for other rows, so the previous status class is removed before adding,
        // for example, status-circle-X for a status named X.
        styleClasses.clear();
        styleClasses.add("status-circle-" + item.name());
        setGraphic(button);

        if (view.accessManager.hasAccess(view.updateEpisodeAccess)) {
            setPermanentTooltip(toolTip);
        }

        setCursor(Cursor.HAND);
    }
}
