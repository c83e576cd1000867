/*
 * Carries every value a sick-leave print needs, as plain strings plus one string list, filled
 * through setters and read back through getters. @XmlRootElement marks it for JAXB, which by
 * default maps each public getter/setter pair to a child element named after the property, so
 * renaming a getter or setter renames that element in the marshalled XML. Nothing here formats,
 * parses or checks values: dates, addresses and captions must arrive as finished text. Any
 * property left null is left out of the JAXB output rather than written empty, and the class also
 * inherits whatever GeneralPrintData exposes.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * The root element name is fixed here rather than taken from the class name, so renaming the class
 * leaves the XML root unchanged.
 */
@XmlRootElement(name = "SickLeavePrintData")
public class SickLeavePrintData extends GeneralPrintData {
	private String title;

	private String name;

	private String firstName;

	/**
	 * Stored exactly as given; no format or length check is applied.
	 */
	private String insz;

	/**
	 * Kept as a String, so the caller chooses the date format; its caption lives separately in
	 * birthLabel.
	 */
	private String birthDay;

	private String streetPatient;

	private String streetNumberPatient;

	/**
	 * May be left null, in which case JAXB writes no element for it, as for every other null
	 * property here.
	 */
	private String busPatient;

	private String municipalityPatient;

	private String zipCodePatient;

	private String undersignedText;

	/**
	 * The only multi-valued property: under JAXB's default mapping each entry becomes its own
	 * repeated element, while a null or empty list produces none.
	 */
	private List<String> inhibition;

	private String dueTo;

	private String reason;

	/**
	 * Caption fields ending in Label sit beside the values they name only by convention; the class
	 * stores both kinds identically and never fills one from the other.
	 */
	private String fromLabel;

	private String fromDate;

	private String toLabel;

	private String toDate;

	private String thePatient;

	/**
	 * Holds whatever string the caller sets; no boolean is kept, so the printed wording is exactly
	 * that text.
	 */
	private String mayOrNot;

	private String leavehome;

	private String dateLabel;

	private String date;

	private String signatureLabel;

	private String signature;

	private String nameDoctor;

	private String streetNameDoctor;

	private String streetNumberDoctor;

	private String municipalityDoctor;

	private String zipCodeDoctor;

	private String telNumberDoctor;

	private String busDoctor;

	private String nihii;

	private String inabilityLabel;

	private String dayPart;

	/**
	 * Holds whatever string the caller sets, with no link to dayPart or date inside this class.
	 */
	private String on;

	private String extraInformation;

	private String extraInformationLabel;

	private String dayPartLabel;

	private String inclusLabel;

	private String birthLabel;

	private String percentageLabel;

	/**
	 * A String, so any image content must already be encoded as text before it is set; the class
	 * never reads or transforms it.
	 */
	private String digitalSignatureImage;

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public String getUndersignedText() {
		return undersignedText;
	}

	public void setUndersignedText(final String undersignedText) {
		this.undersignedText = undersignedText;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned reference
	 * show up in the marshalled data.
	 */
	public List<String> getInhibition() {
		return inhibition;
	}

	/**
	 * Keeps the caller's list reference; later changes to that list by the caller affect what gets
	 * marshalled.
	 */
	public void setInhibition(final List<String> inhibition) {
		this.inhibition = inhibition;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(final String reason) {
		this.reason = reason;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(final String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(final String toDate) {
		this.toDate = toDate;
	}

	public String getThePatient() {
		return thePatient;
	}

	public void setThePatient(final String thePatient) {
		this.thePatient = thePatient;
	}

	public String getMayOrNot() {
		return mayOrNot;
	}

	public void setMayOrNot(final String mayOrNot) {
		this.mayOrNot = mayOrNot;
	}

	public String getLeavehome() {
		return leavehome;
	}

	public void setLeavehome(final String leavehome) {
		this.leavehome = leavehome;
	}

	public String getFromLabel() {
		return fromLabel;
	}

	public void setFromLabel(final String fromLabel) {
		this.fromLabel = fromLabel;
	}

	public String getToLabel() {
		return toLabel;
	}

	public void setToLabel(final String toLabel) {
		this.toLabel = toLabel;
	}

	public String getDueTo() {
		return dueTo;
	}

	public void setDueTo(final String dueTo) {
		this.dueTo = dueTo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public String getDateLabel() {
		return dateLabel;
	}

	public void setDateLabel(final String dateLabel) {
		this.dateLabel = dateLabel;
	}

	public String getSignatureLabel() {
		return signatureLabel;
	}

	public void setSignatureLabel(final String signatureLabel) {
		this.signatureLabel = signatureLabel;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * signature and digitalSignatureImage are independent properties; setting one leaves the other
	 * untouched.
	 */
	public void setSignature(final String signature) {
		this.signature = signature;
	}

	public String getNihii() {
		return nihii;
	}

	/**
	 * Stored verbatim, with no validation of length or format.
	 */
	public void setNihii(final String nihii) {
		this.nihii = nihii;
	}

	public String getDayPart() {
		return dayPart;
	}

	public void setDayPart(final String dayPart) {
		this.dayPart = dayPart;
	}

	public String getExtraInformation() {
		return extraInformation;
	}

	public void setExtraInformation(final String extraInformation) {
		this.extraInformation = extraInformation;
	}

	public String getExtraInformationLabel() {
		return extraInformationLabel;
	}

	public void setExtraInformationLabel(final String extraInformationLabel) {
		this.extraInformationLabel = extraInformationLabel;
	}

	public String getInsz() {
		return insz;
	}

	public void setInsz(final String insz) {
		this.insz = insz;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(final String birthDay) {
		this.birthDay = birthDay;
	}

	public String getStreetPatient() {
		return streetPatient;
	}

	public void setStreetPatient(final String streetPatient) {
		this.streetPatient = streetPatient;
	}

	public String getStreetNumberPatient() {
		return streetNumberPatient;
	}

	public void setStreetNumberPatient(final String streetNumberPatient) {
		this.streetNumberPatient = streetNumberPatient;
	}

	public String getBusPatient() {
		return busPatient;
	}

	public void setBusPatient(final String busPatient) {
		this.busPatient = busPatient;
	}

	public String getMunicipalityPatient() {
		return municipalityPatient;
	}

	public void setMunicipalityPatient(final String municipalityPatient) {
		this.municipalityPatient = municipalityPatient;
	}

	public String getZipCodePatient() {
		return zipCodePatient;
	}

	public void setZipCodePatient(final String zipCodePatient) {
		this.zipCodePatient = zipCodePatient;
	}

	public String getInabilityLabel() {
		return inabilityLabel;
	}

	public void setInabilityLabel(final String inabilityLabel) {
		this.inabilityLabel = inabilityLabel;
	}

	public String getNameDoctor() {
		return nameDoctor;
	}

	public void setNameDoctor(final String nameDoctor) {
		this.nameDoctor = nameDoctor;
	}

	public String getStreetNameDoctor() {
		return streetNameDoctor;
	}

	public void setStreetNameDoctor(final String streetNameDoctor) {
		this.streetNameDoctor = streetNameDoctor;
	}

	public String getStreetNumberDoctor() {
		return streetNumberDoctor;
	}

	public void setStreetNumberDoctor(final String streetNumberDoctor) {
		this.streetNumberDoctor = streetNumberDoctor;
	}

	public String getMunicipalityDoctor() {
		return municipalityDoctor;
	}

	public void setMunicipalityDoctor(final String municipalityDoctor) {
		this.municipalityDoctor = municipalityDoctor;
	}

	public String getZipCodeDoctor() {
		return zipCodeDoctor;
	}

	public void setZipCodeDoctor(final String zipCodeDoctor) {
		this.zipCodeDoctor = zipCodeDoctor;
	}

	public String getTelNumberDoctor() {
		return telNumberDoctor;
	}

	public void setTelNumberDoctor(final String telNumberDoctor) {
		this.telNumberDoctor = telNumberDoctor;
	}

	public String getBusDoctor() {
		return busDoctor;
	}

	public void setBusDoctor(final String busDoctor) {
		this.busDoctor = busDoctor;
	}

	public String getDayPartLabel() {
		return dayPartLabel;
	}

	public void setDayPartLabel(final String dayPartLabel) {
		this.dayPartLabel = dayPartLabel;
	}

	public String getOn() {
		return on;
	}

	public void setOn(final String on) {
		this.on = on;
	}

	public String getInclusLabel() {
		return inclusLabel;
	}

	public void setInclusLabel(final String inclusLabel) {
		this.inclusLabel = inclusLabel;
	}

	public String getBirthLabel() {
		return birthLabel;
	}

	public void setBirthLabel(final String birthLabel) {
		this.birthLabel = birthLabel;
	}

	public String getPercentageLabel() {
		return percentageLabel;
	}

	public void setPercentageLabel(final String percentageLabel) {
		this.percentageLabel = percentageLabel;
	}

	public String getDigitalSignatureImage() {
		return digitalSignatureImage;
	}

	public void setDigitalSignatureImage(final String digitalSignatureImage) {
		this.digitalSignatureImage = digitalSignatureImage;
	}

}
