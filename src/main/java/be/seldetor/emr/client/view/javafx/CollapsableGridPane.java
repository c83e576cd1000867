/*
 * Builds a two-column grid of icon labels and text-line labels inside a BorderPane, optionally cut
 * off after a row budget. expand and collapse both rebuild the grid from scratch through one
 * routine, with -1 meaning no limit. When lines are dropped, an overflow indicator label is docked
 * on the right and aligned bottom-right. getAvailableWidthForText tells callers how wide a text
 * line may be once gaps, paddings and the icon column are removed.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.javafx.beans.CollapsableGridPaneData;
import be.seldetor.javafx.util.FXTools;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

public class CollapsableGridPane extends BorderPane {

    private static final String CSS_BOLD = "bold-style";

    private final GridPane dataPane;
    private final Label moreLinesLabel;

    /**
     * Width reserved for the icon column when computing text width; it is not applied to the
     * grid's own column sizing.
     */
    private final double biggestIconWidth;

    /**
     * Reset and recomputed on every setData call; true only when at least one line or entry was
     * left out because of the row limit.
     */
    private boolean hasMoreLines;
    private boolean isBold;

    public CollapsableGridPane(double biggestIconWidth, boolean isBold) {
        this.biggestIconWidth = biggestIconWidth;
        this.dataPane = new GridPane();

        dataPane.setHgap(FXTools.scaleEmsToScreen(0.25));
        dataPane.setVgap(FXTools.scaleEmsToScreen(0.167));

        setCenter(dataPane);
        getStyleClass().add("collapsable-grid-pane");

        this.isBold = isBold;

        moreLinesLabel = new Label();
        moreLinesLabel.getStyleClass().add("icon-more");
    }

    /**
     * Example with hgap 4, grid paddings 0, icon width 20 and own paddings 5 and 5: a parent width
     * of 300 leaves 300 - 4 - 0 - 0 - 20 - 5 - 5 = 266 for text.
     */
    public double getAvailableWidthForText(double availableParentNodeWidth) {
        return availableParentNodeWidth - dataPane.getHgap() -
                dataPane.getPadding().getLeft() - dataPane.getPadding().getRight() -
                biggestIconWidth - getPadding().getLeft() - getPadding().getRight();
    }

    public void expand(List<CollapsableGridPaneData> data) {
        setData(-1, data);
    }

    public void collapse(int maxRows, List<CollapsableGridPaneData> data) {
        setData(maxRows, data);
    }

    /**
     * The row counter is shared across all entries, and each text line takes one row, so entries
     * stack directly under each other. Each entry's icon sits in column 0 on the row where its
     * first line starts.
     */
    private void setData(int maxRows, List<CollapsableGridPaneData> data) {

        dataPane.getChildren().clear();
        hasMoreLines = false;

        int rows = 0;

        for (CollapsableGridPaneData dataType : data) {

            // if rowsAvailable -1, then we didn't specify a limit
            int rowsAvailable = -1;

            if (maxRows != -1) {
                rowsAvailable = maxRows - rows;

                // An entry that finds no rows left is skipped whole and flags overflow. With
                // maxRows 3 and a first entry of three lines, rows 0 to 2 fill and the second
                // entry stops here. If the last entry fills the budget exactly, no overflow is
                // flagged.
                if (rowsAvailable <= 0) {
                    hasMoreLines = true;
                    break;
                }
            }

            final Label iconLabel = new Label();
            iconLabel.getStyleClass().add(dataType.getIconStyle());
            dataPane.add(iconLabel, 0, rows);

            for (String textLine : dataType.getLines()) {

                // Cuts an entry partway when its lines outrun the budget, so a partly shown entry
                // still keeps its icon.
                if (maxRows != -1 && rows >= maxRows) {
                    hasMoreLines = true;
                    break;
                }

                final Label label = new Label(textLine);

                if (isBold) {
                    label.getStyleClass().add(CSS_BOLD);
                }

                dataPane.add(label, 1, rows);

                rows++;
            }

            // The second set of lines may be null. It continues the same row count and never gets
            // the bold style class.
            if(dataType.getDifferentStyleLines() != null) {
                for (String textLine : dataType.getDifferentStyleLines()) {

                    if (maxRows != -1 && rows >= maxRows) {
                        hasMoreLines = true;
                        break;
                    }

                    final Label label = new Label(textLine);
                    dataPane.add(label, 1, rows);

                    rows++;
                }
            }
        }

        // The indicator is detached when nothing was dropped, so a re-expand after a collapse
        // removes it.
        if (hasMoreLines) {
            setRight(moreLinesLabel);
            BorderPane.setAlignment(moreLinesLabel, Pos.BOTTOM_RIGHT);
        } else {
            setRight(null);
        }
    }
}
