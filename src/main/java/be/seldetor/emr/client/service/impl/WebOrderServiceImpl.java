/*
 * Builds the web order URL a user opens to buy or extend a license. buildBaseUrl combines fixed
 * parameters from Configuration with two Base64 JSON values. One holds contact and billing data,
 * taken from the logged-in user in LocalContext and from the license. The other holds a product
 * list chosen by license type and the user's default language. Temporary licenses also get a start
 * date and a term, and the same remarks text from mapRemarks goes into both JSON values.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.WebOrderService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.common.dto.LicenseContactInformation;
import be.seldetor.emr.common.dto.LicenseProductInformation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class WebOrderServiceImpl implements WebOrderService {

	private static final Logger LOG = Logger.getLogger(WebOrderServiceImpl.class.getName());

	private final LocalContext context;
	/**
	 * One mapper is created per service and reused for every conversion in toEncodedJson.
	 */
	private final ObjectMapper objectMapper;

	@Inject
	public WebOrderServiceImpl(final LocalContext context) {
		this.objectMapper = new ObjectMapper();
		this.context = context;
	}

	@Override
	public String buildWebOrderUrl(FXLicense license, final int numberOfLicenses, final String remarks) {
		final StringBuilder urlBuilder = buildBaseUrl(license, numberOfLicenses, remarks);
		// The term parameter is appended after every parameter added by buildBaseUrl, including
		// startdate.
		if (license.getLicenseType().isTemporaryLicense()) {
			urlBuilder.append("&term=" + license.getPeriod());
		}
		final String webOrderUrl = urlBuilder.toString();
		LOG.info("License web order url: " + webOrderUrl);
		return webOrderUrl;
	}

	/**
	 * Produces the same URL as buildWebOrderUrl for the same inputs; only the log message differs.
	 */
	@Override
	public String buildExtensionWebOrderUrl(FXLicense license, final int numberOfLicenses, final String remarks) {
		final StringBuilder urlBuilder = buildBaseUrl(license, numberOfLicenses, remarks);
		if (license.getLicenseType().isTemporaryLicense()) {
			urlBuilder.append("&term=" + license.getPeriod());
		}
		final String webOrderUrl = urlBuilder.toString();
		LOG.info("License extension web order url: " + webOrderUrl);
		return webOrderUrl;
	}

	protected LicenseContactInformation mapContactInformation(FXLicense license, final int numberOfLicenses,
			final String remarks) {
		// Contact data always comes from the current user in LocalContext, not from the license,
		// while the billing fields below come from the license.
		final FXPerson person = context.getUser().getPerson();
		// When no work address is found, the email is null and both phone numbers become empty
		// strings; null phone numbers on an address also become empty through defaultString.
		final FXAddress workAddress = FXAddressUtility.getLatestWorkAddress(person.getAddresses());

		final LicenseContactInformation information = new LicenseContactInformation();

		information.setContactFirstName(person.getFirstName());
		information.setContactLastName(person.getLastName());
		information.setContactRIZIVINAMIShortened(baseNihii(person.getNihii()));
		information.setContactEmail(workAddress == null ? null : workAddress.getEmail());
		information.setContactMobilePhone(
				workAddress == null ? "" : StringUtils.defaultString(workAddress.getCellPhoneNumber()));
		information
				.setContactPhone(workAddress == null ? "" : StringUtils.defaultString(workAddress.getFixedNumber()));

		information.setBillingAccountName(context.getPractice());
		information.setBillingEnterpriseNumber(license.getInvoiceVAT());
		information.setBillingStreet(license.getStreetAndNumber()); // Adres
		information.setBillingZip(license.getZip()); // Postcode
		// Keeps only the trimmed text before the first opening parenthesis, so "Town (District)"
		// becomes "Town".
		information.setBillingCity(StringUtils.trim(StringUtils.split(license.getMunicipality(), "(")[0])); // Gemeente
		information.setBillingCountryCode(license.getCountry()); // Landcode

		information.setRemarks(mapRemarks(license, numberOfLicenses, remarks));

		return information;
	}

	/**
	 * Blank input, or input that Identifier.Type.NIHII cannot parse, gives an empty string;
	 * otherwise the base part of the parsed number is returned.
	 */
	private static String baseNihii(final String nihii) {
		if (StringUtils.isBlank(nihii)) {
			return "";
		}
		return Identifier.Type.NIHII.of(nihii).map(n -> n.getBaseNihii()).orElse("");
	}

	/**
	 * Picks product IDs by license type. For caregiver types only NL and FR are matched, so a
	 * caregiver with any other language gets an empty list. Every entry carries the same quantity
	 * and remark.
	 */
	protected List<LicenseProductInformation> mapProductInformation(FXLicense license, final int numberOfLicenses,
			final Language language, final String remark) {
		final String quantity = String.valueOf(numberOfLicenses);
		final List<LicenseProductInformation> informations = new ArrayList<>();
		// The caregiver checks come first and depend on language; the HAIO, paramedic and
		// practice-nurse branches ignore language.
		if (language == Language.NL && (license.getLicenseType() == UserLicenseType.PERMANENT_CAREGIVER
				|| license.getLicenseType() == UserLicenseType.TEMPORARY_CAREGIVER)) {
			informations.add(new LicenseProductInformation("01t0Y000009P8khQAC", quantity, remark));
			informations.add(new LicenseProductInformation("01t0Y000009P8kXQAS", quantity, remark));
			informations.add(new LicenseProductInformation("01t7R000008cqUsQAI", quantity, remark));
		} else if (language == Language.FR && (license.getLicenseType() == UserLicenseType.PERMANENT_CAREGIVER
				|| license.getLicenseType() == UserLicenseType.TEMPORARY_CAREGIVER)) {
			informations.add(new LicenseProductInformation("01t0Y000009P8krQAC", quantity, remark));
			informations.add(new LicenseProductInformation("01t0Y000009P8kXQAS", quantity, remark));
			informations.add(new LicenseProductInformation("01t7R000008cqUsQAI", quantity, remark));
		} else if (license.getLicenseType() == UserLicenseType.PERMANENT_HAIO
				|| license.getLicenseType() == UserLicenseType.TEMPORARY_HAIO) {
			informations.add(new LicenseProductInformation("01t0Y000009P8kmQAC", quantity, remark));
			informations.add(new LicenseProductInformation("01tSf00000CT30PIAT", quantity, remark));
		} else if (license.getLicenseType() == UserLicenseType.PERMANENT_PARAMEDIC
				|| license.getLicenseType() == UserLicenseType.TEMPORARY_PARAMEDIC) {
			informations.add(new LicenseProductInformation("01t0Y000009P8lBQAS", quantity, remark));
		} else if (license.getLicenseType() == UserLicenseType.PERMANENT_PRACTICE_NURSE) {
			informations.add(new LicenseProductInformation("01tSf000005bQn3IAE", quantity, remark));
		}
		return informations;
	}

	private StringBuilder buildBaseUrl(FXLicense license, final int numberOfLicenses, final String remarks) {
		// The language is read once here and used both for the lang parameter and for choosing
		// products.
		final Language language = context.getUserDefaultLanguage();
		final LicenseContactInformation contactInformation = mapContactInformation(license, numberOfLicenses, remarks);
		final List<LicenseProductInformation> productInformation = mapProductInformation(license, numberOfLicenses,
				language, mapRemarks(license, numberOfLicenses, remarks));

		// Values are appended exactly as read or built; only the two JSON values are transformed,
		// through Base64.
		final StringBuilder urlBuilder = new StringBuilder(Configuration.getProperty("license.webOrder.url"));
		urlBuilder.append("?cpid=" + Configuration.getProperty("license.webOrder.campaign"));
		urlBuilder.append("&lang=" + language.getLocale().getLanguage());
		urlBuilder.append("&otp=false");
		urlBuilder.append("&formdata=" + toEncodedJson(contactInformation));
		urlBuilder.append("&productdata=" + toEncodedJson(productInformation));
		urlBuilder.append("&shippingequalsbilling=true");
		urlBuilder.append("&autoorder=true");
		urlBuilder.append("&optionaldocconfig=false");
		// The start date comes from resolveWebOrderStartDate with today's date and is sent in the
		// pattern dd-MM-yyyy.
		if (license.getLicenseType().isTemporaryLicense()) {
			urlBuilder.append("&startdate="
					+ DateTimeUtils.formatDate(resolveWebOrderStartDate(license, LocalDate.now()), "dd-MM-yyyy"));
		}
		return urlBuilder;
	}

	/**
	 * When FXLicenseUtility treats the order as a September HAIO order for the given day, its
	 * billing start date replaces the license start date; otherwise the license start date is
	 * returned unchanged. Because today is a parameter, the choice depends only on the date the
	 * caller passes.
	 */
	protected Date resolveWebOrderStartDate(FXLicense license, final LocalDate today) {
		if (FXLicenseUtility.isSeptemberHaioOrder(license.getLicenseType(), today)) {
			return DateTimeUtils.convertToDate(FXLicenseUtility.septemberHaioBillingStartDate(today));
		}
		return license.getStartDate();
	}

	/**
	 * The result is the user's remarks (or nothing if blank), two newlines, "<count>x <license
	 * type label>", and a final newline. For example, remarks "urgent" with 3 licenses of a
	 * permanent type give "urgent\n\n3x ", then the label, then "\n". Temporary licenses add the
	 * from and till texts with their dates before the final newline.
	 */
	private String mapRemarks(FXLicense license, final int numberOfLicenses, final String remarks) {
		final StringBuilder remarksBuilder = new StringBuilder();
		remarksBuilder.append(StringUtils.isNotBlank(remarks) ? remarks : "").append("\n").append("\n");
		final UserLicenseType licenseType = license.getLicenseType();
		remarksBuilder.append(numberOfLicenses).append("x").append(" ")
				.append(I18NUtility.getMessageForLanguage(licenseType, context.getUserDefaultLanguage()));
		if (licenseType.isTemporaryLicense()) {
			// The start date shown here is resolved with its own LocalDate.now() call, and the end
			// date is the license end date unchanged.
			remarksBuilder.append(" ")
					.append(I18NUtility.getMessageForLanguage("license.mail.from", context.getUserDefaultLanguage()))
					.append(" ")
					.append(DateTimeUtils.toEuropeanDate(resolveWebOrderStartDate(license, LocalDate.now()), null))
					.append(" ")
					.append(I18NUtility.getMessageForLanguage("license.mail.till", context.getUserDefaultLanguage()))
					.append(" ").append(DateTimeUtils.toEuropeanDate(license.getEndDate(), null));
		}
		remarksBuilder.append("\n");
		return remarksBuilder.toString();
	}

	/**
	 * Serializes with Jackson and encodes the UTF-8 bytes with the standard Base64 alphabet. If
	 * serialization fails it returns an empty string, so the URL is still built with an empty
	 * parameter value.
	 */
	private String toEncodedJson(final Object object) {
		try {
			final String informationJson = this.objectMapper.writeValueAsString(object);
			return Base64.getEncoder().encodeToString(informationJson.getBytes(StandardCharsets.UTF_8));
		} catch (final JsonProcessingException e) {
			LOG.log(Level.WARNING, "Problem mapping information to JSON", e);
			return "";
		}
	}

}
