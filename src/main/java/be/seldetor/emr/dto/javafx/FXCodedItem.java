/*
 * Defines a read and write view over three code properties plus a patient. Subclasses supply the
 * properties, and the getters and setters here always go through them. A value set through this
 * view therefore reaches every binding on the same property object.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.StringProperty;

/**
 * Common view of an item carrying IBUI, ICPC-2 and ICD-10 codes, backed by
 * the code properties supplied by subclasses.
 */
public abstract class FXCodedItem {

    public abstract StringProperty ibuiCodeProperty();

    public String getIbuiCode() {
        return ibuiCodeProperty().get();
    }

    public void setIbuiCode(String ibuiCode) {
        ibuiCodeProperty().set(ibuiCode);
    }

    public abstract StringProperty icpc2CodeProperty();

    public String getIcpc2Code() {
        return icpc2CodeProperty().get();
    }

    public void setIcpc2Code(final String icpc2Code) {
        icpc2CodeProperty().set(icpc2Code);
    }

    public abstract StringProperty icd10CodeProperty();

    public String getIcd10Code() {
        return icd10CodeProperty().get();
    }

    public void setIcd10Code(final String icd10Code) {
        icd10CodeProperty().set(icd10Code);
    }

    public abstract FXPatient getPatient();

    /**
     * Returns null unless a subclass overrides it; neither adapter in this package does, so their
     * title is always null.
     */
    public String getTitle() {
        return null;
    }

}
