/*
 * Maps the daylaborer_tineti_Type XML complex type: a required test date, converted through
 * DateAdapter and typed as xs:date, and a required scoring text. toString, equals and hashCode
 * delegate to the jvnet jaxb strategy singletons. They visit testdate then scoring, passing for
 * each a flag that says whether the field is non-null, so the three methods agree on what counts
 * as unset.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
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
 * <p>Java class for daylaborer_tineti_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="daylaborer_tineti_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="testdate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="scoring" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "daylaborer_tineti_Type", propOrder = {
    "testdate",
    "scoring"
})
public class DaylaborerTinetiType implements Equals, HashCode, ToString
{

    // Required only in the mapping; the setter accepts null, and a missing element leaves the
    // field null. DateAdapter handles the conversion between the XML date text and this String.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String testdate;
    // Kept as raw text, so any numeric score is not parsed or range-checked by this class.
    @XmlElement(required = true)
    protected String scoring;

    /**
     * Gets the value of the testdate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTestdate() {
        return testdate;
    }

    /**
     * Sets the value of the testdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTestdate(String value) {
        this.testdate = value;
    }

    /**
     * Gets the value of the scoring property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScoring() {
        return scoring;
    }

    /**
     * Sets the value of the scoring property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScoring(String value) {
        this.scoring = value;
    }

    @Override
    public String toString() {
        // Renders through the shared JAXBToStringStrategy with a null locator, treating this
        // object as a root.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theTestdate;
            theTestdate = this.getTestdate();
            // The flag tells the strategy whether testdate was set, so a null date is reported as
            // absent rather than as a value.
            strategy.appendField(locator, this, "testdate", buffer, theTestdate, (this.testdate!= null));
        }
        {
            String theScoring;
            theScoring = this.getScoring();
            strategy.appendField(locator, this, "scoring", buffer, theScoring, (this.scoring!= null));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The null check precedes getClass to avoid a NullPointerException. Exact class matching
        // means subclass instances never compare equal to this class.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final DaylaborerTinetiType that = ((DaylaborerTinetiType) object);
        {
            String lhsTestdate;
            lhsTestdate = this.getTestdate();
            String rhsTestdate;
            rhsTestdate = that.getTestdate();
            // Both presence flags are passed, so a null date on one side and a value on the other
            // is a mismatch. Two nulls count as equal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "testdate", lhsTestdate), LocatorUtils.property(thatLocator, "testdate", rhsTestdate), lhsTestdate, rhsTestdate, (this.testdate!= null), (that.testdate!= null))) {
                return false;
            }
        }
        {
            String lhsScoring;
            lhsScoring = this.getScoring();
            String rhsScoring;
            rhsScoring = that.getScoring();
            // Scoring is compared as a string, so "10" and "10.0" differ.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "scoring", lhsScoring), LocatorUtils.property(thatLocator, "scoring", rhsScoring), lhsScoring, rhsScoring, (this.scoring!= null), (that.scoring!= null))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Ordinary equality uses the shared strategy with no locators, matching hashCode().
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and folds testdate then scoring through the strategy. The fields and order
        // mirror equals, so equal objects share a hash.
        int currentHashCode = 1;
        {
            String theTestdate;
            theTestdate = this.getTestdate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "testdate", theTestdate), currentHashCode, theTestdate, (this.testdate!= null));
        }
        {
            String theScoring;
            theScoring = this.getScoring();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "scoring", theScoring), currentHashCode, theScoring, (this.scoring!= null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Root hashing entry point using the shared JAXBHashCodeStrategy.
        return this.hashCode(null, strategy);
    }

}
