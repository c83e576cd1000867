/*
 * Request body that sets or clears one named property on the tarification session identified by
 * tarificationSessionId, with all three values carried as XML attributes.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeStatus {
    /**
     * Property names defined for the property field; setProperty accepts any string.
     */
    public static final String PROPERTY_CHRONIC="Chronic";
    public static final String PROPERTY_PALLIATIVE="Palliative";

    @XmlAttribute
    private String tarificationSessionId;

    @XmlAttribute
    private String property;

    /**
     * Field access binds this as the XML attribute isChecked, while the accessors are named
     * isChecked and setChecked; as a primitive it reads as false when the attribute is absent.
     */
    @XmlAttribute
    private boolean isChecked;


    public String getTarificationSessionId() {
        return tarificationSessionId;
    }

    public void setTarificationSessionId(final String tarificationSessionId) {
        this.tarificationSessionId = tarificationSessionId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(final String property) {
        this.property = property;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(final boolean checked) {
        isChecked = checked;
    }
}
