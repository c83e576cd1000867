/*
 * Carries one tarified line as returned by the service: amounts, the code with its letter, factor
 * and memo code, broken rules, related prestations, and prescriber, hospital, laboratory, card and
 * contract details. All fields are public and JAXB-annotated, so XML binding reads and
 * writes them directly. The getter and setter pairs only forward to those same fields, with no
 * checks or conversions, so callers may use either. Apart from toString the class has no logic,
 * and nothing here keeps related fields consistent with one another.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;
import java.util.List;

@XmlRootElement(name = "TarifiedItem")
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class TarifiedItemResult {
	@XmlAttribute
	public String id;
	/**
	 * prestationDate is kept as raw text and never parsed here, unlike prescriptionDate, which is
	 * a Date with a fixed JSON pattern; comparing the two needs one of them converted first.
	 */
	@XmlAttribute
	public String prestationDate;
	/**
	 * The four amounts are Double wrappers, so a missing value is null rather than zero; computing
	 * honorarium minus reimbursement by unboxing throws NullPointerException when either one is
	 * absent.
	 */
	@XmlAttribute
	public Double honorarium;
	@XmlAttribute
	public Double officialHonorarium;
	@XmlAttribute
	public Double reimbursement;
	@XmlAttribute
	public Double patientFee;
	@XmlAttribute
	public String letter;
	/**
	 * factor is stored as given and is never multiplied into honorarium or any other field by this
	 * class.
	 */
	@XmlAttribute
	public Double factor;
	@XmlAttribute
	public String code;
	@XmlAttribute
	public String memoCode;
	/**
	 * hasBrokenRules and brokenRules are set independently: the flag may be true with a null or
	 * empty list, or null while the list has entries, so code that needs certainty must check
	 * both.
	 */
	@XmlAttribute
	public Boolean hasBrokenRules;
	@XmlElement
	public List<BrokenRule> brokenRules;
	@XmlAttribute
	public String prestationCodeToolTip;
	/**
	 * relativePrestation is a single string, while relativePrestationCodes holds typed entries;
	 * neither one is derived from the other here.
	 */
	@XmlAttribute
	public String relativePrestation;
	@XmlAttribute
	public String attestNr;
	@XmlElement
	public List<RelativePrestationCode> relativePrestationCodes;
	/**
	 * With the accessors spelled geteFact…/seteFact…, the bean property name comes out as
	 * eFactFinancialContractNr, the same as this public field. Spelling them getEFact… would give
	 * Jackson a different name (efactFinancialContractNr) and split the property in two.
	 */
	@XmlAttribute
	public String eFactFinancialContractNr;
	@XmlAttribute
	public String physicianName;
	/**
	 * Each isAdditionalRequirements…Needed flag is a Boolean that may be null. Nothing here
	 * requires the matching details (prescriber, left/right designation, mileage, hospital,
	 * laboratory) to be filled when a flag is true, or empty when it is false.
	 */
	@XmlAttribute
	public Boolean isAdditionalRequirementsPrescriberNeeded;
	@XmlAttribute
	public String isPrescribedBy;
	@XmlAttribute
	public String prescriberSsn;
	/**
	 * In JSON this is read and written as text in the pattern yyyy-MM-dd'T'HH:mm:ss, with no
	 * offset and no milliseconds. With no timezone in the annotation, Jackson uses the mapper's
	 * zone, which is UTC by default, so a Date at 10:15:30.500 local time in a UTC+1 zone is
	 * written as 09:15:30 and the half second is lost. XML ignores this annotation and uses JAXB's
	 * default dateTime form.
	 */
	@XmlAttribute
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	public Date prescriptionDate;
	@XmlAttribute
	public Boolean isAdditionalRequirementsLeftRightDesignationNeeded;
	@XmlAttribute
	public String leftRightDesignation;
	@XmlAttribute
	public Boolean isAdditionalRequirementsTravelDistanceNeeded;
	/**
	 * travelCostsMileage is text, not a number; any arithmetic on it needs parsing first, and
	 * nothing here checks its format.
	 */
	@XmlAttribute
	public String travelCostsMileage;
	@XmlAttribute
	public Boolean isAdditionalRequirementsHospitalVisitNeeded;
	@XmlAttribute
	public String hospitalNihii;
	@XmlAttribute
	public String hospitalServiceCode;
	@XmlAttribute
	public Boolean isUmc;
	@XmlAttribute
	public String cbeNumberPswc;
	/**
	 * Card number and version are strings, so leading zeros and separators survive a round trip
	 * unchanged.
	 */
	@XmlAttribute
	public String cardNumber;
	@XmlAttribute
	public String cardVersion;
	@XmlAttribute
	public Boolean isAdditionalRequirementsLaboratoryNeeded;
	@XmlAttribute
	public String laboratoryNihii;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getPrestationDate() {
		return prestationDate;
	}

	public void setPrestationDate(final String prestationDate) {
		this.prestationDate = prestationDate;
	}

	public Double getHonorarium() {
		return honorarium;
	}

	public void setHonorarium(final Double honorarium) {
		this.honorarium = honorarium;
	}

	public Double getOfficialHonorarium() {
		return officialHonorarium;
	}

	public void setOfficialHonorarium(final Double officialHonorarium) {
		this.officialHonorarium = officialHonorarium;
	}

	public Double getReimbursement() {
		return reimbursement;
	}

	public void setReimbursement(final Double reimbursement) {
		this.reimbursement = reimbursement;
	}

	public Double getPatientFee() {
		return patientFee;
	}

	public void setPatientFee(final Double patientFee) {
		this.patientFee = patientFee;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(final String letter) {
		this.letter = letter;
	}

	public Double getFactor() {
		return factor;
	}

	public void setFactor(final Double factor) {
		this.factor = factor;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getMemoCode() {
		return memoCode;
	}

	public void setMemoCode(final String memoCode) {
		this.memoCode = memoCode;
	}

	public Boolean getHasBrokenRules() {
		return hasBrokenRules;
	}

	public void setHasBrokenRules(final Boolean hasBrokenRules) {
		this.hasBrokenRules = hasBrokenRules;
	}

	public List<BrokenRule> getBrokenRules() {
		return brokenRules;
	}

	public void setBrokenRules(final List<BrokenRule> brokenRules) {
		this.brokenRules = brokenRules;
	}

	public String getPrestationCodeToolTip() {
		return prestationCodeToolTip;
	}

	public void setPrestationCodeToolTip(final String prestationCodeToolTip) {
		this.prestationCodeToolTip = prestationCodeToolTip;
	}

	public String getRelativePrestation() {
		return relativePrestation;
	}

	public void setRelativePrestation(final String relativePrestation) {
		this.relativePrestation = relativePrestation;
	}

	public String getAttestNr() {
		return attestNr;
	}

	public void setAttestNr(final String attestNr) {
		this.attestNr = attestNr;
	}

	public List<RelativePrestationCode> getRelativePrestationCodes() {
		return relativePrestationCodes;
	}

	public void setRelativePrestationCodes(final List<RelativePrestationCode> relativePrestationCodes) {
		this.relativePrestationCodes = relativePrestationCodes;
	}

	public String geteFactFinancialContractNr() {
		return eFactFinancialContractNr;
	}

	public void seteFactFinancialContractNr(final String eFactFinancialContractNr) {
		this.eFactFinancialContractNr = eFactFinancialContractNr;
	}

	public String getPhysicianName() {
		return physicianName;
	}

	public void setPhysicianName(final String physicianName) {
		this.physicianName = physicianName;
	}

	/**
	 * The accessor drops the field's is prefix, so bean tools see a property named
	 * additionalRequirementsPrescriberNeeded while the public field is
	 * isAdditionalRequirementsPrescriberNeeded; both reach the same value, and the other flag
	 * accessors and getUmc follow the same pattern.
	 */
	public Boolean getAdditionalRequirementsPrescriberNeeded() {
		return isAdditionalRequirementsPrescriberNeeded;
	}

	public void setAdditionalRequirementsPrescriberNeeded(final Boolean additionalRequirementsPrescriberNeeded) {
		isAdditionalRequirementsPrescriberNeeded = additionalRequirementsPrescriberNeeded;
	}

	public String getIsPrescribedBy() {
		return isPrescribedBy;
	}

	public void setIsPrescribedBy(final String isPrescribedBy) {
		this.isPrescribedBy = isPrescribedBy;
	}

	public String getPrescriberSsn() {
		return prescriberSsn;
	}

	public void setPrescriberSsn(final String prescriberSsn) {
		this.prescriberSsn = prescriberSsn;
	}

	public Date getPrescriptionDate() {
		return prescriptionDate;
	}

	public void setPrescriptionDate(final Date prescriptionDate) {
		this.prescriptionDate = prescriptionDate;
	}

	public Boolean getAdditionalRequirementsLeftRightDesignationNeeded() {
		return isAdditionalRequirementsLeftRightDesignationNeeded;
	}

	public void setAdditionalRequirementsLeftRightDesignationNeeded(final Boolean additionalRequirementsLeftRightDesignationNeeded) {
		isAdditionalRequirementsLeftRightDesignationNeeded = additionalRequirementsLeftRightDesignationNeeded;
	}

	public String getLeftRightDesignation() {
		return leftRightDesignation;
	}

	public void setLeftRightDesignation(final String leftRightDesignation) {
		this.leftRightDesignation = leftRightDesignation;
	}

	public Boolean getAdditionalRequirementsTravelDistanceNeeded() {
		return isAdditionalRequirementsTravelDistanceNeeded;
	}

	public void setAdditionalRequirementsTravelDistanceNeeded(final Boolean additionalRequirementsTravelDistanceNeeded) {
		isAdditionalRequirementsTravelDistanceNeeded = additionalRequirementsTravelDistanceNeeded;
	}

	public String getTravelCostsMileage() {
		return travelCostsMileage;
	}

	public void setTravelCostsMileage(final String travelCostsMileage) {
		this.travelCostsMileage = travelCostsMileage;
	}

	public Boolean getAdditionalRequirementsHospitalVisitNeeded() {
		return isAdditionalRequirementsHospitalVisitNeeded;
	}

	public void setAdditionalRequirementsHospitalVisitNeeded(final Boolean additionalRequirementsHospitalVisitNeeded) {
		isAdditionalRequirementsHospitalVisitNeeded = additionalRequirementsHospitalVisitNeeded;
	}

	public String getHospitalNihii() {
		return hospitalNihii;
	}

	public void setHospitalNihii(final String hospitalNihii) {
		this.hospitalNihii = hospitalNihii;
	}

	public String getHospitalServiceCode() {
		return hospitalServiceCode;
	}

	public void setHospitalServiceCode(final String hospitalServiceCode) {
		this.hospitalServiceCode = hospitalServiceCode;
	}

	public Boolean getUmc() {
		return isUmc;
	}

	public void setUmc(final Boolean umc) {
		isUmc = umc;
	}

	public String getCbeNumberPswc() {
		return cbeNumberPswc;
	}

	public void setCbeNumberPswc(final String cbeNumberPswc) {
		this.cbeNumberPswc = cbeNumberPswc;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(final String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardVersion() {
		return cardVersion;
	}

	public void setCardVersion(final String cardVersion) {
		this.cardVersion = cardVersion;
	}

	public Boolean getAdditionalRequirementsLaboratoryNeeded() {
		return isAdditionalRequirementsLaboratoryNeeded;
	}

	public void setAdditionalRequirementsLaboratoryNeeded(final Boolean additionalRequirementsLaboratoryNeeded) {
		isAdditionalRequirementsLaboratoryNeeded = additionalRequirementsLaboratoryNeeded;
	}

	public String getLaboratoryNihii() {
		return laboratoryNihii;
	}

	public void setLaboratoryNihii(final String laboratoryNihii) {
		this.laboratoryNihii = laboratoryNihii;
	}

	/**
	 * Lists every field in declaration order, prescriberSsn and cardNumber included. String fields
	 * are wrapped in single quotes, so a null one prints as 'null' in quotes. Numbers, flags,
	 * dates and lists are appended unquoted: a null Boolean shows as bare null, a Date uses
	 * Date.toString in the JVM default zone, and lists use each element's own toString.
	 */
	@Override
	public String toString() {
		return "TarifiedItemResult{" +
				"id='" + id + '\'' +
				", prestationDate='" + prestationDate + '\'' +
				", honorarium=" + honorarium +
				", officialHonorarium=" + officialHonorarium +
				", reimbursement=" + reimbursement +
				", patientFee=" + patientFee +
				", letter='" + letter + '\'' +
				", factor=" + factor +
				", code='" + code + '\'' +
				", memoCode='" + memoCode + '\'' +
				", hasBrokenRules=" + hasBrokenRules +
				", brokenRules=" + brokenRules +
				", prestationCodeToolTip='" + prestationCodeToolTip + '\'' +
				", relativePrestation='" + relativePrestation + '\'' +
				", attestNr='" + attestNr + '\'' +
				", relativePrestationCodes=" + relativePrestationCodes +
				", eFactFinancialContractNr='" + eFactFinancialContractNr + '\'' +
				", physicianName='" + physicianName + '\'' +
				", isAdditionalRequirementsPrescriberNeeded=" + isAdditionalRequirementsPrescriberNeeded +
				", isPrescribedBy='" + isPrescribedBy + '\'' +
				", prescriberSsn='" + prescriberSsn + '\'' +
				", prescriptionDate=" + prescriptionDate +
				", isAdditionalRequirementsLeftRightDesignationNeeded=" + isAdditionalRequirementsLeftRightDesignationNeeded +
				", leftRightDesignation='" + leftRightDesignation + '\'' +
				", isAdditionalRequirementsTravelDistanceNeeded=" + isAdditionalRequirementsTravelDistanceNeeded +
				", travelCostsMileage='" + travelCostsMileage + '\'' +
				", isAdditionalRequirementsHospitalVisitNeeded=" + isAdditionalRequirementsHospitalVisitNeeded +
				", hospitalNihii='" + hospitalNihii + '\'' +
				", hospitalServiceCode='" + hospitalServiceCode + '\'' +
				", isUmc=" + isUmc +
				", cbeNumberPswc='" + cbeNumberPswc + '\'' +
				", cardNumber='" + cardNumber + '\'' +
				", cardVersion='" + cardVersion + '\'' +
				", isAdditionalRequirementsLaboratoryNeeded=" + isAdditionalRequirementsLaboratoryNeeded +
				", laboratoryNihii='" + laboratoryNihii + '\'' +
				'}';
	}
}
