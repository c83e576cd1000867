/*
 * Binds a memberinsuranceType as a required IDINSURANCE id followed by an optional membership
 * string, always in that order.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDINSURANCE;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "memberinsuranceType", propOrder = {"id", "membership"})
public class MemberinsuranceType {

    @XmlElement(required = true)
    protected IDINSURANCE id;

    // Has no annotation, so it maps to a membership element by its field name, and it is left out
    // of the output when null.
    protected String membership;

    public IDINSURANCE getId() {
        return id;
    }

    public void setId(IDINSURANCE value) {
        this.id = value;
    }

    public String getMembership() {
        return membership;
    }

    public void setMembership(String value) {
        this.membership = value;
    }

}
