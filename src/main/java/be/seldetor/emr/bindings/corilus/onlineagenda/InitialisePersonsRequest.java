/*
 * Carries the InitialisePersons request, with the same four fields as
 * InitialiseAppointmentsRequest. It is passed to IOnLineAgendaService.initialisePersons and
 * marshalled as the SOAP body.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "InitialisePersonsRequest")
public class InitialisePersonsRequest {

    // ValidationKey and Licence are plain strings passed through unchanged; a null value is left
    // out of the XML.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // Typed as String yet adapted by DateAdapter against an xs:date, so set it in the text form
    // that adapter reads and writes.
    @XmlElement(name = "RestoreServerSyncTime")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String restoreServerSyncTime;
    // Being primitive, the flag is marshalled on every call, as false unless set to true.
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
