/*
 * Couples an insurance identifier, stored as element text, with S, a constant from
 * IDINSURANCEschemes, and with the SV and SL strings as attributes.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.id.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ID-INSURANCE", propOrder = {"value"})
public class IDINSURANCE {

    @XmlValue
    protected String value;

    // S is written as the constant's XmlEnumValue text, so ID_INSURANCE appears as "ID-INSURANCE";
    // required marks it mandatory, but setS accepts null.
    @XmlAttribute(name = "S", required = true)
    protected IDINSURANCEschemes s;

    @XmlAttribute(name = "SV", required = true)
    protected String sv;

    // SL is the only optional attribute and may stay null.
    @XmlAttribute(name = "SL")
    protected String sl;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public IDINSURANCEschemes getS() {
        return s;
    }

    public void setS(IDINSURANCEschemes value) {
        this.s = value;
    }

    public String getSV() {
        return sv;
    }

    public void setSV(String value) {
        this.sv = value;
    }

    public String getSL() {
        return sl;
    }

    public void setSL(String value) {
        this.sl = value;
    }

}
