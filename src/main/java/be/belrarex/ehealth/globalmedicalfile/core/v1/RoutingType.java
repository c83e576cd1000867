/*
 * Binds the RoutingType schema type, which names a care receiver, a reference date and an optional
 * period. JAXB writes the three elements in the order given by propOrder. The date travels through
 * DateAdapter between its XML form and the String field, and every accessor is a plain field read
 * or write.
 */
package be.belrarex.ehealth.globalmedicalfile.core.v1;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for RoutingType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="RoutingType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="CareReceiver" type="{urn:be:fgov:ehealth:globalmedicalfile:core:v1}CareReceiverIdType"/>
 *         <element name="ReferenceDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         <element name="Period" type="{urn:be:fgov:ehealth:globalmedicalfile:core:v1}PeriodType" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoutingType", propOrder = {
    "careReceiver",
    "referenceDate",
    "period"
})
public class RoutingType {

    // Required by the schema. It is written first, as CareReceiver, ahead of ReferenceDate and
    // Period.
    @XmlElement(name = "CareReceiver", required = true)
    protected CareReceiverIdType careReceiver;
    // The XML form is xs:date, while the Java side is a String. DateAdapter does the conversion
    // both ways, so the String holds whatever form that adapter produces and accepts.
    @XmlElement(name = "ReferenceDate", required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String referenceDate;
    // Optional (minOccurs 0): when this field is null, no Period element is written.
    @XmlElement(name = "Period")
    protected PeriodType period;

    /**
     * Gets the value of the careReceiver property.
     * 
     * @return
     *     possible object is
     *     {@link CareReceiverIdType }
     *     
     */
    public CareReceiverIdType getCareReceiver() {
        return careReceiver;
    }

    /**
     * Sets the value of the careReceiver property.
     * 
     * @param value
     *     allowed object is
     *     {@link CareReceiverIdType }
     *     
     */
    public void setCareReceiver(CareReceiverIdType value) {
        this.careReceiver = value;
    }

    /**
     * Gets the value of the referenceDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceDate() {
        // Returns the value as the adapter left it; nothing is parsed or checked here.
        return referenceDate;
    }

    /**
     * Sets the value of the referenceDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceDate(String value) {
        // The value is stored unchecked; it meets DateAdapter only when the object is marshalled.
        this.referenceDate = value;
    }

    /**
     * Gets the value of the period property.
     * 
     * @return
     *     possible object is
     *     {@link PeriodType }
     *     
     */
    public PeriodType getPeriod() {
        return period;
    }

    /**
     * Sets the value of the period property.
     * 
     * @param value
     *     allowed object is
     *     {@link PeriodType }
     *     
     */
    public void setPeriod(PeriodType value) {
        this.period = value;
    }

}
