/*
 * Holds one coded item value for XML binding: the element text goes into value, and the S, SV, SL,
 * DN and L attributes go into fields. With field access the binding bypasses the getters and
 * setters, which serve Java callers only.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ITEM", propOrder = {"value"})
public class CDITEM {

    @XmlValue
    protected String value;

    // S takes a CDITEMschemes constant, so only its two XML strings map to it; S and SV are
    // schema-required, yet the setters accept null.
    @XmlAttribute(name = "S", required = true)
    protected CDITEMschemes s;

    @XmlAttribute(name = "SV", required = true)
    protected String sv;

    // SL, DN and L are optional and stay null when the XML omits them.
    @XmlAttribute(name = "SL")
    protected String sl;

    @XmlAttribute(name = "DN")
    protected String dn;

    @XmlAttribute(name = "L")
    protected String l;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CDITEMschemes getS() {
        return s;
    }

    public void setS(CDITEMschemes value) {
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

    public String getDN() {
        return dn;
    }

    public void setDN(String value) {
        this.dn = value;
    }

    public String getL() {
        return l;
    }

    public void setL(String value) {
        this.l = value;
    }

}
