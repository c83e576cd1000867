/*
 * Groups cells into one row of a lab result grid; the list is stored by reference, and the
 * no-argument constructor leaves it null.
 */
package be.seldetor.emr.dto.javafx;

import java.util.List;

public class FXLabResultSetsRowData {

    private List<FXLabResultSetsCellData> cells;

    public FXLabResultSetsRowData() {
    }

    public FXLabResultSetsRowData(List<FXLabResultSetsCellData> cells) {
        this.cells = cells;
    }

    public List<FXLabResultSetsCellData> getCells() {
        return cells;
    }

    public void setCells(List<FXLabResultSetsCellData> cells) {
        this.cells = cells;
    }
}
