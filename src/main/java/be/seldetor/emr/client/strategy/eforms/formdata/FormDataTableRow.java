/*
 * One row of a form data table: an ordered list of name/value fields that starts empty. The two
 * addField overloads append either a field built from a name and a value or a field built
 * elsewhere.
 */
package be.seldetor.emr.client.strategy.eforms.formdata;

import java.util.ArrayList;
import java.util.List;

public class FormDataTableRow {

    private List<FormDataTableRowField> field = new ArrayList<>(0);

    public List<FormDataTableRowField> getField() {
        return field;
    }

    public void setField(final List<FormDataTableRowField> field) {
        this.field = field;
    }

    public void addField(final String name, final String value) {
        this.field.add(new FormDataTableRowField(name, value));
    }

    public void addField(final FormDataTableRowField formDataTableRowField) {
        this.field.add(formDataTableRowField);
    }

}
