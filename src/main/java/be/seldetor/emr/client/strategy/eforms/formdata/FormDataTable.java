/*
 * One table of form data, kept as an ordered, mutable list of rows that starts empty; getRow
 * returns that same list, not a copy.
 */
package be.seldetor.emr.client.strategy.eforms.formdata;

import java.util.ArrayList;
import java.util.List;

public class FormDataTable {

    private List<FormDataTableRow> row = new ArrayList<>(0);

    public List<FormDataTableRow> getRow() {
        return row;
    }

    public void setRow(final List<FormDataTableRow> row) {
        this.row = row;
    }

    public void addRow(final FormDataTableRow dataTableField) {
        this.row.add(dataTableField);
    }

}
