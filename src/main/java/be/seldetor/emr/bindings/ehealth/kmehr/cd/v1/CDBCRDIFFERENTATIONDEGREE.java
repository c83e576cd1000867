/*
 * Binds one coded XML element whose text is a CDBCRDIFFERENTATIONDEGREEvalues entry and whose
 * attributes S, SV, SL, DN and L describe the code list. JAXB fills the fields directly because
 * field access is chosen, so the getters' defaults are never written into the fields. toString,
 * equals and hashCode each hand a JAXB strategy the same six properties in one fixed order. Each
 * property is read through its getter, while its presence flag is read from the raw field. An
 * unset S or L therefore shows and compares as its default, yet still counts as absent.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.jvnet.jaxb.lang.Equals;
import org.jvnet.jaxb.lang.EqualsStrategy;
import org.jvnet.jaxb.lang.HashCode;
import org.jvnet.jaxb.lang.HashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBToStringStrategy;
import org.jvnet.jaxb.lang.ToString;
import org.jvnet.jaxb.lang.ToStringStrategy;
import org.jvnet.jaxb.locator.ObjectLocator;
import org.jvnet.jaxb.locator.util.LocatorUtils;

/**
 * <p>Java class for CD-BCR-DIFFERENTATIONDEGREE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CD-BCR-DIFFERENTATIONDEGREE">
 *   &lt;simpleContent>
 *     &lt;extension base="CD-BCR-DIFFERENTATIONDEGREEvalues">
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-BCR-DIFFERENTATIONDEGREE" />
 *       &lt;attribute name="SV" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SL" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DN" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="L" type="{http://www.w3.org/2001/XMLSchema}language" fixed="en" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-BCR-DIFFERENTATIONDEGREE", propOrder = {
    "value"
})
@SuppressWarnings({
    "all"
})
public class CDBCRDIFFERENTATIONDEGREE
    implements Equals, HashCode, ToString
{

    // Holds the element's text content as the enum-like values type; it stays null until it is set
    // or unmarshalled.
    @XmlValue
    protected CDBCRDIFFERENTATIONDEGREEvalues value;
    // Raw S attribute. It stays null unless it is set or read from XML, and getS fills in the
    // fixed code-list name only at read time. Nothing in this class rejects a null here, even
    // though the binding marks it as required.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required SV attribute, which has no default. getSV returns null when it was never set.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional SL attribute with no default value.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional DN attribute with no default value.
    @XmlAttribute(name = "DN")
    protected String dn;
    // The adapter collapses whitespace when JAXB reads the attribute. For example, an incoming "
    // en " is stored as "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link CDBCRDIFFERENTATIONDEGREEvalues }
     *     
     */
    public CDBCRDIFFERENTATIONDEGREEvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDBCRDIFFERENTATIONDEGREEvalues }
     *     
     */
    public void setValue(CDBCRDIFFERENTATIONDEGREEvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
        // The default is returned but not stored, so s stays null. Because JAXB reads the field
        // directly, an unset S is left out of marshalled XML even though the getter reports the
        // fixed name.
        if (s == null) {
            return "CD-BCR-DIFFERENTATIONDEGREE";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setS(String value) {
        // Passing null restores the default behaviour: getS again reports the fixed code-list
        // name.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSV() {
        // Unlike getS and getL, this getter has no fallback, so callers must handle null.
        return sv;
    }

    /**
     * Sets the value of the sv property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Gets the value of the sl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSL() {
        return sl;
    }

    /**
     * Sets the value of the sl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSL(String value) {
        this.sl = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDN() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getL() {
        // Same pattern as getS. When l is null, "en" is returned and the field is left unchanged.
        if (l == null) {
            return "en";
        } else {
            return l;
        }
    }

    /**
     * Sets the value of the l property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setL(String value) {
        // Stores the string as given. Whitespace is collapsed only on the unmarshalling path, not
        // here.
        this.l = value;
    }

    // Uses the shared JAXB to-string strategy with a null locator, so the output carries no
    // position within a larger object graph.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // appendStart and appendEnd bracket the field output, so appendFields must run between them
    // for the text to be well formed.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Emits the six properties in a fixed order: value, s, sv, sl, dn, l.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBCRDIFFERENTATIONDEGREEvalues theValue;
            theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // The printed text comes from getS, but the presence flag comes from the raw field.
            // With s null, the default name is printed while the strategy is told the attribute
            // was not set.
            strategy.appendField(locator, this, "s", buffer, theS, (this.s!= null));
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv!= null));
        }
        {
            String theSL;
            theSL = this.getSL();
            strategy.appendField(locator, this, "sl", buffer, theSL, (this.sl!= null));
        }
        {
            String theDN;
            theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN, (this.dn!= null));
        }
        {
            String theL;
            theL = this.getL();
            // When l is null, "en" is printed with a false presence flag, the same way S is
            // handled.
            strategy.appendField(locator, this, "l", buffer, theL, (this.l!= null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires an exact class match, so a subclass instance never equals this one. A null
        // argument returns false.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut runs only after the class check. Comparing an object with itself
        // still skips all field comparisons.
        if (this == object) {
            return true;
        }
        final CDBCRDIFFERENTATIONDEGREE that = ((CDBCRDIFFERENTATIONDEGREE) object);
        {
            CDBCRDIFFERENTATIONDEGREEvalues lhsValue;
            lhsValue = this.getValue();
            CDBCRDIFFERENTATIONDEGREEvalues rhsValue;
            rhsValue = that.getValue();
            // Each property is compared through its getters together with both raw-field presence
            // flags. The first mismatch returns false, and the remaining properties are not
            // examined.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Getters supply the defaults, so an unset S on one side is compared as the fixed
            // name. The differing presence flags are still handed to the strategy to judge.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (this.s!= null), (that.s!= null))) {
                return false;
            }
        }
        {
            String lhsSV;
            lhsSV = this.getSV();
            String rhsSV;
            rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (this.sv!= null), (that.sv!= null))) {
                return false;
            }
        }
        {
            String lhsSL;
            lhsSL = this.getSL();
            String rhsSL;
            rhsSL = that.getSL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sl", lhsSL), LocatorUtils.property(thatLocator, "sl", rhsSL), lhsSL, rhsSL, (this.sl!= null), (that.sl!= null))) {
                return false;
            }
        }
        {
            String lhsDN;
            lhsDN = this.getDN();
            String rhsDN;
            rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (this.dn!= null), (that.dn!= null))) {
                return false;
            }
        }
        {
            String lhsL;
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Reached only when all six properties have matched under the strategy.
        return true;
    }

    // Plain equals delegates to the strategy form with null locators and the shared JAXB equals
    // strategy.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts from 1 and folds each property into the running value in the same order equals uses.
    // Any property added to equals must also be added here, or equal objects could hash
    // differently.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CDBCRDIFFERENTATIONDEGREEvalues theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // An unset S is hashed through its default name along with a false presence flag,
            // matching how equals sees it.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s!= null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv!= null));
        }
        {
            String theSL;
            theSL = this.getSL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sl", theSL), currentHashCode, theSL, (this.sl!= null));
        }
        {
            String theDN;
            theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn!= null));
        }
        {
            String theL;
            theL = this.getL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l!= null));
        }
        return currentHashCode;
    }

    // Uses the shared JAXB hash strategy with a null locator, mirroring equals(Object).
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
