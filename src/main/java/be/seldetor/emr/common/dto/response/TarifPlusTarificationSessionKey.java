/*
 * Bundles the outcome of a tarification session: session and attest identifiers, an edit flag,
 * warning and error messages, money totals, tarified item results and who bears the cost. JAXB
 * maps it through its fields, so the field names decide the XML elements. The shorter constructors
 * delegate to the full one and leave every omitted value null. Readers must therefore treat the
 * lists, totals, atTheExpenseOf and payer name as possibly absent.
 */
package be.seldetor.emr.common.dto.response;

import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.bindings.corilus.tarifplus.TarifiedItemResult;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "TarifPlusTarificationSessionKey")
@XmlAccessorType(XmlAccessType.FIELD)
public class TarifPlusTarificationSessionKey {

    private String tarificationSessionId;
    private String attestId;
    private boolean edit;
    private List<TarificationWarning> warnings;
    private List<TarificationError> errors;
    /**
     * Totals are boxed Doubles, so a missing amount stays null rather than reading as 0.0; nothing
     * here checks that the parts add up to totalValue.
     */
    private Double totalValue;
    private Double totalPaid;
    private Double totalPatientContribution;
    private Double totalReimbursed;
    private List<TarifiedItemResult> tarifiedItems;
    private AtTheExpenseOf atTheExpenseOf;
    private String patientContributionPayerName;

    /**
     * Lets JAXB create an empty instance before filling the fields; subclasses and classes in the
     * same package can also reach it.
     */
    protected TarifPlusTarificationSessionKey() {
    }

    /**
     * Sets the identifiers and edit flag only; warnings, errors, totals, items, atTheExpenseOf and
     * payer name all become null.
     */
    public TarifPlusTarificationSessionKey(String tarificationSessionId, String attestId, boolean edit) {
        this(tarificationSessionId, attestId, edit, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Adds warnings and errors but still leaves the totals, items, atTheExpenseOf and payer name
     * null.
     */
    public TarifPlusTarificationSessionKey(String tarificationSessionId, String attestId, boolean edit,
                                           List<TarificationWarning> warnings, List<TarificationError> errors) {
        this(tarificationSessionId, attestId, edit, warnings, errors, null, null, null, null, null, null, null);
    }

    /**
     * Stores each argument as given, lists included, so later changes to a list the caller passed
     * in show up in this object.
     */
    public TarifPlusTarificationSessionKey(final String tarificationSessionId, final String attestId,
            final boolean edit, final List<TarificationWarning> warnings, final List<TarificationError> errors,
            final Double totalValue, final Double totalPaid,
            final Double totalPatientContribution, final Double totalReimbursed, final List<TarifiedItemResult> tarifiedItems,
            final AtTheExpenseOf atTheExpenseOf, String patientContributionPayerName) {
        this.tarificationSessionId = tarificationSessionId;
        this.attestId = attestId;
        this.edit = edit;
        this.warnings = warnings;
        this.errors = errors;
        this.totalValue = totalValue;
        this.totalPaid = totalPaid;
        this.totalPatientContribution = totalPatientContribution;
        this.totalReimbursed = totalReimbursed;
        this.tarifiedItems = tarifiedItems;
        this.atTheExpenseOf = atTheExpenseOf;
        this.patientContributionPayerName = patientContributionPayerName;
    }

    public String getTarificationSessionId() {
        return tarificationSessionId;
    }

    public void setTarificationSessionId(final String tarificationSessionId) {
        this.tarificationSessionId = tarificationSessionId;
    }

    public String getAttestId() {
        return attestId;
    }

    public void setAttestId(final String attestId) {
        this.attestId = attestId;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    /**
     * Returns the stored list itself, or null when none was set; no empty list is substituted.
     */
    public List<TarificationWarning> getWarnings() {
        return warnings;
    }

    public void setWarnings(final List<TarificationWarning> warnings) {
        this.warnings = warnings;
    }

    public List<TarificationError> getErrors() {
        return errors;
    }

    public void setErrors(final List<TarificationError> errors) {
        this.errors = errors;
    }

    public Double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(final Double totalValue) {
        this.totalValue = totalValue;
    }

    public Double getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(final Double totalPaid) {
        this.totalPaid = totalPaid;
    }

    public Double getTotalPatientContribution() {
        return totalPatientContribution;
    }

    public void setTotalPatientContribution(final Double totalPatientContribution) {
        this.totalPatientContribution = totalPatientContribution;
    }

    public Double getTotalReimbursed() {
        return totalReimbursed;
    }

    public void setTotalReimbursed(final Double totalReimbursed) {
        this.totalReimbursed = totalReimbursed;
    }

    /**
     * Same as the other list getters: the stored reference or null.
     */
    public List<TarifiedItemResult> getTarifiedItems() {
        return tarifiedItems;
    }

    public void setTarifiedItems(final List<TarifiedItemResult> tarifiedItems) {
        this.tarifiedItems = tarifiedItems;
    }

    public AtTheExpenseOf getAtTheExpenseOf() {
        return atTheExpenseOf;
    }

    public void setAtTheExpenseOf(final AtTheExpenseOf atTheExpenseOf) {
        this.atTheExpenseOf = atTheExpenseOf;
    }


    public String getPatientContributionPayerName() {
        return patientContributionPayerName;
    }

    public void setPatientContributionPayerName(final String patientContributionPayerName) {
        this.patientContributionPayerName = patientContributionPayerName;
    }

    /**
     * Includes every field; the lists print through their elements' toString, so each warning and
     * error appears in its labelled TarificationWarning or TarificationError form.
     */
    @Override
    public String toString() {
        return "TarifPlusTarificationSessionKey{" +
                "tarificationSessionId='" + tarificationSessionId + '\'' +
                ", attestId='" + attestId + '\'' +
                ", edit=" + edit +
                ", warnings=" + warnings +
                ", errors=" + errors +
                ", totalValue=" + totalValue +
                ", totalPaid=" + totalPaid +
                ", totalPatientContribution=" + totalPatientContribution +
                ", totalReimbursed=" + totalReimbursed +
                ", tarifiedItems=" + tarifiedItems +
                ", atTheExpenseOf=" + atTheExpenseOf +
                ", patientContributionPayerName= " + patientContributionPayerName + 
                '}';
    }


}
