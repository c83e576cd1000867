/*
 * Treatment-table counterpart of the episode status cell. A circle styled by status sits inside a
 * transparent button, and both the click handler and the translated tooltip depend on
 * updateTreatmentAccess.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.control.Tooltip;
import javafx.scene.shape.Circle;

/**
 * Treatment status cell
 */
class FXExportVisualisationTreatmentStatusCell extends PermanentTooltipTableCell<FXTreatment, StatusType> {

    /**
     * The radius is .5 * 11/12 ≈ 0.458 em scaled to screen, giving a circle 11/12 of an em across.
     */
    final Circle circle = new Circle(FXTools.scaleEmsToScreen(.5 * 11d / FXTools.STANDARD_DISPLAY_EM));

    final Tooltip toolTip;
    final TransparentButton button;

    final FXExportVisualisationView view;

    FXExportVisualisationTreatmentStatusCell(final FXExportVisualisationView view) {
        super();
        this.view = view;
        toolTip = I18NControlDecorator.I18N(new Tooltip(), "episodes.overview.status.mouseover", this.view.recordLanguageProperty());
        button = new TransparentButton();
        button.setGraphic(circle);

        // Access is checked at construction only, so a user without it gets a button that does
        // nothing when clicked.
        if (this.view.accessManager.hasAccess(this.view.updateTreatmentAccess)) {
            button.setOnMouseClicked(new FXExportVisualisationTreatmentStatusClickHandler(this));
        }
    }

    @Override
    public void updateNonEmpty(final StatusType item) {
        ObservableList<String> styleClasses = circle.getStyleClass();
        // Clearing first matters because cells are recycled across rows; without it, classes for
        // earlier statuses would pile up on the circle.
        styleClasses.clear();
        styleClasses.add("status-circle-" + item.name());
        setGraphic(button);

        if (view.accessManager.hasAccess(view.updateTreatmentAccess)) {
            setPermanentTooltip(toolTip);
        }

        setCursor(Cursor.HAND);
    }
}
