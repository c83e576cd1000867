/*
 * Wraps a single required CDDRUGROUTE code as the cd child of a routeType element. JAXB binds the
 * field directly, and the accessors serve Java code.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDDRUGROUTE;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "routeType", propOrder = {"cd"})
public class RouteType {

    @XmlElement(required = true)
    protected CDDRUGROUTE cd;

    public CDDRUGROUTE getCd() {
        return cd;
    }

    public void setCd(CDDRUGROUTE value) {
        this.cd = value;
    }

}
