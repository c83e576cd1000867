/*
 * Collects a patient's identity and address strings, plus the viCode, viName, registration code,
 * ct1 and ct2 values, for a printout marshalled under the root element ReimbursmentPrintData.
 * Besides the plain setters, two helpers derive printable text: one formats a LocalDate birth date
 * with a DateMaskEnum mask, and the other picks an address from a set through FXAddressUtility and
 * splits it into street line, postal code and municipality. The INSS accessors override those of
 * GeneralPrintData. Callers fill the object before marshalling, and nothing is validated.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.time.LocalDate;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name = "ReimbursmentPrintData")
public class ReimbursmentPrintData extends GeneralPrintData {
    private String patientFirstName;
    private String patientMiddleName;
    private String patientLastName;
    private String patientBirthDate;
    private String patientInss;
    private String patientAddress;
    private String patientPostalCode;
    private String patientMunicipality;
    private String viCode;
    private String viName;
    private String patientRegistrationCode;
    private String ct1;
    private String ct2;

    /**
     * JAXB uses this public no-argument constructor to instantiate the class when unmarshalling.
     */
    public ReimbursmentPrintData() {
        //NOSONAR: needed for marshalling
    }

    public ReimbursmentPrintData(final FXPatient patient) {
        super(patient);
    }

    public String getPatientFirstName() {
        return patientFirstName;
    }

    public void setPatientFirstName(final String patientFirstName) {
        this.patientFirstName = patientFirstName;
    }

    public String getPatientMiddleName() {
        return patientMiddleName;
    }

    public void setPatientMiddleName(final String patientMiddleName) {
        this.patientMiddleName = patientMiddleName;
    }

    public String getPatientLastName() {
        return patientLastName;
    }

    public void setPatientLastName(final String patientLastName) {
        this.patientLastName = patientLastName;
    }

    public String getPatientBirthDate() {
        return patientBirthDate;
    }

    public void setPatientBirthDate(final String patientBirthDate) {
        this.patientBirthDate = patientBirthDate;
    }

    /**
     * Formats the date with the full mask of the given DateMaskEnum through DateTimeUtils and
     * stores the text through the String setter, so both overloads fill the same field; dateMask
     * must not be null because getFullMask is called on it.
     */
    public void setPatientBirthDate(final LocalDate patientBirthDate, final DateMaskEnum dateMask) {
        setPatientBirthDate(DateTimeUtils.formatDate(patientBirthDate, dateMask.getFullMask()));
    }

    /**
     * These overrides read and write this class's own patientInss field, so calls made through the
     * GeneralPrintData type also land here.
     */
    @Override
    public String getPatientInss() {
        return patientInss;
    }

    @Override
    public void setPatientInss(final String patientInss) {
        this.patientInss = patientInss;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public void setPatientAddress(final String patientAddress) {
        this.patientAddress = patientAddress;
    }

    /**
     * Picks one address through FXAddressUtility.getLatestDomicileAddress and, only when one comes
     * back, sets street line, municipality and postal code together; on null all three keep their
     * previous values.
     */
    public void setAddress(final Set<FXAddress> patientAddresses) {
        FXAddress address = FXAddressUtility.getLatestDomicileAddress(patientAddresses);
        if (address != null) {
            // Joins street and number with a space, then adds the box after a slash only when it
            // is neither null nor empty: street Main, number 12, box B gives "Main 12/B", and with
            // no box it gives "Main 12".
            StringBuilder sb = new StringBuilder();
            sb.append(address.getStreet() + " " + address.getNumber());
            if (StringUtils.isNotEmpty(address.getBox())) {
                sb.append("/" + address.getBox());
            }
            setPatientAddress(sb.toString());
            setPatientMunicipality(address.getMunicipality());
            setPatientPostalCode(address.getZip());
        }

    }

    public String getPatientPostalCode() {
        return patientPostalCode;
    }

    public void setPatientPostalCode(final String patientPostalCode) {
        this.patientPostalCode = patientPostalCode;
    }

    public String getPatientMunicipality() {
        return patientMunicipality;
    }

    public void setPatientMunicipality(final String patientMunicipality) {
        this.patientMunicipality = patientMunicipality;
    }

    public String getViCode() {
        return viCode;
    }

    public void setViCode(final String viCode) {
        this.viCode = viCode;
    }

    public String getViName() {
        return viName;
    }

    public void setViName(final String viName) {
        this.viName = viName;
    }

    public String getPatientRegistrationCode() {
        return patientRegistrationCode;
    }

    public void setPatientRegistrationCode(final String patientRegistrationCode) {
        this.patientRegistrationCode = patientRegistrationCode;
    }

    public String getCt1() {
        return ct1;
    }

    public void setCt1(final String ct1) {
        this.ct1 = ct1;
    }

    public String getCt2() {
        return ct2;
    }

    public void setCt2(final String ct2) {
        this.ct2 = ct2;
    }

}
