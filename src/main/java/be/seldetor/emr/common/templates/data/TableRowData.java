/*
 * One row of a table in a letter template: its cells, and whether it is a header row.
 */
package be.seldetor.emr.common.templates.data;

import java.util.ArrayList;
import java.util.List;

public class TableRowData {

    private boolean header;
    private final List<String> cells = new ArrayList<>();

    public boolean isHeader() {
        return header;
    }

    public void setHeader(final boolean header) {
        this.header = header;
    }

    public List<String> getCells() {
        return cells;
    }
}
