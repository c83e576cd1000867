/*
 * Holds one pathology-standard record for XML binding: JAXB reads and writes the nine fields
 * directly, in the element order fixed by propOrder, with the two date fields kept as strings
 * passed through DateAdapter. The accessors only read or assign their field, so any value, null
 * included, is stored as given. toString, equals and hashCode each walk the same nine fields in
 * the same order through a jvnet JAXB strategy, and their no-argument forms supply the library's
 * default strategy and null locators. A new field has to be added to propOrder and to all three
 * walks to keep them consistent.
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
 * FIELD access makes JAXB bind the protected fields themselves, so logic added to a getter or
 * setter is bypassed during marshalling and unmarshalling. propOrder must name every bound field
 * exactly, because it sets the order in which the elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pathostandard_Type", propOrder = {
    "pathoId",
    "begindate",
    "count",
    "countdailyallowance",
    "daterequest",
    "request",
    "kineInami",
    "oldtreatment",
    "newtreatment"
})
public class PathostandardType implements Equals, HashCode, ToString
{

    // Optional element with no annotation, so it maps to an element named pathoId and stays null
    // when that element is absent.
    protected String pathoId;
    // Required date element kept as a String; its text goes through DateAdapter on binding, so the
    // form the string takes depends on that adapter, not on this class. Required is a schema
    // marker only: the field can still be null here, which is why every walk below tests it.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;
    // Required whole number held as a BigInteger, so no int or long overflow limit applies; as
    // with begindate, nothing in this class stops it from being null.
    @XmlElement(required = true)
    protected BigInteger count;
    // Optional counterpart to count; null when the element is missing.
    protected BigInteger countdailyallowance;
    // Optional date handled like begindate through DateAdapter but not required, so null is its
    // normal absent value.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String daterequest;
    // The schema default of true is not applied by this class: getRequest returns the field as
    // stored, so a record built in code or read without the element gives null, not true, and
    // callers that need the default must supply it.
    @XmlElement(defaultValue = "true")
    protected Boolean request;
    // The Java name differs from the XML element name kine_inami, while toString, equals and
    // hashCode label it kineInami.
    @XmlElement(name = "kine_inami")
    protected String kineInami;
    // Optional free-text elements; both stay null when absent.
    protected String oldtreatment;
    protected String newtreatment;

    // The accessors below do no copying or validation; a value passed to a setter is the same
    // object the getter later returns.
    public String getPathoId()
    {

        return pathoId;
    }

    public void setPathoId(String value)
    {

        this.pathoId = value;
    }

    public String getBegindate()
    {

        return begindate;
    }

    public void setBegindate(String value)
    {

        this.begindate = value;
    }

    public BigInteger getCount()
    {

        return count;
    }

    public void setCount(BigInteger value)
    {

        this.count = value;
    }

    public BigInteger getCountdailyallowance()
    {

        return countdailyallowance;
    }

    public void setCountdailyallowance(BigInteger value)
    {

        this.countdailyallowance = value;
    }

    public String getDaterequest()
    {

        return daterequest;
    }

    public void setDaterequest(String value)
    {

        this.daterequest = value;
    }

    // Returns the boxed value, so unboxing it without a null check throws NullPointerException
    // when request was never set.
    public Boolean getRequest()
    {

        return request;
    }

    public void setRequest(Boolean value)
    {

        this.request = value;
    }

    public String getKineInami()
    {

        return kineInami;
    }

    public void setKineInami(String value)
    {

        this.kineInami = value;
    }

    public String getOldtreatment()
    {

        return oldtreatment;
    }

    public void setOldtreatment(String value)
    {

        this.oldtreatment = value;
    }

    public String getNewtreatment()
    {

        return newtreatment;
    }

    public void setNewtreatment(String value)
    {

        this.newtreatment = value;
    }

    // Builds the text with the default ToStringStrategy and a null locator, since there is no
    // enclosing object path; all formatting is left to append.
    @Override
    public String toString()
    {

        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {

        // appendStart and appendEnd bracket the field list so the strategy can wrap it; the
        // caller's buffer is returned so nested objects can append into one builder.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {

        {
            // Each block reads the value through its getter but takes the presence flag from the
            // field itself; the flag lets the strategy treat an unset field differently from a set
            // one.
            String thePathoId;
            thePathoId = this.getPathoId();
            strategy.appendField(locator, this, "pathoId", buffer, thePathoId, (pathoId != null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            strategy.appendField(locator, this, "begindate", buffer, theBegindate, (begindate != null));
        }
        {
            BigInteger theCount;
            theCount = this.getCount();
            strategy.appendField(locator, this, "count", buffer, theCount, (count != null));
        }
        {
            BigInteger theCountdailyallowance;
            theCountdailyallowance = this.getCountdailyallowance();
            strategy.appendField(locator, this, "countdailyallowance", buffer, theCountdailyallowance, (countdailyallowance != null));
        }
        {
            String theDaterequest;
            theDaterequest = this.getDaterequest();
            strategy.appendField(locator, this, "daterequest", buffer, theDaterequest, (daterequest != null));
        }
        {
            Boolean theRequest;
            theRequest = this.getRequest();
            strategy.appendField(locator, this, "request", buffer, theRequest, (request != null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            strategy.appendField(locator, this, "kineInami", buffer, theKineInami, (kineInami != null));
        }
        {
            String theOldtreatment;
            theOldtreatment = this.getOldtreatment();
            strategy.appendField(locator, this, "oldtreatment", buffer, theOldtreatment, (oldtreatment != null));
        }
        {
            String theNewtreatment;
            theNewtreatment = this.getNewtreatment();
            strategy.appendField(locator, this, "newtreatment", buffer, theNewtreatment, (newtreatment != null));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {

        // Exact class match rather than instanceof, so a subclass instance never equals a
        // PathostandardType. The null test comes first so getClass is never called on null, and
        // the identity shortcut after it only saves the field walk.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The class check above has already matched, so this cast cannot fail.
        final PathostandardType that = ((PathostandardType) object);
        {
            // Fields are compared in declaration order and the first mismatch returns false at
            // once. Both presence flags go to the strategy together with a child locator naming
            // the field. Example: two records alike except that request is true in one and null in
            // the other pass the first five blocks and stop at the request block.
            String lhsPathoId;
            lhsPathoId = this.getPathoId();
            String rhsPathoId;
            rhsPathoId = that.getPathoId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pathoId", lhsPathoId), LocatorUtils.property(thatLocator, "pathoId", rhsPathoId), lhsPathoId, rhsPathoId, (pathoId != null), (that.pathoId != null))) {
                return false;
            }
        }
        {
            String lhsBegindate;
            lhsBegindate = this.getBegindate();
            String rhsBegindate;
            rhsBegindate = that.getBegindate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindate", lhsBegindate), LocatorUtils.property(thatLocator, "begindate", rhsBegindate), lhsBegindate, rhsBegindate, (begindate != null), (that.begindate != null))) {
                return false;
            }
        }
        {
            BigInteger lhsCount;
            lhsCount = this.getCount();
            BigInteger rhsCount;
            rhsCount = that.getCount();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "count", lhsCount), LocatorUtils.property(thatLocator, "count", rhsCount), lhsCount, rhsCount, (count != null), (that.count != null))) {
                return false;
            }
        }
        {
            BigInteger lhsCountdailyallowance;
            lhsCountdailyallowance = this.getCountdailyallowance();
            BigInteger rhsCountdailyallowance;
            rhsCountdailyallowance = that.getCountdailyallowance();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "countdailyallowance", lhsCountdailyallowance), LocatorUtils.property(thatLocator, "countdailyallowance", rhsCountdailyallowance), lhsCountdailyallowance, rhsCountdailyallowance, (countdailyallowance != null), (that.countdailyallowance != null))) {
                return false;
            }
        }
        {
            String lhsDaterequest;
            lhsDaterequest = this.getDaterequest();
            String rhsDaterequest;
            rhsDaterequest = that.getDaterequest();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "daterequest", lhsDaterequest), LocatorUtils.property(thatLocator, "daterequest", rhsDaterequest), lhsDaterequest, rhsDaterequest, (daterequest != null), (that.daterequest != null))) {
                return false;
            }
        }
        {
            Boolean lhsRequest;
            lhsRequest = this.getRequest();
            Boolean rhsRequest;
            rhsRequest = that.getRequest();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "request", lhsRequest), LocatorUtils.property(thatLocator, "request", rhsRequest), lhsRequest, rhsRequest, (request != null), (that.request != null))) {
                return false;
            }
        }
        {
            String lhsKineInami;
            lhsKineInami = this.getKineInami();
            String rhsKineInami;
            rhsKineInami = that.getKineInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "kineInami", lhsKineInami), LocatorUtils.property(thatLocator, "kineInami", rhsKineInami), lhsKineInami, rhsKineInami, (kineInami != null), (that.kineInami != null))) {
                return false;
            }
        }
        {
            String lhsOldtreatment;
            lhsOldtreatment = this.getOldtreatment();
            String rhsOldtreatment;
            rhsOldtreatment = that.getOldtreatment();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "oldtreatment", lhsOldtreatment), LocatorUtils.property(thatLocator, "oldtreatment", rhsOldtreatment), lhsOldtreatment, rhsOldtreatment, (oldtreatment != null), (that.oldtreatment != null))) {
                return false;
            }
        }
        {
            String lhsNewtreatment;
            lhsNewtreatment = this.getNewtreatment();
            String rhsNewtreatment;
            rhsNewtreatment = that.getNewtreatment();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "newtreatment", lhsNewtreatment), LocatorUtils.property(thatLocator, "newtreatment", rhsNewtreatment), lhsNewtreatment, rhsNewtreatment, (newtreatment != null), (that.newtreatment != null))) {
                return false;
            }
        }
        // Reached only when all nine fields matched.
        return true;
    }

    // Uses the default JAXBEqualsStrategy with no locators, matching hashCode() below, which also
    // uses the default strategy over the same fields, so equal records give equal hashes.
    @Override
    public boolean equals(Object object)
    {

        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {

        // Seeded with 1; each block folds one field into the running value through the strategy,
        // so the result depends on field order and reordering these blocks changes every hash.
        int currentHashCode = 1;
        {
            String thePathoId;
            thePathoId = this.getPathoId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pathoId", thePathoId), currentHashCode, thePathoId, (pathoId != null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindate", theBegindate), currentHashCode, theBegindate, (begindate != null));
        }
        {
            BigInteger theCount;
            theCount = this.getCount();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "count", theCount), currentHashCode, theCount, (count != null));
        }
        {
            BigInteger theCountdailyallowance;
            theCountdailyallowance = this.getCountdailyallowance();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "countdailyallowance", theCountdailyallowance), currentHashCode, theCountdailyallowance, (countdailyallowance != null));
        }
        {
            String theDaterequest;
            theDaterequest = this.getDaterequest();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "daterequest", theDaterequest), currentHashCode, theDaterequest, (daterequest != null));
        }
        {
            Boolean theRequest;
            theRequest = this.getRequest();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "request", theRequest), currentHashCode, theRequest, (request != null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "kineInami", theKineInami), currentHashCode, theKineInami, (kineInami != null));
        }
        {
            String theOldtreatment;
            theOldtreatment = this.getOldtreatment();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "oldtreatment", theOldtreatment), currentHashCode, theOldtreatment, (oldtreatment != null));
        }
        {
            String theNewtreatment;
            theNewtreatment = this.getNewtreatment();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "newtreatment", theNewtreatment), currentHashCode, theNewtreatment, (newtreatment != null));
        }
        return currentHashCode;
    }

    // Pairs with equals(Object): default JAXBHashCodeStrategy, null locator, same nine fields.
    @Override
    public int hashCode()
    {

        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
