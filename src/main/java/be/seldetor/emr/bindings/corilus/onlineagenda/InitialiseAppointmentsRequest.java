/*
 * Carries the InitialiseAppointments request. The caller fills the four fields and passes the bean
 * to IOnLineAgendaService.initialiseAppointments, which marshals it as the SOAP body.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The empty propOrder maps the children to an unordered group, so the schema fixes no order among
 * them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "InitialiseAppointmentsRequest")
public class InitialiseAppointmentsRequest {
    // String fields left null are omitted from the XML rather than sent as empty elements.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // Kept as a String but passed through DateAdapter in both directions, so the value must be in
    // the text form that the adapter converts to and from an xs:date.
    @XmlElement(name = "RestoreServerSyncTime")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String restoreServerSyncTime;
    // Primitive boolean, so it is always written, and it is false when the caller never sets it or
    // when the element is absent on read.
    @XmlElement(name = "InitialiseLocalId")
    protected boolean initialiseLocalId;

    public String getValidationKey() {
        return validationKey;
    }

    public void setValidationKey(String value) {
        validationKey = value;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String value) {
        licence = value;
    }

    public String getRestoreServerSyncTime() {
        return restoreServerSyncTime;
    }

    public void setRestoreServerSyncTime(String value) {
        restoreServerSyncTime = value;
    }

    public boolean isInitialiseLocalId() {
        return initialiseLocalId;
    }

    public void setInitialiseLocalId(boolean value) {
        initialiseLocalId = value;
    }
}
