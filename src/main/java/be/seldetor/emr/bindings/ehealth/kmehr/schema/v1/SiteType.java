/*
 * Wraps a single required CDSITE code as the cd child of a siteType element. JAXB binds the field
 * itself, not the getter or setter.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSITE;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "siteType", propOrder = {"cd"})
public class SiteType {

    @XmlElement(required = true)
    protected CDSITE cd;

    public CDSITE getCd() {
        return cd;
    }

    public void setCd(CDSITE value) {
        this.cd = value;
    }

}
