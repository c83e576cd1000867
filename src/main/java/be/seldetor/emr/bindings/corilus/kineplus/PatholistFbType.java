/*
 * Maps one list entry of an XML document onto Java objects through JAXB field access.
 * PatholistFbType carries identifiers, date strings, flags and two optional wrapper elements:
 * Detcounts holds a list of yearly Detcount entries, and Dettesttinetis holds a list of
 * DaylaborerTinetiType entries. JAXB reads and writes the fields directly, and propOrder fixes the
 * order in which elements are written, so the getters and setters only serve application code.
 * Each of the three classes builds toString, equals and hashCode by walking its fields in one
 * fixed order and handing each value, with a presence flag, to a strategy from the jvnet JAXB lang
 * library.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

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
 * <p>
 * Classe Java pour patholist_fb_Type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patholist_fb_Type", propOrder = {
    "pathoId",
    "requestDocumentId",
    "receivedDocumentId",
    "begindate",
    "detcounts",
    "enddate",
    "daterequest",
    "request",
    "kineInami",
    "idxrequest",
    "choicetype",
    "dettesttinetis"
})
public class PatholistFbType
    implements Equals, HashCode, ToString
{

    // Plain string identifiers with no required flag, so JAXB leaves them null when the element is
    // absent from the input; no format or length is checked anywhere in this class.
    protected String pathoId;
    protected String requestDocumentId;
    protected String receivedDocumentId;
    // Marked required in the mapping, but nothing in this class enforces it: the setter accepts
    // null and equals, hashCode and toString all handle a null value. The XML date text passes
    // through DateAdapter on its way to and from this String field, so the field holds whatever
    // text form that adapter yields.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;
    // Required wrapper around the yearly count list; it stays null until unmarshalling or
    // setDetcounts provides an instance.
    @XmlElement(required = true)
    protected PatholistFbType.Detcounts detcounts;
    // Optional date converted through the same DateAdapter as begindate; null when the element is
    // missing.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;
    // Optional date with the same adapter and null handling as enddate.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String daterequest;
    // The default of true lives only in the annotation: a document that omits the element leaves
    // this field null, and getRequest then returns null rather than true, so callers must decide
    // what null means.
    @XmlElement(defaultValue = "true")
    protected Boolean request;
    // Bound to the element kine_inami, whose name differs from the Java name; propOrder above
    // lists the Java name, so renaming this field means updating propOrder as well.
    @XmlElement(name = "kine_inami")
    protected String kineInami;
    // A Byte only holds -128 to 127, so larger index values cannot be stored here; like request,
    // the default of 1 is only declared in the annotation and an absent element leaves null.
    @XmlElement(defaultValue = "1")
    protected Byte idxrequest;
    // Free text with no set of allowed values checked in this class.
    protected String choicetype;
    // Optional wrapper for the DaylaborerTinetiType list; being last in propOrder, it is written
    // after every other element.
    protected PatholistFbType.Dettesttinetis dettesttinetis;

    /**
     * Obtient la valeur de la propriété pathoId.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPathoId() {
        return pathoId;
    }

    /**
     * Définit la valeur de la propriété pathoId.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPathoId(String value) {
        this.pathoId = value;
    }

    /**
     * Obtient la valeur de la propriété requestDocumentId.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRequestDocumentId() {
        return requestDocumentId;
    }

    /**
     * Définit la valeur de la propriété requestDocumentId.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRequestDocumentId(String value) {
        this.requestDocumentId = value;
    }

    /**
     * Obtient la valeur de la propriété receivedDocumentId.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReceivedDocumentId() {
        return receivedDocumentId;
    }

    /**
     * Définit la valeur de la propriété receivedDocumentId.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setReceivedDocumentId(String value) {
        this.receivedDocumentId = value;
    }

    /**
     * Obtient la valeur de la propriété begindate.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBegindate() {
        return begindate;
    }

    /**
     * Définit la valeur de la propriété begindate.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBegindate(String value) {
        // Stores the text exactly as given; any date handling is left to DateAdapter when the
        // object is marshalled, so a malformed value is not caught here.
        this.begindate = value;
    }

    /**
     * Obtient la valeur de la propriété detcounts.
     *
     * @return possible object is {@link PatholistFbType.Detcounts }
     *
     */
    public PatholistFbType.Detcounts getDetcounts() {
        return detcounts;
    }

    /**
     * Définit la valeur de la propriété detcounts.
     *
     * @param value allowed object is {@link PatholistFbType.Detcounts }
     *
     */
    public void setDetcounts(PatholistFbType.Detcounts value) {
        // Keeps a reference to the given instance rather than a copy, so later changes made
        // through that Detcounts also change this object's equality, hash and printed form.
        this.detcounts = value;
    }

    /**
     * Obtient la valeur de la propriété enddate.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEnddate() {
        return enddate;
    }

    /**
     * Définit la valeur de la propriété enddate.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEnddate(String value) {
        this.enddate = value;
    }

    /**
     * Obtient la valeur de la propriété daterequest.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDaterequest() {
        return daterequest;
    }

    /**
     * Définit la valeur de la propriété daterequest.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDaterequest(String value) {
        this.daterequest = value;
    }

    /**
     * Obtient la valeur de la propriété request.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRequest() {
        // Returns the field unchanged, so the result is null when the element was absent or never
        // set, even though the annotation declares true as default; unboxing it without a check
        // throws NullPointerException.
        return request;
    }

    /**
     * Définit la valeur de la propriété request.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRequest(Boolean value) {
        this.request = value;
    }

    /**
     * Obtient la valeur de la propriété kineInami.
     *
     * @return possible object is {@link String }
     *
     */
    public String getKineInami() {
        return kineInami;
    }

    /**
     * Définit la valeur de la propriété kineInami.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setKineInami(String value) {
        this.kineInami = value;
    }

    /**
     * Obtient la valeur de la propriété idxrequest.
     *
     * @return possible object is {@link Byte }
     *
     */
    public Byte getIdxrequest() {
        // Returns null, not 1, when the element was absent; assigning the result to a byte without
        // a null check throws NullPointerException.
        return idxrequest;
    }

    /**
     * Définit la valeur de la propriété idxrequest.
     *
     * @param value allowed object is {@link Byte }
     *
     */
    public void setIdxrequest(Byte value) {
        this.idxrequest = value;
    }

    /**
     * Obtient la valeur de la propriété choicetype.
     *
     * @return possible object is {@link String }
     *
     */
    public String getChoicetype() {
        return choicetype;
    }

    /**
     * Définit la valeur de la propriété choicetype.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setChoicetype(String value) {
        this.choicetype = value;
    }

    /**
     * Obtient la valeur de la propriété dettesttinetis.
     *
     * @return possible object is {@link PatholistFbType.Dettesttinetis }
     *
     */
    public PatholistFbType.Dettesttinetis getDettesttinetis() {
        return dettesttinetis;
    }

    /**
     * Définit la valeur de la propriété dettesttinetis.
     *
     * @param value allowed object is {@link PatholistFbType.Dettesttinetis }
     *
     */
    public void setDettesttinetis(PatholistFbType.Dettesttinetis value) {
        this.dettesttinetis = value;
    }

    // Starts a fresh buffer with a null locator, meaning this object is the root, and delegates to
    // append so nested values are printed by the same strategy into one string.
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field list between the strategy's start and end markers for this object; returning
    // the same buffer lets a caller chain further output onto it.
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends the twelve fields in propOrder order; each block reads the value through its getter
    // but takes presence from the field itself, so the strategy can tell an absent value from a
    // present one.
    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theKinePlusId;
            theKinePlusId = this.getPathoId();
            // The same local name is reused in the first three blocks for three different fields;
            // the braces scope each declaration so they do not clash.
            strategy.appendField(locator, this, "pathoId", buffer, theKinePlusId, ((this.pathoId)!= null));
        }
        {
            String theKinePlusId;
            theKinePlusId = this.getRequestDocumentId();
            strategy.appendField(locator, this, "requestDocumentId", buffer, theKinePlusId, ((this.requestDocumentId)!= null));
        }
        {
            String theKinePlusId;
            theKinePlusId = this.getReceivedDocumentId();
            strategy.appendField(locator, this, "receivedDocumentId", buffer, theKinePlusId, ((this.receivedDocumentId)!= null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            strategy.appendField(locator, this, "begindate", buffer, theBegindate, ((this.begindate)!= null));
        }
        {
            PatholistFbType.Detcounts theDetcounts;
            theDetcounts = this.getDetcounts();
            strategy.appendField(locator, this, "detcounts", buffer, theDetcounts, ((this.detcounts)!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            strategy.appendField(locator, this, "enddate", buffer, theEnddate, ((this.enddate)!= null));
        }
        {
            String theDaterequest;
            theDaterequest = this.getDaterequest();
            strategy.appendField(locator, this, "daterequest", buffer, theDaterequest, ((this.daterequest)!= null));
        }
        {
            Boolean theRequest;
            theRequest = this.getRequest();
            strategy.appendField(locator, this, "request", buffer, theRequest, ((this.request)!= null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            strategy.appendField(locator, this, "kineInami", buffer, theKineInami, ((this.kineInami)!= null));
        }
        {
            Byte theIdxrequest;
            theIdxrequest = this.getIdxrequest();
            strategy.appendField(locator, this, "idxrequest", buffer, theIdxrequest, ((this.idxrequest)!= null));
        }
        {
            String theChoicetype;
            theChoicetype = this.getChoicetype();
            strategy.appendField(locator, this, "choicetype", buffer, theChoicetype, ((this.choicetype)!= null));
        }
        {
            PatholistFbType.Dettesttinetis theDettesttinetis;
            theDettesttinetis = this.getDettesttinetis();
            strategy.appendField(locator, this, "dettesttinetis", buffer, theDettesttinetis, ((this.dettesttinetis)!= null));
        }
        return buffer;
    }

    // Compares field by field in declaration order and returns false at the first mismatch, so
    // later fields are not examined once one differs; the locators only label each property for
    // the strategy and may be null.
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain PatholistFbType even with identical fields, which keeps the relation symmetric.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut sits after the type check, which costs nothing since an object
        // always has its own class.
        if (this == object) {
            return true;
        }
        // The cast cannot fail because the exact class was matched above.
        final PatholistFbType that = ((PatholistFbType) object);
        {
            String lhsKinePlusId;
            lhsKinePlusId = this.getPathoId();
            String rhsKinePlusId;
            rhsKinePlusId = that.getPathoId();
            // Both presence flags are passed so that two null fields count as matching while null
            // against a set value does not; example: pathoId null on both sides passes, null
            // against "A" returns false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pathoId", lhsKinePlusId), LocatorUtils.property(thatLocator, "pathoId", rhsKinePlusId), lhsKinePlusId, rhsKinePlusId, ((this.pathoId)!= null), ((that.pathoId)!= null))) {
                return false;
            }
        }
        {
            String lhsKinePlusId;
            lhsKinePlusId = this.getRequestDocumentId();
            String rhsKinePlusId;
            rhsKinePlusId = that.getRequestDocumentId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "requestDocumentId", lhsKinePlusId), LocatorUtils.property(thatLocator, "requestDocumentId", rhsKinePlusId), lhsKinePlusId, rhsKinePlusId, ((this.requestDocumentId)!= null), ((that.requestDocumentId)!= null))) {
                return false;
            }
        }
        {
            String lhsKinePlusId;
            lhsKinePlusId = this.getReceivedDocumentId();
            String rhsKinePlusId;
            rhsKinePlusId = that.getReceivedDocumentId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "receivedDocumentId", lhsKinePlusId), LocatorUtils.property(thatLocator, "receivedDocumentId", rhsKinePlusId), lhsKinePlusId, rhsKinePlusId, ((this.receivedDocumentId)!= null), ((that.receivedDocumentId)!= null))) {
                return false;
            }
        }
        {
            String lhsBegindate;
            lhsBegindate = this.getBegindate();
            String rhsBegindate;
            rhsBegindate = that.getBegindate();
            // Dates are compared as the stored strings, so two texts naming the same day in
            // different forms do not match.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindate", lhsBegindate), LocatorUtils.property(thatLocator, "begindate", rhsBegindate), lhsBegindate, rhsBegindate, ((this.begindate)!= null), ((that.begindate)!= null))) {
                return false;
            }
        }
        {
            PatholistFbType.Detcounts lhsDetcounts;
            lhsDetcounts = this.getDetcounts();
            PatholistFbType.Detcounts rhsDetcounts;
            rhsDetcounts = that.getDetcounts();
            // The wrapper objects themselves go to the strategy; since Detcounts implements
            // Equals, its own comparison below, with its null-or-empty rule, decides whether they
            // match.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "detcounts", lhsDetcounts), LocatorUtils.property(thatLocator, "detcounts", rhsDetcounts), lhsDetcounts, rhsDetcounts, ((this.detcounts)!= null), ((that.detcounts)!= null))) {
                return false;
            }
        }
        {
            String lhsEnddate;
            lhsEnddate = this.getEnddate();
            String rhsEnddate;
            rhsEnddate = that.getEnddate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "enddate", lhsEnddate), LocatorUtils.property(thatLocator, "enddate", rhsEnddate), lhsEnddate, rhsEnddate, ((this.enddate)!= null), ((that.enddate)!= null))) {
                return false;
            }
        }
        {
            String lhsDaterequest;
            lhsDaterequest = this.getDaterequest();
            String rhsDaterequest;
            rhsDaterequest = that.getDaterequest();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "daterequest", lhsDaterequest), LocatorUtils.property(thatLocator, "daterequest", rhsDaterequest), lhsDaterequest, rhsDaterequest, ((this.daterequest)!= null), ((that.daterequest)!= null))) {
                return false;
            }
        }
        {
            Boolean lhsRequest;
            lhsRequest = this.getRequest();
            Boolean rhsRequest;
            rhsRequest = that.getRequest();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "request", lhsRequest), LocatorUtils.property(thatLocator, "request", rhsRequest), lhsRequest, rhsRequest, ((this.request)!= null), ((that.request)!= null))) {
                return false;
            }
        }
        {
            String lhsKineInami;
            lhsKineInami = this.getKineInami();
            String rhsKineInami;
            rhsKineInami = that.getKineInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "kineInami", lhsKineInami), LocatorUtils.property(thatLocator, "kineInami", rhsKineInami), lhsKineInami, rhsKineInami, ((this.kineInami)!= null), ((that.kineInami)!= null))) {
                return false;
            }
        }
        {
            Byte lhsIdxrequest;
            lhsIdxrequest = this.getIdxrequest();
            Byte rhsIdxrequest;
            rhsIdxrequest = that.getIdxrequest();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "idxrequest", lhsIdxrequest), LocatorUtils.property(thatLocator, "idxrequest", rhsIdxrequest), lhsIdxrequest, rhsIdxrequest, ((this.idxrequest)!= null), ((that.idxrequest)!= null))) {
                return false;
            }
        }
        {
            String lhsChoicetype;
            lhsChoicetype = this.getChoicetype();
            String rhsChoicetype;
            rhsChoicetype = that.getChoicetype();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "choicetype", lhsChoicetype), LocatorUtils.property(thatLocator, "choicetype", rhsChoicetype), lhsChoicetype, rhsChoicetype, ((this.choicetype)!= null), ((that.choicetype)!= null))) {
                return false;
            }
        }
        {
            PatholistFbType.Dettesttinetis lhsDettesttinetis;
            lhsDettesttinetis = this.getDettesttinetis();
            PatholistFbType.Dettesttinetis rhsDettesttinetis;
            rhsDettesttinetis = that.getDettesttinetis();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dettesttinetis", lhsDettesttinetis), LocatorUtils.property(thatLocator, "dettesttinetis", rhsDettesttinetis), lhsDettesttinetis, rhsDettesttinetis, ((this.dettesttinetis)!= null), ((that.dettesttinetis)!= null))) {
                return false;
            }
        }
        // Reached only when all twelve fields matched.
        return true;
    }

    // Uses the library's shared default strategy with null locators, mirroring hashCode(), so
    // equal objects hash alike when both default methods are used.
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds each field into a running value that starts at 1, over the same twelve fields and in
    // the same order as equals, so equal objects produce the same hash.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theKinePlusId;
            theKinePlusId = this.getPathoId();
            // The presence flag lets the strategy hash a null field differently from a set one.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pathoId", theKinePlusId), currentHashCode, theKinePlusId, ((this.pathoId)!= null));
        }
        {
            String theKinePlusId;
            theKinePlusId = this.getRequestDocumentId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requestDocumentId", theKinePlusId), currentHashCode, theKinePlusId, ((this.requestDocumentId)!= null));
        }
        {
            String theKinePlusId;
            theKinePlusId = this.getReceivedDocumentId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "receivedDocumentId", theKinePlusId), currentHashCode, theKinePlusId, ((this.receivedDocumentId)!= null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindate", theBegindate), currentHashCode, theBegindate, ((this.begindate)!= null));
        }
        {
            PatholistFbType.Detcounts theDetcounts;
            theDetcounts = this.getDetcounts();
            // The hash covers the nested wrapper, so changing the Detcounts list, or any field,
            // after storing this object in a HashSet or as a HashMap key makes later lookups miss
            // it.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detcounts", theDetcounts), currentHashCode, theDetcounts, ((this.detcounts)!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enddate", theEnddate), currentHashCode, theEnddate, ((this.enddate)!= null));
        }
        {
            String theDaterequest;
            theDaterequest = this.getDaterequest();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "daterequest", theDaterequest), currentHashCode, theDaterequest, ((this.daterequest)!= null));
        }
        {
            Boolean theRequest;
            theRequest = this.getRequest();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "request", theRequest), currentHashCode, theRequest, ((this.request)!= null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "kineInami", theKineInami), currentHashCode, theKineInami, ((this.kineInami)!= null));
        }
        {
            Byte theIdxrequest;
            theIdxrequest = this.getIdxrequest();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "idxrequest", theIdxrequest), currentHashCode, theIdxrequest, ((this.idxrequest)!= null));
        }
        {
            String theChoicetype;
            theChoicetype = this.getChoicetype();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "choicetype", theChoicetype), currentHashCode, theChoicetype, ((this.choicetype)!= null));
        }
        {
            PatholistFbType.Dettesttinetis theDettesttinetis;
            theDettesttinetis = this.getDettesttinetis();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dettesttinetis", theDettesttinetis), currentHashCode, theDettesttinetis, ((this.dettesttinetis)!= null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // A null locator marks this object as the root of the hash walk.
        return this.hashCode(null, strategy);
    }


    /**
     * <p>
     * Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "detcounts"
    })
    public static class Detcounts
        implements Equals, HashCode, ToString
    {

        // Bound to repeated detcount elements; the field is null until JAXB or getDetcounts
        // creates it, and the methods below treat null and empty as one state.
        @XmlElement(name = "detcount", required = true)
        protected List<PatholistFbType.Detcounts.Detcount> detcounts;

        /**
         * Gets the value of the detcounts property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the detcounts property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         * getDetcounts().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PatholistFbType.Detcounts.Detcount }
         *
         *
         * @return always non-null
         */
        public List<PatholistFbType.Detcounts.Detcount> getDetcounts() {
            // Creates the list on first access so callers can always add to it; because JAXB binds
            // the field directly, the list returned here is the one that gets marshalled. Calling
            // this on a fresh object turns the field from null into an empty list, a change the
            // methods below deliberately ignore.
            if (detcounts == null) {
                detcounts = new ArrayList<PatholistFbType.Detcounts.Detcount>();
            }
            return this.detcounts;
        }

        @Override
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        @Override
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        // Reports the list as absent when it is null or empty, so a fresh object and one whose
        // getter was only called print the same.
        @Override
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<PatholistFbType.Detcounts.Detcount> theDetcounts;
                // Tests the field before calling the getter, so printing never creates the list as
                // a side effect.
                theDetcounts = ((this.detcounts!= null)&&(!this.detcounts.isEmpty())?this.getDetcounts():null);
                strategy.appendField(locator, this, "detcounts", buffer, theDetcounts, ((this.detcounts!= null)&&(!this.detcounts.isEmpty())));
            }
            return buffer;
        }

        // Example: a fresh Detcounts and one where only getDetcounts() was called both map to null
        // with presence false, so they are equal; once either list holds a Detcount, the two lists
        // are handed to the strategy and compared.
        @Override
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatholistFbType.Detcounts that = ((PatholistFbType.Detcounts) object);
            {
                List<PatholistFbType.Detcounts.Detcount> lhsDetcounts;
                // Reads the field directly for the same reason as in appendFields: comparing must
                // not create an empty list on either object.
                lhsDetcounts = ((this.detcounts!= null)&&(!this.detcounts.isEmpty())?this.getDetcounts():null);
                List<PatholistFbType.Detcounts.Detcount> rhsDetcounts;
                rhsDetcounts = ((that.detcounts!= null)&&(!that.detcounts.isEmpty())?that.getDetcounts():null);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "detcounts", lhsDetcounts), LocatorUtils.property(thatLocator, "detcounts", rhsDetcounts), lhsDetcounts, rhsDetcounts, ((this.detcounts!= null)&&(!this.detcounts.isEmpty())), ((that.detcounts!= null)&&(!that.detcounts.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        // Applies the same null-or-empty rule as equals, so the fresh and merely accessed cases
        // above also hash the same, keeping hashCode consistent with equals.
        @Override
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<PatholistFbType.Detcounts.Detcount> theDetcounts;
                theDetcounts = ((this.detcounts!= null)&&(!this.detcounts.isEmpty())?this.getDetcounts():null);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detcounts", theDetcounts), currentHashCode, theDetcounts, ((this.detcounts!= null)&&(!this.detcounts.isEmpty())));
            }
            return currentHashCode;
        }

        @Override
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }


        /**
         * <p>
         * Classe Java pour anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "countyear",
            "count",
            "count2"
        })
        public static class Detcount
            implements Equals, HashCode, ToString
        {

            // Holds a value bound to the XML gYear type; required in the mapping, yet null in
            // memory until unmarshalling or the setter fills it.
            @XmlElement(required = true)
            @XmlSchemaType(name = "gYear")
            protected XMLGregorianCalendar countyear;
            // Primitive int, so it is never null: an absent element leaves 0, and a count of 0
            // cannot be told apart from a missing one. The methods below always report it as
            // present.
            protected int count;
            // Optional count held as Integer, so unlike count it is null when the element is
            // missing.
            protected Integer count2;

            /**
             * Obtient la valeur de la propriété countyear.
             *
             * @return possible object is {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getCountyear() {
                return countyear;
            }

            /**
             * Définit la valeur de la propriété countyear.
             *
             * @param value allowed object is {@link XMLGregorianCalendar }
             *
             */
            public void setCountyear(XMLGregorianCalendar value) {
                this.countyear = value;
            }

            /**
             * Obtient la valeur de la propriété count.
             *
             */
            public int getCount() {
                return count;
            }

            /**
             * Définit la valeur de la propriété count.
             *
             */
            public void setCount(int value) {
                this.count = value;
            }

            /**
             * Obtient la valeur de la propriété count2.
             *
             * @return possible object is {@link Integer }
             *
             */
            public Integer getCount2() {
                // May return null; unboxing it into an int without a check throws
                // NullPointerException.
                return count2;
            }

            /**
             * Définit la valeur de la propriété count2.
             *
             * @param value allowed object is {@link Integer }
             *
             */
            public void setCount2(Integer value) {
                this.count2 = value;
            }

            @Override
            public String toString() {
                final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
                final StringBuilder buffer = new StringBuilder();
                append(null, buffer, strategy);
                return buffer.toString();
            }

            @Override
            public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                strategy.appendStart(locator, this, buffer);
                appendFields(locator, buffer, strategy);
                strategy.appendEnd(locator, this, buffer);
                return buffer;
            }

            @Override
            public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                {
                    XMLGregorianCalendar theCountyear;
                    theCountyear = this.getCountyear();
                    strategy.appendField(locator, this, "countyear", buffer, theCountyear, ((this.countyear)!= null));
                }
                {
                    int theCount;
                    theCount = this.getCount();
                    // Passes true as presence because an int always has a value, so count is
                    // printed even when it was never set.
                    strategy.appendField(locator, this, "count", buffer, theCount, true);
                }
                {
                    Integer theCount2;
                    theCount2 = this.getCount2();
                    strategy.appendField(locator, this, "count2", buffer, theCount2, ((this.count2)!= null));
                }
                return buffer;
            }

            // Compares countyear, count and count2 in that order and stops at the first
            // difference.
            @Override
            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if ((object == null)||(this.getClass()!= object.getClass())) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                final PatholistFbType.Detcounts.Detcount that = ((PatholistFbType.Detcounts.Detcount) object);
                {
                    XMLGregorianCalendar lhsCountyear;
                    lhsCountyear = this.getCountyear();
                    XMLGregorianCalendar rhsCountyear;
                    rhsCountyear = that.getCountyear();
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "countyear", lhsCountyear), LocatorUtils.property(thatLocator, "countyear", rhsCountyear), lhsCountyear, rhsCountyear, ((this.countyear)!= null), ((that.countyear)!= null))) {
                        return false;
                    }
                }
                {
                    int lhsCount;
                    lhsCount = this.getCount();
                    int rhsCount;
                    rhsCount = that.getCount();
                    // Both presence flags are fixed at true for the primitive; example: a Detcount
                    // whose count was never set and one explicitly set to 0 match on this field.
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "count", lhsCount), LocatorUtils.property(thatLocator, "count", rhsCount), lhsCount, rhsCount, true, true)) {
                        return false;
                    }
                }
                {
                    Integer lhsCount2;
                    lhsCount2 = this.getCount2();
                    Integer rhsCount2;
                    rhsCount2 = that.getCount2();
                    if (!strategy.equals(LocatorUtils.property(thisLocator, "count2", lhsCount2), LocatorUtils.property(thatLocator, "count2", rhsCount2), lhsCount2, rhsCount2, ((this.count2)!= null), ((that.count2)!= null))) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean equals(Object object) {
                final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
                return equals(null, null, object, strategy);
            }

            // Starts at 1 and folds countyear, count and count2 in the same order as equals.
            @Override
            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                int currentHashCode = 1;
                {
                    XMLGregorianCalendar theCountyear;
                    theCountyear = this.getCountyear();
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "countyear", theCountyear), currentHashCode, theCountyear, ((this.countyear)!= null));
                }
                {
                    int theCount;
                    theCount = this.getCount();
                    // Uses the same constant presence as equals, so the default 0 hashes the same
                    // whether or not it was set.
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "count", theCount), currentHashCode, theCount, true);
                }
                {
                    Integer theCount2;
                    theCount2 = this.getCount2();
                    // Null count2 is flagged absent, matching how equals treats it.
                    currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "count2", theCount2), currentHashCode, theCount2, ((this.count2)!= null));
                }
                return currentHashCode;
            }

            @Override
            public int hashCode() {
                final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
                return this.hashCode(null, strategy);
            }

        }

    }


    /**
     * <p>
     * Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dettesttinetis"
    })
    public static class Dettesttinetis
        implements Equals, HashCode, ToString
    {

        // Repeated dettesttineti elements, each a DaylaborerTinetiType; like the detcount list,
        // the field is null until JAXB or the getter creates it.
        @XmlElement(name = "dettesttineti", required = true)
        protected List<DaylaborerTinetiType> dettesttinetis;

        /**
         * Gets the value of the dettesttinetis property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the dettesttinetis property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         * getDettesttinetis().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DaylaborerTinetiType }
         *
         *
         * @return always non-null
         */
        public List<DaylaborerTinetiType> getDettesttinetis() {
            // Same lazy creation as getDetcounts: the first call turns null into an empty mutable
            // list, which is then returned on every later call.
            if (dettesttinetis == null) {
                dettesttinetis = new ArrayList<DaylaborerTinetiType>();
            }
            return this.dettesttinetis;
        }

        @Override
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        @Override
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        @Override
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<DaylaborerTinetiType> theDettesttinetis;
                // Null and empty both report as absent, and the field is tested before the getter
                // so printing does not create the list.
                theDettesttinetis = ((this.dettesttinetis!= null)&&(!this.dettesttinetis.isEmpty())?this.getDettesttinetis():null);
                strategy.appendField(locator, this, "dettesttinetis", buffer, theDettesttinetis, ((this.dettesttinetis!= null)&&(!this.dettesttinetis.isEmpty())));
            }
            return buffer;
        }

        @Override
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatholistFbType.Dettesttinetis that = ((PatholistFbType.Dettesttinetis) object);
            {
                List<DaylaborerTinetiType> lhsDettesttinetis;
                // Example: an instance never touched and one whose getter returned an empty list
                // are equal; adding one DaylaborerTinetiType to only one of them makes them
                // unequal.
                lhsDettesttinetis = ((this.dettesttinetis!= null)&&(!this.dettesttinetis.isEmpty())?this.getDettesttinetis():null);
                List<DaylaborerTinetiType> rhsDettesttinetis;
                rhsDettesttinetis = ((that.dettesttinetis!= null)&&(!that.dettesttinetis.isEmpty())?that.getDettesttinetis():null);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "dettesttinetis", lhsDettesttinetis), LocatorUtils.property(thatLocator, "dettesttinetis", rhsDettesttinetis), lhsDettesttinetis, rhsDettesttinetis, ((this.dettesttinetis!= null)&&(!this.dettesttinetis.isEmpty())), ((that.dettesttinetis!= null)&&(!that.dettesttinetis.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        @Override
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<DaylaborerTinetiType> theDettesttinetis;
                // Applies the same null-or-empty rule as equals so that equal instances hash
                // alike.
                theDettesttinetis = ((this.dettesttinetis!= null)&&(!this.dettesttinetis.isEmpty())?this.getDettesttinetis():null);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dettesttinetis", theDettesttinetis), currentHashCode, theDettesttinetis, ((this.dettesttinetis!= null)&&(!this.dettesttinetis.isEmpty())));
            }
            return currentHashCode;
        }

        @Override
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }

}
