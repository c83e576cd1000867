/*
 * Holds a date range as two strings, a required begin date followed by an optional end date, in
 * that element order. Both fields pass through DateAdapter when JAXB reads or writes the XML, so
 * the Java side keeps strings while the schema types them as dates. The setters store what they
 * are given without comparing the two dates or checking their format.
 */
package be.belrarex.ehealth.commons.core.v1;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A period is constructed of a start date first, followed by an optional end date.
 *
 *
 * <p>
 * Java class for PeriodType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <p>
 *
 * <pre>
 * &lt;complexType name="PeriodType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BeginDate" type="{urn:be:fgov:ehealth:commons:core:v1}SimpleDateType"/>
 *         &lt;element name="EndDate" type="{urn:be:fgov:ehealth:commons:core:v1}SimpleDateType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PeriodType", propOrder = {"beginDate", "endDate"})
public class PeriodType {

    /** &lt;BeginDate&gt; The starting date of this period. */
    @XmlElement(name = "BeginDate", required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String beginDate;

    /** &lt;EndDate&gt; The end date of this period. */
    @XmlElement(name = "EndDate")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String endDate;

    /**
     * Gets the value of the beginDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBeginDate() {
        // Returns the string as JAXB produced it through DateAdapter, or null if it was never set.
        return beginDate;
    }

    /**
     * Sets the value of the beginDate property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setBeginDate(String value) {
        // The BeginDate element is declared required, yet this setter accepts null, so callers
        // must supply a value before marshalling.
        this.beginDate = value;
    }

    /**
     * Gets the value of the endDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEndDate() {
        // Null when the optional EndDate element was absent; a null value is left out when
        // marshalling.
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setEndDate(String value) {
        // The end date is not compared with the begin date here, so keeping them in order is up to
        // the caller.
        this.endDate = value;
    }
}
