/*
 * Describes a single patient contact: its consultation type, an optional on-call type, its date
 * and an optional usage type, all as XML attributes under field access. Each enum field is
 * converted to and from its integer literal by that enum's Adapter, so the XML carries numbers
 * rather than constant names.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Date;

@XmlRootElement(name = "Contact")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact {

    /**
     * Required only in the schema sense; an unknown literal such as 16 unmarshals to null rather
     * than failing.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(ConsultationType.Adapter.class)
    private ConsultationType consultationType;

    @XmlAttribute(required = false)
    @XmlJavaTypeAdapter(OnCallType.Adapter.class)
    private OnCallType onCallType;

    /**
     * A plain java.util.Date with no adapter, so the JAXB default date-time mapping applies.
     */
    @XmlAttribute(required = true)
    private Date contactDate;

    @XmlAttribute(required = false)
    @XmlJavaTypeAdapter(UsageType.Adapter.class)
    private UsageType usageType;

    public ConsultationType getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(final ConsultationType consultationType) {
        this.consultationType = consultationType;
    }

    public OnCallType getOnCallType() {
        return onCallType;
    }

    public void setOnCallType(final OnCallType onCallType) {
        this.onCallType = onCallType;
    }

    public Date getContactDate() {
        return contactDate;
    }

    public void setContactDate(final Date contactDate) {
        this.contactDate = contactDate;
    }

    public UsageType getUsageType() {
        return usageType;
    }

    public void setUsageType(final UsageType usageType) {
        this.usageType = usageType;
    }
}
