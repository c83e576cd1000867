/*
 * Holds one pathoheavy_Type record as an XML-bound value object. JAXB fills and reads the sixteen
 * protected fields directly, and the getters and setters only expose them, with no checks or
 * conversion. toString, equals and hashCode each pass every field, in the same declared order, to
 * a strategy from the org.jvnet.jaxb.lang runtime, along with a flag saying whether that field is
 * set. equals and hashCode use the same fields, so instances that compare equal under the default
 * strategies also hash alike. A new field has to be added to propOrder and to all three of these
 * methods, or they ignore it.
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
 * With field access, JAXB reads and writes the protected fields without calling the accessors, so
 * any logic added to a setter is skipped during unmarshalling. propOrder fixes the element
 * sequence on output and must name every bound field exactly once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pathoheavy_Type", propOrder = {
    "pathoId",
    "requestDocumentId",
    "receivedDocumentId",
    "begindate",
    "enddate",
    "request",
    "kineInami",
    "diagnosis",
    "pashystory",
    "checkup",
    "conclusion",
    "treatment",
    "freqyear",
    "freqweek",
    "freqday",
    "choicetype"
})
public class PathoheavyType implements Equals, HashCode, ToString
{

    // Every field starts as null, and JAXB leaves a null element out when marshalling. The
    // presence flags passed to the strategies below are computed from these fields, not from the
    // getters.
    protected String pathoId;
    protected String requestDocumentId;
    protected String receivedDocumentId;
    // Marked required for the schema, but setBegindate accepts any value, including null, so this
    // class does not check the requirement. The value is held as a String while the schema type is
    // date, and DateAdapter sits between the two during marshalling and unmarshalling.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;
    // Uses the same String-to-date handling as begindate but is optional, so a null enddate
    // produces no element at all.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;
    // The default applies only on the XML side. getRequest returns the raw field, so it yields
    // null, not true, for an object built in code or read from a document without this element.
    // Callers must check for null before unboxing.
    @XmlElement(defaultValue = "true")
    protected Boolean request;
    // The XML element is named kine_inami, but toString, equals and hashCode label this field
    // kineInami, its Java name.
    @XmlElement(name = "kine_inami")
    protected String kineInami;
    protected String diagnosis;
    protected String pashystory;
    protected String checkup;
    // Byte holds -128 to 127, so a document value such as 200 cannot be bound here. The same range
    // applies to freqweek and freqday.
    protected Byte conclusion;
    protected String treatment;
    // Unlike the three Byte fields, BigInteger has no upper bound, so a yearly count can exceed
    // 127.
    protected BigInteger freqyear;
    protected Byte freqweek;
    protected Byte freqday;
    protected String choicetype;

    public String getPathoId()
    {
        return pathoId;
    }

    // Setters change state that hashCode reads. An instance must therefore not be changed while it
    // serves as a key in a hash-based collection, or it can no longer be found there.
    public void setPathoId(String value)
    {
        pathoId = value;
    }

    public String getRequestDocumentId()
    {
        return requestDocumentId;
    }

    public void setRequestDocumentId(String value)
    {
        requestDocumentId = value;
    }

    public String getReceivedDocumentId()
    {
        return receivedDocumentId;
    }

    public void setReceivedDocumentId(String value)
    {
        receivedDocumentId = value;
    }

    public String getBegindate()
    {
        return begindate;
    }

    public void setBegindate(String value)
    {
        begindate = value;
    }

    public String getEnddate()
    {
        return enddate;
    }

    public void setEnddate(String value)
    {
        enddate = value;
    }

    public Boolean getRequest()
    {
        return request;
    }

    public void setRequest(Boolean value)
    {
        request = value;
    }

    public String getKineInami()
    {
        return kineInami;
    }

    public void setKineInami(String value)
    {
        kineInami = value;
    }

    public String getDiagnosis()
    {
        return diagnosis;
    }

    public void setDiagnosis(String value)
    {
        diagnosis = value;
    }

    public String getPashystory()
    {
        return pashystory;
    }

    public void setPashystory(String value)
    {
        pashystory = value;
    }

    public String getCheckup()
    {
        return checkup;
    }

    public void setCheckup(String value)
    {
        checkup = value;
    }

    public Byte getConclusion()
    {
        return conclusion;
    }

    public void setConclusion(Byte value)
    {
        conclusion = value;
    }

    public String getTreatment()
    {
        return treatment;
    }

    public void setTreatment(String value)
    {
        treatment = value;
    }

    public BigInteger getFreqyear()
    {
        return freqyear;
    }

    public void setFreqyear(BigInteger value)
    {
        freqyear = value;
    }

    public Byte getFreqweek()
    {
        return freqweek;
    }

    public void setFreqweek(Byte value)
    {
        freqweek = value;
    }

    public Byte getFreqday()
    {
        return freqday;
    }

    public void setFreqday(Byte value)
    {
        freqday = value;
    }

    public String getChoicetype()
    {
        return choicetype;
    }

    public void setChoicetype(String value)
    {
        choicetype = value;
    }

    /**
     * Generates a String representation of the contents of this type.
     * 
     * @return String representation of this object
     */
    @Override
    public String toString()
    {
        // The JAXB strategy decides how the text is laid out. This method only supplies a fresh
        // buffer and a null locator, which marks this object as the root of the output.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // The returned buffer is ignored because append writes into the buffer it receives and
        // returns that same buffer.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * Appends the content of this object to the given StringBuilder.
     *
     * 
     * @param locator
     *     The locator of this object, or <CODE>null</CODE>.
     * @param buffer
     *     The buffer to append to, never <CODE>null</CODE>
     * @param strategy
     *     the strategy to use to append
     */
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        // appendStart and appendEnd frame the field list once here. appendFields can therefore
        // also be called on its own by code that frames the output itself.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Emits the fields in propOrder sequence. Each call passes the value and a flag saying whether
    // the field is set, so the strategy decides how an unset field appears in the text.
    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        {
            String thePathoId;
            thePathoId = this.getPathoId();
            // The value comes from the getter, while the flag reads the field directly. The two
            // agree only because every getter returns its field unchanged.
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
            String theEnddate;
            theEnddate = this.getEnddate();
            strategy.appendField(locator, this, "enddate", buffer, theEnddate, (this.enddate!= null));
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
            String theDiagnosis;
            theDiagnosis = this.getDiagnosis();
            strategy.appendField(locator, this, "diagnosis", buffer, theDiagnosis, (this.diagnosis!= null));
        }
        {
            String thePashystory;
            thePashystory = this.getPashystory();
            strategy.appendField(locator, this, "pashystory", buffer, thePashystory, (this.pashystory!= null));
        }
        {
            String theCheckup;
            theCheckup = this.getCheckup();
            strategy.appendField(locator, this, "checkup", buffer, theCheckup, (this.checkup!= null));
        }
        {
            Byte theConclusion;
            theConclusion = this.getConclusion();
            strategy.appendField(locator, this, "conclusion", buffer, theConclusion, (this.conclusion!= null));
        }
        {
            String theTreatment;
            theTreatment = this.getTreatment();
            strategy.appendField(locator, this, "treatment", buffer, theTreatment, (this.treatment!= null));
        }
        {
            BigInteger theFreqyear;
            theFreqyear = this.getFreqyear();
            strategy.appendField(locator, this, "freqyear", buffer, theFreqyear, (this.freqyear!= null));
        }
        {
            Byte theFreqweek;
            theFreqweek = this.getFreqweek();
            strategy.appendField(locator, this, "freqweek", buffer, theFreqweek, (this.freqweek!= null));
        }
        {
            Byte theFreqday;
            theFreqday = this.getFreqday();
            strategy.appendField(locator, this, "freqday", buffer, theFreqday, (this.freqday!= null));
        }
        {
            String theChoicetype;
            theChoicetype = this.getChoicetype();
            strategy.appendField(locator, this, "choicetype", buffer, theChoicetype, (this.choicetype!= null));
        }
        // Returns the caller's buffer, now holding all sixteen entries, so calls can be chained.
        return buffer;
    }

    // Compares the fields in declaration order and returns false at the first mismatch, so later
    // fields are not read once one differs. Each side's locator is extended with the property
    // name, so the strategy knows which field it is comparing.
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {
        // The test uses getClass rather than instanceof. An instance of a subclass therefore never
        // equals a PathoheavyType, even with identical fields, which keeps the comparison
        // symmetric.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // This identity shortcut comes after the null and class test. Swapping the two would not
        // change any result, because an object is always of its own class.
        if (this == object) {
            return true;
        }
        // The cast cannot fail, because the class test above guarantees that object is exactly
        // PathoheavyType.
        final PathoheavyType that = ((PathoheavyType) object);
        {
            String lhsPathoId;
            lhsPathoId = this.getPathoId();
            String rhsPathoId;
            rhsPathoId = that.getPathoId();
            // Both presence flags go to the strategy, so the strategy, not this method, decides
            // how an unset field compares with a set one. For example, a null pathoId on one side
            // against "A" on the other is judged there.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pathoId", lhsPathoId), LocatorUtils.property(thatLocator, "pathoId", rhsPathoId), lhsPathoId, rhsPathoId, (this.pathoId!= null), (that.pathoId!= null))) {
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
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindate", lhsBegindate), LocatorUtils.property(thatLocator, "begindate", rhsBegindate), lhsBegindate, rhsBegindate, (this.begindate!= null), (that.begindate!= null))) {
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
            String lhsDiagnosis;
            lhsDiagnosis = this.getDiagnosis();
            String rhsDiagnosis;
            rhsDiagnosis = that.getDiagnosis();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "diagnosis", lhsDiagnosis), LocatorUtils.property(thatLocator, "diagnosis", rhsDiagnosis), lhsDiagnosis, rhsDiagnosis, (this.diagnosis!= null), (that.diagnosis!= null))) {
                return false;
            }
        }
        {
            String lhsPashystory;
            lhsPashystory = this.getPashystory();
            String rhsPashystory;
            rhsPashystory = that.getPashystory();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pashystory", lhsPashystory), LocatorUtils.property(thatLocator, "pashystory", rhsPashystory), lhsPashystory, rhsPashystory, (this.pashystory!= null), (that.pashystory!= null))) {
                return false;
            }
        }
        {
            String lhsCheckup;
            lhsCheckup = this.getCheckup();
            String rhsCheckup;
            rhsCheckup = that.getCheckup();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "checkup", lhsCheckup), LocatorUtils.property(thatLocator, "checkup", rhsCheckup), lhsCheckup, rhsCheckup, (this.checkup!= null), (that.checkup!= null))) {
                return false;
            }
        }
        {
            Byte lhsConclusion;
            lhsConclusion = this.getConclusion();
            Byte rhsConclusion;
            rhsConclusion = that.getConclusion();
            // Byte values are handed to the strategy as objects along with their presence flags. A
            // null conclusion on both sides is therefore passed on rather than unboxed here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "conclusion", lhsConclusion), LocatorUtils.property(thatLocator, "conclusion", rhsConclusion), lhsConclusion, rhsConclusion, (this.conclusion!= null), (that.conclusion!= null))) {
                return false;
            }
        }
        {
            String lhsTreatment;
            lhsTreatment = this.getTreatment();
            String rhsTreatment;
            rhsTreatment = that.getTreatment();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "treatment", lhsTreatment), LocatorUtils.property(thatLocator, "treatment", rhsTreatment), lhsTreatment, rhsTreatment, (this.treatment!= null), (that.treatment!= null))) {
                return false;
            }
        }
        {
            BigInteger lhsFreqyear;
            lhsFreqyear = this.getFreqyear();
            BigInteger rhsFreqyear;
            rhsFreqyear = that.getFreqyear();
            // freqyear is compared through the same strategy call as the smaller Byte fields, so
            // its unbounded size needs no separate handling.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "freqyear", lhsFreqyear), LocatorUtils.property(thatLocator, "freqyear", rhsFreqyear), lhsFreqyear, rhsFreqyear, (this.freqyear!= null), (that.freqyear!= null))) {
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
            Byte lhsFreqday;
            lhsFreqday = this.getFreqday();
            Byte rhsFreqday;
            rhsFreqday = that.getFreqday();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "freqday", lhsFreqday), LocatorUtils.property(thatLocator, "freqday", rhsFreqday), lhsFreqday, rhsFreqday, (this.freqday!= null), (that.freqday!= null))) {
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
        // Reaching this line means all sixteen field pairs passed the strategy's comparison.
        return true;
    }

    // Uses the JAXB default strategy with null locators, so the plain equals gives the same answer
    // as the four-argument form called with that strategy.
    @Override
    public boolean equals(Object object)
    {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds each field into a running total: the strategy takes the current total and one field
    // and returns the new total. Reordering the blocks changes every hash value but keeps equal
    // objects hashing alike, as long as the same fields stay included.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {
        // Seed for the fold. Every field, set or not, passes through the strategy exactly once, so
        // an object whose fields are all null always gets the same value for a given strategy.
        int currentHashCode = 1;
        {
            String thePathoId;
            thePathoId = this.getPathoId();
            // Null fields are passed as null with a false flag; nothing returned by a getter is
            // dereferenced in this method.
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
            String theEnddate;
            theEnddate = this.getEnddate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enddate", theEnddate), currentHashCode, theEnddate, (this.enddate!= null));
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
            String theDiagnosis;
            theDiagnosis = this.getDiagnosis();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "diagnosis", theDiagnosis), currentHashCode, theDiagnosis, (this.diagnosis!= null));
        }
        {
            String thePashystory;
            thePashystory = this.getPashystory();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pashystory", thePashystory), currentHashCode, thePashystory, (this.pashystory!= null));
        }
        {
            String theCheckup;
            theCheckup = this.getCheckup();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "checkup", theCheckup), currentHashCode, theCheckup, (this.checkup!= null));
        }
        {
            Byte theConclusion;
            theConclusion = this.getConclusion();
            // conclusion, freqweek and freqday are hashed as Byte objects, and freqyear as a
            // BigInteger. The strategy handles each type, so this method does no arithmetic of its
            // own.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "conclusion", theConclusion), currentHashCode, theConclusion, (this.conclusion!= null));
        }
        {
            String theTreatment;
            theTreatment = this.getTreatment();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "treatment", theTreatment), currentHashCode, theTreatment, (this.treatment!= null));
        }
        {
            BigInteger theFreqyear;
            theFreqyear = this.getFreqyear();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "freqyear", theFreqyear), currentHashCode, theFreqyear, (this.freqyear!= null));
        }
        {
            Byte theFreqweek;
            theFreqweek = this.getFreqweek();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "freqweek", theFreqweek), currentHashCode, theFreqweek, (this.freqweek!= null));
        }
        {
            Byte theFreqday;
            theFreqday = this.getFreqday();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "freqday", theFreqday), currentHashCode, theFreqday, (this.freqday!= null));
        }
        {
            String theChoicetype;
            theChoicetype = this.getChoicetype();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "choicetype", theChoicetype), currentHashCode, theChoicetype, (this.choicetype!= null));
        }
        // The result depends on the same sixteen fields that equals compares, so changing any of
        // them through its setter changes the hash.
        return currentHashCode;
    }

    // Uses the default strategy with a null locator, matching equals(Object). Together they keep
    // the rule that equal objects share a hash code, which HashMap and HashSet depend on.
    @Override
    public int hashCode()
    {
        // The same strategy family as in equals(Object) is used here. Pairing a different hashing
        // strategy with the default equality could give equal objects different hashes.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return hashCode(null, strategy);
    }

}
