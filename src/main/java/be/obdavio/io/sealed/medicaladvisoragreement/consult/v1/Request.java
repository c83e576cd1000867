/*
 * Maps the Request XML element onto four child elements (CareReceiver, AgreementStartDate,
 * UnsealKeyId, SealedContent), which JAXB reads and writes directly from the fields in the
 * propOrder sequence. The getters and setters only read and assign, with no checks, so the
 * required flags matter only to the schema and binding, not to Java callers. toString, equals and
 * hashCode each hand the work to the shared jvnet JAXB strategy singletons. Each one walks the
 * same four fields in the same order, so a field added to one method has to be added to the other
 * two.
 */
package be.obdavio.io.sealed.medicaladvisoragreement.consult.v1;

import be.obdavio.types.v1.CareReceiverIdType;
import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 * Payload of the request for examination of the existence of a medical advisor's agreement. To be sealed with the public key of the receiving agent (CIN/IP)
 *
 * <p nonValidating="true">Java class for RequestType complex type.</p>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", propOrder = {
    "careReceiver",
    "agreementStartDate",
    "unsealKeyId",
    "sealedContent"
})
@XmlRootElement(name = "Request")
public class Request
    implements Equals, HashCode, ToString
{

    // A null value is left out when marshalling, since the element is not nillable, even though it
    // is marked required; nothing here stops a caller from leaving it unset.
    @XmlElement(name = "CareReceiver", required = true)
    protected CareReceiverIdType careReceiver;
    // Held as a String, with DateAdapter converting between it and the xsd:date text on marshal
    // and unmarshal, so its accepted format is whatever that adapter allows.
    @XmlElement(name = "AgreementStartDate", required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String agreementStartDate;
    // Plain string with no adapter, written as-is into the UnsealKeyId element.
    @XmlElement(name = "UnsealKeyId", required = true)
    protected String unsealKeyId;
    // A byte[] field binds by default to xsd:base64Binary, so the XML carries the bytes
    // base64-encoded while Java holds the raw bytes.
    @XmlElement(name = "SealedContent", required = true)
    protected byte[] sealedContent;

    /**
     * Gets the value of the careReceiver property.
     * 
     * 
     */
    public CareReceiverIdType getCareReceiver() {
        return careReceiver;
    }

    /**
     * Sets the value of the careReceiver property.
     * 
     * 
     */
    public void setCareReceiver(CareReceiverIdType value) {
        this.careReceiver = value;
    }

    /**
     * Gets the value of the agreementStartDate property.
     * 
     * 
     */
    public String getAgreementStartDate() {
        return agreementStartDate;
    }

    /**
     * Sets the value of the agreementStartDate property.
     * 
     * 
     */
    public void setAgreementStartDate(String value) {
        this.agreementStartDate = value;
    }

    /**
     * Gets the value of the unsealKeyId property.
     * 
     * 
     */
    public String getUnsealKeyId() {
        return unsealKeyId;
    }

    /**
     * Sets the value of the unsealKeyId property.
     * 
     * 
     */
    public void setUnsealKeyId(String value) {
        this.unsealKeyId = value;
    }

    /**
     * Gets the value of the sealedContent property.
     * 
     * byte[]
     */
    public byte[] getSealedContent() {
        // Returns the stored array itself, not a copy, so writing into it changes this object and
        // its hashCode.
        return sealedContent;
    }

    /**
     * Sets the value of the sealedContent property.
     * 
     * byte[]
     */
    public void setSealedContent(byte[] value) {
        // Keeps a reference to the caller's array, so later changes the caller makes to that array
        // show up here.
        this.sealedContent = value;
    }

    /**
     * Generates a String representation of the contents of this type.
     * 
     */
    @Override
    public String toString() {
        // A null locator marks this object as the root of the printed tree; nested values get
        // their locators from the strategy.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * Appends a String representation of the contents of this type to the 'buffer' parameter given the ObjectLocator and ToStringStrategy parameters.
     * 
     */
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy writes the opening and closing around the fields, which is how nested
        // objects print inside their parent.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    /**
     * Appends fields to a String representation of the contents of this type to the 'buffer' parameter given the ObjectLocator and ToStringStrategy parameters.
     * 
     */
    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CareReceiverIdType theCareReceiver;
            theCareReceiver = this.getCareReceiver();
            // The trailing boolean tells the strategy whether the value is set; it is read from
            // the field, and the getter returns that same field, so the two agree.
            strategy.appendField(locator, this, "careReceiver", buffer, theCareReceiver, (this.careReceiver!= null));
        }
        {
            String theAgreementStartDate;
            theAgreementStartDate = this.getAgreementStartDate();
            strategy.appendField(locator, this, "agreementStartDate", buffer, theAgreementStartDate, (this.agreementStartDate!= null));
        }
        {
            String theUnsealKeyId;
            theUnsealKeyId = this.getUnsealKeyId();
            strategy.appendField(locator, this, "unsealKeyId", buffer, theUnsealKeyId, (this.unsealKeyId!= null));
        }
        {
            byte[] theSealedContent;
            theSealedContent = this.getSealedContent();
            // The raw array goes to the strategy's byte[] overload, which decides how the bytes
            // are printed.
            strategy.appendField(locator, this, "sealedContent", buffer, theSealedContent, (this.sealedContent!= null));
        }
        return buffer;
    }

    /**
     * Compares this object field by field with the given one using the given strategy.
     * 
     */
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // getClass() is compared, not instanceof, so a subclass instance never equals a Request
        // even when all four fields match.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The cast is safe because the class check above has passed.
        final Request that = ((Request) object);
        {
            CareReceiverIdType lhsCareReceiver;
            lhsCareReceiver = this.getCareReceiver();
            CareReceiverIdType rhsCareReceiver;
            rhsCareReceiver = that.getCareReceiver();
            // LocatorUtils.property builds a child locator naming the field, so a strategy that
            // reports differences can point at the path; the first field that differs returns
            // false at once and skips the rest.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "careReceiver", lhsCareReceiver), LocatorUtils.property(thatLocator, "careReceiver", rhsCareReceiver), lhsCareReceiver, rhsCareReceiver,(this.careReceiver!= null),(that.careReceiver!= null))) {
                return false;
            }
        }
        {
            String lhsAgreementStartDate;
            lhsAgreementStartDate = this.getAgreementStartDate();
            String rhsAgreementStartDate;
            rhsAgreementStartDate = that.getAgreementStartDate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "agreementStartDate", lhsAgreementStartDate), LocatorUtils.property(thatLocator, "agreementStartDate", rhsAgreementStartDate), lhsAgreementStartDate, rhsAgreementStartDate,(this.agreementStartDate!= null),(that.agreementStartDate!= null))) {
                return false;
            }
        }
        {
            String lhsUnsealKeyId;
            lhsUnsealKeyId = this.getUnsealKeyId();
            String rhsUnsealKeyId;
            rhsUnsealKeyId = that.getUnsealKeyId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "unsealKeyId", lhsUnsealKeyId), LocatorUtils.property(thatLocator, "unsealKeyId", rhsUnsealKeyId), lhsUnsealKeyId, rhsUnsealKeyId,(this.unsealKeyId!= null),(that.unsealKeyId!= null))) {
                return false;
            }
        }
        {
            byte[] lhsSealedContent;
            lhsSealedContent = this.getSealedContent();
            byte[] rhsSealedContent;
            rhsSealedContent = that.getSealedContent();
            // The arrays are passed to the strategy rather than compared with ==, so the strategy,
            // not reference identity, decides whether their contents match.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sealedContent", lhsSealedContent), LocatorUtils.property(thatLocator, "sealedContent", rhsSealedContent), lhsSealedContent, rhsSealedContent,(this.sealedContent!= null),(that.sealedContent!= null))) {
                return false;
            }
        }
        // Reached only when all four fields have passed the strategy's check.
        return true;
    }

    @Override
    public boolean equals(Object object) {
        // Uses null locators as the root, the same as toString and hashCode, and keeps equals
        // consistent with hashCode because both read the same four fields.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Each field folds into the running value in turn, so the result depends on the field
        // order. For example, swapping careReceiver and unsealKeyId would give a different hash
        // for the same data.
        int currentHashCode = 1;
        {
            CareReceiverIdType theCareReceiver;
            theCareReceiver = this.getCareReceiver();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "careReceiver", theCareReceiver), currentHashCode, theCareReceiver,(this.careReceiver!= null));
        }
        {
            String theAgreementStartDate;
            theAgreementStartDate = this.getAgreementStartDate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "agreementStartDate", theAgreementStartDate), currentHashCode, theAgreementStartDate,(this.agreementStartDate!= null));
        }
        {
            String theUnsealKeyId;
            theUnsealKeyId = this.getUnsealKeyId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "unsealKeyId", theUnsealKeyId), currentHashCode, theUnsealKeyId,(this.unsealKeyId!= null));
        }
        {
            byte[] theSealedContent;
            theSealedContent = this.getSealedContent();
            // The byte[] is hashed by the strategy's array overload, so its contents, not its
            // identity, feed the hash; changing a byte after the object is stored in a hash set
            // leaves it filed under a stale hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sealedContent", theSealedContent), currentHashCode, theSealedContent,(this.sealedContent!= null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        // Starts from a null locator with the JAXB singleton strategy, matching the setup that
        // equals(Object) uses.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
