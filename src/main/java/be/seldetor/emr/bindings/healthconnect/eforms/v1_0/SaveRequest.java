/*
 * JAXB binding for the saveRequest root element, whose namespace and qualified element form come
 * from this package's package-info. JAXB fills and reads the seven protected fields directly, in
 * the order fixed by propOrder. The getters and setters only read and write those fields, with no
 * checks or copying. toString, equals and hashCode each hand off to a jvnet strategy singleton and
 * then walk the fields in the same order. At each field they pass an ObjectLocator path and a flag
 * saying whether the field is set, so the strategy decides how nulls are shown, compared and
 * hashed.
 */
package be.seldetor.emr.bindings.healthconnect.eforms.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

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
 * With FIELD access JAXB binds the fields themselves rather than the getters and setters, so logic
 * added to an accessor is skipped during unmarshalling. propOrder lists field names, not element
 * names, and sets the order of the XML sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "formID",
    "formStatus",
    "formType",
    "formVersion",
    "formName",
    "prefillUrl",
    "kvPairs"
})
@XmlRootElement(name = "saveRequest")
public class SaveRequest
    implements Equals, HashCode, ToString
{

    // required = true marks the element as mandatory in a schema generated from this class; the
    // setters below still accept null.
    @XmlElement(required = true)
    protected String formID;
    @XmlElement(required = true)
    protected String formStatus;
    @XmlElement(required = true)
    protected String formType;
    @XmlElement(required = true)
    protected String formVersion;
    @XmlElement(required = true)
    protected String formName;
    @XmlElement(required = true)
    protected String prefillUrl;
    // The XML element name KVPairs differs from the field name, so propOrder refers to kvPairs
    // while the document carries KVPairs.
    @XmlElement(name = "KVPairs", required = true)
    protected KVPairs kvPairs;

    /**
     * Gets the value of the formID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormID() {
        return formID;
    }

    /**
     * Sets the value of the formID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormID(String value) {
        this.formID = value;
    }

    /**
     * Gets the value of the formStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormStatus() {
        return formStatus;
    }

    /**
     * Sets the value of the formStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormStatus(String value) {
        this.formStatus = value;
    }

    /**
     * Gets the value of the formType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormType() {
        return formType;
    }

    /**
     * Sets the value of the formType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormType(String value) {
        this.formType = value;
    }

    /**
     * Gets the value of the formVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormVersion() {
        return formVersion;
    }

    /**
     * Sets the value of the formVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormVersion(String value) {
        this.formVersion = value;
    }

    /**
     * Gets the value of the formName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormName() {
        return formName;
    }

    /**
     * Sets the value of the formName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormName(String value) {
        this.formName = value;
    }

    /**
     * Gets the value of the prefillUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrefillUrl() {
        return prefillUrl;
    }

    /**
     * Sets the value of the prefillUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrefillUrl(String value) {
        this.prefillUrl = value;
    }

    /**
     * Gets the value of the kvPairs property.
     * 
     * @return
     *     possible object is
     *     {@link KVPairs }
     *     
     */
    public KVPairs getKVPairs() {
        return kvPairs;
    }

    /**
     * Sets the value of the kvPairs property.
     * 
     * @param value
     *     allowed object is
     *     {@link KVPairs }
     *     
     */
    public void setKVPairs(KVPairs value) {
        this.kvPairs = value;
    }

    @Override
    public String toString() {
        // A null root locator is passed to append, so field paths start at this object with no
        // parent.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Brackets the field list with the strategy's start and end markers. It returns the same
    // buffer it received, so a parent object can append this one inside its own output.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Each field goes to the strategy with its name and a presence flag. The flag is read from the
    // field directly, while the value comes from the getter; the two agree because the getters
    // just return the field.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theFormID;
            theFormID = this.getFormID();
            // For example, an unset formID gives the value null and the flag false, and the
            // strategy alone decides whether that shows as null or is left out.
            strategy.appendField(locator, this, "formID", buffer, theFormID, (this.formID!= null));
        }
        {
            String theFormStatus;
            theFormStatus = this.getFormStatus();
            strategy.appendField(locator, this, "formStatus", buffer, theFormStatus, (this.formStatus!= null));
        }
        {
            String theFormType;
            theFormType = this.getFormType();
            strategy.appendField(locator, this, "formType", buffer, theFormType, (this.formType!= null));
        }
        {
            String theFormVersion;
            theFormVersion = this.getFormVersion();
            strategy.appendField(locator, this, "formVersion", buffer, theFormVersion, (this.formVersion!= null));
        }
        {
            String theFormName;
            theFormName = this.getFormName();
            strategy.appendField(locator, this, "formName", buffer, theFormName, (this.formName!= null));
        }
        {
            String thePrefillUrl;
            thePrefillUrl = this.getPrefillUrl();
            strategy.appendField(locator, this, "prefillUrl", buffer, thePrefillUrl, (this.prefillUrl!= null));
        }
        {
            KVPairs theKVPairs;
            theKVPairs = this.getKVPairs();
            strategy.appendField(locator, this, "kvPairs", buffer, theKVPairs, (this.kvPairs!= null));
        }
        return buffer;
    }

    // Compares field by field in propOrder and returns false at the first mismatch, so later
    // fields are never examined. Each side gets its own locator path, such as formID under the
    // given root, so the strategy can tell where a difference lies.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // This uses getClass rather than instanceof, so a subclass instance is never equal to a
        // plain SaveRequest, even when all fields match.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut comes after the class check. It still skips the field comparisons
        // for the same object, because that object has already passed the null and class test.
        if (this == object) {
            return true;
        }
        final SaveRequest that = ((SaveRequest) object);
        {
            String lhsFormID;
            lhsFormID = this.getFormID();
            String rhsFormID;
            rhsFormID = that.getFormID();
            // Both presence flags go to the strategy, so two null formIDs compare as equal. A null
            // on one side only compares as unequal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "formID", lhsFormID), LocatorUtils.property(thatLocator, "formID", rhsFormID), lhsFormID, rhsFormID, (this.formID!= null), (that.formID!= null))) {
                return false;
            }
        }
        {
            String lhsFormStatus;
            lhsFormStatus = this.getFormStatus();
            String rhsFormStatus;
            rhsFormStatus = that.getFormStatus();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "formStatus", lhsFormStatus), LocatorUtils.property(thatLocator, "formStatus", rhsFormStatus), lhsFormStatus, rhsFormStatus, (this.formStatus!= null), (that.formStatus!= null))) {
                return false;
            }
        }
        {
            String lhsFormType;
            lhsFormType = this.getFormType();
            String rhsFormType;
            rhsFormType = that.getFormType();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "formType", lhsFormType), LocatorUtils.property(thatLocator, "formType", rhsFormType), lhsFormType, rhsFormType, (this.formType!= null), (that.formType!= null))) {
                return false;
            }
        }
        {
            String lhsFormVersion;
            lhsFormVersion = this.getFormVersion();
            String rhsFormVersion;
            rhsFormVersion = that.getFormVersion();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "formVersion", lhsFormVersion), LocatorUtils.property(thatLocator, "formVersion", rhsFormVersion), lhsFormVersion, rhsFormVersion, (this.formVersion!= null), (that.formVersion!= null))) {
                return false;
            }
        }
        {
            String lhsFormName;
            lhsFormName = this.getFormName();
            String rhsFormName;
            rhsFormName = that.getFormName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "formName", lhsFormName), LocatorUtils.property(thatLocator, "formName", rhsFormName), lhsFormName, rhsFormName, (this.formName!= null), (that.formName!= null))) {
                return false;
            }
        }
        {
            String lhsPrefillUrl;
            lhsPrefillUrl = this.getPrefillUrl();
            String rhsPrefillUrl;
            rhsPrefillUrl = that.getPrefillUrl();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "prefillUrl", lhsPrefillUrl), LocatorUtils.property(thatLocator, "prefillUrl", rhsPrefillUrl), lhsPrefillUrl, rhsPrefillUrl, (this.prefillUrl!= null), (that.prefillUrl!= null))) {
                return false;
            }
        }
        {
            KVPairs lhsKVPairs;
            lhsKVPairs = this.getKVPairs();
            KVPairs rhsKVPairs;
            rhsKVPairs = that.getKVPairs();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "kvPairs", lhsKVPairs), LocatorUtils.property(thatLocator, "kvPairs", rhsKVPairs), lhsKVPairs, rhsKVPairs, (this.kvPairs!= null), (that.kvPairs!= null))) {
                return false;
            }
        }
        return true;
    }

    // This overrides Object.equals even without the annotation, and it uses the shared
    // JAXBEqualsStrategy with null root locators on both sides.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts from 1 and folds each field into the running value through the strategy, in the same
    // order that equals uses. Reordering these blocks changes every hash value, although equality
    // stays the same.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theFormID;
            theFormID = this.getFormID();
            // An unset field is passed with flag false, so the strategy still updates
            // currentHashCode in a fixed way and nulls take part in the hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "formID", theFormID), currentHashCode, theFormID, (this.formID!= null));
        }
        {
            String theFormStatus;
            theFormStatus = this.getFormStatus();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "formStatus", theFormStatus), currentHashCode, theFormStatus, (this.formStatus!= null));
        }
        {
            String theFormType;
            theFormType = this.getFormType();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "formType", theFormType), currentHashCode, theFormType, (this.formType!= null));
        }
        {
            String theFormVersion;
            theFormVersion = this.getFormVersion();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "formVersion", theFormVersion), currentHashCode, theFormVersion, (this.formVersion!= null));
        }
        {
            String theFormName;
            theFormName = this.getFormName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "formName", theFormName), currentHashCode, theFormName, (this.formName!= null));
        }
        {
            String thePrefillUrl;
            thePrefillUrl = this.getPrefillUrl();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "prefillUrl", thePrefillUrl), currentHashCode, thePrefillUrl, (this.prefillUrl!= null));
        }
        {
            KVPairs theKVPairs;
            theKVPairs = this.getKVPairs();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "kvPairs", theKVPairs), currentHashCode, theKVPairs, (this.kvPairs!= null));
        }
        return currentHashCode;
    }

    public int hashCode() {
        // It uses the same seven fields as equals, so equal requests give equal hashes, which
        // keeps the class usable as a key in hash-based collections.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
