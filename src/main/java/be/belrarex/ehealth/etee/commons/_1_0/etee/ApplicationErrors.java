/*
 * Binds an ApplicationErrors root element holding any number of Error children, each read as an
 * ErrorType.
 */
package be.belrarex.ehealth.etee.commons._1_0.etee;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"errors"})
@XmlRootElement(name = "ApplicationErrors")
public class ApplicationErrors {

    // There is no setter: callers add to the list that getErrors returns.
    @XmlElement(name = "Error")
    protected List<ErrorType> errors;

    public List<ErrorType> getErrors() {
        // Created on first access, so a document with no Error elements still yields an empty
        // list, never null.
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return this.errors;
    }

}
