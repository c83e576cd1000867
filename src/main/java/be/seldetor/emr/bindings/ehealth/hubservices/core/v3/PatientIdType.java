/*
 * Identifies a patient through a repeated id element backed by a lazily created list.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PatientIdType", propOrder = {"ids"})
public class PatientIdType {

    @XmlElement(name = "id")
    protected List<IDPATIENT> ids;

    // Creates the list on first call and returns the live instance; with no setter, ids are added
    // through it, and an empty list marshals no id elements.
    public List<IDPATIENT> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

}
