/*
 * Maps the form element of the eforms 1.0 namespace: six string children and a KVPairs block, held
 * in mutable fields that JAXB reads and writes directly. Equality, hashing and text rendering are
 * each split into a strategy-driven method and a plain Object override that calls it with the
 * library's default strategy and null locators. All three walk the fields in the same fixed order,
 * formID through kvPairs, and pass each value with a flag saying whether it is set, so the
 * strategy decides how null fields are handled.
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
 * FIELD access makes JAXB bind the fields rather than the getters, and propOrder fixes the order
 * in which the children are marshalled; every name listed must be an existing field, so renaming a
 * field means updating this list.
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
@XmlRootElement(name = "form")
public class Form implements Equals, HashCode, ToString
{

    // required = true only marks the element as mandatory in schema terms; nothing in this class
    // rejects null, and every field is null on a new instance.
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
    // The XML element is named KVPairs while the field is kvPairs; the property names passed to
    // the strategies below follow the field name.
    @XmlElement(name = "KVPairs", required = true)
    protected KVPairs kvPairs;

    public String getFormID() {
        return formID;
    }

    public void setFormID(String value) {
        this.formID = value;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public void setFormStatus(String value) {
        this.formStatus = value;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String value) {
        this.formType = value;
    }

    public String getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(String value) {
        this.formVersion = value;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String value) {
        this.formName = value;
    }

    public String getPrefillUrl() {
        return prefillUrl;
    }

    public void setPrefillUrl(String value) {
        this.prefillUrl = value;
    }

    public KVPairs getKVPairs() {
        return kvPairs;
    }

    public void setKVPairs(KVPairs value) {
        this.kvPairs = value;
    }

    // Renders with the library's singleton text strategy from the root, with a null locator, and
    // converts the buffer only after append has filled it.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Places the field output between the strategy's start and end markers and returns the
    // caller's buffer, so an enclosing object can append this form inside its own text.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Each block gives the strategy the field name, the value read through the getter, and a set
    // flag taken from the field itself; a form with only formID assigned passes true for formID
    // and false for the other six.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theFormID;
            theFormID = this.getFormID();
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

    // The class check comes first and requires an exact match, so a subclass instance is never
    // equal to a Form even with identical fields. Fields are then compared in declaration order
    // and the first mismatch returns false: two forms sharing formID but differing in formStatus
    // stop at the second block without looking further. Each side gets its own property locator so
    // the strategy can report which path differed.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Form that = ((Form) object);
        {
            String lhsFormID;
            lhsFormID = this.getFormID();
            String rhsFormID;
            rhsFormID = that.getFormID();
            // Both set flags are passed so the strategy can tell null from present; two forms with
            // formID null on both sides pass this block.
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
            // kvPairs is a nested object handed to the strategy whole, so how its pair list is
            // compared is decided there and in KVPairs rather than here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "kvPairs", lhsKVPairs), LocatorUtils.property(thatLocator, "kvPairs", rhsKVPairs), lhsKVPairs, rhsKVPairs, (this.kvPairs!= null), (that.kvPairs!= null))) {
                return false;
            }
        }
        return true;
    }

    // Entry point for ordinary equality, such as lookups in collections, using the default
    // strategy and root locators.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts from 1 and folds each field into the running value over the same seven fields, in the
    // same order, as equals, so equal forms hash alike. Each step depends on the previous result,
    // so reordering these blocks changes every hash value; as all fields are mutable, a form
    // changed after being put in a hash-based collection will hash differently.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theFormID;
            theFormID = this.getFormID();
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
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Pairs with equals(Object) by using the matching default hash strategy.
        return this.hashCode(null, strategy);
    }

}
