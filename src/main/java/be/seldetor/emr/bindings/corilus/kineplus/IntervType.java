/*
 * Binds one interv_Type XML element to a Java object and back through JAXB, holding seventeen
 * child values plus two nested wrapper types, Phones and Mails, that each hold a single list. JAXB
 * reads and writes the protected fields directly, in the element order given by propOrder, so the
 * getters and setters serve only other Java callers. toString, equals and hashCode each walk the
 * same fields in the same order and hand every value, with a flag saying whether it is set, to a
 * jvnet strategy object. The no-argument forms of these three pick the default JAXB strategy and
 * pass null locators. The nested types repeat this pattern for their one list, and there a null
 * list and an empty list are treated alike.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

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
 * <p>Java class for interv_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interv_Type", propOrder = {
    "inami",
    "typeInt",
    "lastname",
    "firstname",
    "company",
    "sex",
    "titrate",
    "address",
    "locpc",
    "spokenLanguage",
    "writtenLanguage",
    "memo",
    "cptbq1",
    "cptbq2",
    "cptdom",
    "phones",
    "mails"
})
public class IntervType
    implements Equals, HashCode, ToString
{

    // Marked required in the binding, as are typeInt and lastname, but the annotation only records
    // the schema rule for JAXB: nothing in this class rejects a null value, and setInami(null) is
    // stored like any other value.
    @XmlElement(required = true)
    protected String inami;
    // The XML element is type_int while the field is typeInt, so renaming the field leaves the XML
    // unchanged, whereas editing the name attribute changes which element JAXB reads and writes.
    // The propOrder entry uses the field name, not the element name.
    @XmlElement(name = "type_int", required = true)
    protected TypeIntType typeInt;
    // The third and last required value. Like the others, it can still be null on an object built
    // in code, and toString, equals and hashCode all accept that.
    @XmlElement(required = true)
    protected String lastname;
    // From here on, fields without a name attribute map to an element named exactly like the field
    // and carry no required flag. A null field means the element is not written when marshalling,
    // and it stays null after unmarshalling when the element is missing.
    protected String firstname;
    protected String company;
    // Held as a boxed Double rather than a primitive, so it can be null when the element is
    // absent. equals and hashCode pass the boxed object itself to the strategy.
    protected Double sex;
    protected TitrateType titrate;
    protected String address;
    protected PcType locpc;
    // The element is spoken_language, bound to a field named in camel case. This field and
    // writtenLanguage share the LanguageType type but are separate elements, compared and hashed
    // independently.
    @XmlElement(name = "spoken_language")
    protected LanguageType spokenLanguage;
    // The element is written_language. Its position after spokenLanguage in propOrder fixes the
    // order of the two elements in the XML.
    @XmlElement(name = "written_language")
    protected LanguageType writtenLanguage;
    protected String memo;
    protected String cptbq1;
    protected String cptbq2;
    protected String cptdom;
    // A wrapper object rather than a list. The set flag used by equals, hashCode and toString is
    // computed on the wrapper reference, so a null phones and a Phones holding an empty list reach
    // the strategy as unset versus set. Only inside Phones are a null list and an empty one
    // treated alike.
    protected Phones phones;
    // Same wrapper arrangement as phones. It is the last element in propOrder, so it is written
    // after the phone list.
    protected Mails mails;

    /**
     * Gets the value of the inami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInami() {
        // A plain field read. appendFields, equals and hashCode fetch values through these
        // getters, so any logic added to a getter would also change string, equality and hash
        // results.
        return inami;
    }

    /**
     * Sets the value of the inami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInami(String value) {
        // Stores the reference as given, with no check or copy. Because access is by field, JAXB
        // fills inami without calling this setter, so logic added here would not run during
        // unmarshalling.
        this.inami = value;
    }

    /**
     * Gets the value of the typeInt property.
     * 
     * @return
     *     possible object is
     *     {@link TypeIntType }
     *     
     */
    public TypeIntType getTypeInt() {
        return typeInt;
    }

    /**
     * Sets the value of the typeInt property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeIntType }
     *     
     */
    public void setTypeInt(TypeIntType value) {
        this.typeInt = value;
    }

    /**
     * Gets the value of the lastname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastname() {
        return lastname;
    }

    /**
     * Sets the value of the lastname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastname(String value) {
        this.lastname = value;
    }

    /**
     * Gets the value of the firstname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Sets the value of the firstname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstname(String value) {
        this.firstname = value;
    }

    /**
     * Gets the value of the company property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompany() {
        return company;
    }

    /**
     * Sets the value of the company property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompany(String value) {
        this.company = value;
    }

    /**
     * Gets the value of the sex property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getSex() {
        return sex;
    }

    /**
     * Sets the value of the sex property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setSex(Double value) {
        this.sex = value;
    }

    /**
     * Gets the value of the titrate property.
     * 
     * @return
     *     possible object is
     *     {@link TitrateType }
     *     
     */
    public TitrateType getTitrate() {
        return titrate;
    }

    /**
     * Sets the value of the titrate property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitrateType }
     *     
     */
    public void setTitrate(TitrateType value) {
        this.titrate = value;
    }

    /**
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Gets the value of the locpc property.
     * 
     * @return
     *     possible object is
     *     {@link PcType }
     *     
     */
    public PcType getLocpc() {
        return locpc;
    }

    /**
     * Sets the value of the locpc property.
     * 
     * @param value
     *     allowed object is
     *     {@link PcType }
     *     
     */
    public void setLocpc(PcType value) {
        this.locpc = value;
    }

    /**
     * Gets the value of the spokenLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link LanguageType }
     *     
     */
    public LanguageType getSpokenLanguage() {
        return spokenLanguage;
    }

    /**
     * Sets the value of the spokenLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link LanguageType }
     *     
     */
    public void setSpokenLanguage(LanguageType value) {
        this.spokenLanguage = value;
    }

    /**
     * Gets the value of the writtenLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link LanguageType }
     *     
     */
    public LanguageType getWrittenLanguage() {
        return writtenLanguage;
    }

    /**
     * Sets the value of the writtenLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link LanguageType }
     *     
     */
    public void setWrittenLanguage(LanguageType value) {
        this.writtenLanguage = value;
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
     * Gets the value of the cptbq1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCptbq1() {
        return cptbq1;
    }

    /**
     * Sets the value of the cptbq1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCptbq1(String value) {
        this.cptbq1 = value;
    }

    /**
     * Gets the value of the cptbq2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCptbq2() {
        return cptbq2;
    }

    /**
     * Sets the value of the cptbq2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCptbq2(String value) {
        this.cptbq2 = value;
    }

    /**
     * Gets the value of the cptdom property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCptdom() {
        return cptdom;
    }

    /**
     * Sets the value of the cptdom property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCptdom(String value) {
        this.cptdom = value;
    }

    /**
     * Gets the value of the phones property.
     * 
     * @return
     *     possible object is
     *     {@link Phones }
     *     
     */
    public Phones getPhones() {
        // Returns the wrapper reference itself, so changes made to its list are seen by this
        // object, including by its equals and hashCode.
        return phones;
    }

    /**
     * Sets the value of the phones property.
     * 
     * @param value
     *     allowed object is
     *     {@link Phones }
     *     
     */
    public void setPhones(Phones value) {
        this.phones = value;
    }

    /**
     * Gets the value of the mails property.
     * 
     * @return
     *     possible object is
     *     {@link Mails }
     *     
     */
    public Mails getMails() {
        return mails;
    }

    /**
     * Sets the value of the mails property.
     * 
     * @param value
     *     allowed object is
     *     {@link Mails }
     *     
     */
    public void setMails(Mails value) {
        this.mails = value;
    }

    // Builds the text form with the shared JAXB strategy and a null locator, because this object
    // is the root of the walk. append does the work on a fresh buffer.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field list in the start and end markers written by the strategy. Because it takes
    // an outside buffer and locator, an enclosing object can render this one in place within its
    // own output.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends every field in propOrder order, passing the value and whether the field is non-null,
    // and the strategy decides how an unset field is shown. A new field needs its own block here,
    // in equals and in hashCode; without one, all three silently ignore it.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theInami;
            theInami = this.getInami();
            // The value comes from the getter while the flag reads the field directly. With the
            // plain getters shown, both see the same reference.
            strategy.appendField(locator, this, "inami", buffer, theInami, (this.inami!= null));
        }
        {
            TypeIntType theTypeInt;
            theTypeInt = this.getTypeInt();
            strategy.appendField(locator, this, "typeInt", buffer, theTypeInt, (this.typeInt!= null));
        }
        {
            String theLastname;
            theLastname = this.getLastname();
            strategy.appendField(locator, this, "lastname", buffer, theLastname, (this.lastname!= null));
        }
        {
            String theFirstname;
            theFirstname = this.getFirstname();
            strategy.appendField(locator, this, "firstname", buffer, theFirstname, (this.firstname!= null));
        }
        {
            String theCompany;
            theCompany = this.getCompany();
            strategy.appendField(locator, this, "company", buffer, theCompany, (this.company!= null));
        }
        {
            Double theSex;
            theSex = this.getSex();
            strategy.appendField(locator, this, "sex", buffer, theSex, (this.sex!= null));
        }
        {
            TitrateType theTitrate;
            theTitrate = this.getTitrate();
            strategy.appendField(locator, this, "titrate", buffer, theTitrate, (this.titrate!= null));
        }
        {
            String theAddress;
            theAddress = this.getAddress();
            strategy.appendField(locator, this, "address", buffer, theAddress, (this.address!= null));
        }
        {
            PcType theLocpc;
            theLocpc = this.getLocpc();
            strategy.appendField(locator, this, "locpc", buffer, theLocpc, (this.locpc!= null));
        }
        {
            LanguageType theSpokenLanguage;
            theSpokenLanguage = this.getSpokenLanguage();
            strategy.appendField(locator, this, "spokenLanguage", buffer, theSpokenLanguage, (this.spokenLanguage!= null));
        }
        {
            LanguageType theWrittenLanguage;
            theWrittenLanguage = this.getWrittenLanguage();
            strategy.appendField(locator, this, "writtenLanguage", buffer, theWrittenLanguage, (this.writtenLanguage!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            strategy.appendField(locator, this, "memo", buffer, theMemo, (this.memo!= null));
        }
        {
            String theCptbq1;
            theCptbq1 = this.getCptbq1();
            strategy.appendField(locator, this, "cptbq1", buffer, theCptbq1, (this.cptbq1!= null));
        }
        {
            String theCptbq2;
            theCptbq2 = this.getCptbq2();
            strategy.appendField(locator, this, "cptbq2", buffer, theCptbq2, (this.cptbq2!= null));
        }
        {
            String theCptdom;
            theCptdom = this.getCptdom();
            strategy.appendField(locator, this, "cptdom", buffer, theCptdom, (this.cptdom!= null));
        }
        {
            Phones thePhones;
            thePhones = this.getPhones();
            // Phones and Mails implement ToString themselves, so their list contents appear nested
            // within this output rather than as a bare reference.
            strategy.appendField(locator, this, "phones", buffer, thePhones, (this.phones!= null));
        }
        {
            Mails theMails;
            theMails = this.getMails();
            strategy.appendField(locator, this, "mails", buffer, theMails, (this.mails!= null));
        }
        return buffer;
    }

    // Compares field by field in propOrder order and returns false at the first difference. The
    // locators are only extended with each property name and handed to the strategy.
    // equals(Object) passes null for both.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires an exact class match, so a subclass instance is never equal to a plain
        // IntervType even when all fields match. A null argument is unequal.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut comes after the class test. It is reached only for same-class
        // arguments and skips all seventeen comparisons.
        if (this == object) {
            return true;
        }
        // This cast cannot fail because the class test above has already matched.
        final IntervType that = ((IntervType) object);
        {
            String lhsInami;
            lhsInami = this.getInami();
            String rhsInami;
            rhsInami = that.getInami();
            // Each side also reports whether its field is set, so the strategy can tell a missing
            // value from a present one. For example, this.inami null against that.inami set gives
            // the flags false and true, with values null and the other string.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "inami", lhsInami), LocatorUtils.property(thatLocator, "inami", rhsInami), lhsInami, rhsInami, (this.inami!= null), (that.inami!= null))) {
                return false;
            }
        }
        {
            TypeIntType lhsTypeInt;
            lhsTypeInt = this.getTypeInt();
            TypeIntType rhsTypeInt;
            rhsTypeInt = that.getTypeInt();
            // typeInt is compared as a TypeIntType object through the strategy, not by reference.
            // The result follows whatever equality that type provides.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "typeInt", lhsTypeInt), LocatorUtils.property(thatLocator, "typeInt", rhsTypeInt), lhsTypeInt, rhsTypeInt, (this.typeInt!= null), (that.typeInt!= null))) {
                return false;
            }
        }
        {
            String lhsLastname;
            lhsLastname = this.getLastname();
            String rhsLastname;
            rhsLastname = that.getLastname();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "lastname", lhsLastname), LocatorUtils.property(thatLocator, "lastname", rhsLastname), lhsLastname, rhsLastname, (this.lastname!= null), (that.lastname!= null))) {
                return false;
            }
        }
        {
            String lhsFirstname;
            lhsFirstname = this.getFirstname();
            String rhsFirstname;
            rhsFirstname = that.getFirstname();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "firstname", lhsFirstname), LocatorUtils.property(thatLocator, "firstname", rhsFirstname), lhsFirstname, rhsFirstname, (this.firstname!= null), (that.firstname!= null))) {
                return false;
            }
        }
        {
            String lhsCompany;
            lhsCompany = this.getCompany();
            String rhsCompany;
            rhsCompany = that.getCompany();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "company", lhsCompany), LocatorUtils.property(thatLocator, "company", rhsCompany), lhsCompany, rhsCompany, (this.company!= null), (that.company!= null))) {
                return false;
            }
        }
        {
            Double lhsSex;
            lhsSex = this.getSex();
            Double rhsSex;
            rhsSex = that.getSex();
            // The boxed Double values go to the strategy as objects. When both are null, both
            // flags are false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sex", lhsSex), LocatorUtils.property(thatLocator, "sex", rhsSex), lhsSex, rhsSex, (this.sex!= null), (that.sex!= null))) {
                return false;
            }
        }
        {
            TitrateType lhsTitrate;
            lhsTitrate = this.getTitrate();
            TitrateType rhsTitrate;
            rhsTitrate = that.getTitrate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "titrate", lhsTitrate), LocatorUtils.property(thatLocator, "titrate", rhsTitrate), lhsTitrate, rhsTitrate, (this.titrate!= null), (that.titrate!= null))) {
                return false;
            }
        }
        {
            String lhsAddress;
            lhsAddress = this.getAddress();
            String rhsAddress;
            rhsAddress = that.getAddress();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "address", lhsAddress), LocatorUtils.property(thatLocator, "address", rhsAddress), lhsAddress, rhsAddress, (this.address!= null), (that.address!= null))) {
                return false;
            }
        }
        {
            PcType lhsLocpc;
            lhsLocpc = this.getLocpc();
            PcType rhsLocpc;
            rhsLocpc = that.getLocpc();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "locpc", lhsLocpc), LocatorUtils.property(thatLocator, "locpc", rhsLocpc), lhsLocpc, rhsLocpc, (this.locpc!= null), (that.locpc!= null))) {
                return false;
            }
        }
        {
            LanguageType lhsSpokenLanguage;
            lhsSpokenLanguage = this.getSpokenLanguage();
            LanguageType rhsSpokenLanguage;
            rhsSpokenLanguage = that.getSpokenLanguage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "spokenLanguage", lhsSpokenLanguage), LocatorUtils.property(thatLocator, "spokenLanguage", rhsSpokenLanguage), lhsSpokenLanguage, rhsSpokenLanguage, (this.spokenLanguage!= null), (that.spokenLanguage!= null))) {
                return false;
            }
        }
        {
            LanguageType lhsWrittenLanguage;
            lhsWrittenLanguage = this.getWrittenLanguage();
            LanguageType rhsWrittenLanguage;
            rhsWrittenLanguage = that.getWrittenLanguage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "writtenLanguage", lhsWrittenLanguage), LocatorUtils.property(thatLocator, "writtenLanguage", rhsWrittenLanguage), lhsWrittenLanguage, rhsWrittenLanguage, (this.writtenLanguage!= null), (that.writtenLanguage!= null))) {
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
            String lhsCptbq1;
            lhsCptbq1 = this.getCptbq1();
            String rhsCptbq1;
            rhsCptbq1 = that.getCptbq1();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptbq1", lhsCptbq1), LocatorUtils.property(thatLocator, "cptbq1", rhsCptbq1), lhsCptbq1, rhsCptbq1, (this.cptbq1!= null), (that.cptbq1!= null))) {
                return false;
            }
        }
        {
            String lhsCptbq2;
            lhsCptbq2 = this.getCptbq2();
            String rhsCptbq2;
            rhsCptbq2 = that.getCptbq2();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptbq2", lhsCptbq2), LocatorUtils.property(thatLocator, "cptbq2", rhsCptbq2), lhsCptbq2, rhsCptbq2, (this.cptbq2!= null), (that.cptbq2!= null))) {
                return false;
            }
        }
        {
            String lhsCptdom;
            lhsCptdom = this.getCptdom();
            String rhsCptdom;
            rhsCptdom = that.getCptdom();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptdom", lhsCptdom), LocatorUtils.property(thatLocator, "cptdom", rhsCptdom), lhsCptdom, rhsCptdom, (this.cptdom!= null), (that.cptdom!= null))) {
                return false;
            }
        }
        {
            Phones lhsPhones;
            lhsPhones = this.getPhones();
            Phones rhsPhones;
            rhsPhones = that.getPhones();
            // The presence flags here are taken on the wrappers. A null phones against an empty
            // Phones object therefore reaches the strategy as null against an object, which
            // differs from the list-level rule inside Phones.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "phones", lhsPhones), LocatorUtils.property(thatLocator, "phones", rhsPhones), lhsPhones, rhsPhones, (this.phones!= null), (that.phones!= null))) {
                return false;
            }
        }
        {
            Mails lhsMails;
            lhsMails = this.getMails();
            Mails rhsMails;
            rhsMails = that.getMails();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "mails", lhsMails), LocatorUtils.property(thatLocator, "mails", rhsMails), lhsMails, rhsMails, (this.mails!= null), (that.mails!= null))) {
                return false;
            }
        }
        // Reached only when every field, from inami through mails, has matched.
        return true;
    }

    // The standard entry point used by hash-based collections. It fixes the JAXB strategy and null
    // locators, and it stays consistent with hashCode() only while both walk the same fields.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // The null locators mean no property path is recorded for the root. Each nested call still
        // builds a child locator from the property name.
        return equals(null, null, object, strategy);
    }

    // Folds each field into a running value that starts at 1, in propOrder order. The order is
    // part of the result, so swapping two blocks changes the hash values but not equality.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theInami;
            theInami = this.getInami();
            // Passes the same set flag used by equals, so an unset field contributes through the
            // strategy's handling of absent values rather than as a plain null.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "inami", theInami), currentHashCode, theInami, (this.inami!= null));
        }
        {
            TypeIntType theTypeInt;
            theTypeInt = this.getTypeInt();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typeInt", theTypeInt), currentHashCode, theTypeInt, (this.typeInt!= null));
        }
        {
            String theLastname;
            theLastname = this.getLastname();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "lastname", theLastname), currentHashCode, theLastname, (this.lastname!= null));
        }
        {
            String theFirstname;
            theFirstname = this.getFirstname();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "firstname", theFirstname), currentHashCode, theFirstname, (this.firstname!= null));
        }
        {
            String theCompany;
            theCompany = this.getCompany();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "company", theCompany), currentHashCode, theCompany, (this.company!= null));
        }
        {
            Double theSex;
            theSex = this.getSex();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sex", theSex), currentHashCode, theSex, (this.sex!= null));
        }
        {
            TitrateType theTitrate;
            theTitrate = this.getTitrate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "titrate", theTitrate), currentHashCode, theTitrate, (this.titrate!= null));
        }
        {
            String theAddress;
            theAddress = this.getAddress();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "address", theAddress), currentHashCode, theAddress, (this.address!= null));
        }
        {
            PcType theLocpc;
            theLocpc = this.getLocpc();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "locpc", theLocpc), currentHashCode, theLocpc, (this.locpc!= null));
        }
        {
            LanguageType theSpokenLanguage;
            theSpokenLanguage = this.getSpokenLanguage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "spokenLanguage", theSpokenLanguage), currentHashCode, theSpokenLanguage, (this.spokenLanguage!= null));
        }
        {
            LanguageType theWrittenLanguage;
            theWrittenLanguage = this.getWrittenLanguage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "writtenLanguage", theWrittenLanguage), currentHashCode, theWrittenLanguage, (this.writtenLanguage!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "memo", theMemo), currentHashCode, theMemo, (this.memo!= null));
        }
        {
            String theCptbq1;
            theCptbq1 = this.getCptbq1();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptbq1", theCptbq1), currentHashCode, theCptbq1, (this.cptbq1!= null));
        }
        {
            String theCptbq2;
            theCptbq2 = this.getCptbq2();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptbq2", theCptbq2), currentHashCode, theCptbq2, (this.cptbq2!= null));
        }
        {
            String theCptdom;
            theCptdom = this.getCptdom();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptdom", theCptdom), currentHashCode, theCptdom, (this.cptdom!= null));
        }
        {
            Phones thePhones;
            thePhones = this.getPhones();
            // The Phones wrapper is hashed as a whole object. Because it implements HashCode, its
            // own list-level rule, where null and empty count as the same, applies inside it.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phones", thePhones), currentHashCode, thePhones, (this.phones!= null));
        }
        {
            Mails theMails;
            theMails = this.getMails();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mails", theMails), currentHashCode, theMails, (this.mails!= null));
        }
        // Covers exactly the fields that equals checks, which keeps equal objects at equal hashes.
        return currentHashCode;
    }

    // Uses the default JAXB hash strategy with a null locator, matching the choices made in
    // equals(Object).
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }


    /**
     * <p>Java class for anonymous complex type holding a list of mail elements.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "mails"
    })
    public static class Mails
        implements Equals, HashCode, ToString
    {

        // The only content of Mails: the repeated mail elements, in document order. The field
        // starts null and is created by the first getMails call. There is no setter, so callers
        // fill it through the returned list. It is marked required, yet a null or empty list is
        // not refused here.
        @XmlElement(name = "mail", required = true)
        protected List<MailType> mails;

        /**
         * Gets the value of the mails property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the mails property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMails().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link MailType }
         * 
         * 
         */
        public List<MailType> getMails() {
            // Lazy creation: a fresh Mails has no list until this runs, so calling the getter
            // changes the field from null to an empty ArrayList. toString, equals and hashCode
            // avoid this by testing the field before calling the getter.
            if (mails == null) {
                mails = new ArrayList<MailType>();
            }
            // Returns the live list, so additions, removals and reordering by the caller go
            // straight into this object and affect its equals and hashCode.
            return this.mails;
        }

        // Same scheme as the outer toString: the default JAXB strategy, a null root locator and a
        // fresh buffer.
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        // Start and end markers surround the single field. When IntervType renders its mails
        // field, this same method can be reached with that buffer.
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<MailType> theMails;
                // A null list and an empty list both become null with a false flag, so they print
                // the same way. Because the field is tested first, printing never triggers the
                // lazy creation in getMails.
                theMails = (((this.mails!= null)&&(!this.mails.isEmpty()))?this.getMails():null);
                strategy.appendField(locator, this, "mails", buffer, theMails, ((this.mails!= null)&&(!this.mails.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // An exact class check, as in the outer type. Mails and Phones have the same shape but
            // never compare equal to each other.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final IntervType.Mails that = ((IntervType.Mails) object);
            {
                List<MailType> lhsMails;
                // Normalises each side the same way: null or empty yields null and unset. Worked
                // case: one Mails never touched and another after a bare getMails() call hold null
                // and an empty list. Both sides become null with false, so they compare equal.
                lhsMails = (((this.mails!= null)&&(!this.mails.isEmpty()))?this.getMails():null);
                List<MailType> rhsMails;
                rhsMails = (((that.mails!= null)&&(!that.mails.isEmpty()))?that.getMails():null);
                // The non-empty lists are handed to the strategy whole. How their MailType entries
                // are compared is left to the strategy and to MailType.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "mails", lhsMails), LocatorUtils.property(thatLocator, "mails", rhsMails), lhsMails, rhsMails, ((this.mails!= null)&&(!this.mails.isEmpty())), ((that.mails!= null)&&(!that.mails.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        // The default strategy and null locators, mirroring hashCode() so that the two agree.
        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        // Uses the same normalisation as equals, so the untouched instance and the one emptied
        // through the getter in the equals example also share a hash.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<MailType> theMails;
                theMails = (((this.mails!= null)&&(!this.mails.isEmpty()))?this.getMails():null);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mails", theMails), currentHashCode, theMails, ((this.mails!= null)&&(!this.mails.isEmpty())));
            }
            return currentHashCode;
        }

        // The default entry point for hash-based collections, consistent with equals(Object).
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type holding a list of phone elements.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "phones"
    })
    public static class Phones
        implements Equals, HashCode, ToString
    {

        // The only content of Phones: the repeated phone elements, in document order. As with
        // Mails, the list is created lazily, there is no setter, and the required flag is not
        // enforced by anything in this class.
        @XmlElement(name = "phone", required = true)
        protected List<PhoneType> phones;

        /**
         * Gets the value of the phones property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the phones property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPhones().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PhoneType }
         * 
         * 
         */
        public List<PhoneType> getPhones() {
            // Assigns an empty ArrayList on first access, so after this call the field is never
            // null again unless reflection or JAXB resets it.
            if (phones == null) {
                phones = new ArrayList<PhoneType>();
            }
            // Returns the live list, not a snapshot. A caller adding one PhoneType and then
            // removing it leaves an empty list, which the methods below treat like the untouched
            // null list.
            return this.phones;
        }

        // Renders through the default JAXB strategy from a null root locator.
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

        // Emits the one phones field, using the same null-or-empty rule as Mails for both the
        // value and the flag.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<PhoneType> thePhones;
                // The field is checked before getPhones is called, so producing text never creates
                // the list as a side effect.
                thePhones = (((this.phones!= null)&&(!this.phones.isEmpty()))?this.getPhones():null);
                strategy.appendField(locator, this, "phones", buffer, thePhones, ((this.phones!= null)&&(!this.phones.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // Null or any other class is unequal, which includes Mails despite its identical
            // layout.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final IntervType.Phones that = ((IntervType.Phones) object);
            {
                List<PhoneType> lhsPhones;
                // Worked case: a Phones whose list had one entry added and then removed holds an
                // empty list, while a new Phones holds null. Both sides normalise to null and
                // unset, so equals returns true.
                lhsPhones = (((this.phones!= null)&&(!this.phones.isEmpty()))?this.getPhones():null);
                List<PhoneType> rhsPhones;
                rhsPhones = (((that.phones!= null)&&(!that.phones.isEmpty()))?that.getPhones():null);
                // Only non-empty lists reach the strategy as set values, and their contents are
                // compared there.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "phones", lhsPhones), LocatorUtils.property(thatLocator, "phones", rhsPhones), lhsPhones, rhsPhones, ((this.phones!= null)&&(!this.phones.isEmpty())), ((that.phones!= null)&&(!that.phones.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        // The default strategy and null locators, paired with hashCode().
        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<PhoneType> thePhones;
                // The same normalisation as equals keeps the hash of a null list and an empty list
                // identical, as equal objects require.
                thePhones = (((this.phones!= null)&&(!this.phones.isEmpty()))?this.getPhones():null);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phones", thePhones), currentHashCode, thePhones, ((this.phones!= null)&&(!this.phones.isEmpty())));
            }
            return currentHashCode;
        }

        // Defaults to the JAXB hash strategy with no locator, consistent with equals(Object).
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }

}
