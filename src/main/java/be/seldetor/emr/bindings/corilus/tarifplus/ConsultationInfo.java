/*
 * Extends TarificationSession with the contact date, an optional usage type, a flag to skip
 * registering the contact, and the list of tarified items for one consultation. The scalar fields
 * are XML attributes. tarifiedItems carries no annotation, but field access still binds it as an
 * element.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@XmlRootElement(name = "ConsultationInfo")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultationInfo  extends  TarificationSession{

    @XmlAttribute(required = true)
    private Date contactDate;
    @XmlAttribute(required = false)
    @XmlJavaTypeAdapter(UsageType.Adapter.class)
    private UsageType usageType;

    /**
     * Primitive, so an absent attribute reads as false and the flag is off.
     */
    @XmlAttribute
    private boolean skipRegisterContact;
    private List<TarifiedItem> tarifiedItems;

    public boolean isSkipRegisterContact() {
        return skipRegisterContact;
    }

    public void setSkipRegisterContact(final boolean skipRegisterContact) {
        this.skipRegisterContact = skipRegisterContact;
    }

    public Date getContactDate() {
        return contactDate;
    }

    public void setContactDate(final Date contactDate) {
        this.contactDate = contactDate;
    }

    public UsageType getUsageType() {
        return usageType;
    }

    public void setUsageType(final UsageType usageType) {
        this.usageType = usageType;
    }

    /**
     * Creates an empty ArrayList on first call so items can be added directly; after
     * setTarifiedItems(null) the next call creates a fresh empty list.
     */
    public List<TarifiedItem> getTarifiedItems() {
        if (tarifiedItems == null) {
            tarifiedItems = new ArrayList<>();
        }
        return tarifiedItems;
    }

    public void setTarifiedItems(final List<TarifiedItem> tarifiedItems) {
        this.tarifiedItems = tarifiedItems;
    }
}
