/*
 * One notes page of the diabetes pass: its page numbers and two text columns.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Mutable bean with a default constructor; all three fields start null.
 */
public class DiabetesPasNotesPageData {

    private DiabetesPasPageNoData diabetesPasPageNoData;
    /**
     * column1 and column2 have no annotation, so JAXB maps them to elements under their own
     * property names.
     */
    private String column1;
    private String column2;

    /**
     * The annotation on the getter renames this property's element to pageNo, so the XML uses
     * pageNo instead of the property name.
     */
    @XmlElement(name = "pageNo")
    public DiabetesPasPageNoData getDiabetesPasPageNoData() {
        return diabetesPasPageNoData;
    }

    public void setDiabetesPasPageNoData(final DiabetesPasPageNoData diabetesPasPageNoData) {
        this.diabetesPasPageNoData = diabetesPasPageNoData;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(final String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(final String column2) {
        this.column2 = column2;
    }
}
