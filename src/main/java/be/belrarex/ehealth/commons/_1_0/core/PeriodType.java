/*
 * JAXB mapping of a validity period with a required BeginDate and an optional EndDate, written in
 * that order as propOrder fixes. Both dates are kept as Strings and go through DateAdapter
 * whenever JAXB marshals or unmarshals them. The setters store values as given, so nothing here
 * checks that the end comes after the begin.
 */
package be.belrarex.ehealth.commons._1_0.core;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 				Used in case an object is valid for a given period
 * 			
 * 
 * <p>Java class for PeriodType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PeriodType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:be:fgov:ehealth:commons:core:v1}BeginDate"/>
 *         &lt;element ref="{urn:be:fgov:ehealth:commons:core:v1}EndDate" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PeriodType", propOrder = {
    "beginDate",
    "endDate"
})
public class PeriodType {

    // required marks the element as mandatory in the schema mapping, but this class does not
    // reject a null beginDate; the setter stores whatever is passed.
    @XmlElement(name = "BeginDate", required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String beginDate;
    // A null endDate is left out of the XML, and reading XML that has no EndDate leaves this field
    // null.
    @XmlElement(name = "EndDate")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String endDate;

    /**
     * Gets the value of the beginDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBeginDate() {
        return beginDate;
    }

    /**
     * Sets the value of the beginDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBeginDate(String value) {
        this.beginDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndDate() {
        // May return null, since EndDate is optional.
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndDate(String value) {
        this.endDate = value;
    }

}
