/*
 * One row of a child vaccination scheme grid: the disease it is for, its position and its cells.
 */
package be.seldetor.emr.dto.javafx;

import java.util.ArrayList;
import java.util.List;

public class FXVaccinationSchemeRowData {

    private String disease;
    private int index;
    private List<FXVaccinationSchemeCellData> cells = new ArrayList<>();

    public String getDisease() {
        return disease;
    }

    public void setDisease(final String disease) {
        this.disease = disease;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public List<FXVaccinationSchemeCellData> getCells() {
        return cells;
    }

    public void setCells(final List<FXVaccinationSchemeCellData> cells) {
        this.cells = cells;
    }

    public void addCell(final FXVaccinationSchemeCellData cell) {
        cells.add(cell);
    }
}
