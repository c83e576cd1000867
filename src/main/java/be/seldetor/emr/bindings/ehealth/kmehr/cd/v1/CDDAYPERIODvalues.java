/*
 * Binds the CD-DAYPERIODvalues XML type to an enum of fourteen day periods tied to meals, morning
 * and sleep. Each constant stores a lowercase string with no separators, which @XmlEnumValue makes
 * JAXB use on the wire and which value() returns. fromValue turns such a string back into its
 * constant.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-DAYPERIODvalues")
@XmlEnum
public enum CDDAYPERIODvalues {

    @XmlEnumValue("afterbreakfast")
    AFTERBREAKFAST("afterbreakfast"),

    @XmlEnumValue("afterdinner")
    AFTERDINNER("afterdinner"),

    @XmlEnumValue("afterlunch")
    AFTERLUNCH("afterlunch"),

    @XmlEnumValue("beforebreakfast")
    BEFOREBREAKFAST("beforebreakfast"),

    @XmlEnumValue("beforedinner")
    BEFOREDINNER("beforedinner"),

    @XmlEnumValue("beforelunch")
    BEFORELUNCH("beforelunch"),

    @XmlEnumValue("betweenbreakfastandlunch")
    BETWEENBREAKFASTANDLUNCH("betweenbreakfastandlunch"),

    @XmlEnumValue("betweendinnerandsleep")
    BETWEENDINNERANDSLEEP("betweendinnerandsleep"),

    @XmlEnumValue("betweenlunchanddinner")
    BETWEENLUNCHANDDINNER("betweenlunchanddinner"),

    @XmlEnumValue("duringbreakfast")
    DURINGBREAKFAST("duringbreakfast"),

    @XmlEnumValue("duringdinner")
    DURINGDINNER("duringdinner"),

    @XmlEnumValue("duringlunch")
    DURINGLUNCH("duringlunch"),

    @XmlEnumValue("morning")
    MORNING("morning"),

    @XmlEnumValue("thehourofsleep")
    THEHOUROFSLEEP("thehourofsleep");
    private final String value;

    CDDAYPERIODvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear equals scan over all fourteen constants: fromValue("morning") returns MORNING, but
     * "Morning" or "after breakfast" with a space matches none and throws IllegalArgumentException
     * carrying the input.
     */
    public static CDDAYPERIODvalues fromValue(String v) {
        for (CDDAYPERIODvalues c: CDDAYPERIODvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
