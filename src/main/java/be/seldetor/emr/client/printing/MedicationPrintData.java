/*
 * Holds the printable text of one prescribed medication and estimates how many printed lines it
 * fills. Fields are plain properties, except that setting a package count above one also fills the
 * package label. calculateNbOfLines counts the "_#_"-separated segments of each text field. Its
 * result therefore matches the printout only once MedicationPrintDataVisitor.buildMedicationData
 * has wrapped those fields with that placeholder. Until then, a field without a placeholder counts
 * as one line however long it is.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.common.utils.I18NUtility;

import org.apache.commons.lang3.StringUtils;

public class MedicationPrintData {

    private String medicationName;

    private String posology;

    private String instructionsReimbursement;

    private String instructionsForPatient;

    private Integer nbrPackages;

    /**
     * Ready-to-print package label such as "3 " plus the localized plural word; when not empty it
     * counts as exactly one line.
     */
    private String nbrPackagesStr;

    private String notSubstitutable;


    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(final String medicationName) {
        this.medicationName = medicationName;
    }

    public String getPosology() {
        return posology;
    }

    public void setPosology(final String posology) {
        this.posology = posology;
    }

    public String getInstructionsReimbursement() {
        return instructionsReimbursement;
    }

    public void setInstructionsReimbursement(final String instructionsReimbursement) {
        this.instructionsReimbursement = instructionsReimbursement;
    }

    public String getInstructionsForPatient() {
        return instructionsForPatient;
    }

    public void setInstructionsForPatient(final String instructionsForPatient) {
        this.instructionsForPatient = instructionsForPatient;
    }

    public Integer getNbrPackages() {
        return nbrPackages;
    }

    /**
     * A count of 1, 0 or null leaves nbrPackagesStr as it was, so only counts above one produce a
     * label; for example 3 gives "3 " followed by the Medication.Properties.Packages2 message.
     */
    public void setNbrPackages(final Integer nbrPackages) {
        this.nbrPackages = nbrPackages;
        if (nbrPackages != null && nbrPackages > 1) {
            setNbrPackagesStr(nbrPackages + " " + I18NUtility.getMessage("Medication.Properties.Packages2"));
        }
    }

    public String getNbrPackagesStr() {
        return nbrPackagesStr;
    }

    public void setNbrPackagesStr(final String nbrPackagesStr) {
        this.nbrPackagesStr = nbrPackagesStr;
    }

    public String getNotSubstitutable() {
        return notSubstitutable;
    }

    public void setNotSubstitutable(final String notSubstitutable) {
        this.notSubstitutable = notSubstitutable;
    }

    /**
     * Sums the segments of each wrapped text field, plus one line each for the package label and
     * the non-substitutable note. For example, a name "A_#_B", a package label, posology "1/d" and
     * a note give 2 + 1 + 1 + 1 = 5. String.split drops trailing empty segments, so "A_#_" counts
     * as 1.
     */
    public int calculateNbOfLines() {
        int noOfLines = 0;
        if (StringUtils.isNotEmpty(getMedicationName())) {
            noOfLines = noOfLines + getMedicationName().split("_#_").length;
        }
        if (StringUtils.isNotEmpty(getNbrPackagesStr())) {
            noOfLines++;
        }
        // Posology is tested with isNotBlank, so whitespace-only posology adds nothing, whereas
        // whitespace-only values in the other fields still count.
        if (StringUtils.isNotBlank(getPosology())) {
            noOfLines = noOfLines + getPosology().split("_#_").length;
        }
        if (StringUtils.isNotEmpty(getInstructionsReimbursement())) {
            noOfLines = noOfLines + getInstructionsReimbursement().split("_#_").length;
        }
        if (StringUtils.isNotEmpty(getInstructionsForPatient())) {
            noOfLines = noOfLines + getInstructionsForPatient().split("_#_").length;
        }
        if (StringUtils.isNotEmpty(getNotSubstitutable())) {
            noOfLines = noOfLines + 1;
        }
        return noOfLines;
    }

    /**
     * Leaves out the package and substitution fields, which toString includes.
     */
    public String toStringExcludingPackages() {
        return "[medicationName=" + medicationName + ", posology=" + posology + ", instructionsReimbursement="
            + instructionsReimbursement + ", instructionsForPatient=" + instructionsForPatient + "]";
    }

    @Override
    public String toString() {
        return "MedicationPrintData [medicationName=" + medicationName + ", posology=" + posology
            + ", instructionsReimbursement=" + instructionsReimbursement + ", instructionsForPatient="
            + instructionsForPatient + ", nbrPackages=" + nbrPackages + ", nbrPackagesStr=" + nbrPackagesStr
            + ", notSubstitutable=" + notSubstitutable + "]";
    }

}
