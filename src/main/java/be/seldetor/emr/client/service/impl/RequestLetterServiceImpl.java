/*
 * Builds filled-in PDF agreement request forms for physiotherapy and wraps each one as an outgoing
 * attachment letter for a patient. Each public generator copies a language-specific form template
 * from the classpath into a new temporary file. It then collects form field values in a
 * name-to-value map and hands the file and map to createAttachmentLetter, which fills and saves
 * the form and builds the letter. fillTextFields supplies the patient, therapist and date fields
 * shared by all three forms, and each generator adds its own checkbox values. The services these
 * steps need are fetched from the injector at each call rather than held in fields.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.RequestLetterService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.PDFFormFiller;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;

public class RequestLetterServiceImpl implements RequestLetterService {
	/**
	 * Source of the AddressService, AgreementService and HealthInsuranceService instances, fetched
	 * anew each time a form is filled.
	 */
	private final Injector injector;

	@Inject
	public RequestLetterServiceImpl(final Injector injector) {
		this.injector = injector;
	}

	@Override
	public FXLetter generateListFa(final FXAgreement model, final FXPatient patient, final FXUser user, final Language recordLanguage) throws IOException {
		// The temp file first receives the unfilled template, and createAttachmentLetter later
		// overwrites it in place with the filled form.
		final File agreementRequest = File.createTempFile("AgreementListFa", ".pdf");
		// The template is chosen by the enum constant name, so a recordLanguage constant named X
		// gives /pdfs/attachment_05a_form_X.pdf; a template has to exist for every language that
		// reaches this method.
		final String resource = "/pdfs/attachment_05a_form_" + recordLanguage.name() + ".pdf";
		try (InputStream inputStream = getClass().getResourceAsStream(resource)) {
			// REPLACE_EXISTING is needed because createTempFile has already created the empty
			// file, and Files.copy would otherwise refuse to write to an existing target.
			Files.copy(inputStream, agreementRequest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		final Map<String, String> fields = new HashMap<>();
		fillTextFields(fields, patient, model, user);
		// The pathology code of the agreement's physio approach picks the single checkbox to tick;
		// a code not listed in fillFaCheckboxFields ticks none.
		fillFaCheckboxFields(fields, model.getPhysioApproach().getPhysioPathologyCode().getCode());

		// The localized file-name message becomes the letter's free-text content; the file on disk
		// keeps its temporary name.
		return createAttachmentLetter(patient, agreementRequest, fields, recordLanguage, I18NUtility.getMessageForLanguage("physio.agreement.pathologyfa.filename", recordLanguage));
	}

	@Override
	public FXLetter generateListFb(final FXAgreement model, final FXPatient patient, final FXUser user, final Language recordLanguage) throws IOException {
		final File agreementRequest = File.createTempFile("AgreementListFb", ".pdf");
		final String resource = "/pdfs/attachment_05b_form_" + recordLanguage.name() + ".pdf";
		try (InputStream inputStream = getClass().getResourceAsStream(resource)) {
			Files.copy(inputStream, agreementRequest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		final Map<String, String> fields = new HashMap<>();
		fillTextFields(fields, patient, model, user);
		fillFbCheckboxFields(fields, model.getPhysioApproach().getPhysioPathologyCode().getCode());
		// All agreements already recorded for this patient and this physio approach are fetched
		// only to choose between the A and B boxes.
		final List<FXAgreement> agreements = this.injector.getInstance(AgreementService.class).findByPhysioApproach(patient, model.getPhysioApproach());
		// A when no agreement exists yet for this approach, B otherwise
		fields.put(agreements.isEmpty() ? "Check_A" : "Check_B", "X");

		return createAttachmentLetter(patient, agreementRequest, fields, recordLanguage, I18NUtility.getMessageForLanguage("physio.agreement.pathologyfb.filename", recordLanguage));
	}

	@Override
	public FXLetter generateListCp(final FXAgreement model, final FXPatient patient, final FXUser user, final Language recordLanguage) throws IOException {
		final File agreementRequest = File.createTempFile("AgreementListCp", ".pdf");
		// Uses a differently named template family (annexe_5c_) but is otherwise filled like the
		// other two forms.
		final String resource = "/pdfs/annexe_5c_" + recordLanguage.name() + ".pdf";
		try (InputStream inputStream = getClass().getResourceAsStream(resource)) {
			Files.copy(inputStream, agreementRequest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		final Map<String, String> fields = new HashMap<>();
		fillTextFields(fields, patient, model, user);
		// This form has one checkbox that is always set to "Ja", instead of a box chosen from the
		// pathology code.
		fields.put("Check", "Ja");

		return createAttachmentLetter(patient, agreementRequest, fields, recordLanguage, I18NUtility.getMessageForLanguage("physio.agreement.pathologycp.filename", recordLanguage));
	}

	/**
	 * Writes the text fields shared by all three forms into the given map. Patient data comes from
	 * the latest health insurance record and the latest domicile address in the patient's address
	 * book. Therapist data comes from the user's person record and latest work address.
	 */
	private void fillTextFields(final Map<String, String> fields, final FXPatient patient, final FXAgreement model, final FXUser user) {
		final FXHealthInsurance healthInsurance = this.injector.getInstance(HealthInsuranceService.class).findLatest(patient);

		final FXPerson userPerson = user.getPerson();
		// The therapist's name is written first name first, while the patient's name below is
		// written last name first.
		final String userName = userPerson.getFirstName() + " " + userPerson.getLastName();
		final Set<FXAddress> userAddressBookEntries = this.injector.getInstance(AddressService.class).getUserAddressBookEntries(user);
		final FXAddress userWorkAddress = FXAddressUtility.getLatestWorkAddress(userAddressBookEntries);
		final String userAddress = FXAddressUtility.toString(userWorkAddress);

		final Set<FXAddress> patientAddressBookEntries = this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient);
		final FXAddress patientHomeAddress = FXAddressUtility.getLatestDomicileAddress(patientAddressBookEntries);
		final String patientAddress = FXAddressUtility.toString(patientHomeAddress);

		final FXPerson patientPerson = patient.getPerson();
		fields.put("PatientName", patientPerson.getLastName() + " " + patientPerson.getFirstName());
		fields.put("PatientAddress", patientAddress);
		fields.put("PatientBirthdate", DateTimeUtils.toEuropeanDate(patientPerson.getBirthDate()));
		// Without an insurance record the PatientRegistrationNumber key is never put in the map,
		// so that field gets no value.
		if (healthInsurance != null) {
			fields.put("PatientRegistrationNumber", healthInsurance.getRegistrationId());
		}

		// The therapist's name fills two separate form fields, PhysioName1 and PhysioName2.
		fields.put("PhysioName1", userName);
		// PhysioDate is the agreement's start date, while Date below is the day the form is
		// generated.
		fields.put("PhysioDate", DateTimeUtils.toEuropeanDate(model.getStartDate(), null));

		fields.put("PhysioName2", userName);
		fields.put("PhysioAddress", userAddress);
		fields.put("PhysioID", userPerson.getNihii());

		fields.put("Date", DateTimeUtils.toEuropeanDate(new Date(), null));
	}

	/**
	 * Fills the copied template with the field map, saves the result over the same temporary file
	 * and turns that file into an outgoing attachment letter for the patient.
	 */
	private FXLetter createAttachmentLetter(final FXPatient patient, final File agreementRequest, final Map<String, String> fields, final Language recordLanguage,
			final String fileName) throws IOException {
		// The try-with-resources closes the filled PDDocument once it has been saved.
		try (PDDocument document = new PDFFormFiller().fillForm(agreementRequest, fields)) {
			// The file is registered for deletion when the JVM exits; it stays on disk until then.
			agreementRequest.deleteOnExit();
			// Saving onto the file the form was filled from replaces the blank template copy with
			// the filled form.
			document.save(agreementRequest);
		}

		final FXLetter attachmentLetter = FXLetterUtility.createAttachmentLetter(agreementRequest, patient, recordLanguage, LetterDirectionType.OUT);
		attachmentLetter.setFreeTextContent(fileName);

		return attachmentLetter;
	}

	/**
	 * Maps an FA pathology code to the one checkbox field it ticks. Matching is exact, and an
	 * unmatched code adds nothing, which leaves every box unticked. For example, FA.A2b sets
	 * Check3 while FA.A3b sets Check3B.
	 */
	private void fillFaCheckboxFields(final Map<String, String> fields, final String code) {
		switch (code) {
			case "FA.A1" -> fields.put("Check1", "X");
			case "FA.A2" -> fields.put("Check2", "X");
			case "FA.A2b" -> fields.put("Check3", "X");
			case "FA.A3" -> fields.put("Check4", "X");
			case "FA.A3b" -> fields.put("Check3B", "X");
			case "FA.B4" -> fields.put("Check5", "X");
			case "FA.C5" -> fields.put("Check6", "X");
			case "FA.D6" -> fields.put("Check7", "X");
			case "FA.E7" -> fields.put("Check8", "X");
			case "FA.E8" -> fields.put("Check9", "X");
			case "FA.E9" -> fields.put("Check10", "X");
			case "FA.F10" -> fields.put("Check11", "X");
			case "FA.G11" -> fields.put("Check12", "X");
			case "FA.H12" -> fields.put("Check13", "X");
			case "FA.H13" -> fields.put("Check14", "X");
			case "FA.H14" -> fields.put("Check15", "X");
			case "FA.I15" -> fields.put("Check16", "X");
			case "FA.J16" -> fields.put("Check17", "X");
			case "FA.K17" -> fields.put("Check18", "X");
		}
	}

	/**
	 * Uses the same scheme as fillFaCheckboxFields for FB codes, writing to underscore-named
	 * fields such as Check_1, and an unknown code ticks nothing. FB.B59 ticks Check_2 while FB.C54
	 * ticks Check_3, so the field order does not follow the numbers inside the codes.
	 */
	private void fillFbCheckboxFields(final Map<String, String> fields, final String code) {
		switch (code) {
			case "FB.A51" -> fields.put("Check_1", "X");
			case "FB.B59" -> fields.put("Check_2", "X");
			case "FB.C54" -> fields.put("Check_3", "X");
			case "FB.D55" -> fields.put("Check_4", "X");
			case "FB.E56" -> fields.put("Check_5", "X");
			case "FB.F57" -> fields.put("Check_6", "X");
			case "FB.G58" -> fields.put("Check_7", "X");
			case "FB.H60" -> fields.put("Check_8", "X");
		}
	}
}
