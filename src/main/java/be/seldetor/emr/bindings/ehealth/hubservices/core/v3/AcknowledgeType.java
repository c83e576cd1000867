/*
 * Reports whether an operation completed, followed by any error entries, written as child elements
 * in that order.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ErrorType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AcknowledgeType", propOrder = {"iscomplete", "errors"})
public class AcknowledgeType {

    // This is a primitive, so it can never be null and stays false when the element is missing.
    protected boolean iscomplete;

    @XmlElement(name = "error")
    protected List<ErrorType> errors;

    public boolean isIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(boolean value) {
        this.iscomplete = value;
    }

    // Creates the list on first call and returns that live instance; with no setter, callers add
    // errors through the returned list.
    public List<ErrorType> getErrors() {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return this.errors;
    }

}
