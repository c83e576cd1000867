/*
 * Extends the tarification session request with a patient count, nomenclature codes and four
 * yes/no options. The options are primitive booleans that default to false, so an option that was
 * never set looks the same as an explicit false.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Collections;
import java.util.List;

@XmlRootElement(name = "TarifPlusEnhancedTarificationSessionRequest")
@SuppressWarnings({"PMD.AccessorClassGeneration", "PMD.DataClass"})
public class TarifPlusEnhancedTarificationSessionRequest extends TarifPlusTarificationSessionRequest {

    // Boxed, so null means no count was given. There is no range check, so a zero or negative
    // count passes through unchanged.
    private Integer numberOfPatients;
    private List<Integer> nomenclaturesCodes;
    private boolean skipRegisterContact;
    private boolean patientPaysContribution;
    private boolean chronic;
    private boolean palliative;

    public TarifPlusEnhancedTarificationSessionRequest() {
        super();
    }

    public Integer getNumberOfPatients() {
        return numberOfPatients;
    }

    public void setNumberOfPatients(final Integer numberOfPatients) {
        this.numberOfPatients = numberOfPatients;
    }

    // Returns an empty immutable list when no codes were set, so callers never get null. Once a
    // list is set, it is returned as it is, so changes to that list show through.
    public List<Integer> getNomenclaturesCodes() {
        if (nomenclaturesCodes == null) {
            return Collections.emptyList();
        }
        return nomenclaturesCodes;
    }

    public void setNomenclaturesCodes(final List<Integer> nomenclaturesCodes) {
        this.nomenclaturesCodes = nomenclaturesCodes;
    }

    public boolean isSkipRegisterContact() {
        return skipRegisterContact;
    }

    public void setSkipRegisterContact(final boolean skipRegisterContact) {
        this.skipRegisterContact = skipRegisterContact;
    }

    public boolean isPatientPaysContribution() {
        return patientPaysContribution;
    }

    public void setPatientPaysContribution(final boolean patientPaysContribution) {
        this.patientPaysContribution = patientPaysContribution;
    }

    public boolean isChronic() {
        return chronic;
    }

    public void setChronic(final boolean chronic) {
        this.chronic = chronic;
    }

    public boolean isPalliative() {
        return palliative;
    }

    public void setPalliative(final boolean palliative) {
        this.palliative = palliative;
    }
}
