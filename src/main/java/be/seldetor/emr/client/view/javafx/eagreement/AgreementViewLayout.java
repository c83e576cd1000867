/*
 * Splits the view into two equal-width columns, and each column is a grid of two equal-height
 * rows, giving four cells that callers fill through setters. The left grid holds details on top
 * and history below. The right grid sits over a shaded box and holds a history item on top and the
 * ask form below. Each setter first removes the node it placed earlier and then adds the new one,
 * so repeated calls swap what a cell shows instead of piling up nodes.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

import be.seldetor.javafx.util.FXConstants;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public final class AgreementViewLayout extends GridPane {

    /**
     * Both grids are created once and never replaced; the setters change only their children.
     */
    private final GridPane left = createVerticalSplitGridPane();
    private final GridPane right = createVerticalSplitGridPane();

    private Node details;
    private Node history;
    private Node historyItem;
    private Node askForm;

    public AgreementViewLayout() {
        buildLayout();
    }

    private static GridPane createVerticalSplitGridPane() {
        final GridPane grid = new GridPane();
        grid.getColumnConstraints().add(Helpers.createColumnConstraint(100.0d, HPos.LEFT));
        grid.getRowConstraints().add(Helpers.createRowConstraint(50.0d, VPos.TOP));
        grid.getRowConstraints().add(Helpers.createRowConstraint(50.0d, VPos.BOTTOM));
        grid.setPadding(new Insets(FXConstants.PIXELS_10));
        grid.setHgap(FXConstants.PIXELS_20);
        grid.setVgap(FXConstants.PIXELS_20);
        return grid;
    }

    public void setDetails(final Node details) {
        // On the first call the field is still null, so the removal finds nothing; later calls
        // take out the node this setter added before.
        this.left.getChildren().remove(this.details);
        this.details = details;
        this.left.add(this.details, 0, 0);
    }

    public void setHistory(final Node history) {
        this.left.getChildren().remove(this.history);
        this.history = history;
        this.left.add(this.history, 0, 1);
    }

    public void setHistoryItem(final Node historyItem) {
        this.right.getChildren().remove(this.historyItem);
        this.historyItem = historyItem;
        // A null item only clears the top right cell and adds nothing.
        if (this.historyItem != null) {
            this.right.add(this.historyItem, 0, 0);
        }
    }

    public Node getAskForm() {
        return askForm;
    }

    public void setAskForm(final Node askForm) {
        this.right.getChildren().remove(this.askForm);
        this.askForm = askForm;
        // A null form only clears the bottom right cell, and the getter then returns null.
        if (this.askForm != null) {
            this.right.add(this.askForm, 0, 1);
        }
    }

    private void buildLayout() {
        getRowConstraints().add(Helpers.createRowConstraint(100.0d, VPos.TOP));
        getColumnConstraints().add(Helpers.createColumnConstraint(50.0d, HPos.LEFT));
        getColumnConstraints().add(Helpers.createColumnConstraint(50.0d, HPos.LEFT));

        final StackPane leftStackPane = new StackPane();
        leftStackPane.getChildren().add(this.left);
        add(leftStackPane, 0, 0);

        final Region shadedBox = new Region();
        shadedBox.getStyleClass().add("overview-shaded-box");

        final StackPane shadedBoxContent = new StackPane(shadedBox);
        shadedBoxContent.getStyleClass().add("overview-shaded-box-content");
        // The padding is applied only at the top and bottom, so the right grid keeps the full
        // column width.
        shadedBoxContent.setPadding(new Insets(FXConstants.PIXELS_20, 0.0d, FXConstants.PIXELS_20, 0.0d));
        shadedBoxContent.getChildren().add(this.right);
        // Passing shadedBox here moves it out of shadedBoxContent, because a JavaFX node has one
        // parent. The result is the shaded region stacked behind shadedBoxContent, which now holds
        // only the right grid.
        final StackPane rightStackPane = new StackPane(shadedBox, shadedBoxContent);
        add(rightStackPane, 1, 0);
    }
}
