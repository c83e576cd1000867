/*
 * Table column whose width is a percentage of its table's width. A PercentageTableView shares the
 * width out over its percentage columns itself; in any other table the column follows the table
 * width on its own.
 */
package be.seldetor.javafx.controls;

import javafx.beans.InvalidationListener;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

public class PercentageTableColumn<S, T> extends TableColumn<S, T> {

    private final DoubleProperty percentWidth = new SimpleDoubleProperty(this, "percentWidth");

    public PercentageTableColumn() {
        super();
        final InvalidationListener resize = observable -> resize();
        tableViewProperty().addListener((observable, oldTable, newTable) -> {
            if (oldTable != null) {
                oldTable.widthProperty().removeListener(resize);
            }
            if (newTable != null && !(newTable instanceof PercentageTableView)) {
                newTable.widthProperty().addListener(resize);
                resize();
            }
        });
        percentWidth.addListener(resize);
    }

    public PercentageTableColumn(final String text) {
        this();
        setText(text);
    }

    private void resize() {
        final TableView<S> table = getTableView();
        if (table != null && !(table instanceof PercentageTableView) && getPercentWidth() > 0 && table.getWidth() > 0) {
            setPrefWidth(table.getWidth() * getPercentWidth() / 100d);
        }
    }

    public DoubleProperty percentWidthProperty() {
        return percentWidth;
    }

    public double getPercentWidth() {
        return percentWidth.get();
    }

    public void setPercentWidth(final double percentWidth) {
        this.percentWidth.set(percentWidth);
    }
}
