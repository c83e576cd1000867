/*
 * Holds one PrimotoRequest XML document as a JAXB-bound object whose eleven fields map, in fixed
 * order, onto the child elements of the root element. The creation date and the three decimal
 * figures pass through adapter classes when read from or written to XML. Callers fill the fields
 * through plain setters and read them through getters, while JAXB reads and writes the fields
 * directly. toString, equals and hashCode all walk the same eleven fields in the same order,
 * handing each value to a strategy object from the jvnet JAXB lang library, so all three must
 * change together when a field is added or removed.
 */
package be.seldetor.emr.bindings.riziv.primoto;

import be.seldetor.emr.bindings.adapters.BigDecimalAdapter;
import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.jvnet.jaxb.lang.Equals;
import org.jvnet.jaxb.lang.EqualsStrategy;
import org.jvnet.jaxb.lang.HashCode;
import org.jvnet.jaxb.lang.HashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBToStringStrategy;
import org.jvnet.jaxb.lang.ToString;
import org.jvnet.jaxb.locator.ObjectLocator;
import org.jvnet.jaxb.locator.util.LocatorUtils;

/**
 * < p>Java class for anonymous complex type.
 * < p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="HealthcareProfessional" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="YearConcerned" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         <element name="CreationDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         <element name="SoftwareName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="SoftwareVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="SoftwareSerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="SoftwareVendorDeclaration" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *         <element name="PercentageSumehr" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         <element name="PercentageNewMedicine" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         <element name="AverageNewDiagnostic" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         <element name="YearlyContactGroup" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"healthcareProfessional", "yearConcerned", "creationDate", "softwareName", "softwareVersion", "softwareSerialNumber", "softwareVendorDeclaration", "percentageSumehr", "percentageNewMedicine", "averageNewDiagnostic", "yearlyContactGroup"})
@XmlRootElement(name = "PrimotoRequest")
public class PrimotoRequest implements Equals, HashCode, ToString {

    // XmlAccessType.FIELD makes JAXB bind fields rather than accessors, so unmarshalling writes
    // this field directly and never runs setHealthcareProfessional; required marks the element as
    // mandatory in the schema, and a null value is simply left out when marshalling.
    @XmlElement(name = "HealthcareProfessional", required = true)
    protected String healthcareProfessional;
    // xs:integer has no upper bound, which is why this is a BigInteger rather than an int; no
    // range check is made, so any value, negative included, is accepted.
    @XmlElement(name = "YearConcerned", required = true)
    protected BigInteger yearConcerned;
    // Kept as a String although the schema type is xs:date; DateAdapter sits between this String
    // and the XML text, so the expected text format is governed by that adapter and not by this
    // class.
    @XmlElement(name = "CreationDate", required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String creationDate;
    // Mandatory element held as a free string; no length or content check is made on set.
    @XmlElement(name = "SoftwareName", required = true)
    protected String softwareName;
    @XmlElement(name = "SoftwareVersion", required = true)
    protected String softwareVersion;
    // The only element not marked required (minOccurs 0 in the schema), so leaving it null is
    // valid and simply produces no SoftwareSerialNumber element.
    @XmlElement(name = "SoftwareSerialNumber")
    protected String softwareSerialNumber;
    // JAXB maps byte[] to xs:base64Binary, so the raw bytes held here are written as Base64 text
    // and decoded back to bytes on unmarshal.
    @XmlElement(name = "SoftwareVendorDeclaration", required = true)
    protected byte[] softwareVendorDeclaration;
    // type = String.class gives String as the XML-side value, and BigDecimalAdapter converts
    // between that string and the BigDecimal held here; the next two decimal fields follow the
    // same pattern.
    @XmlElement(name = "PercentageSumehr", required = true, type = String.class)
    @XmlJavaTypeAdapter(BigDecimalAdapter.class)
    @XmlSchemaType(name = "decimal")
    protected BigDecimal percentageSumehr;
    @XmlElement(name = "PercentageNewMedicine", required = true, type = String.class)
    @XmlJavaTypeAdapter(BigDecimalAdapter.class)
    @XmlSchemaType(name = "decimal")
    protected BigDecimal percentageNewMedicine;
    // Scale and precision are kept exactly as the caller or the adapter supplies them, since this
    // class never rounds or normalises any decimal.
    @XmlElement(name = "AverageNewDiagnostic", required = true, type = String.class)
    @XmlJavaTypeAdapter(BigDecimalAdapter.class)
    @XmlSchemaType(name = "decimal")
    protected BigDecimal averageNewDiagnostic;
    // Another unbounded xs:integer, held as BigInteger and accepted without any range check.
    @XmlElement(name = "YearlyContactGroup", required = true)
    protected BigInteger yearlyContactGroup;

    /**
     * Gets the value of the healthcareProfessional property.
     *
     * @return possible object is {@link String }
     */
    public String getHealthcareProfessional() {
        // Returns the stored reference as is; null means the element was absent in the parsed XML
        // or was never set.
        return healthcareProfessional;
    }

    /**
     * Sets the value of the healthcareProfessional property.
     *
     * @param value allowed object is {@link String }
     */
    public void setHealthcareProfessional(String value) {
        this.healthcareProfessional = value;
    }

    /**
     * Gets the value of the yearConcerned property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getYearConcerned() {
        return yearConcerned;
    }

    /**
     * Sets the value of the yearConcerned property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setYearConcerned(BigInteger value) {
        // Accepts null, which drops the YearConcerned element from the next marshalled output even
        // though the schema requires it.
        this.yearConcerned = value;
    }

    /**
     * Gets the value of the creationDate property.
     *
     * @return possible object is {@link String }
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCreationDate(String value) {
        // Stores the string unchecked; no date parsing or format check takes place on this path.
        this.creationDate = value;
    }

    /**
     * Gets the value of the softwareName property.
     *
     * @return possible object is {@link String }
     */
    public String getSoftwareName() {
        // Returns null if unset; nothing in this class enforces the required flag, so a caller
        // must fill this before marshalling to get a schema-valid document.
        return softwareName;
    }

    /**
     * Sets the value of the softwareName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSoftwareName(String value) {
        this.softwareName = value;
    }

    /**
     * Gets the value of the softwareVersion property.
     *
     * @return possible object is {@link String }
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Sets the value of the softwareVersion property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSoftwareVersion(String value) {
        this.softwareVersion = value;
    }

    /**
     * Gets the value of the softwareSerialNumber property.
     *
     * @return possible object is {@link String }
     */
    public String getSoftwareSerialNumber() {
        return softwareSerialNumber;
    }

    /**
     * Sets the value of the softwareSerialNumber property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSoftwareSerialNumber(String value) {
        // Passing null removes the optional SoftwareSerialNumber element from the output, which
        // the schema allows.
        this.softwareSerialNumber = value;
    }

    /**
     * Gets the value of the softwareVendorDeclaration property.
     *
     * @return possible object is byte[]
     */
    public byte[] getSoftwareVendorDeclaration() {
        // Returns the internal array itself, not a copy, so changes the caller makes to it go
        // straight into this request.
        return softwareVendorDeclaration;
    }

    /**
     * Sets the value of the softwareVendorDeclaration property.
     *
     * @param value allowed object is byte[]
     */
    public void setSoftwareVendorDeclaration(byte[] value) {
        // The cast changes nothing; the caller's array is stored by reference, so later writes to
        // that array change this request and what gets marshalled.
        this.softwareVendorDeclaration = value;
    }

    /**
     * Gets the value of the percentageSumehr property.
     *
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getPercentageSumehr() {
        return percentageSumehr;
    }

    /**
     * Sets the value of the percentageSumehr property.
     *
     * @param value allowed object is {@link BigDecimal }
     */
    public void setPercentageSumehr(BigDecimal value) {
        // Stored as given; BigDecimalAdapter only comes into play when JAXB marshals or unmarshals
        // the field.
        this.percentageSumehr = value;
    }

    /**
     * Gets the value of the percentageNewMedicine property.
     *
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getPercentageNewMedicine() {
        return percentageNewMedicine;
    }

    /**
     * Sets the value of the percentageNewMedicine property.
     *
     * @param value allowed object is {@link BigDecimal }
     */
    public void setPercentageNewMedicine(BigDecimal value) {
        this.percentageNewMedicine = value;
    }

    /**
     * Gets the value of the averageNewDiagnostic property.
     *
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getAverageNewDiagnostic() {
        return averageNewDiagnostic;
    }

    /**
     * Sets the value of the averageNewDiagnostic property.
     *
     * @param value allowed object is {@link BigDecimal }
     */
    public void setAverageNewDiagnostic(BigDecimal value) {
        this.averageNewDiagnostic = value;
    }

    /**
     * Gets the value of the yearlyContactGroup property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getYearlyContactGroup() {
        // Returned as BigInteger, so a caller needing an int must narrow it and deal with values
        // outside the int range.
        return yearlyContactGroup;
    }

    /**
     * Sets the value of the yearlyContactGroup property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setYearlyContactGroup(BigInteger value) {
        this.yearlyContactGroup = value;
    }

    // Uses the shared JAXBToStringStrategy instance and a null locator because this object is the
    // root of the walk; the text layout comes entirely from that strategy.
    public String toString() {
        final org.jvnet.jaxb.lang.ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final java.lang.StringBuilder buffer = new StringBuilder();
        // append writes the start marker, every field, then the end marker into this one buffer.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // The locator is passed unchanged to the start, field and end calls, so the text for this
    // object can be produced inside a larger walk as well as on its own.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, org.jvnet.jaxb.lang.ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Emits the eleven fields in schema order; each call passes the field name, the value read
    // through its getter, and a flag that is true only when the field itself is non-null.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, org.jvnet.jaxb.lang.ToStringStrategy strategy) {
        {
            String theHealthcareProfessional;
            theHealthcareProfessional = this.getHealthcareProfessional();
            // The value comes from the getter while the flag reads the field directly; the two
            // agree because every getter here returns its field unchanged.
            strategy.appendField(locator, this, "healthcareProfessional", buffer, theHealthcareProfessional, (this.healthcareProfessional != null));
        }
        {
            BigInteger theYearConcerned;
            theYearConcerned = this.getYearConcerned();
            strategy.appendField(locator, this, "yearConcerned", buffer, theYearConcerned, (this.yearConcerned != null));
        }
        {
            String theCreationDate;
            theCreationDate = this.getCreationDate();
            strategy.appendField(locator, this, "creationDate", buffer, theCreationDate, (this.creationDate != null));
        }
        {
            String theSoftwareName;
            theSoftwareName = this.getSoftwareName();
            strategy.appendField(locator, this, "softwareName", buffer, theSoftwareName, (this.softwareName != null));
        }
        {
            String theSoftwareVersion;
            theSoftwareVersion = this.getSoftwareVersion();
            strategy.appendField(locator, this, "softwareVersion", buffer, theSoftwareVersion, (this.softwareVersion != null));
        }
        {
            String theSoftwareSerialNumber;
            theSoftwareSerialNumber = this.getSoftwareSerialNumber();
            strategy.appendField(locator, this, "softwareSerialNumber", buffer, theSoftwareSerialNumber, (this.softwareSerialNumber != null));
        }
        {
            byte[] theSoftwareVendorDeclaration;
            theSoftwareVendorDeclaration = this.getSoftwareVendorDeclaration();
            // The array is handed to the strategy as is; how its bytes appear in the text is left
            // to the strategy.
            strategy.appendField(locator, this, "softwareVendorDeclaration", buffer, theSoftwareVendorDeclaration, (this.softwareVendorDeclaration != null));
        }
        {
            BigDecimal thePercentageSumehr;
            thePercentageSumehr = this.getPercentageSumehr();
            strategy.appendField(locator, this, "percentageSumehr", buffer, thePercentageSumehr, (this.percentageSumehr != null));
        }
        {
            BigDecimal thePercentageNewMedicine;
            thePercentageNewMedicine = this.getPercentageNewMedicine();
            strategy.appendField(locator, this, "percentageNewMedicine", buffer, thePercentageNewMedicine, (this.percentageNewMedicine != null));
        }
        {
            BigDecimal theAverageNewDiagnostic;
            theAverageNewDiagnostic = this.getAverageNewDiagnostic();
            strategy.appendField(locator, this, "averageNewDiagnostic", buffer, theAverageNewDiagnostic, (this.averageNewDiagnostic != null));
        }
        {
            BigInteger theYearlyContactGroup;
            theYearlyContactGroup = this.getYearlyContactGroup();
            strategy.appendField(locator, this, "yearlyContactGroup", buffer, theYearlyContactGroup, (this.yearlyContactGroup != null));
        }
        // Returns the same buffer it was given, so calls can be chained and the caller keeps
        // ownership of it.
        return buffer;
    }

    // Compares field by field in schema order and returns false at the first field the strategy
    // reports as different; each side gets its own property locator built from its given locator
    // and the field name, and both locators may be null at the top level.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain PrimotoRequest; null is rejected before the cast below.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        // This identity shortcut running after the class check costs nothing, because an object
        // always has the same class as itself.
        if (this == object) {
            return true;
        }
        // The class check above means this cast cannot fail.
        final PrimotoRequest that = ((PrimotoRequest) object);
        {
            String lhsHealthcareProfessional;
            lhsHealthcareProfessional = this.getHealthcareProfessional();
            String rhsHealthcareProfessional;
            rhsHealthcareProfessional = that.getHealthcareProfessional();
            // The two booleans tell the strategy directly whether each side's field is set, so a
            // null on either side is seen without inspecting the values.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "healthcareProfessional", lhsHealthcareProfessional), LocatorUtils.property(thatLocator, "healthcareProfessional", rhsHealthcareProfessional), lhsHealthcareProfessional, rhsHealthcareProfessional, (this.healthcareProfessional != null), (that.healthcareProfessional != null))) {
                return false;
            }
        }
        {
            BigInteger lhsYearConcerned;
            lhsYearConcerned = this.getYearConcerned();
            BigInteger rhsYearConcerned;
            rhsYearConcerned = that.getYearConcerned();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "yearConcerned", lhsYearConcerned), LocatorUtils.property(thatLocator, "yearConcerned", rhsYearConcerned), lhsYearConcerned, rhsYearConcerned, (this.yearConcerned != null), (that.yearConcerned != null))) {
                return false;
            }
        }
        {
            String lhsCreationDate;
            lhsCreationDate = this.getCreationDate();
            String rhsCreationDate;
            rhsCreationDate = that.getCreationDate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "creationDate", lhsCreationDate), LocatorUtils.property(thatLocator, "creationDate", rhsCreationDate), lhsCreationDate, rhsCreationDate, (this.creationDate != null), (that.creationDate != null))) {
                return false;
            }
        }
        {
            String lhsSoftwareName;
            lhsSoftwareName = this.getSoftwareName();
            String rhsSoftwareName;
            rhsSoftwareName = that.getSoftwareName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "softwareName", lhsSoftwareName), LocatorUtils.property(thatLocator, "softwareName", rhsSoftwareName), lhsSoftwareName, rhsSoftwareName, (this.softwareName != null), (that.softwareName != null))) {
                return false;
            }
        }
        {
            String lhsSoftwareVersion;
            lhsSoftwareVersion = this.getSoftwareVersion();
            String rhsSoftwareVersion;
            rhsSoftwareVersion = that.getSoftwareVersion();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "softwareVersion", lhsSoftwareVersion), LocatorUtils.property(thatLocator, "softwareVersion", rhsSoftwareVersion), lhsSoftwareVersion, rhsSoftwareVersion, (this.softwareVersion != null), (that.softwareVersion != null))) {
                return false;
            }
        }
        {
            String lhsSoftwareSerialNumber;
            lhsSoftwareSerialNumber = this.getSoftwareSerialNumber();
            String rhsSoftwareSerialNumber;
            rhsSoftwareSerialNumber = that.getSoftwareSerialNumber();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "softwareSerialNumber", lhsSoftwareSerialNumber), LocatorUtils.property(thatLocator, "softwareSerialNumber", rhsSoftwareSerialNumber), lhsSoftwareSerialNumber, rhsSoftwareSerialNumber, (this.softwareSerialNumber != null), (that.softwareSerialNumber != null))) {
                return false;
            }
        }
        {
            byte[] lhsSoftwareVendorDeclaration;
            lhsSoftwareVendorDeclaration = this.getSoftwareVendorDeclaration();
            byte[] rhsSoftwareVendorDeclaration;
            rhsSoftwareVendorDeclaration = that.getSoftwareVendorDeclaration();
            // Byte arrays go to the strategy like every other field rather than being compared
            // with ==, so how their contents are compared is decided by the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "softwareVendorDeclaration", lhsSoftwareVendorDeclaration), LocatorUtils.property(thatLocator, "softwareVendorDeclaration", rhsSoftwareVendorDeclaration), lhsSoftwareVendorDeclaration, rhsSoftwareVendorDeclaration, (this.softwareVendorDeclaration != null), (that.softwareVendorDeclaration != null))) {
                return false;
            }
        }
        {
            BigDecimal lhsPercentageSumehr;
            lhsPercentageSumehr = this.getPercentageSumehr();
            BigDecimal rhsPercentageSumehr;
            rhsPercentageSumehr = that.getPercentageSumehr();
            // Decimal values are also judged by the strategy rather than by calling
            // BigDecimal.equals here, so scale handling follows the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "percentageSumehr", lhsPercentageSumehr), LocatorUtils.property(thatLocator, "percentageSumehr", rhsPercentageSumehr), lhsPercentageSumehr, rhsPercentageSumehr, (this.percentageSumehr != null), (that.percentageSumehr != null))) {
                return false;
            }
        }
        {
            BigDecimal lhsPercentageNewMedicine;
            lhsPercentageNewMedicine = this.getPercentageNewMedicine();
            BigDecimal rhsPercentageNewMedicine;
            rhsPercentageNewMedicine = that.getPercentageNewMedicine();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "percentageNewMedicine", lhsPercentageNewMedicine), LocatorUtils.property(thatLocator, "percentageNewMedicine", rhsPercentageNewMedicine), lhsPercentageNewMedicine, rhsPercentageNewMedicine, (this.percentageNewMedicine != null), (that.percentageNewMedicine != null))) {
                return false;
            }
        }
        {
            BigDecimal lhsAverageNewDiagnostic;
            lhsAverageNewDiagnostic = this.getAverageNewDiagnostic();
            BigDecimal rhsAverageNewDiagnostic;
            rhsAverageNewDiagnostic = that.getAverageNewDiagnostic();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "averageNewDiagnostic", lhsAverageNewDiagnostic), LocatorUtils.property(thatLocator, "averageNewDiagnostic", rhsAverageNewDiagnostic), lhsAverageNewDiagnostic, rhsAverageNewDiagnostic, (this.averageNewDiagnostic != null), (that.averageNewDiagnostic != null))) {
                return false;
            }
        }
        {
            BigInteger lhsYearlyContactGroup;
            lhsYearlyContactGroup = this.getYearlyContactGroup();
            BigInteger rhsYearlyContactGroup;
            rhsYearlyContactGroup = that.getYearlyContactGroup();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "yearlyContactGroup", lhsYearlyContactGroup), LocatorUtils.property(thatLocator, "yearlyContactGroup", rhsYearlyContactGroup), lhsYearlyContactGroup, rhsYearlyContactGroup, (this.yearlyContactGroup != null), (that.yearlyContactGroup != null))) {
                return false;
            }
        }
        // Reached only when all eleven fields compared equal.
        return true;
    }

    // Delegates with null locators and the shared JAXBEqualsStrategy instance, so Object.equals
    // and the strategy-based form always give the same answer.
    public boolean equals(Object object) {
        final org.jvnet.jaxb.lang.EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds each field into a running value starting at 1, covering exactly the fields equals
    // compares and in the same order, so the two stay in line.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theHealthcareProfessional;
            theHealthcareProfessional = this.getHealthcareProfessional();
            // The result of each call feeds the next, so the final value may depend on the order
            // of these blocks; null fields are still passed in, with the flag false, and so take
            // part in the hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "healthcareProfessional", theHealthcareProfessional), currentHashCode, theHealthcareProfessional, (this.healthcareProfessional != null));
        }
        {
            BigInteger theYearConcerned;
            theYearConcerned = this.getYearConcerned();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "yearConcerned", theYearConcerned), currentHashCode, theYearConcerned, (this.yearConcerned != null));
        }
        {
            String theCreationDate;
            theCreationDate = this.getCreationDate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "creationDate", theCreationDate), currentHashCode, theCreationDate, (this.creationDate != null));
        }
        {
            String theSoftwareName;
            theSoftwareName = this.getSoftwareName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "softwareName", theSoftwareName), currentHashCode, theSoftwareName, (this.softwareName != null));
        }
        {
            String theSoftwareVersion;
            theSoftwareVersion = this.getSoftwareVersion();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "softwareVersion", theSoftwareVersion), currentHashCode, theSoftwareVersion, (this.softwareVersion != null));
        }
        {
            String theSoftwareSerialNumber;
            theSoftwareSerialNumber = this.getSoftwareSerialNumber();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "softwareSerialNumber", theSoftwareSerialNumber), currentHashCode, theSoftwareSerialNumber, (this.softwareSerialNumber != null));
        }
        {
            byte[] theSoftwareVendorDeclaration;
            theSoftwareVendorDeclaration = this.getSoftwareVendorDeclaration();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "softwareVendorDeclaration", theSoftwareVendorDeclaration), currentHashCode, theSoftwareVendorDeclaration, (this.softwareVendorDeclaration != null));
        }
        {
            BigDecimal thePercentageSumehr;
            thePercentageSumehr = this.getPercentageSumehr();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "percentageSumehr", thePercentageSumehr), currentHashCode, thePercentageSumehr, (this.percentageSumehr != null));
        }
        {
            BigDecimal thePercentageNewMedicine;
            thePercentageNewMedicine = this.getPercentageNewMedicine();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "percentageNewMedicine", thePercentageNewMedicine), currentHashCode, thePercentageNewMedicine, (this.percentageNewMedicine != null));
        }
        {
            BigDecimal theAverageNewDiagnostic;
            theAverageNewDiagnostic = this.getAverageNewDiagnostic();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "averageNewDiagnostic", theAverageNewDiagnostic), currentHashCode, theAverageNewDiagnostic, (this.averageNewDiagnostic != null));
        }
        {
            BigInteger theYearlyContactGroup;
            theYearlyContactGroup = this.getYearlyContactGroup();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "yearlyContactGroup", theYearlyContactGroup), currentHashCode, theYearlyContactGroup, (this.yearlyContactGroup != null));
        }
        // Returns the value after the last field; even a request with every field null gets a
        // defined hash.
        return currentHashCode;
    }

    // Uses the shared JAXBHashCodeStrategy instance with a null locator, mirroring how
    // equals(Object) picks its strategy, so hash-based collections see consistent behaviour.
    public int hashCode() {
        final org.jvnet.jaxb.lang.HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
