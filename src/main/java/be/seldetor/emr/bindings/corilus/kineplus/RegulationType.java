/*
 * Binds the regulation_Type XML complex type to Java objects through JAXB field access, with
 * nested static classes for the typeuser, typefreq, hourcare and plannings sub-elements, each
 * mapped the same way. JAXB reads and writes the protected fields directly, in the element order
 * given by each propOrder. Application code goes through the getters and setters, which store and
 * return values without checks or copies. Every class builds toString, equals and hashCode by
 * walking its fields in one fixed order and handing each value, with a flag saying whether it was
 * set, to a jvnet JAXB strategy. The no-argument forms fetch that library's default strategy and
 * pass null locators, so comparison and hashing reach deep into every nested object, and the list
 * inside Plannings is created lazily on first read.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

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
 * <p>Java class for regulation_Type complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regulation_Type", propOrder = {
    "reguldate",
    "regulInami",
    "typeuser",
    "nbmeeting",
    "prestInami",
    "placework",
    "appointments",
    "incour",
    "freqday",
    "typefreq",
    "scenfreq",
    "nbcarefirstday",
    "firstcaredate",
    "lastcaredate",
    "firstcertifdate",
    "holderInami",
    "documentId",
    "hourcare",
    "dtmact",
    "dtmactwe",
    "datememo",
    "memo",
    "numregul",
    "tp",
    "codeoi",
    "archive",
    "plannings",
    "carePlanId"
})
public class RegulationType implements Equals, HashCode, ToString
{

    // The schema marks this element required, but nothing in this class enforces that: the setter
    // stores null without complaint, and a null value flows through toString, equals and hashCode
    // as an unset field with its presence flag false. The value is held as a String and passes
    // through DateAdapter whenever JAXB marshals or unmarshals, with the schema type declared as
    // date; no parsing or format check happens in this class.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String reguldate;
    // The Java field name differs from the XML element name regul_inami. JAXB matches on the name
    // attribute, so renaming the field leaves the XML untouched, while editing the name string
    // changes which element is read and written. The propOrder list above uses the Java field
    // name, not the XML name, and must be kept in step with any rename.
    @XmlElement(name = "regul_inami", required = true)
    protected String regulInami;
    // Required nested object holding the typeuser sub-element. It is stored by reference; when it
    // is null, JAXB has nothing to write for this element, and equals and hashCode see it as
    // unset.
    @XmlElement(required = true)
    protected RegulationType.Typeuser typeuser;
    // A primitive double, so it can never be null: it is 0.0 on a new object and is always
    // reported as present to the toString, equals and hashCode strategies. Example: an object
    // where setNbmeeting was never called and one where it was set to 0.0 hold the same value and
    // cannot be told apart by any method here.
    protected double nbmeeting;
    // Required element mapped from the XML name prest_inami; as with regulInami, the Java field
    // name and the XML name are kept separately, and only the name attribute decides what JAXB
    // reads and writes.
    @XmlElement(name = "prest_inami", required = true)
    protected String prestInami;
    // Required by the schema but stored without checks, so a null set through the setter stays
    // null until marshalling.
    @XmlElement(required = true)
    protected String placework;
    // A boxed Double, so null stands for an element that was absent or never set. All three
    // Object-method helpers below pass the presence flag false in that case rather than
    // substituting a number.
    protected Double appointments;
    protected Double incour;
    // Held as a Byte, which limits the value to the range -128 to 127; null means the element is
    // absent.
    protected Byte freqday;
    // Optional nested Typefreq; when it is null, its own default for freq is never consulted,
    // because that default lives only in Typefreq.getFreq.
    protected RegulationType.Typefreq typefreq;
    protected String scenfreq;
    // Byte-typed like freqday, with the same -128 to 127 range and null for an absent element.
    protected Byte nbcarefirstday;
    // Optional date element converted by DateAdapter like reguldate; unlike reguldate it carries
    // no required flag in its XmlElement settings, since it has none at all.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String firstcaredate;
    // Same DateAdapter conversion and optional status as firstcaredate; nothing here checks how
    // the two dates relate to each other.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String lastcaredate;
    // Another optional date held as a String and converted only at marshal and unmarshal time
    // through DateAdapter.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String firstcertifdate;
    // Optional element mapped from the XML name holder_inami; the Java name and XML name differ,
    // as with regulInami.
    @XmlElement(name = "holder_inami")
    protected String holderInami;
    protected String documentId;
    // Optional nested Hourcare object; it is compared and hashed deeply through the strategy,
    // field by field.
    protected RegulationType.Hourcare hourcare;
    // Optional boxed Double; null when the element was absent.
    protected Double dtmact;
    // Optional boxed Double like dtmact, compared independently of it.
    protected Double dtmactwe;
    // Optional date converted through DateAdapter, stored as a String like the other date fields.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String datememo;
    protected String memo;
    // Optional boxed Double; null when absent from the XML.
    protected Double numregul;
    // The defaultValue of true is metadata for JAXB and the schema; the field itself starts as
    // null on a new object, and getTp returns whatever is stored, so callers must handle null
    // rather than assume true.
    @XmlElement(defaultValue = "true")
    protected Boolean tp;
    // Typed as Object, so whatever JAXB produces for this element is kept as is. equals and
    // hashCode pass it to the strategy, which works from its runtime type; code reading it must
    // check that type before casting.
    protected Object codeoi;
    // Like tp, the defaultValue of true is metadata only; the field is null until set or
    // unmarshalled with a value.
    @XmlElement(defaultValue = "true")
    protected Boolean archive;
    // Wrapper object for the list of planning entries. This field may be null, while the list
    // inside the wrapper is created lazily by its own getter.
    protected RegulationType.Plannings plannings;
    // Last element in propOrder; a new field added to this class must also be listed in propOrder
    // or JAXB will not place it in the element sequence.
    protected String carePlanId;

    /**
     * Gets the value of the reguldate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReguldate() {
        // Returns the stored String as it stands after DateAdapter conversion, or null if never
        // set; no parsing happens here.
        return reguldate;
    }

    /**
     * Sets the value of the reguldate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReguldate(String value) {
        // Stores the value without validating its format; the String is only dealt with by
        // DateAdapter at marshal time.
        this.reguldate = value;
    }

    /**
     * Gets the value of the regulInami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegulInami() {
        // Returns null when the required element was missing from the input or never set; the
        // required flag is not checked on read.
        return regulInami;
    }

    /**
     * Sets the value of the regulInami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegulInami(String value) {
        this.regulInami = value;
    }

    /**
     * Gets the value of the typeuser property.
     * 
     * @return
     *     possible object is
     *     {@link RegulationType.Typeuser }
     *     
     */
    public RegulationType.Typeuser getTypeuser() {
        // Returns the live nested object, not a copy, so changes made through it alter this
        // regulation and its equals and hashCode results.
        return typeuser;
    }

    /**
     * Sets the value of the typeuser property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegulationType.Typeuser }
     *     
     */
    public void setTypeuser(RegulationType.Typeuser value) {
        // Keeps a reference to the caller's object; later changes to that object show through this
        // regulation.
        this.typeuser = value;
    }

    /**
     * Gets the value of the nbmeeting property.
     * 
     */
    public double getNbmeeting() {
        // Never null: returns 0.0 when the value was never set, since the field is a primitive.
        return nbmeeting;
    }

    /**
     * Sets the value of the nbmeeting property.
     * 
     */
    public void setNbmeeting(double value) {
        // Any double is accepted, including negative numbers and NaN; nothing here restricts the
        // range.
        this.nbmeeting = value;
    }

    /**
     * Gets the value of the prestInami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrestInami() {
        return prestInami;
    }

    /**
     * Sets the value of the prestInami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrestInami(String value) {
        this.prestInami = value;
    }

    /**
     * Gets the value of the placework property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlacework() {
        return placework;
    }

    /**
     * Sets the value of the placework property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlacework(String value) {
        this.placework = value;
    }

    /**
     * Gets the value of the appointments property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getAppointments() {
        // May return null. Unboxing the result straight into a double throws a
        // NullPointerException when the element was absent, so test for null first.
        return appointments;
    }

    /**
     * Sets the value of the appointments property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setAppointments(Double value) {
        // Accepts null, which marks the element as absent for marshalling and for the presence
        // flags used below.
        this.appointments = value;
    }

    /**
     * Gets the value of the incour property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getIncour() {
        // May return null, with the same unboxing caution as getAppointments.
        return incour;
    }

    /**
     * Sets the value of the incour property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setIncour(Double value) {
        this.incour = value;
    }

    /**
     * Gets the value of the freqday property.
     * 
     * @return
     *     possible object is
     *     {@link Byte }
     *     
     */
    public Byte getFreqday() {
        // May return null; the Byte must be checked before unboxing into a byte.
        return freqday;
    }

    /**
     * Sets the value of the freqday property.
     * 
     * @param value
     *     allowed object is
     *     {@link Byte }
     *     
     */
    public void setFreqday(Byte value) {
        this.freqday = value;
    }

    /**
     * Gets the value of the typefreq property.
     * 
     * @return
     *     possible object is
     *     {@link RegulationType.Typefreq }
     *     
     */
    public RegulationType.Typefreq getTypefreq() {
        // Returns null when no typefreq element was present; Typefreq.getFreq supplies its default
        // of 1 only once a Typefreq object exists.
        return typefreq;
    }

    /**
     * Sets the value of the typefreq property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegulationType.Typefreq }
     *     
     */
    public void setTypefreq(RegulationType.Typefreq value) {
        this.typefreq = value;
    }

    /**
     * Gets the value of the scenfreq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScenfreq() {
        return scenfreq;
    }

    /**
     * Sets the value of the scenfreq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScenfreq(String value) {
        this.scenfreq = value;
    }

    /**
     * Gets the value of the nbcarefirstday property.
     * 
     * @return
     *     possible object is
     *     {@link Byte }
     *     
     */
    public Byte getNbcarefirstday() {
        // May return null; the Byte must be checked before unboxing.
        return nbcarefirstday;
    }

    /**
     * Sets the value of the nbcarefirstday property.
     * 
     * @param value
     *     allowed object is
     *     {@link Byte }
     *     
     */
    public void setNbcarefirstday(Byte value) {
        this.nbcarefirstday = value;
    }

    /**
     * Gets the value of the firstcaredate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstcaredate() {
        // Returns the date as a String after DateAdapter conversion, or null when absent.
        return firstcaredate;
    }

    /**
     * Sets the value of the firstcaredate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstcaredate(String value) {
        this.firstcaredate = value;
    }

    /**
     * Gets the value of the lastcaredate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastcaredate() {
        return lastcaredate;
    }

    /**
     * Sets the value of the lastcaredate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastcaredate(String value) {
        this.lastcaredate = value;
    }

    /**
     * Gets the value of the firstcertifdate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstcertifdate() {
        return firstcertifdate;
    }

    /**
     * Sets the value of the firstcertifdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstcertifdate(String value) {
        this.firstcertifdate = value;
    }

    /**
     * Gets the value of the holderInami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHolderInami() {
        // Returns null when the holder_inami element was absent.
        return holderInami;
    }

    /**
     * Sets the value of the holderInami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHolderInami(String value) {
        this.holderInami = value;
    }

    /**
     * Gets the value of the documentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * Sets the value of the documentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocumentId(String value) {
        this.documentId = value;
    }

    /**
     * Gets the value of the hourcare property.
     * 
     * @return
     *     possible object is
     *     {@link RegulationType.Hourcare }
     *     
     */
    public RegulationType.Hourcare getHourcare() {
        // Returns the live Hourcare object or null; changes to it alter this regulation's equality
        // and hash.
        return hourcare;
    }

    /**
     * Sets the value of the hourcare property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegulationType.Hourcare }
     *     
     */
    public void setHourcare(RegulationType.Hourcare value) {
        this.hourcare = value;
    }

    /**
     * Gets the value of the dtmact property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmact() {
        // May return null; check before unboxing into a double.
        return dtmact;
    }

    /**
     * Sets the value of the dtmact property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmact(Double value) {
        this.dtmact = value;
    }

    /**
     * Gets the value of the dtmactwe property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmactwe() {
        return dtmactwe;
    }

    /**
     * Sets the value of the dtmactwe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmactwe(Double value) {
        this.dtmactwe = value;
    }

    /**
     * Gets the value of the datememo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatememo() {
        // Returns the date String after DateAdapter conversion, or null when absent.
        return datememo;
    }

    /**
     * Sets the value of the datememo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatememo(String value) {
        this.datememo = value;
    }

    /**
     * Gets the value of the memo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemo() {
        return memo;
    }

    /**
     * Sets the value of the memo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemo(String value) {
        this.memo = value;
    }

    /**
     * Gets the value of the numregul property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getNumregul() {
        // May return null; check before unboxing into a double.
        return numregul;
    }

    /**
     * Sets the value of the numregul property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setNumregul(Double value) {
        this.numregul = value;
    }

    /**
     * Gets the value of the tp property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getTp() {
        // Returns null, not the schema default true, when tp was never set; callers should treat
        // null explicitly.
        return tp;
    }

    /**
     * Sets the value of the tp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTp(Boolean value) {
        // Null is accepted and brings the field back to its unset state.
        this.tp = value;
    }

    /**
     * Gets the value of the codeoi property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getCodeoi() {
        // Returns the raw Object held for codeoi, or null; its runtime type must be checked before
        // any cast.
        return codeoi;
    }

    /**
     * Sets the value of the codeoi property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setCodeoi(Object value) {
        this.codeoi = value;
    }

    /**
     * Gets the value of the archive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getArchive() {
        // Returns null rather than the schema default true when archive was never set.
        return archive;
    }

    /**
     * Sets the value of the archive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setArchive(Boolean value) {
        this.archive = value;
    }

    /**
     * Gets the value of the plannings property.
     * 
     * @return
     *     possible object is
     *     {@link RegulationType.Plannings }
     *     
     */
    public RegulationType.Plannings getPlannings() {
        // Unlike the getter on the nested Plannings class, this one never creates anything; it
        // returns null when the wrapper was never set.
        return plannings;
    }

    /**
     * Sets the value of the plannings property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegulationType.Plannings }
     *     
     */
    public void setPlannings(RegulationType.Plannings value) {
        // Stores the wrapper by reference; the list inside it is shared with the caller's object.
        this.plannings = value;
    }

    /**
     * Gets the value of the carePlanId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCarePlanId() {
        return carePlanId;
    }

    /**
     * Sets the value of the carePlanId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCarePlanId(String value) {
        this.carePlanId = value;
    }

    // Uses the shared JAXBToStringStrategy instance and a null locator, marking this object as the
    // top of the graph; the exact text layout comes from that strategy.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy writes an opening marker, then the fields, then a closing marker; the same
        // buffer is returned so a parent object's output can carry this one nested inside it.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Writes each field in propOrder order. The value comes from the getter, but presence is
    // decided from the raw field, and that boolean tells the strategy whether the field was set,
    // so a null field can be shown as absent rather than as a value.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theReguldate;
            theReguldate = this.getReguldate();
            strategy.appendField(locator, this, "reguldate", buffer, theReguldate, (this.reguldate!= null));
        }
        {
            String theRegulInami;
            theRegulInami = this.getRegulInami();
            strategy.appendField(locator, this, "regulInami", buffer, theRegulInami, (this.regulInami!= null));
        }
        {
            RegulationType.Typeuser theTypeuser;
            theTypeuser = this.getTypeuser();
            strategy.appendField(locator, this, "typeuser", buffer, theTypeuser, (this.typeuser!= null));
        }
        {
            double theNbmeeting;
            theNbmeeting = this.getNbmeeting();
            // The presence flag is fixed at true because a primitive double has no absent state.
            strategy.appendField(locator, this, "nbmeeting", buffer, theNbmeeting, true);
        }
        {
            String thePrestInami;
            thePrestInami = this.getPrestInami();
            strategy.appendField(locator, this, "prestInami", buffer, thePrestInami, (this.prestInami!= null));
        }
        {
            String thePlacework;
            thePlacework = this.getPlacework();
            strategy.appendField(locator, this, "placework", buffer, thePlacework, (this.placework!= null));
        }
        {
            Double theAppointments;
            theAppointments = this.getAppointments();
            strategy.appendField(locator, this, "appointments", buffer, theAppointments, (this.appointments!= null));
        }
        {
            Double theIncour;
            theIncour = this.getIncour();
            strategy.appendField(locator, this, "incour", buffer, theIncour, (this.incour!= null));
        }
        {
            Byte theFreqday;
            theFreqday = this.getFreqday();
            strategy.appendField(locator, this, "freqday", buffer, theFreqday, (this.freqday!= null));
        }
        {
            RegulationType.Typefreq theTypefreq;
            theTypefreq = this.getTypefreq();
            strategy.appendField(locator, this, "typefreq", buffer, theTypefreq, (this.typefreq!= null));
        }
        {
            String theScenfreq;
            theScenfreq = this.getScenfreq();
            strategy.appendField(locator, this, "scenfreq", buffer, theScenfreq, (this.scenfreq!= null));
        }
        {
            Byte theNbcarefirstday;
            theNbcarefirstday = this.getNbcarefirstday();
            strategy.appendField(locator, this, "nbcarefirstday", buffer, theNbcarefirstday, (this.nbcarefirstday!= null));
        }
        {
            String theFirstcaredate;
            theFirstcaredate = this.getFirstcaredate();
            strategy.appendField(locator, this, "firstcaredate", buffer, theFirstcaredate, (this.firstcaredate!= null));
        }
        {
            String theLastcaredate;
            theLastcaredate = this.getLastcaredate();
            strategy.appendField(locator, this, "lastcaredate", buffer, theLastcaredate, (this.lastcaredate!= null));
        }
        {
            String theFirstcertifdate;
            theFirstcertifdate = this.getFirstcertifdate();
            strategy.appendField(locator, this, "firstcertifdate", buffer, theFirstcertifdate, (this.firstcertifdate!= null));
        }
        {
            String theHolderInami;
            theHolderInami = this.getHolderInami();
            strategy.appendField(locator, this, "holderInami", buffer, theHolderInami, (this.holderInami!= null));
        }
        {
            String theDocumentId;
            theDocumentId = this.getDocumentId();
            strategy.appendField(locator, this, "documentId", buffer, theDocumentId, (this.documentId!= null));
        }
        {
            RegulationType.Hourcare theHourcare;
            theHourcare = this.getHourcare();
            strategy.appendField(locator, this, "hourcare", buffer, theHourcare, (this.hourcare!= null));
        }
        {
            Double theDtmact;
            theDtmact = this.getDtmact();
            strategy.appendField(locator, this, "dtmact", buffer, theDtmact, (this.dtmact!= null));
        }
        {
            Double theDtmactwe;
            theDtmactwe = this.getDtmactwe();
            strategy.appendField(locator, this, "dtmactwe", buffer, theDtmactwe, (this.dtmactwe!= null));
        }
        {
            String theDatememo;
            theDatememo = this.getDatememo();
            strategy.appendField(locator, this, "datememo", buffer, theDatememo, (this.datememo!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            strategy.appendField(locator, this, "memo", buffer, theMemo, (this.memo!= null));
        }
        {
            Double theNumregul;
            theNumregul = this.getNumregul();
            strategy.appendField(locator, this, "numregul", buffer, theNumregul, (this.numregul!= null));
        }
        {
            Boolean theTp;
            theTp = this.getTp();
            strategy.appendField(locator, this, "tp", buffer, theTp, (this.tp!= null));
        }
        {
            Object theCodeoi;
            theCodeoi = this.getCodeoi();
            // The Object-typed field is passed to the strategy unchanged, which renders it
            // according to its runtime type.
            strategy.appendField(locator, this, "codeoi", buffer, theCodeoi, (this.codeoi!= null));
        }
        {
            Boolean theArchive;
            theArchive = this.getArchive();
            strategy.appendField(locator, this, "archive", buffer, theArchive, (this.archive!= null));
        }
        {
            RegulationType.Plannings thePlannings;
            thePlannings = this.getPlannings();
            // The nested wrapper is handed over whole; the strategy decides how nested objects are
            // rendered into the same buffer.
            strategy.appendField(locator, this, "plannings", buffer, thePlannings, (this.plannings!= null));
        }
        {
            String theCarePlanId;
            theCarePlanId = this.getCarePlanId();
            strategy.appendField(locator, this, "carePlanId", buffer, theCarePlanId, (this.carePlanId!= null));
        }
        // Returns the buffer passed in, now extended, rather than a new one.
        return buffer;
    }

    // Compares field by field in the same order as appendFields and returns false at the first
    // mismatch. Each pair is passed with locators naming the property, so a strategy can tell
    // where two trees differ.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (object == null) {
            return false;
        }
        // The identity check skips every field comparison when both references point to the same
        // object.
        if (this == object) {
            return true;
        }
        // Requires the exact same class: an instance of any subclass is never equal to a
        // RegulationType, even with identical fields, which keeps equals symmetric between the
        // two.
        if (getClass()!= object.getClass()) {
            return false;
        }
        // The cast cannot fail because the class check above has already passed.
        final RegulationType that = ((RegulationType) object);
        {
            String lhsReguldate;
            lhsReguldate = this.getReguldate();
            String rhsReguldate;
            rhsReguldate = that.getReguldate();
            // The two presence flags let the strategy tell an unset field from a set one. When
            // both sides are null, both flags are false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "reguldate", lhsReguldate), LocatorUtils.property(thatLocator, "reguldate", rhsReguldate), lhsReguldate, rhsReguldate, (this.reguldate!= null), (that.reguldate!= null))) {
                return false;
            }
        }
        {
            String lhsRegulInami;
            lhsRegulInami = this.getRegulInami();
            String rhsRegulInami;
            rhsRegulInami = that.getRegulInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "regulInami", lhsRegulInami), LocatorUtils.property(thatLocator, "regulInami", rhsRegulInami), lhsRegulInami, rhsRegulInami, (this.regulInami!= null), (that.regulInami!= null))) {
                return false;
            }
        }
        {
            RegulationType.Typeuser lhsTypeuser;
            lhsTypeuser = this.getTypeuser();
            RegulationType.Typeuser rhsTypeuser;
            rhsTypeuser = that.getTypeuser();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "typeuser", lhsTypeuser), LocatorUtils.property(thatLocator, "typeuser", rhsTypeuser), lhsTypeuser, rhsTypeuser, (this.typeuser!= null), (that.typeuser!= null))) {
                return false;
            }
        }
        {
            double lhsNbmeeting;
            lhsNbmeeting = this.getNbmeeting();
            double rhsNbmeeting;
            rhsNbmeeting = that.getNbmeeting();
            // Both flags are fixed at true for the primitive. An object that never set nbmeeting
            // and one set to 0.0 both pass 0.0 here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nbmeeting", lhsNbmeeting), LocatorUtils.property(thatLocator, "nbmeeting", rhsNbmeeting), lhsNbmeeting, rhsNbmeeting, true, true)) {
                return false;
            }
        }
        {
            String lhsPrestInami;
            lhsPrestInami = this.getPrestInami();
            String rhsPrestInami;
            rhsPrestInami = that.getPrestInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "prestInami", lhsPrestInami), LocatorUtils.property(thatLocator, "prestInami", rhsPrestInami), lhsPrestInami, rhsPrestInami, (this.prestInami!= null), (that.prestInami!= null))) {
                return false;
            }
        }
        {
            String lhsPlacework;
            lhsPlacework = this.getPlacework();
            String rhsPlacework;
            rhsPlacework = that.getPlacework();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "placework", lhsPlacework), LocatorUtils.property(thatLocator, "placework", rhsPlacework), lhsPlacework, rhsPlacework, (this.placework!= null), (that.placework!= null))) {
                return false;
            }
        }
        {
            Double lhsAppointments;
            lhsAppointments = this.getAppointments();
            Double rhsAppointments;
            rhsAppointments = that.getAppointments();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "appointments", lhsAppointments), LocatorUtils.property(thatLocator, "appointments", rhsAppointments), lhsAppointments, rhsAppointments, (this.appointments!= null), (that.appointments!= null))) {
                return false;
            }
        }
        {
            Double lhsIncour;
            lhsIncour = this.getIncour();
            Double rhsIncour;
            rhsIncour = that.getIncour();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "incour", lhsIncour), LocatorUtils.property(thatLocator, "incour", rhsIncour), lhsIncour, rhsIncour, (this.incour!= null), (that.incour!= null))) {
                return false;
            }
        }
        {
            Byte lhsFreqday;
            lhsFreqday = this.getFreqday();
            Byte rhsFreqday;
            rhsFreqday = that.getFreqday();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "freqday", lhsFreqday), LocatorUtils.property(thatLocator, "freqday", rhsFreqday), lhsFreqday, rhsFreqday, (this.freqday!= null), (that.freqday!= null))) {
                return false;
            }
        }
        {
            RegulationType.Typefreq lhsTypefreq;
            lhsTypefreq = this.getTypefreq();
            RegulationType.Typefreq rhsTypefreq;
            rhsTypefreq = that.getTypefreq();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "typefreq", lhsTypefreq), LocatorUtils.property(thatLocator, "typefreq", rhsTypefreq), lhsTypefreq, rhsTypefreq, (this.typefreq!= null), (that.typefreq!= null))) {
                return false;
            }
        }
        {
            String lhsScenfreq;
            lhsScenfreq = this.getScenfreq();
            String rhsScenfreq;
            rhsScenfreq = that.getScenfreq();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "scenfreq", lhsScenfreq), LocatorUtils.property(thatLocator, "scenfreq", rhsScenfreq), lhsScenfreq, rhsScenfreq, (this.scenfreq!= null), (that.scenfreq!= null))) {
                return false;
            }
        }
        {
            Byte lhsNbcarefirstday;
            lhsNbcarefirstday = this.getNbcarefirstday();
            Byte rhsNbcarefirstday;
            rhsNbcarefirstday = that.getNbcarefirstday();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nbcarefirstday", lhsNbcarefirstday), LocatorUtils.property(thatLocator, "nbcarefirstday", rhsNbcarefirstday), lhsNbcarefirstday, rhsNbcarefirstday, (this.nbcarefirstday!= null), (that.nbcarefirstday!= null))) {
                return false;
            }
        }
        {
            String lhsFirstcaredate;
            lhsFirstcaredate = this.getFirstcaredate();
            String rhsFirstcaredate;
            rhsFirstcaredate = that.getFirstcaredate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "firstcaredate", lhsFirstcaredate), LocatorUtils.property(thatLocator, "firstcaredate", rhsFirstcaredate), lhsFirstcaredate, rhsFirstcaredate, (this.firstcaredate!= null), (that.firstcaredate!= null))) {
                return false;
            }
        }
        {
            String lhsLastcaredate;
            lhsLastcaredate = this.getLastcaredate();
            String rhsLastcaredate;
            rhsLastcaredate = that.getLastcaredate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "lastcaredate", lhsLastcaredate), LocatorUtils.property(thatLocator, "lastcaredate", rhsLastcaredate), lhsLastcaredate, rhsLastcaredate, (this.lastcaredate!= null), (that.lastcaredate!= null))) {
                return false;
            }
        }
        {
            String lhsFirstcertifdate;
            lhsFirstcertifdate = this.getFirstcertifdate();
            String rhsFirstcertifdate;
            rhsFirstcertifdate = that.getFirstcertifdate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "firstcertifdate", lhsFirstcertifdate), LocatorUtils.property(thatLocator, "firstcertifdate", rhsFirstcertifdate), lhsFirstcertifdate, rhsFirstcertifdate, (this.firstcertifdate!= null), (that.firstcertifdate!= null))) {
                return false;
            }
        }
        {
            String lhsHolderInami;
            lhsHolderInami = this.getHolderInami();
            String rhsHolderInami;
            rhsHolderInami = that.getHolderInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "holderInami", lhsHolderInami), LocatorUtils.property(thatLocator, "holderInami", rhsHolderInami), lhsHolderInami, rhsHolderInami, (this.holderInami!= null), (that.holderInami!= null))) {
                return false;
            }
        }
        {
            String lhsDocumentId;
            lhsDocumentId = this.getDocumentId();
            String rhsDocumentId;
            rhsDocumentId = that.getDocumentId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "documentId", lhsDocumentId), LocatorUtils.property(thatLocator, "documentId", rhsDocumentId), lhsDocumentId, rhsDocumentId, (this.documentId!= null), (that.documentId!= null))) {
                return false;
            }
        }
        {
            RegulationType.Hourcare lhsHourcare;
            lhsHourcare = this.getHourcare();
            RegulationType.Hourcare rhsHourcare;
            rhsHourcare = that.getHourcare();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "hourcare", lhsHourcare), LocatorUtils.property(thatLocator, "hourcare", rhsHourcare), lhsHourcare, rhsHourcare, (this.hourcare!= null), (that.hourcare!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmact;
            lhsDtmact = this.getDtmact();
            Double rhsDtmact;
            rhsDtmact = that.getDtmact();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmact", lhsDtmact), LocatorUtils.property(thatLocator, "dtmact", rhsDtmact), lhsDtmact, rhsDtmact, (this.dtmact!= null), (that.dtmact!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmactwe;
            lhsDtmactwe = this.getDtmactwe();
            Double rhsDtmactwe;
            rhsDtmactwe = that.getDtmactwe();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmactwe", lhsDtmactwe), LocatorUtils.property(thatLocator, "dtmactwe", rhsDtmactwe), lhsDtmactwe, rhsDtmactwe, (this.dtmactwe!= null), (that.dtmactwe!= null))) {
                return false;
            }
        }
        {
            String lhsDatememo;
            lhsDatememo = this.getDatememo();
            String rhsDatememo;
            rhsDatememo = that.getDatememo();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "datememo", lhsDatememo), LocatorUtils.property(thatLocator, "datememo", rhsDatememo), lhsDatememo, rhsDatememo, (this.datememo!= null), (that.datememo!= null))) {
                return false;
            }
        }
        {
            String lhsMemo;
            lhsMemo = this.getMemo();
            String rhsMemo;
            rhsMemo = that.getMemo();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "memo", lhsMemo), LocatorUtils.property(thatLocator, "memo", rhsMemo), lhsMemo, rhsMemo, (this.memo!= null), (that.memo!= null))) {
                return false;
            }
        }
        {
            Double lhsNumregul;
            lhsNumregul = this.getNumregul();
            Double rhsNumregul;
            rhsNumregul = that.getNumregul();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "numregul", lhsNumregul), LocatorUtils.property(thatLocator, "numregul", rhsNumregul), lhsNumregul, rhsNumregul, (this.numregul!= null), (that.numregul!= null))) {
                return false;
            }
        }
        {
            Boolean lhsTp;
            lhsTp = this.getTp();
            Boolean rhsTp;
            rhsTp = that.getTp();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "tp", lhsTp), LocatorUtils.property(thatLocator, "tp", rhsTp), lhsTp, rhsTp, (this.tp!= null), (that.tp!= null))) {
                return false;
            }
        }
        {
            Object lhsCodeoi;
            lhsCodeoi = this.getCodeoi();
            Object rhsCodeoi;
            rhsCodeoi = that.getCodeoi();
            // The Object-typed values are compared by the strategy according to their runtime
            // types; two different types holding similar content are left to that strategy to
            // judge.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "codeoi", lhsCodeoi), LocatorUtils.property(thatLocator, "codeoi", rhsCodeoi), lhsCodeoi, rhsCodeoi, (this.codeoi!= null), (that.codeoi!= null))) {
                return false;
            }
        }
        {
            Boolean lhsArchive;
            lhsArchive = this.getArchive();
            Boolean rhsArchive;
            rhsArchive = that.getArchive();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "archive", lhsArchive), LocatorUtils.property(thatLocator, "archive", rhsArchive), lhsArchive, rhsArchive, (this.archive!= null), (that.archive!= null))) {
                return false;
            }
        }
        {
            RegulationType.Plannings lhsPlannings;
            lhsPlannings = this.getPlannings();
            RegulationType.Plannings rhsPlannings;
            rhsPlannings = that.getPlannings();
            // Comparison recurses into the nested Plannings wrapper through the same strategy, so
            // differences deep inside planning entries make the whole regulation unequal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "plannings", lhsPlannings), LocatorUtils.property(thatLocator, "plannings", rhsPlannings), lhsPlannings, rhsPlannings, (this.plannings!= null), (that.plannings!= null))) {
                return false;
            }
        }
        {
            String lhsCarePlanId;
            lhsCarePlanId = this.getCarePlanId();
            String rhsCarePlanId;
            rhsCarePlanId = that.getCarePlanId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "carePlanId", lhsCarePlanId), LocatorUtils.property(thatLocator, "carePlanId", rhsCarePlanId), lhsCarePlanId, rhsCarePlanId, (this.carePlanId!= null), (that.carePlanId!= null))) {
                return false;
            }
        }
        // Reached only when every field pair matched.
        return true;
    }

    // Delegates with the library's default equals strategy and null locators. hashCode() below
    // uses the matching default hash strategy so that equal objects hash alike.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Seeds the running total with 1 and folds in every field in the same order as equals, each
    // step feeding the previous total back into the strategy, so the result depends on field
    // order. A field added here must also be compared in equals, or objects that are equal could
    // hash differently.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theReguldate;
            theReguldate = this.getReguldate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "reguldate", theReguldate), currentHashCode, theReguldate, (this.reguldate!= null));
        }
        {
            String theRegulInami;
            theRegulInami = this.getRegulInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "regulInami", theRegulInami), currentHashCode, theRegulInami, (this.regulInami!= null));
        }
        {
            RegulationType.Typeuser theTypeuser;
            theTypeuser = this.getTypeuser();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typeuser", theTypeuser), currentHashCode, theTypeuser, (this.typeuser!= null));
        }
        {
            double theNbmeeting;
            theNbmeeting = this.getNbmeeting();
            // The presence flag is fixed at true for the primitive, matching the equals and
            // toString treatment.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nbmeeting", theNbmeeting), currentHashCode, theNbmeeting, true);
        }
        {
            String thePrestInami;
            thePrestInami = this.getPrestInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "prestInami", thePrestInami), currentHashCode, thePrestInami, (this.prestInami!= null));
        }
        {
            String thePlacework;
            thePlacework = this.getPlacework();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "placework", thePlacework), currentHashCode, thePlacework, (this.placework!= null));
        }
        {
            Double theAppointments;
            theAppointments = this.getAppointments();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "appointments", theAppointments), currentHashCode, theAppointments, (this.appointments!= null));
        }
        {
            Double theIncour;
            theIncour = this.getIncour();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "incour", theIncour), currentHashCode, theIncour, (this.incour!= null));
        }
        {
            Byte theFreqday;
            theFreqday = this.getFreqday();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "freqday", theFreqday), currentHashCode, theFreqday, (this.freqday!= null));
        }
        {
            RegulationType.Typefreq theTypefreq;
            theTypefreq = this.getTypefreq();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typefreq", theTypefreq), currentHashCode, theTypefreq, (this.typefreq!= null));
        }
        {
            String theScenfreq;
            theScenfreq = this.getScenfreq();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "scenfreq", theScenfreq), currentHashCode, theScenfreq, (this.scenfreq!= null));
        }
        {
            Byte theNbcarefirstday;
            theNbcarefirstday = this.getNbcarefirstday();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nbcarefirstday", theNbcarefirstday), currentHashCode, theNbcarefirstday, (this.nbcarefirstday!= null));
        }
        {
            String theFirstcaredate;
            theFirstcaredate = this.getFirstcaredate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "firstcaredate", theFirstcaredate), currentHashCode, theFirstcaredate, (this.firstcaredate!= null));
        }
        {
            String theLastcaredate;
            theLastcaredate = this.getLastcaredate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "lastcaredate", theLastcaredate), currentHashCode, theLastcaredate, (this.lastcaredate!= null));
        }
        {
            String theFirstcertifdate;
            theFirstcertifdate = this.getFirstcertifdate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "firstcertifdate", theFirstcertifdate), currentHashCode, theFirstcertifdate, (this.firstcertifdate!= null));
        }
        {
            String theHolderInami;
            theHolderInami = this.getHolderInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "holderInami", theHolderInami), currentHashCode, theHolderInami, (this.holderInami!= null));
        }
        {
            String theDocumentId;
            theDocumentId = this.getDocumentId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "documentId", theDocumentId), currentHashCode, theDocumentId, (this.documentId!= null));
        }
        {
            RegulationType.Hourcare theHourcare;
            theHourcare = this.getHourcare();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hourcare", theHourcare), currentHashCode, theHourcare, (this.hourcare!= null));
        }
        {
            Double theDtmact;
            theDtmact = this.getDtmact();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmact", theDtmact), currentHashCode, theDtmact, (this.dtmact!= null));
        }
        {
            Double theDtmactwe;
            theDtmactwe = this.getDtmactwe();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmactwe", theDtmactwe), currentHashCode, theDtmactwe, (this.dtmactwe!= null));
        }
        {
            String theDatememo;
            theDatememo = this.getDatememo();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "datememo", theDatememo), currentHashCode, theDatememo, (this.datememo!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "memo", theMemo), currentHashCode, theMemo, (this.memo!= null));
        }
        {
            Double theNumregul;
            theNumregul = this.getNumregul();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numregul", theNumregul), currentHashCode, theNumregul, (this.numregul!= null));
        }
        {
            Boolean theTp;
            theTp = this.getTp();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "tp", theTp), currentHashCode, theTp, (this.tp!= null));
        }
        {
            Object theCodeoi;
            theCodeoi = this.getCodeoi();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "codeoi", theCodeoi), currentHashCode, theCodeoi, (this.codeoi!= null));
        }
        {
            Boolean theArchive;
            theArchive = this.getArchive();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "archive", theArchive), currentHashCode, theArchive, (this.archive!= null));
        }
        {
            RegulationType.Plannings thePlannings;
            thePlannings = this.getPlannings();
            // The nested wrapper contributes its own deep hash through the strategy, so changing a
            // planning entry changes this regulation's hash; objects held in hash-based
            // collections should not be changed while stored there.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "plannings", thePlannings), currentHashCode, thePlannings, (this.plannings!= null));
        }
        {
            String theCarePlanId;
            theCarePlanId = this.getCarePlanId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "carePlanId", theCarePlanId), currentHashCode, theCarePlanId, (this.carePlanId!= null));
        }
        // Integer overflow during folding simply wraps around, which is acceptable for a hash
        // value.
        return currentHashCode;
    }

    // Uses the default hash strategy and a null locator, pairing with equals(Object) above.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "plannings"
    })
    public static class Plannings implements Equals, HashCode, ToString
    {

        // Each list item is written as its own planning element inside the plannings wrapper. The
        // field stays null until getPlannings is first called or JAXB fills it.
        @XmlElement(name = "planning", required = true)
        protected List<RegulationType.Plannings.Planning> plannings;

        /**
         * Gets the value of the plannings property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the plannings property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPlannings().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RegulationType.Plannings.Planning }
         * 
         * 
         */
        public List<RegulationType.Plannings.Planning> getPlannings() {
            // Lazily creates an empty ArrayList, so callers always receive a non-null list they
            // can add to; this object holds that list from then on.
            if (plannings == null) {
                plannings = new ArrayList<RegulationType.Plannings.Planning>();
            }
            // Returns the live list, not a snapshot, so additions and removals change this object
            // directly and there is no setter.
            return this.plannings;
        }

        // Uses the shared default strategy and a null locator, like the outer class.
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<RegulationType.Plannings.Planning> thePlannings;
                // Reads the raw field first, so printing never creates the list as a side effect,
                // and treats null and empty alike: both pass null with the set flag false.
                // Example: a fresh Plannings and one whose getPlannings was called and left empty
                // print the same.
                thePlannings = (((this.plannings!= null)&&(!this.plannings.isEmpty()))?this.getPlannings():null);
                strategy.appendField(locator, this, "plannings", buffer, thePlannings, ((this.plannings!= null)&&(!this.plannings.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (getClass()!= object.getClass()) {
                return false;
            }
            // The cast cannot fail because the exact class check has already passed.
            final RegulationType.Plannings that = ((RegulationType.Plannings) object);
            {
                List<RegulationType.Plannings.Planning> lhsPlannings;
                // Both sides are normalised the same way, so a null list and an empty ArrayList
                // compare equal: lhs and rhs both become null with both flags false.
                lhsPlannings = (((this.plannings!= null)&&(!this.plannings.isEmpty()))?this.getPlannings():null);
                List<RegulationType.Plannings.Planning> rhsPlannings;
                rhsPlannings = (((that.plannings!= null)&&(!that.plannings.isEmpty()))?that.getPlannings():null);
                // For non-empty lists the strategy compares the two lists, which includes each
                // element's own equals and the entries' order.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "plannings", lhsPlannings), LocatorUtils.property(thatLocator, "plannings", rhsPlannings), lhsPlannings, rhsPlannings, ((this.plannings!= null)&&(!this.plannings.isEmpty())), ((that.plannings!= null)&&(!that.plannings.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<RegulationType.Plannings.Planning> thePlannings;
                // Uses the same null-or-empty normalisation as equals, so the two objects that
                // equals treats as equal also hash alike.
                thePlannings = (((this.plannings!= null)&&(!this.plannings.isEmpty()))?this.getPlannings():null);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "plannings", thePlannings), currentHashCode, thePlannings, ((this.plannings!= null)&&(!this.plannings.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            // Pairs with equals(Object) through the default hash strategy and a null locator.
            return this.hashCode(null, strategy);
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Planning
            extends DaylaborerRegulationType
            implements Equals, HashCode, ToString
        {


            /**
             * Declares no fields of its own, so the text produced comes entirely from the
             * inherited fields written by DaylaborerRegulationType's appendFields.
             */
            public String toString() {
                final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
                final StringBuilder buffer = new StringBuilder();
                append(null, buffer, strategy);
                return buffer.toString();
            }

            /**
             * Writes the opening and closing markers for this object itself, so the result is
             * labelled with this object while the body comes from the superclass.
             */
            public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                strategy.appendStart(locator, this, buffer);
                appendFields(locator, buffer, strategy);
                strategy.appendEnd(locator, this, buffer);
                return buffer;
            }

            public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                // All field output is delegated to the superclass, called once here and not again
                // by the lines around it.
                super.appendFields(locator, buffer, strategy);
                return buffer;
            }

            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if (object == null) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                // The exact class check stops a Planning from equalling a plain
                // DaylaborerRegulationType or any other subclass, before the inherited fields are
                // compared.
                if (getClass()!= object.getClass()) {
                    return false;
                }
                // All field comparison is delegated to the superclass, and its verdict is returned
                // unchanged.
                if (!super.equals(thisLocator, thatLocator, object, strategy)) {
                    return false;
                }
                return true;
            }

            public boolean equals(Object object) {
                final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
                return equals(null, null, object, strategy);
            }

            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                // The superclass hash is used as is since no fields are added, which keeps it in
                // step with the equals above.
                int currentHashCode = super.hashCode(locator, strategy);
                return currentHashCode;
            }

            public int hashCode() {
                final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
                return this.hashCode(null, strategy);
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "freqxday",
        "freqweek"
    })
    public static class Typefreq implements Equals, HashCode, ToString
    {

        // Optional Byte elements, each null when absent and limited to the range -128 to 127.
        protected Byte freqxday;
        protected Byte freqweek;
        // Mapped as an XML attribute, not an element, and held as a nullable Byte so an absent
        // attribute can be told apart from one set to 1.
        @XmlAttribute(name = "freq")
        protected Byte freq;

        /**
         * Gets the value of the freqxday property.
         * 
         * @return
         *     possible object is
         *     {@link Byte }
         *     
         */
        public Byte getFreqxday() {
            // May return null; check before unboxing into a byte.
            return freqxday;
        }

        /**
         * Sets the value of the freqxday property.
         * 
         * @param value
         *     allowed object is
         *     {@link Byte }
         *     
         */
        public void setFreqxday(Byte value) {
            this.freqxday = value;
        }

        /**
         * Gets the value of the freqweek property.
         * 
         * @return
         *     possible object is
         *     {@link Byte }
         *     
         */
        public Byte getFreqweek() {
            return freqweek;
        }

        /**
         * Sets the value of the freqweek property.
         * 
         * @param value
         *     allowed object is
         *     {@link Byte }
         *     
         */
        public void setFreqweek(Byte value) {
            this.freqweek = value;
        }

        /**
         * Gets the value of the freq property.
         * 
         */
        public byte getFreq() {
            // Substitutes 1 when the attribute was never set, so this getter never returns null.
            // The raw field stays null, and that is what the presence flags below test.
            if (freq == null) {
                return  1;
            } else {
                // Auto-unboxes the stored Byte into the primitive return type.
                return freq;
            }
        }

        /**
         * Sets the value of the freq property.
         * 
         */
        public void setFreq(Byte value) {
            // Accepts null, which restores the default of 1 as seen through getFreq.
            this.freq = value;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                Byte theFreqxday;
                theFreqxday = this.getFreqxday();
                strategy.appendField(locator, this, "freqxday", buffer, theFreqxday, (this.freqxday!= null));
            }
            {
                Byte theFreqweek;
                theFreqweek = this.getFreqweek();
                strategy.appendField(locator, this, "freqweek", buffer, theFreqweek, (this.freqweek!= null));
            }
            {
                byte theFreq;
                // Repeats the default of 1 inline instead of relying on getFreq's null check; both
                // give the same number. Example: freq null gives value 1 with flag false, while
                // freq set to 1 gives value 1 with flag true, so only the flag differs.
                theFreq = (((this.freq!= null)?this.getFreq():1));
                strategy.appendField(locator, this, "freq", buffer, theFreq, (this.freq!= null));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (getClass()!= object.getClass()) {
                return false;
            }
            final RegulationType.Typefreq that = ((RegulationType.Typefreq) object);
            {
                Byte lhsFreqxday;
                lhsFreqxday = this.getFreqxday();
                Byte rhsFreqxday;
                rhsFreqxday = that.getFreqxday();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "freqxday", lhsFreqxday), LocatorUtils.property(thatLocator, "freqxday", rhsFreqxday), lhsFreqxday, rhsFreqxday, (this.freqxday!= null), (that.freqxday!= null))) {
                    return false;
                }
            }
            {
                Byte lhsFreqweek;
                lhsFreqweek = this.getFreqweek();
                Byte rhsFreqweek;
                rhsFreqweek = that.getFreqweek();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "freqweek", lhsFreqweek), LocatorUtils.property(thatLocator, "freqweek", rhsFreqweek), lhsFreqweek, rhsFreqweek, (this.freqweek!= null), (that.freqweek!= null))) {
                    return false;
                }
            }
            {
                byte lhsFreq;
                // Both sides default to 1 in the same way. Whether an unset freq equals one set to
                // 1 is decided by how the strategy treats the differing presence flags.
                lhsFreq = (((this.freq!= null)?this.getFreq():1));
                byte rhsFreq;
                rhsFreq = (((that.freq!= null)?that.getFreq():1));
                if (!strategy.equals(LocatorUtils.property(thisLocator, "freq", lhsFreq), LocatorUtils.property(thatLocator, "freq", rhsFreq), lhsFreq, rhsFreq, (this.freq!= null), (that.freq!= null))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                Byte theFreqxday;
                theFreqxday = this.getFreqxday();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "freqxday", theFreqxday), currentHashCode, theFreqxday, (this.freqxday!= null));
            }
            {
                Byte theFreqweek;
                theFreqweek = this.getFreqweek();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "freqweek", theFreqweek), currentHashCode, theFreqweek, (this.freqweek!= null));
            }
            {
                byte theFreq;
                // Applies the same default of 1 and flag as equals, so a change to that default
                // must be made in all three helpers and in getFreq together.
                theFreq = (((this.freq!= null)?this.getFreq():1));
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "freq", theFreq), currentHashCode, theFreq, (this.freq!= null));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "pathologie",
        "cares",
        "typeinvoice",
        "derogtaux",
        "dateop",
        "tauxexcept",
        "datete",
        "codete",
        "care",
        "displacement",
        "typepresc"
    })
    public static class Typeuser implements Equals, HashCode, ToString
    {

        protected String pathologie;
        protected String cares;
        // The defaultValue of 1 is metadata only; the field is null until set, and getTypeinvoice
        // returns that null.
        @XmlElement(defaultValue = "1")
        protected Byte typeinvoice;
        // The defaultValue of false is metadata only; the getter returns null when the element was
        // never set.
        @XmlElement(defaultValue = "false")
        protected Boolean derogtaux;
        // Optional date held as a String and converted through DateAdapter at marshal and
        // unmarshal time.
        @XmlJavaTypeAdapter(DateAdapter.class)
        @XmlSchemaType(name = "date")
        protected String dateop;
        // Like derogtaux, the default of false is not applied by the getter, which returns null
        // when unset.
        @XmlElement(defaultValue = "false")
        protected Boolean tauxexcept;
        // Optional date converted through DateAdapter, independent of dateop.
        @XmlJavaTypeAdapter(DateAdapter.class)
        @XmlSchemaType(name = "date")
        protected String datete;
        protected String codete;
        protected String care;
        // The default of false is metadata only; the field starts as null.
        @XmlElement(defaultValue = "false")
        protected Boolean displacement;
        // Optional nested Typepresc object, compared and hashed deeply.
        protected RegulationType.Typeuser.Typepresc typepresc;
        // Required attribute held as a primitive byte: it is 0 on a new object, and because a
        // primitive cannot record absence it is always written and compared as present.
        @XmlAttribute(name = "tu", required = true)
        protected byte tu;

        /**
         * Gets the value of the pathologie property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPathologie() {
            return pathologie;
        }

        /**
         * Sets the value of the pathologie property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPathologie(String value) {
            this.pathologie = value;
        }

        /**
         * Gets the value of the cares property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCares() {
            return cares;
        }

        /**
         * Sets the value of the cares property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCares(String value) {
            this.cares = value;
        }

        /**
         * Gets the value of the typeinvoice property.
         * 
         * @return
         *     possible object is
         *     {@link Byte }
         *     
         */
        public Byte getTypeinvoice() {
            // Returns null, not 1, when unset; unlike getFreq, no default is substituted here.
            return typeinvoice;
        }

        /**
         * Sets the value of the typeinvoice property.
         * 
         * @param value
         *     allowed object is
         *     {@link Byte }
         *     
         */
        public void setTypeinvoice(Byte value) {
            this.typeinvoice = value;
        }

        /**
         * Gets the value of the derogtaux property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean getDerogtaux() {
            // Returns null, not false, when unset.
            return derogtaux;
        }

        /**
         * Sets the value of the derogtaux property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setDerogtaux(Boolean value) {
            this.derogtaux = value;
        }

        /**
         * Gets the value of the dateop property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDateop() {
            return dateop;
        }

        /**
         * Sets the value of the dateop property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDateop(String value) {
            this.dateop = value;
        }

        /**
         * Gets the value of the tauxexcept property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean getTauxexcept() {
            // Returns null, not false, when unset.
            return tauxexcept;
        }

        /**
         * Sets the value of the tauxexcept property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setTauxexcept(Boolean value) {
            this.tauxexcept = value;
        }

        /**
         * Gets the value of the datete property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDatete() {
            return datete;
        }

        /**
         * Sets the value of the datete property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDatete(String value) {
            this.datete = value;
        }

        /**
         * Gets the value of the codete property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCodete() {
            return codete;
        }

        /**
         * Sets the value of the codete property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCodete(String value) {
            this.codete = value;
        }

        /**
         * Gets the value of the care property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCare() {
            return care;
        }

        /**
         * Sets the value of the care property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCare(String value) {
            this.care = value;
        }

        /**
         * Gets the value of the displacement property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean getDisplacement() {
            // Returns null, not false, when unset.
            return displacement;
        }

        /**
         * Sets the value of the displacement property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setDisplacement(Boolean value) {
            this.displacement = value;
        }

        /**
         * Gets the value of the typepresc property.
         * 
         * @return
         *     possible object is
         *     {@link RegulationType.Typeuser.Typepresc }
         *     
         */
        public RegulationType.Typeuser.Typepresc getTypepresc() {
            // Returns the live nested object or null; changes to it alter this Typeuser's equality
            // and hash.
            return typepresc;
        }

        /**
         * Sets the value of the typepresc property.
         * 
         * @param value
         *     allowed object is
         *     {@link RegulationType.Typeuser.Typepresc }
         *     
         */
        public void setTypepresc(RegulationType.Typeuser.Typepresc value) {
            this.typepresc = value;
        }

        /**
         * Gets the value of the tu property.
         * 
         */
        public byte getTu() {
            // Never null; 0 when never set.
            return tu;
        }

        /**
         * Sets the value of the tu property.
         * 
         */
        public void setTu(byte value) {
            this.tu = value;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        // The same start, fields, end sequence used by every class here; the buffer is returned so
        // the enclosing object's output can continue after it.
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        // Writes the elements in propOrder order, then the tu attribute last; the strategy decides
        // how each value and its presence flag appear in the text.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                String thePathologie;
                thePathologie = this.getPathologie();
                strategy.appendField(locator, this, "pathologie", buffer, thePathologie, (this.pathologie!= null));
            }
            {
                String theCares;
                theCares = this.getCares();
                strategy.appendField(locator, this, "cares", buffer, theCares, (this.cares!= null));
            }
            {
                Byte theTypeinvoice;
                theTypeinvoice = this.getTypeinvoice();
                strategy.appendField(locator, this, "typeinvoice", buffer, theTypeinvoice, (this.typeinvoice!= null));
            }
            {
                Boolean theDerogtaux;
                theDerogtaux = this.getDerogtaux();
                strategy.appendField(locator, this, "derogtaux", buffer, theDerogtaux, (this.derogtaux!= null));
            }
            {
                String theDateop;
                theDateop = this.getDateop();
                strategy.appendField(locator, this, "dateop", buffer, theDateop, (this.dateop!= null));
            }
            {
                Boolean theTauxexcept;
                theTauxexcept = this.getTauxexcept();
                strategy.appendField(locator, this, "tauxexcept", buffer, theTauxexcept, (this.tauxexcept!= null));
            }
            {
                String theDatete;
                theDatete = this.getDatete();
                strategy.appendField(locator, this, "datete", buffer, theDatete, (this.datete!= null));
            }
            {
                String theCodete;
                theCodete = this.getCodete();
                strategy.appendField(locator, this, "codete", buffer, theCodete, (this.codete!= null));
            }
            {
                String theCare;
                theCare = this.getCare();
                strategy.appendField(locator, this, "care", buffer, theCare, (this.care!= null));
            }
            {
                Boolean theDisplacement;
                theDisplacement = this.getDisplacement();
                strategy.appendField(locator, this, "displacement", buffer, theDisplacement, (this.displacement!= null));
            }
            {
                RegulationType.Typeuser.Typepresc theTypepresc;
                theTypepresc = this.getTypepresc();
                strategy.appendField(locator, this, "typepresc", buffer, theTypepresc, (this.typepresc!= null));
            }
            {
                byte theTu;
                theTu = this.getTu();
                // The presence flag is fixed at true since tu is a primitive byte.
                strategy.appendField(locator, this, "tu", buffer, theTu, true);
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            // Exact class match, as in the outer class, before any field is compared.
            if (getClass()!= object.getClass()) {
                return false;
            }
            final RegulationType.Typeuser that = ((RegulationType.Typeuser) object);
            {
                String lhsPathologie;
                lhsPathologie = this.getPathologie();
                String rhsPathologie;
                rhsPathologie = that.getPathologie();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "pathologie", lhsPathologie), LocatorUtils.property(thatLocator, "pathologie", rhsPathologie), lhsPathologie, rhsPathologie, (this.pathologie!= null), (that.pathologie!= null))) {
                    return false;
                }
            }
            {
                String lhsCares;
                lhsCares = this.getCares();
                String rhsCares;
                rhsCares = that.getCares();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "cares", lhsCares), LocatorUtils.property(thatLocator, "cares", rhsCares), lhsCares, rhsCares, (this.cares!= null), (that.cares!= null))) {
                    return false;
                }
            }
            {
                Byte lhsTypeinvoice;
                lhsTypeinvoice = this.getTypeinvoice();
                Byte rhsTypeinvoice;
                rhsTypeinvoice = that.getTypeinvoice();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "typeinvoice", lhsTypeinvoice), LocatorUtils.property(thatLocator, "typeinvoice", rhsTypeinvoice), lhsTypeinvoice, rhsTypeinvoice, (this.typeinvoice!= null), (that.typeinvoice!= null))) {
                    return false;
                }
            }
            {
                Boolean lhsDerogtaux;
                lhsDerogtaux = this.getDerogtaux();
                Boolean rhsDerogtaux;
                rhsDerogtaux = that.getDerogtaux();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "derogtaux", lhsDerogtaux), LocatorUtils.property(thatLocator, "derogtaux", rhsDerogtaux), lhsDerogtaux, rhsDerogtaux, (this.derogtaux!= null), (that.derogtaux!= null))) {
                    return false;
                }
            }
            {
                String lhsDateop;
                lhsDateop = this.getDateop();
                String rhsDateop;
                rhsDateop = that.getDateop();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "dateop", lhsDateop), LocatorUtils.property(thatLocator, "dateop", rhsDateop), lhsDateop, rhsDateop, (this.dateop!= null), (that.dateop!= null))) {
                    return false;
                }
            }
            {
                Boolean lhsTauxexcept;
                lhsTauxexcept = this.getTauxexcept();
                Boolean rhsTauxexcept;
                rhsTauxexcept = that.getTauxexcept();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "tauxexcept", lhsTauxexcept), LocatorUtils.property(thatLocator, "tauxexcept", rhsTauxexcept), lhsTauxexcept, rhsTauxexcept, (this.tauxexcept!= null), (that.tauxexcept!= null))) {
                    return false;
                }
            }
            {
                String lhsDatete;
                lhsDatete = this.getDatete();
                String rhsDatete;
                rhsDatete = that.getDatete();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "datete", lhsDatete), LocatorUtils.property(thatLocator, "datete", rhsDatete), lhsDatete, rhsDatete, (this.datete!= null), (that.datete!= null))) {
                    return false;
                }
            }
            {
                String lhsCodete;
                lhsCodete = this.getCodete();
                String rhsCodete;
                rhsCodete = that.getCodete();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "codete", lhsCodete), LocatorUtils.property(thatLocator, "codete", rhsCodete), lhsCodete, rhsCodete, (this.codete!= null), (that.codete!= null))) {
                    return false;
                }
            }
            {
                String lhsCare;
                lhsCare = this.getCare();
                String rhsCare;
                rhsCare = that.getCare();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "care", lhsCare), LocatorUtils.property(thatLocator, "care", rhsCare), lhsCare, rhsCare, (this.care!= null), (that.care!= null))) {
                    return false;
                }
            }
            {
                Boolean lhsDisplacement;
                lhsDisplacement = this.getDisplacement();
                Boolean rhsDisplacement;
                rhsDisplacement = that.getDisplacement();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "displacement", lhsDisplacement), LocatorUtils.property(thatLocator, "displacement", rhsDisplacement), lhsDisplacement, rhsDisplacement, (this.displacement!= null), (that.displacement!= null))) {
                    return false;
                }
            }
            {
                RegulationType.Typeuser.Typepresc lhsTypepresc;
                lhsTypepresc = this.getTypepresc();
                RegulationType.Typeuser.Typepresc rhsTypepresc;
                rhsTypepresc = that.getTypepresc();
                // Comparison recurses into the nested Typepresc through the same strategy.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "typepresc", lhsTypepresc), LocatorUtils.property(thatLocator, "typepresc", rhsTypepresc), lhsTypepresc, rhsTypepresc, (this.typepresc!= null), (that.typepresc!= null))) {
                    return false;
                }
            }
            {
                byte lhsTu;
                lhsTu = this.getTu();
                byte rhsTu;
                rhsTu = that.getTu();
                // Both flags are fixed at true; a new Typeuser and one with tu set to 0 compare
                // the same.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "tu", lhsTu), LocatorUtils.property(thatLocator, "tu", rhsTu), lhsTu, rhsTu, true, true)) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            // Default equals strategy with null locators, pairing with hashCode() below.
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            // Starts from 1 and folds in the fields in the same order as equals; the order must
            // stay aligned with equals so both walk the same fields.
            int currentHashCode = 1;
            {
                String thePathologie;
                thePathologie = this.getPathologie();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pathologie", thePathologie), currentHashCode, thePathologie, (this.pathologie!= null));
            }
            {
                String theCares;
                theCares = this.getCares();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cares", theCares), currentHashCode, theCares, (this.cares!= null));
            }
            {
                Byte theTypeinvoice;
                theTypeinvoice = this.getTypeinvoice();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typeinvoice", theTypeinvoice), currentHashCode, theTypeinvoice, (this.typeinvoice!= null));
            }
            {
                Boolean theDerogtaux;
                theDerogtaux = this.getDerogtaux();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "derogtaux", theDerogtaux), currentHashCode, theDerogtaux, (this.derogtaux!= null));
            }
            {
                String theDateop;
                theDateop = this.getDateop();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dateop", theDateop), currentHashCode, theDateop, (this.dateop!= null));
            }
            {
                Boolean theTauxexcept;
                theTauxexcept = this.getTauxexcept();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "tauxexcept", theTauxexcept), currentHashCode, theTauxexcept, (this.tauxexcept!= null));
            }
            {
                String theDatete;
                theDatete = this.getDatete();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "datete", theDatete), currentHashCode, theDatete, (this.datete!= null));
            }
            {
                String theCodete;
                theCodete = this.getCodete();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "codete", theCodete), currentHashCode, theCodete, (this.codete!= null));
            }
            {
                String theCare;
                theCare = this.getCare();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "care", theCare), currentHashCode, theCare, (this.care!= null));
            }
            {
                Boolean theDisplacement;
                theDisplacement = this.getDisplacement();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "displacement", theDisplacement), currentHashCode, theDisplacement, (this.displacement!= null));
            }
            {
                RegulationType.Typeuser.Typepresc theTypepresc;
                theTypepresc = this.getTypepresc();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typepresc", theTypepresc), currentHashCode, theTypepresc, (this.typepresc!= null));
            }
            {
                byte theTu;
                theTu = this.getTu();
                // The primitive tu is always folded in as present.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "tu", theTu), currentHashCode, theTu, true);
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "numoarej",
            "numevrej",
            "dateoarej",
            "numfarej",
            "refoarej"
        })
        public static class Typepresc implements Equals, HashCode, ToString
        {

            // Optional String elements stored without format checks; null when absent.
            protected String numoarej;
            // Optional boxed Double; null when absent, so check before unboxing.
            protected Double numevrej;
            // Optional date converted through DateAdapter like the other date fields.
            @XmlJavaTypeAdapter(DateAdapter.class)
            @XmlSchemaType(name = "date")
            protected String dateoarej;
            protected String numfarej;
            protected String refoarej;
            // Optional attribute held as a nullable Byte; getPresc turns null into 1.
            @XmlAttribute(name = "presc")
            protected Byte presc;

            /**
             * Gets the value of the numoarej property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNumoarej() {
                // Returns null when the element was absent.
                return numoarej;
            }

            /**
             * Sets the value of the numoarej property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNumoarej(String value) {
                this.numoarej = value;
            }

            /**
             * Gets the value of the numevrej property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getNumevrej() {
                // May return null; check before unboxing.
                return numevrej;
            }

            /**
             * Sets the value of the numevrej property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setNumevrej(Double value) {
                this.numevrej = value;
            }

            /**
             * Gets the value of the dateoarej property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDateoarej() {
                // Returns the date String after DateAdapter conversion, or null.
                return dateoarej;
            }

            /**
             * Sets the value of the dateoarej property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDateoarej(String value) {
                this.dateoarej = value;
            }

            /**
             * Gets the value of the numfarej property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNumfarej() {
                return numfarej;
            }

            /**
             * Sets the value of the numfarej property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNumfarej(String value) {
                this.numfarej = value;
            }

            /**
             * Gets the value of the refoarej property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getRefoarej() {
                return refoarej;
            }

            /**
             * Sets the value of the refoarej property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setRefoarej(String value) {
                this.refoarej = value;
            }

            /**
             * Gets the value of the presc property.
             * 
             */
            public byte getPresc() {
                // Substitutes 1 when the attribute was never set, so callers always receive a
                // byte; the raw field stays null for the presence flags.
                if (presc == null) {
                    return  1;
                } else {
                    return presc;
                }
            }

            /**
             * Sets the value of the presc property.
             * 
             */
            public void setPresc(Byte value) {
                // Accepts null, which restores the default of 1 as seen through getPresc.
                this.presc = value;
            }

            public String toString() {
                final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
                final StringBuilder buffer = new StringBuilder();
                append(null, buffer, strategy);
                return buffer.toString();
            }

            public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                strategy.appendStart(locator, this, buffer);
                appendFields(locator, buffer, strategy);
                strategy.appendEnd(locator, this, buffer);
                return buffer;
            }

            // Writes the five elements in propOrder order and then the presc attribute.
            public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                {
                    String theNumoarej;
                    theNumoarej = this.getNumoarej();
                    strategy.appendField(locator, this, "numoarej", buffer, theNumoarej, (this.numoarej!= null));
                }
                {
                    Double theNumevrej;
                    theNumevrej = this.getNumevrej();
                    strategy.appendField(locator, this, "numevrej", buffer, theNumevrej, (this.numevrej!= null));
                }
                {
                    String theDateoarej;
                    theDateoarej = this.getDateoarej();
                    strategy.appendField(locator, this, "dateoarej", buffer, theDateoarej, (this.dateoarej!= null));
                }
                {
                    String theNumfarej;
                    theNumfarej = this.getNumfarej();
                    strategy.appendField(locator, this, "numfarej", buffer, theNumfarej, (this.numfarej!= null));
                }
                {
                    String theRefoarej;
                    theRefoarej = this.getRefoarej();
                    strategy.appendField(locator, this, "refoarej", buffer, theRefoarej, (this.refoarej!= null));
                }
                {
                    byte thePresc;
                    // Uses the same inline default of 1 as Typefreq's freq. Example: presc null
                    // yields value 1 with flag false, presc set to 1 yields value 1 with flag
                    // true.
                    thePresc = (((this.presc!= null)?this.getPresc():1));
                    strategy.appendField(locator, this, "presc", buffer, thePresc, (this.presc!= null));
                }
                return buffer;
            }

            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if (object == null) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                if (getClass()!= object.getClass()) {
                    return false;
                }
                // The cast cannot fail because the exact class check above has passed.
                final RegulationType.Typeuser.Typepresc that = ((RegulationType.Typeuser.Typepresc) object);
                {
                    String lhsNumoarej;
                    lhsNumoarej = this.getNumoarej();
                    String rhsNumoarej;
                    rhsNumoarej = that.getNumoarej();
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "numoarej", lhsNumoarej), LocatorUtils.property(thatLocator, "numoarej", rhsNumoarej), lhsNumoarej, rhsNumoarej, (this.numoarej!= null), (that.numoarej!= null))) {
                        return false;
                    }
                }
                {
                    Double lhsNumevrej;
                    lhsNumevrej = this.getNumevrej();
                    Double rhsNumevrej;
                    rhsNumevrej = that.getNumevrej();
                    // Boxed Double values are compared by the strategy, with the flags marking
                    // which sides were set.
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "numevrej", lhsNumevrej), LocatorUtils.property(thatLocator, "numevrej", rhsNumevrej), lhsNumevrej, rhsNumevrej, (this.numevrej!= null), (that.numevrej!= null))) {
                        return false;
                    }
                }
                {
                    String lhsDateoarej;
                    lhsDateoarej = this.getDateoarej();
                    String rhsDateoarej;
                    rhsDateoarej = that.getDateoarej();
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "dateoarej", lhsDateoarej), LocatorUtils.property(thatLocator, "dateoarej", rhsDateoarej), lhsDateoarej, rhsDateoarej, (this.dateoarej!= null), (that.dateoarej!= null))) {
                        return false;
                    }
                }
                {
                    String lhsNumfarej;
                    lhsNumfarej = this.getNumfarej();
                    String rhsNumfarej;
                    rhsNumfarej = that.getNumfarej();
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "numfarej", lhsNumfarej), LocatorUtils.property(thatLocator, "numfarej", rhsNumfarej), lhsNumfarej, rhsNumfarej, (this.numfarej!= null), (that.numfarej!= null))) {
                        return false;
                    }
                }
                {
                    String lhsRefoarej;
                    lhsRefoarej = this.getRefoarej();
                    String rhsRefoarej;
                    rhsRefoarej = that.getRefoarej();
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "refoarej", lhsRefoarej), LocatorUtils.property(thatLocator, "refoarej", rhsRefoarej), lhsRefoarej, rhsRefoarej, (this.refoarej!= null), (that.refoarej!= null))) {
                        return false;
                    }
                }
                {
                    byte lhsPresc;
                    // Both sides default to 1 the same way; only the presence flags can still
                    // differ, and the strategy decides what that means.
                    lhsPresc = (((this.presc!= null)?this.getPresc():1));
                    byte rhsPresc;
                    rhsPresc = (((that.presc!= null)?that.getPresc():1));
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "presc", lhsPresc), LocatorUtils.property(thatLocator, "presc", rhsPresc), lhsPresc, rhsPresc, (this.presc!= null), (that.presc!= null))) {
                        return false;
                    }
                }
                return true;
            }

            public boolean equals(Object object) {
                final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
                return equals(null, null, object, strategy);
            }

            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                // Folds the fields in from a seed of 1 in the same order as equals.
                int currentHashCode = 1;
                {
                    String theNumoarej;
                    theNumoarej = this.getNumoarej();
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numoarej", theNumoarej), currentHashCode, theNumoarej, (this.numoarej!= null));
                }
                {
                    Double theNumevrej;
                    theNumevrej = this.getNumevrej();
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numevrej", theNumevrej), currentHashCode, theNumevrej, (this.numevrej!= null));
                }
                {
                    String theDateoarej;
                    theDateoarej = this.getDateoarej();
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dateoarej", theDateoarej), currentHashCode, theDateoarej, (this.dateoarej!= null));
                }
                {
                    String theNumfarej;
                    theNumfarej = this.getNumfarej();
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numfarej", theNumfarej), currentHashCode, theNumfarej, (this.numfarej!= null));
                }
                {
                    String theRefoarej;
                    theRefoarej = this.getRefoarej();
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "refoarej", theRefoarej), currentHashCode, theRefoarej, (this.refoarej!= null));
                }
                {
                    byte thePresc;
                    // Uses the same default and flag as equals, so the two stay consistent for an
                    // unset presc.
                    thePresc = (((this.presc!= null)?this.getPresc():1));
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "presc", thePresc), currentHashCode, thePresc, (this.presc!= null));
                }
                return currentHashCode;
            }

            public int hashCode() {
                final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
                // Default hash strategy and null locator, matching equals(Object).
                return this.hashCode(null, strategy);
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "hour1",
        "hour2",
        "hour3",
        "hour4",
        "hour5",
        "hour6",
        "hour7",
        "hour8",
        "hour9",
        "hour10"
    })
    public static class Hourcare implements Equals, HashCode, ToString
    {

        // Only hour1 is required by the schema; hour2 through hour10 are optional. None is checked
        // here, so any of them can be null.
        @XmlElement(required = true)
        protected String hour1;
        // Optional String values stored as given, without format checks.
        protected String hour2;
        protected String hour3;
        protected String hour4;
        protected String hour5;
        protected String hour6;
        protected String hour7;
        protected String hour8;
        protected String hour9;
        protected String hour10;

        /**
         * Gets the value of the hour1 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour1() {
            // Returns null when the required element was missing or never set.
            return hour1;
        }

        /**
         * Sets the value of the hour1 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour1(String value) {
            // Stores the String as given; no format check is made here.
            this.hour1 = value;
        }

        /**
         * Gets the value of the hour2 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour2() {
            // May return null, as may the getters for hour3 through hour10.
            return hour2;
        }

        /**
         * Sets the value of the hour2 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour2(String value) {
            this.hour2 = value;
        }

        /**
         * Gets the value of the hour3 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour3() {
            return hour3;
        }

        /**
         * Sets the value of the hour3 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour3(String value) {
            this.hour3 = value;
        }

        /**
         * Gets the value of the hour4 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour4() {
            return hour4;
        }

        /**
         * Sets the value of the hour4 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour4(String value) {
            this.hour4 = value;
        }

        /**
         * Gets the value of the hour5 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour5() {
            return hour5;
        }

        /**
         * Sets the value of the hour5 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour5(String value) {
            this.hour5 = value;
        }

        /**
         * Gets the value of the hour6 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour6() {
            return hour6;
        }

        /**
         * Sets the value of the hour6 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour6(String value) {
            this.hour6 = value;
        }

        /**
         * Gets the value of the hour7 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour7() {
            return hour7;
        }

        /**
         * Sets the value of the hour7 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour7(String value) {
            this.hour7 = value;
        }

        /**
         * Gets the value of the hour8 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour8() {
            return hour8;
        }

        /**
         * Sets the value of the hour8 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour8(String value) {
            this.hour8 = value;
        }

        /**
         * Gets the value of the hour9 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour9() {
            return hour9;
        }

        /**
         * Sets the value of the hour9 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour9(String value) {
            this.hour9 = value;
        }

        /**
         * Gets the value of the hour10 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHour10() {
            // Last of the ten fixed slots; more values would need a new field, a propOrder entry,
            // and a block in each of the three helpers below.
            return hour10;
        }

        /**
         * Sets the value of the hour10 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHour10(String value) {
            this.hour10 = value;
        }

        // Shared default strategy with a null locator, as in every class here.
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        // Writes hour1 through hour10 in order, each with a flag showing whether it was set, so
        // gaps in the sequence stay visible.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                String theHour1;
                theHour1 = this.getHour1();
                strategy.appendField(locator, this, "hour1", buffer, theHour1, (this.hour1!= null));
            }
            {
                String theHour2;
                theHour2 = this.getHour2();
                strategy.appendField(locator, this, "hour2", buffer, theHour2, (this.hour2!= null));
            }
            {
                String theHour3;
                theHour3 = this.getHour3();
                strategy.appendField(locator, this, "hour3", buffer, theHour3, (this.hour3!= null));
            }
            {
                String theHour4;
                theHour4 = this.getHour4();
                strategy.appendField(locator, this, "hour4", buffer, theHour4, (this.hour4!= null));
            }
            {
                String theHour5;
                theHour5 = this.getHour5();
                strategy.appendField(locator, this, "hour5", buffer, theHour5, (this.hour5!= null));
            }
            {
                String theHour6;
                theHour6 = this.getHour6();
                strategy.appendField(locator, this, "hour6", buffer, theHour6, (this.hour6!= null));
            }
            {
                String theHour7;
                theHour7 = this.getHour7();
                strategy.appendField(locator, this, "hour7", buffer, theHour7, (this.hour7!= null));
            }
            {
                String theHour8;
                theHour8 = this.getHour8();
                strategy.appendField(locator, this, "hour8", buffer, theHour8, (this.hour8!= null));
            }
            {
                String theHour9;
                theHour9 = this.getHour9();
                strategy.appendField(locator, this, "hour9", buffer, theHour9, (this.hour9!= null));
            }
            {
                String theHour10;
                theHour10 = this.getHour10();
                strategy.appendField(locator, this, "hour10", buffer, theHour10, (this.hour10!= null));
            }
            return buffer;
        }

        // Compares all ten slots position by position: the same values in different slots make the
        // objects unequal.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            // Exact class match before comparing, as in the other classes.
            if (getClass()!= object.getClass()) {
                return false;
            }
            final RegulationType.Hourcare that = ((RegulationType.Hourcare) object);
            {
                String lhsHour1;
                lhsHour1 = this.getHour1();
                String rhsHour1;
                rhsHour1 = that.getHour1();
                // With hour1 null on both sides, both flags are false and the pair is left to the
                // strategy to accept.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour1", lhsHour1), LocatorUtils.property(thatLocator, "hour1", rhsHour1), lhsHour1, rhsHour1, (this.hour1!= null), (that.hour1!= null))) {
                    return false;
                }
            }
            {
                String lhsHour2;
                lhsHour2 = this.getHour2();
                String rhsHour2;
                rhsHour2 = that.getHour2();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour2", lhsHour2), LocatorUtils.property(thatLocator, "hour2", rhsHour2), lhsHour2, rhsHour2, (this.hour2!= null), (that.hour2!= null))) {
                    return false;
                }
            }
            {
                String lhsHour3;
                lhsHour3 = this.getHour3();
                String rhsHour3;
                rhsHour3 = that.getHour3();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour3", lhsHour3), LocatorUtils.property(thatLocator, "hour3", rhsHour3), lhsHour3, rhsHour3, (this.hour3!= null), (that.hour3!= null))) {
                    return false;
                }
            }
            {
                String lhsHour4;
                lhsHour4 = this.getHour4();
                String rhsHour4;
                rhsHour4 = that.getHour4();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour4", lhsHour4), LocatorUtils.property(thatLocator, "hour4", rhsHour4), lhsHour4, rhsHour4, (this.hour4!= null), (that.hour4!= null))) {
                    return false;
                }
            }
            {
                String lhsHour5;
                lhsHour5 = this.getHour5();
                String rhsHour5;
                rhsHour5 = that.getHour5();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour5", lhsHour5), LocatorUtils.property(thatLocator, "hour5", rhsHour5), lhsHour5, rhsHour5, (this.hour5!= null), (that.hour5!= null))) {
                    return false;
                }
            }
            {
                String lhsHour6;
                lhsHour6 = this.getHour6();
                String rhsHour6;
                rhsHour6 = that.getHour6();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour6", lhsHour6), LocatorUtils.property(thatLocator, "hour6", rhsHour6), lhsHour6, rhsHour6, (this.hour6!= null), (that.hour6!= null))) {
                    return false;
                }
            }
            {
                String lhsHour7;
                lhsHour7 = this.getHour7();
                String rhsHour7;
                rhsHour7 = that.getHour7();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour7", lhsHour7), LocatorUtils.property(thatLocator, "hour7", rhsHour7), lhsHour7, rhsHour7, (this.hour7!= null), (that.hour7!= null))) {
                    return false;
                }
            }
            {
                String lhsHour8;
                lhsHour8 = this.getHour8();
                String rhsHour8;
                rhsHour8 = that.getHour8();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour8", lhsHour8), LocatorUtils.property(thatLocator, "hour8", rhsHour8), lhsHour8, rhsHour8, (this.hour8!= null), (that.hour8!= null))) {
                    return false;
                }
            }
            {
                String lhsHour9;
                lhsHour9 = this.getHour9();
                String rhsHour9;
                rhsHour9 = that.getHour9();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour9", lhsHour9), LocatorUtils.property(thatLocator, "hour9", rhsHour9), lhsHour9, rhsHour9, (this.hour9!= null), (that.hour9!= null))) {
                    return false;
                }
            }
            {
                String lhsHour10;
                lhsHour10 = this.getHour10();
                String rhsHour10;
                rhsHour10 = that.getHour10();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "hour10", lhsHour10), LocatorUtils.property(thatLocator, "hour10", rhsHour10), lhsHour10, rhsHour10, (this.hour10!= null), (that.hour10!= null))) {
                    return false;
                }
            }
            // Reached only when all ten slots matched.
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            // Default equals strategy with null locators, paired with hashCode() below.
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            // Seeds with 1 and folds in hour1 through hour10 in order, so swapping two slot values
            // changes the hash.
            int currentHashCode = 1;
            {
                String theHour1;
                theHour1 = this.getHour1();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour1", theHour1), currentHashCode, theHour1, (this.hour1!= null));
            }
            {
                String theHour2;
                theHour2 = this.getHour2();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour2", theHour2), currentHashCode, theHour2, (this.hour2!= null));
            }
            {
                String theHour3;
                theHour3 = this.getHour3();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour3", theHour3), currentHashCode, theHour3, (this.hour3!= null));
            }
            {
                String theHour4;
                theHour4 = this.getHour4();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour4", theHour4), currentHashCode, theHour4, (this.hour4!= null));
            }
            {
                String theHour5;
                theHour5 = this.getHour5();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour5", theHour5), currentHashCode, theHour5, (this.hour5!= null));
            }
            {
                String theHour6;
                theHour6 = this.getHour6();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour6", theHour6), currentHashCode, theHour6, (this.hour6!= null));
            }
            {
                String theHour7;
                theHour7 = this.getHour7();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour7", theHour7), currentHashCode, theHour7, (this.hour7!= null));
            }
            {
                String theHour8;
                theHour8 = this.getHour8();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour8", theHour8), currentHashCode, theHour8, (this.hour8!= null));
            }
            {
                String theHour9;
                theHour9 = this.getHour9();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour9", theHour9), currentHashCode, theHour9, (this.hour9!= null));
            }
            {
                String theHour10;
                theHour10 = this.getHour10();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hour10", theHour10), currentHashCode, theHour10, (this.hour10!= null));
            }
            // Returns the folded total; overflow wraps around silently, which is harmless for a
            // hash.
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            // Default hash strategy and null locator, matching equals(Object).
            return this.hashCode(null, strategy);
        }

    }

}
