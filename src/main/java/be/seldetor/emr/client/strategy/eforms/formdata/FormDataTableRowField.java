/*
 * One name/value cell of a form data table row.
 */
package be.seldetor.emr.client.strategy.eforms.formdata;

/**
 * Plain holder of two texts. Unlike FormDataField, it has no table and no JSON annotation.
 */
public class FormDataTableRowField {

    private String name;
    private String value;

    public FormDataTableRowField() {
    }

    /**
     * Takes the name and then the value, whereas FormDataField's constructor takes the table
     * before the name.
     */
    public FormDataTableRowField(final String name, final String value) {
        this.name = name;
        this.value = value;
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
}
