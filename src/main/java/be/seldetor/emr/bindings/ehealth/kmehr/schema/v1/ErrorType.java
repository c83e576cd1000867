/*
 * Collects CDERROR codes as repeated cd elements; an error carries nothing except these codes.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDERROR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "errorType", propOrder = {"cds"})
public class ErrorType {

    @XmlElement(name = "cd")
    protected List<CDERROR> cds;

    // Creates the list lazily and returns it live, so an ErrorType with no codes yields an empty
    // list rather than null.
    public List<CDERROR> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

}
