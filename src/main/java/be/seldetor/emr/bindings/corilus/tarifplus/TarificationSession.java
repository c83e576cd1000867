/*
 * Carries the header of one tarification session as XML attributes under the root element
 * TarificationSession. It records the patient and physician, when the session took place and who
 * pays. It also has optional details: third-party id, social payer reason, consultation and
 * on-call types, patient count, hospital codes and co-payment percentage. The enum fields go
 * through their own Adapter classes instead of their names. Setters store values as given and
 * getters return the same objects, with no checks or defaults beyond Java's own.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Date;

@XmlRootElement(name = "TarificationSession")
@XmlAccessorType(XmlAccessType.FIELD)
public class TarificationSession {

    /**
     * required only marks the attribute in a generated schema; nothing here rejects a session
     * whose patientId is null.
     */
    @XmlAttribute(required = true)
    private String patientId;

    @XmlAttribute(required = true)
    private String physicianId;

    /**
     * Kept as a String here, while Payment holds its third-party id as a Long.
     */
    @XmlAttribute
    private String thirdPartyId;   // Mutualiteit Id

    /**
     * getTarificationSessionDate returns this same Date object, so changing it through the getter
     * changes the session.
     */
    @XmlAttribute(required = true)
    private Date tarificationSessionDate;

    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(AtTheExpenseOf.Adapter.class)
    private AtTheExpenseOf atTheExpenseOf;

    @XmlAttribute
    @XmlJavaTypeAdapter(SocialThirdPartyPayerReason.Adapter.class)
    private SocialThirdPartyPayerReason socialThirdPartyPayerReason;

    @XmlAttribute
    @XmlJavaTypeAdapter(ConsultationType.Adapter.class)
    private ConsultationType consultationType;

    @XmlAttribute
    @XmlJavaTypeAdapter(OnCallType.Adapter.class)
    private OnCallType onCallType;

    /**
     * Primitive, so it is 0 when unset and always written, unlike the object-typed attributes,
     * which are left out when null.
     */
    @XmlAttribute
    private int nrOfPatients;

    @XmlAttribute
    private String hospitalNumber;   //ziekenhuis nummer

    @XmlAttribute
    private String hospitalServiceCode;   //ziekenhuis dienst nummer

    /**
     * Integer here while Payment uses Long. The setter can assign without this because the field's
     * capital letter keeps it distinct from the parameter.
     */
    @XmlAttribute
    private Integer PercentageCoPayment;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public String getPhysicianId() {
        return physicianId;
    }

    public void setPhysicianId(final String physicianId) {
        this.physicianId = physicianId;
    }

    public Date getTarificationSessionDate() {
        return tarificationSessionDate;
    }

    public void setTarificationSessionDate(final Date tarificationSessionDate) {
        this.tarificationSessionDate = tarificationSessionDate;
    }

    public AtTheExpenseOf getAtTheExpenseOf() {
        return atTheExpenseOf;
    }

    public void setAtTheExpenseOf(final AtTheExpenseOf atTheExpenseOf) {
        this.atTheExpenseOf = atTheExpenseOf;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(final String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public SocialThirdPartyPayerReason getSocialThirdPartyPayerReason() {
        return socialThirdPartyPayerReason;
    }

    public void setSocialThirdPartyPayerReason(final SocialThirdPartyPayerReason socialThirdPartyPayerReason) {
        this.socialThirdPartyPayerReason = socialThirdPartyPayerReason;
    }

    public ConsultationType getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(final ConsultationType consultationType) {
        this.consultationType = consultationType;
    }

    public OnCallType getOnCallType() {
        return onCallType;
    }

    public void setOnCallType(final OnCallType onCallType) {
        this.onCallType = onCallType;
    }

    public int getNrOfPatients() {
        return nrOfPatients;
    }

    public void setNrOfPatients(final int nrOfPatients) {
        this.nrOfPatients = nrOfPatients;
    }

    public String getHospitalNumber() {
        return hospitalNumber;
    }

    public void setHospitalNumber(final String hospitalNumber) {
        this.hospitalNumber = hospitalNumber;
    }

    public String getHospitalServiceCode() {
        return hospitalServiceCode;
    }

    public void setHospitalServiceCode(final String hospitalServiceCode) {
        this.hospitalServiceCode = hospitalServiceCode;
    }

    public Integer getPercentageCoPayment() {
        return PercentageCoPayment;
    }

    public void setPercentageCoPayment(final Integer percentageCoPayment) {
        PercentageCoPayment = percentageCoPayment;
    }
}
