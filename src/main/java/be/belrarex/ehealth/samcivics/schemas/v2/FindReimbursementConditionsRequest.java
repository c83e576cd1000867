/*
 * Binds the FindReimbursementConditionsRequest root element as a set of search criteria plus a
 * required language attribute. Elements are written in propOrder sequence after the inherited
 * RequestType content, and lang stays outside that order because it is an attribute. Every
 * criterion field is a reference type, so an unset one is null and omitted from the XML, which
 * lets a caller send only the criteria it needs. JAXB works on the fields, and the accessors add
 * no checks.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.RequestType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

/**
 * <p>
 * Java class for FindReimbursementConditionsRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindReimbursementConditionsRequestType", propOrder = {"chapterName", "paragraphName", "amppId",
    "version", "startDate"})
@XmlRootElement(name = "FindReimbursementConditionsRequest")
public class FindReimbursementConditionsRequest extends RequestType {

    // Free text, sent as given; null leaves the element out.
    @XmlElement(name = "ChapterName")
    protected String chapterName;
    @XmlElement(name = "ParagraphName")
    protected String paragraphName;
    // A boxed Long, unlike the primitive long in FindParagraphRequest, so the element can be
    // absent: null omits it, while 0 would be sent as a real value.
    @XmlElement(name = "AmppId")
    protected Long amppId;
    // BigInteger places no size limit on the value, and null omits the element.
    @XmlElement(name = "Version")
    protected BigInteger version;
    // Kept as a String; DateAdapter does the conversion to and from xs:date text.
    @XmlElement(name = "StartDate")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String startDate;
    // Written as the xml:lang attribute in the XML namespace. It is marked required but setLang
    // accepts null, so it has to be set before marshalling to get a schema-valid request.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace", required = true)
    protected String lang;

    /**
     * Gets the value of the chapterName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getChapterName() {
        return chapterName;
    }

    /**
     * Sets the value of the chapterName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setChapterName(String value) {
        this.chapterName = value;
    }

    /**
     * Gets the value of the paragraphName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getParagraphName() {
        return paragraphName;
    }

    /**
     * Sets the value of the paragraphName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setParagraphName(String value) {
        this.paragraphName = value;
    }

    /**
     * Gets the value of the amppId property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getAmppId() {
        return amppId;
    }

    /**
     * Sets the value of the amppId property.
     *
     * @param value allowed object is {@link Long }
     *
     */
    public void setAmppId(Long value) {
        this.amppId = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setVersion(BigInteger value) {
        this.version = value;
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

    /**
     * Gets the value of the lang property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLang() {
        return lang;
    }

    /**
     * Sets the value of the lang property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLang(String value) {
        this.lang = value;
    }

}
