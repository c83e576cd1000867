/*
 * Binds the FindParagraphRequest root element: an AmppId and a StartDate, written after whatever
 * the inherited RequestType contributes. JAXB reaches the fields directly, and the accessors only
 * read and write them.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.RequestType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for FindParagraphRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindParagraphRequestType", propOrder = {"amppId", "startDate"})
@XmlRootElement(name = "FindParagraphRequest")
public class FindParagraphRequest extends RequestType {

    // A primitive long, so it defaults to 0 and is always written, even when the caller never set
    // it.
    @XmlElement(name = "AmppId")
    protected long amppId;
    // Held as a String and converted to and from xs:date text by DateAdapter; it is left out of
    // the XML while null.
    @XmlElement(name = "StartDate")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String startDate;

    /**
     * Gets the value of the amppId property.
     *
     */
    public long getAmppId() {
        return amppId;
    }

    /**
     * Sets the value of the amppId property.
     *
     */
    public void setAmppId(long value) {
        this.amppId = value;
    }

    /**
     * Gets the value of the startDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setStartDate(String value) {
        this.startDate = value;
    }

}
