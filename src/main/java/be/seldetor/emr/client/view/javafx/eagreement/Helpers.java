/*
 * Builds grid column and row constraints sized as a percentage of the grid and aligned as given.
 * Callers pass two 50s or a single 100, so the shares fill the whole width or height.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.RowConstraints;

public final class Helpers {

    /**
     * Throwing keeps the class from being instantiated, even through reflection.
     */
    private Helpers() {
        throw new UnsupportedOperationException();
    }

    public static ColumnConstraints createColumnConstraint(final double percentWidth, final HPos hPos) {
        final ColumnConstraints columnConstraint = new ColumnConstraints();
        columnConstraint.setHalignment(hPos);
        columnConstraint.setPercentWidth(percentWidth);
        return columnConstraint;
    }

    public static RowConstraints createRowConstraint(final double percentHeight, final VPos vPos) {
        final RowConstraints rowConstraint = new RowConstraints();
        rowConstraint.setValignment(vPos);
        rowConstraint.setPercentHeight(percentHeight);
        return rowConstraint;
    }
}
