/*
 * Binds one patholist_fa_Type XML element to Java through JAXB field access: the binder reads and
 * writes the ten protected fields directly, in propOrder sequence, while application code uses the
 * plain getters and setters. The three date properties are kept as Strings routed through
 * DateAdapter and declared as schema date, and count is an unbounded BigInteger. toString, equals
 * and hashCode each pick a fixed library strategy and a null root locator, then visit the same ten
 * properties in the same order. A property added to the class therefore has to be added to
 * appendFields, the locator-based equals and the locator-based hashCode alike, or those three will
 * disagree. Instances are mutable and carry no synchronization.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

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
 * <p>Java class for patholist_fa_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patholist_fa_Type", propOrder = {
    "pathoId",
    "requestDocumentId",
    "receivedDocumentId",
    "begindate",
    "count",
    "enddate",
    "daterequest",
    "request",
    "kineInami",
    "choicetype"
})
public class PatholistFaType implements Equals, HashCode, ToString
{

    // Has no @XmlElement, so under FIELD access it still maps to an element named pathoId but is
    // not marked required; a null value is simply left out when marshalling.
    protected String pathoId;
    // Optional like pathoId; the class places no format or length rule on it, so any string the
    // XML carries is kept as is.
    protected String requestDocumentId;
    // Same treatment as requestDocumentId: optional, unconstrained, and null when the element is
    // absent.
    protected String receivedDocumentId;
    // required = true is schema metadata only; setBegindate accepts null, and nothing in this
    // class rejects a missing value. The String form is what the DateAdapter converts to and from
    // the schema date type.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;
    // Required in the schema. BigInteger holds whatever integer size the XML supplies, so
    // unmarshalling never narrows or overflows it; no sign or range check is applied here.
    @XmlElement(required = true)
    protected BigInteger count;
    // Optional counterpart of begindate, using the same adapter and date schema type; null means
    // no end is recorded.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;
    // Same date handling as begindate and enddate, but optional.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String daterequest;
    // The default "true" belongs to the binding layer. The field itself starts as null and
    // getRequest returns it unchanged, so callers must handle null rather than assume true.
    @XmlElement(defaultValue = "true")
    protected Boolean request;
    // The XML element name kine_inami differs from the Java name; propOrder and the strategy
    // callbacks below use the Java name kineInami, and only this annotation links the two.
    @XmlElement(name = "kine_inami")
    protected String kineInami;
    // A plain optional string; no enumeration or check limits its values in this class.
    protected String choicetype;

    /**
     * Gets the value of the pathoId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPathoId()
    {
        return pathoId;
    }

    /**
     * Sets the value of the pathoId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPathoId(String value)
    {
        this.pathoId = value;
    }

    /**
     * Gets the value of the requestDocumentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestDocumentId()
    {
        return requestDocumentId;
    }

    /**
     * Sets the value of the requestDocumentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestDocumentId(String value)
    {
        this.requestDocumentId = value;
    }

    /**
     * Gets the value of the receivedDocumentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReceivedDocumentId()
    {
        return receivedDocumentId;
    }

    /**
     * Sets the value of the receivedDocumentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReceivedDocumentId(String value)
    {
        this.receivedDocumentId = value;
    }

    /**
     * Gets the value of the begindate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBegindate()
    {
        return begindate;
    }

    /**
     * Sets the value of the begindate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBegindate(String value)
    {
        this.begindate = value;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCount()
    {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCount(BigInteger value)
    {
        this.count = value;
    }

    /**
     * Gets the value of the enddate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnddate()
    {
        return enddate;
    }

    /**
     * Sets the value of the enddate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnddate(String value)
    {
        this.enddate = value;
    }

    /**
     * Gets the value of the daterequest property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDaterequest()
    {
        return daterequest;
    }

    /**
     * Sets the value of the daterequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDaterequest(String value)
    {
        this.daterequest = value;
    }

    /**
     * Gets the value of the request property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getRequest()
    {
        return request;
    }

    /**
     * Sets the value of the request property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRequest(Boolean value)
    {
        // Passing null clears the value, so on marshal the element is omitted rather than written
        // with the annotation's default.
        this.request = value;
    }

    /**
     * Gets the value of the kineInami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKineInami()
    {
        return kineInami;
    }

    /**
     * Sets the value of the kineInami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKineInami(String value)
    {
        this.kineInami = value;
    }

    /**
     * Gets the value of the choicetype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChoicetype()
    {
        return choicetype;
    }

    /**
     * Sets the value of the choicetype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChoicetype(String value)
    {
        this.choicetype = value;
    }

    // Builds a new string on every call, using the shared JAXBToStringStrategy and a null locator
    // that marks this object as the root of the path.
    @Override
    public String toString()
    {
        // The strategy decides the layout of the text; this class only feeds it the property names
        // and values.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Frames the field list with the strategy's start and end markers and returns the same buffer,
    // so a parent object can call this with its own locator and keep appending.
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Emits the ten properties in propOrder sequence. Each value is read through its getter, but
    // the presence flag is taken from the field itself.
    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String thePathoId;
            thePathoId = this.getPathoId();
            // The last argument tells the strategy whether the property is set, so it can treat an
            // absent value differently from a present one.
            strategy.appendField(locator, this, "pathoId", buffer, thePathoId, (this.pathoId!= null));
        }
        {
            String theRequestDocumentId;
            theRequestDocumentId = this.getRequestDocumentId();
            strategy.appendField(locator, this, "requestDocumentId", buffer, theRequestDocumentId, (this.requestDocumentId!= null));
        }
        {
            String theReceivedDocumentId;
            theReceivedDocumentId = this.getReceivedDocumentId();
            strategy.appendField(locator, this, "receivedDocumentId", buffer, theReceivedDocumentId, (this.receivedDocumentId!= null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            strategy.appendField(locator, this, "begindate", buffer, theBegindate, (this.begindate!= null));
        }
        {
            BigInteger theCount;
            theCount = this.getCount();
            strategy.appendField(locator, this, "count", buffer, theCount, (this.count!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            strategy.appendField(locator, this, "enddate", buffer, theEnddate, (this.enddate!= null));
        }
        {
            String theDaterequest;
            theDaterequest = this.getDaterequest();
            strategy.appendField(locator, this, "daterequest", buffer, theDaterequest, (this.daterequest!= null));
        }
        {
            Boolean theRequest;
            theRequest = this.getRequest();
            strategy.appendField(locator, this, "request", buffer, theRequest, (this.request!= null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            strategy.appendField(locator, this, "kineInami", buffer, theKineInami, (this.kineInami!= null));
        }
        {
            String theChoicetype;
            theChoicetype = this.getChoicetype();
            strategy.appendField(locator, this, "choicetype", buffer, theChoicetype, (this.choicetype!= null));
        }
        // Returns the caller's buffer, not a copy, so appends through append and through
        // appendFields end up in one builder.
        return buffer;
    }

    // Compares property by property and returns false at the first mismatch, so later properties
    // are never examined once one differs.
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Using getClass instead of instanceof means a subclass instance never equals a
        // PatholistFaType, which keeps the relation symmetric; a null argument is rejected before
        // any field is read.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Comes after the class test, but the outcome is the same. It only skips the ten strategy
        // calls when an object is compared with itself.
        if (this == object) {
            return true;
        }
        // The cast cannot fail here because both classes were just shown to be identical.
        final PatholistFaType that = ((PatholistFaType) object);
        {
            String lhsPathoId;
            lhsPathoId = this.getPathoId();
            String rhsPathoId;
            rhsPathoId = that.getPathoId();
            // LocatorUtils.property builds a child locator that names the property on each side,
            // so the strategy can tell where in the object graph it is comparing. Both presence
            // flags are passed so it can match absent against absent.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pathoId", lhsPathoId), LocatorUtils.property(thatLocator, "pathoId", rhsPathoId), lhsPathoId, rhsPathoId, (this.pathoId!= null), (that.pathoId!= null))) {
                // An early return here leaves the remaining nine properties uncompared.
                return false;
            }
        }
        {
            String lhsRequestDocumentId;
            lhsRequestDocumentId = this.getRequestDocumentId();
            String rhsRequestDocumentId;
            rhsRequestDocumentId = that.getRequestDocumentId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "requestDocumentId", lhsRequestDocumentId), LocatorUtils.property(thatLocator, "requestDocumentId", rhsRequestDocumentId), lhsRequestDocumentId, rhsRequestDocumentId, (this.requestDocumentId!= null), (that.requestDocumentId!= null))) {
                return false;
            }
        }
        {
            String lhsReceivedDocumentId;
            lhsReceivedDocumentId = this.getReceivedDocumentId();
            String rhsReceivedDocumentId;
            rhsReceivedDocumentId = that.getReceivedDocumentId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "receivedDocumentId", lhsReceivedDocumentId), LocatorUtils.property(thatLocator, "receivedDocumentId", rhsReceivedDocumentId), lhsReceivedDocumentId, rhsReceivedDocumentId, (this.receivedDocumentId!= null), (that.receivedDocumentId!= null))) {
                return false;
            }
        }
        {
            String lhsBegindate;
            lhsBegindate = this.getBegindate();
            String rhsBegindate;
            rhsBegindate = that.getBegindate();
            // begindate is compared as its stored String, so two dates are equal only if their
            // text matches; no date parsing happens here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindate", lhsBegindate), LocatorUtils.property(thatLocator, "begindate", rhsBegindate), lhsBegindate, rhsBegindate, (this.begindate!= null), (that.begindate!= null))) {
                return false;
            }
        }
        {
            BigInteger lhsCount;
            lhsCount = this.getCount();
            BigInteger rhsCount;
            rhsCount = that.getCount();
            // BigInteger values go to the strategy as objects. Whether 5 and 05 from the XML
            // compare equal depends on them having been parsed to the same BigInteger, not on
            // their text.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "count", lhsCount), LocatorUtils.property(thatLocator, "count", rhsCount), lhsCount, rhsCount, (this.count!= null), (that.count!= null))) {
                return false;
            }
        }
        {
            String lhsEnddate;
            lhsEnddate = this.getEnddate();
            String rhsEnddate;
            rhsEnddate = that.getEnddate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "enddate", lhsEnddate), LocatorUtils.property(thatLocator, "enddate", rhsEnddate), lhsEnddate, rhsEnddate, (this.enddate!= null), (that.enddate!= null))) {
                return false;
            }
        }
        {
            String lhsDaterequest;
            lhsDaterequest = this.getDaterequest();
            String rhsDaterequest;
            rhsDaterequest = that.getDaterequest();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "daterequest", lhsDaterequest), LocatorUtils.property(thatLocator, "daterequest", rhsDaterequest), lhsDaterequest, rhsDaterequest, (this.daterequest!= null), (that.daterequest!= null))) {
                return false;
            }
        }
        {
            Boolean lhsRequest;
            lhsRequest = this.getRequest();
            Boolean rhsRequest;
            rhsRequest = that.getRequest();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "request", lhsRequest), LocatorUtils.property(thatLocator, "request", rhsRequest), lhsRequest, rhsRequest, (this.request!= null), (that.request!= null))) {
                return false;
            }
        }
        {
            String lhsKineInami;
            lhsKineInami = this.getKineInami();
            String rhsKineInami;
            rhsKineInami = that.getKineInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "kineInami", lhsKineInami), LocatorUtils.property(thatLocator, "kineInami", rhsKineInami), lhsKineInami, rhsKineInami, (this.kineInami!= null), (that.kineInami!= null))) {
                return false;
            }
        }
        {
            String lhsChoicetype;
            lhsChoicetype = this.getChoicetype();
            String rhsChoicetype;
            rhsChoicetype = that.getChoicetype();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "choicetype", lhsChoicetype), LocatorUtils.property(thatLocator, "choicetype", rhsChoicetype), lhsChoicetype, rhsChoicetype, (this.choicetype!= null), (that.choicetype!= null))) {
                return false;
            }
        }
        // Reached only when all ten properties agreed under the strategy.
        return true;
    }

    // Uses JAXBEqualsStrategy with null locators. hashCode() uses the matching
    // JAXBHashCodeStrategy over the same ten properties, which is what keeps equal objects hashing
    // alike.
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds the properties into one running value that starts at 1. Each strategy call receives
    // the previous total, so the same data in a different property order would give a different
    // hash.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String thePathoId;
            thePathoId = this.getPathoId();
            // The presence flag lets the strategy hash an absent property differently from a
            // present one.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pathoId", thePathoId), currentHashCode, thePathoId, (this.pathoId!= null));
        }
        {
            String theRequestDocumentId;
            theRequestDocumentId = this.getRequestDocumentId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requestDocumentId", theRequestDocumentId), currentHashCode, theRequestDocumentId, (this.requestDocumentId!= null));
        }
        {
            String theReceivedDocumentId;
            theReceivedDocumentId = this.getReceivedDocumentId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "receivedDocumentId", theReceivedDocumentId), currentHashCode, theReceivedDocumentId, (this.receivedDocumentId!= null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindate", theBegindate), currentHashCode, theBegindate, (this.begindate!= null));
        }
        {
            BigInteger theCount;
            theCount = this.getCount();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "count", theCount), currentHashCode, theCount, (this.count!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enddate", theEnddate), currentHashCode, theEnddate, (this.enddate!= null));
        }
        {
            String theDaterequest;
            theDaterequest = this.getDaterequest();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "daterequest", theDaterequest), currentHashCode, theDaterequest, (this.daterequest!= null));
        }
        {
            Boolean theRequest;
            theRequest = this.getRequest();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "request", theRequest), currentHashCode, theRequest, (this.request!= null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "kineInami", theKineInami), currentHashCode, theKineInami, (this.kineInami!= null));
        }
        {
            String theChoicetype;
            theChoicetype = this.getChoicetype();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "choicetype", theChoicetype), currentHashCode, theChoicetype, (this.choicetype!= null));
        }
        // The result changes whenever any of the ten fields changes, so an instance used as a hash
        // key must not be mutated while stored.
        return currentHashCode;
    }

    // Entry point for hash-based collections. It delegates with the library strategy and a null
    // root locator, mirroring equals(Object).
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
