/*
 * Reports a patient's forfait status as of statusValidOn. It also holds the registration and
 * unregistration dates, the trial-period kind, the dates of status changes, and, for each of the
 * GP, nurse and kine services, a flag plus the date it applies from. No field carries
 * @XmlAttribute, so under field access JAXB binds every one as a child element named after the
 * field. Jackson binds them as properties and ignores unknown ones. The only conversions are the
 * two enum adapters.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Date;

@XmlRootElement(name = "ForfaitPatientStatusResult")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForfaitPatientStatusResult {

    /**
     * Like every Date here, it has no adapter and uses the JAXB default date-time mapping.
     */
    private Date statusValidOn;

    /**
     * Converted by ForfaitStatus.Adapter: 0 gives NOT_REGISTERED, 1 REGISTERED, 2
     * REGISTERED_BUT_NOT_OK, and anything else null.
     */
    @XmlJavaTypeAdapter(ForfaitStatus.Adapter.class)
    private ForfaitStatus status;
    private Date registrationDate;
    /**
     * The field name trailPeriod is also its element name; 0 maps to WITHOUT_TRIAL_PERIOD and 1 to
     * WITH_OPTIONAL_TRIAL_PERIOD.
     */
    @XmlJavaTypeAdapter(ForfaitInscriptionType.Adapter.class)
    private ForfaitInscriptionType trailPeriod;
    private Date inForfaitSince;
    private Date notOkSince;
    private Date unregistrationDate;
    private Date notInForfaitSince;
    /**
     * Boxed Boolean, so an absent element stays null and can be told apart from an explicit false;
     * the same holds for serviceNurse and serviceKine.
     */
    private Boolean serviceGp;
    /**
     * Paired with serviceGp; neither value is checked against the other.
     */
    private Date serviceGpSince;
    private Boolean serviceNurse;
    private Date serviceNurseSince;
    private Boolean serviceKine;
    private Date serviceKineSince;
    /**
     * Free text, null when the element is absent.
     */
    private String remark;

    public Date getStatusValidOn() {
        return statusValidOn;
    }

    public void setStatusValidOn(final Date statusValidOn) {
        this.statusValidOn = statusValidOn;
    }

    public ForfaitStatus getStatus() {
        return status;
    }

    public void setStatus(final ForfaitStatus status) {
        this.status = status;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(final Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public ForfaitInscriptionType getTrailPeriod() {
        return trailPeriod;
    }

    public void setTrailPeriod(final ForfaitInscriptionType trailPeriod) {
        this.trailPeriod = trailPeriod;
    }

    public Date getInForfaitSince() {
        return inForfaitSince;
    }

    public void setInForfaitSince(final Date inForfaitSince) {
        this.inForfaitSince = inForfaitSince;
    }

    public Date getNotOkSince() {
        return notOkSince;
    }

    public void setNotOkSince(final Date notOkSince) {
        this.notOkSince = notOkSince;
    }

    public Date getUnregistrationDate() {
        return unregistrationDate;
    }

    public void setUnregistrationDate(final Date unregistrationDate) {
        this.unregistrationDate = unregistrationDate;
    }

    public Date getNotInForfaitSince() {
        return notInForfaitSince;
    }

    public void setNotInForfaitSince(final Date notInForfaitSince) {
        this.notInForfaitSince = notInForfaitSince;
    }

    public Boolean getServiceGp() {
        return serviceGp;
    }

    public void setServiceGp(final Boolean serviceGp) {
        this.serviceGp = serviceGp;
    }

    public Date getServiceGpSince() {
        return serviceGpSince;
    }

    public void setServiceGpSince(final Date serviceGpSince) {
        this.serviceGpSince = serviceGpSince;
    }

    public Boolean getServiceNurse() {
        return serviceNurse;
    }

    public void setServiceNurse(final Boolean serviceNurse) {
        this.serviceNurse = serviceNurse;
    }

    public Date getServiceNurseSince() {
        return serviceNurseSince;
    }

    public void setServiceNurseSince(final Date serviceNurseSince) {
        this.serviceNurseSince = serviceNurseSince;
    }

    public Boolean getServiceKine() {
        return serviceKine;
    }

    public void setServiceKine(final Boolean serviceKine) {
        this.serviceKine = serviceKine;
    }

    public Date getServiceKineSince() {
        return serviceKineSince;
    }

    public void setServiceKineSince(final Date serviceKineSince) {
        this.serviceKineSince = serviceKineSince;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }
}
