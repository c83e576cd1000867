/*
 * Wraps a single required CDLIFECYCLE code as the cd child of a lifecycleType element. JAXB binds
 * the field directly, so the accessors exist only for Java code.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDLIFECYCLE;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lifecycleType", propOrder = {"cd"})
public class LifecycleType {

    @XmlElement(required = true)
    protected CDLIFECYCLE cd;

    public CDLIFECYCLE getCd() {
        return cd;
    }

    public void setCd(CDLIFECYCLE value) {
        this.cd = value;
    }

}
