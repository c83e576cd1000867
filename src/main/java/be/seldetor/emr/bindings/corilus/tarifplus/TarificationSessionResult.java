/*
 * Holds the outcome of a tarification session as read from or written to XML and JSON. It carries
 * an id, warning and error text lists, four Double totals, the per-item results, an attest id, who
 * bears the cost and the name of whoever pays the patient share. Access is FIELD, so JAXB binds
 * the fields directly and the XML root element is named PrintJob rather than after the class; the
 * getters and setters are what Jackson and other Java code go through. Every field is a wrapper or
 * reference, so anything absent from the input stays null, and JSON properties with no matching
 * field are skipped instead of failing the read.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;

@XmlRootElement(name = "PrintJob")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TarificationSessionResult {

	/**
	 * required = true is recorded in the JAXB model and any generated schema, but unmarshalling
	 * without schema validation still leaves id null when the attribute is missing.
	 */
	@XmlAttribute(required = true)
	private String id;

	// Error and warnings
	@XmlAttribute
	private List<String> warnings;

	/**
	 * As an XML attribute a List<String> is written as one space-separated value, so an entry that
	 * itself contains a space reads back as two or more entries.
	 */
	@XmlAttribute
	private List<String> errors;

	@XmlAttribute
	private Double totalValue;

	@XmlAttribute
	private Double totalPaid;

	@XmlAttribute
	private Double totalPatientContribution;

	@XmlAttribute
	private Double totalReimbursed;

	@XmlElement
	private List<TarifiedItemResult> tarifiedItems;

	@XmlAttribute
	private String attestId;

	@XmlAttribute
	@XmlJavaTypeAdapter(AtTheExpenseOf.Adapter.class)
	private AtTheExpenseOf atTheExpenseOf;

	@XmlAttribute
	private String patientContributionPayerName;

	public Double getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(final Double totalValue) {
		this.totalValue = totalValue;
	}

	public Double getTotalReimbursed() {
		return totalReimbursed;
	}

	public void setTotalReimbursed(final Double totalReimbursed) {
		this.totalReimbursed = totalReimbursed;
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

	public List<TarifiedItemResult> getTarifiedItems() {
		return tarifiedItems;
	}

	public void setTarifiedItems(final List<TarifiedItemResult> tarifiedItems) {
		this.tarifiedItems = tarifiedItems;
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public List<String> getWarnings() {
		return warnings;
	}

	public void setWarnings(final List<String> warnings) {
		this.warnings = warnings;
	}

	public List<String> getErrors() {
		return errors;
	}

	public void setErrors(final List<String> errors) {
		this.errors = errors;
	}

	public String getAttestId() {
		return attestId;
	}

	public void setAttestId(final String attestId) {
		this.attestId = attestId;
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
}
