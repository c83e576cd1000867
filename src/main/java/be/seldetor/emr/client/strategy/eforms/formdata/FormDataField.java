/*
 * One named field of a form data tree, holding either a plain value or a table.
 */
package be.seldetor.emr.client.strategy.eforms.formdata;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null fields are left out of the JSON. A field holding only a value is written without a table
 * key, and one holding only a table is written without a value key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FormDataField {

    private String name;
    private String value;
    private FormDataTable table;

    /**
     * Leaves every field null. Jackson needs a no-argument constructor to build the object from
     * JSON.
     */
    public FormDataField() {
    }

    /**
     * Takes the table before the name and leaves value null. The setters do not clear one another,
     * so value and table can both end up set.
     */
    public FormDataField(final FormDataTable table, final String name) {
        this.table = table;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public FormDataTable getTable() {
        return table;
    }

    public void setTable(final FormDataTable table) {
        this.table = table;
    }
}
