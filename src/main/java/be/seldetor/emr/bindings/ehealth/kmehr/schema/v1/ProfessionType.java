/*
 * Binds a professionType that holds zero or more CDEMPLOYMENTSITUATION codes, each written as its
 * own cd element.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDEMPLOYMENTSITUATION;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "professionType", propOrder = {"cds"})
public class ProfessionType {

    @XmlElement(name = "cd")
    protected List<CDEMPLOYMENTSITUATION> cds;

    // Creates the list on first access, so callers add codes here. A profession read without any
    // cd gives an empty list.
    public List<CDEMPLOYMENTSITUATION> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

}
