/*
 * Extends AbstractMedication with two code-and-reason pairs, noGenericPrescription and noSwitch.
 * All four are plain strings set and read independently, and any of them may be null.
 */
package be.seldetor.emr.common.dto.medication;

public class VirtualProductGroup extends AbstractMedication {

    /**
     * Code and reason are set separately and nothing keeps them consistent, so a code may be
     * present without its reason, or the other way round.
     */
    private String noGenericPrescriptionCode;
    private String noGenericPrescriptionReason;
    private String noSwitchCode;
    private String noSwitchReason;


    public String getNoGenericPrescriptionCode() {
        return noGenericPrescriptionCode;
    }

    public void setNoGenericPrescriptionCode(String noGenericPrescriptionCode) {
        this.noGenericPrescriptionCode = noGenericPrescriptionCode;
    }

    public String getNoGenericPrescriptionReason() {
        return noGenericPrescriptionReason;
    }

    public void setNoGenericPrescriptionReason(String noGenericPrescriptionReason) {
        this.noGenericPrescriptionReason = noGenericPrescriptionReason;
    }

    public String getNoSwitchCode() {
        return noSwitchCode;
    }

    public void setNoSwitchCode(String noSwitchCode) {
        this.noSwitchCode = noSwitchCode;
    }

    public String getNoSwitchReason() {
        return noSwitchReason;
    }

    public void setNoSwitchReason(String noSwitchReason) {
        this.noSwitchReason = noSwitchReason;
    }


}
