/*
 * Root of a form data tree: a list of FormDataField entries. The second constructor starts that
 * list with a single field built from a table and a name.
 */
package be.seldetor.emr.client.strategy.eforms.formdata;

import java.util.ArrayList;
import java.util.List;

public class FormData {

    private List<FormDataField> field;

    /**
     * Leaves field null, so call setField before addFormDataField on an instance made this way, or
     * the add has no list to append to.
     */
    public FormData() {

    }

    public FormData(final FormDataTable formDataTable, final String name) {
        FormDataField formDataField = new FormDataField(formDataTable, name);
        List<FormDataField> field = new ArrayList<>(0);
        field.add(formDataField);
        setField(field);
    }

    public List<FormDataField> getField() {
        return field;
    }

    public void setField(final List<FormDataField> field) {
        this.field = field;
    }

    /**
     * Appends to the live list held in field, so it also changes any list passed earlier to
     * setField.
     */
    public void addFormDataField(final FormDataField formDataField) {
        field.add(formDataField);
    }

}
