/*
 * Binds the RoutingType complex type as a plain holder of three elements, CareReceiver,
 * ReferenceDate and Period, written in the order fixed by propOrder. JAXB reads and writes the
 * fields directly, so the getters and setters serve callers only and do no checking or conversion.
 */
package be.belrarex.ehealth.mycarenet.commons.core.v2;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for RoutingType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoutingType", propOrder = {"careReceiver", "referenceDate", "period"})
public class RoutingType {

    // Marked required, yet setCareReceiver accepts null, so a caller has to fill it before
    // marshalling to get a schema-valid message.
    @XmlElement(name = "CareReceiver", required = true)
    protected CareReceiverIdType careReceiver;
    // The date is held as a String, and DateAdapter converts between it and the xs:date text, so
    // any format rules live in that adapter rather than here.
    @XmlElement(name = "ReferenceDate", required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String referenceDate;
    // Optional: while it is null the Period element is left out of the XML.
    @XmlElement(name = "Period")
    protected PeriodType period;

    /**
     * Gets the value of the careReceiver property.
     *
     * @return possible object is {@link CareReceiverIdType }
     *
     */
    public CareReceiverIdType getCareReceiver() {
        return careReceiver;
    }

    /**
     * Sets the value of the careReceiver property.
     *
     * @param value allowed object is {@link CareReceiverIdType }
     *
     */
    public void setCareReceiver(CareReceiverIdType value) {
        this.careReceiver = value;
    }

    /**
     * Gets the value of the referenceDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReferenceDate() {
        return referenceDate;
    }

    /**
     * Sets the value of the referenceDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setReferenceDate(String value) {
        this.referenceDate = value;
    }

    /**
     * Gets the value of the period property.
     *
     * @return possible object is {@link PeriodType }
     *
     */
    public PeriodType getPeriod() {
        return period;
    }

    /**
     * Sets the value of the period property.
     *
     * @param value allowed object is {@link PeriodType }
     *
     */
    public void setPeriod(PeriodType value) {
        this.period = value;
    }

}
