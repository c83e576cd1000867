/*
 * A centered label cell with the schemeViewCell style.
 */
package be.seldetor.emr.client.view.javafx;

import javafx.geometry.Pos;
import javafx.scene.control.Label;

public class FXVaccinationSchemeCell extends Label {
    public FXVaccinationSchemeCell() {
        this.getStyleClass().add("schemeViewCell");
        setAlignment(Pos.CENTER);
        // Unbounded maximum sizes let the cell fill whatever space its parent gives it.
        setMaxWidth(Double.MAX_VALUE);
        setMaxHeight(Double.MAX_VALUE);
    }

    public FXVaccinationSchemeCell(final String text) {
        this();
        setText(text);
    }
}
