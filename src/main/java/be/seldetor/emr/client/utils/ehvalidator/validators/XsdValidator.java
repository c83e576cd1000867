/*
 * Checks a KMEHR message against the element schema of the latest KMEHR version from KmehrFactory.
 * The bytes are parsed into a namespace-aware DOM, then validated by a schema validator whose
 * ErrorValidationHandler collects warnings, errors and fatal errors. If nothing was collected the
 * method returns true. Otherwise it logs the distinct messages and then either throws or still
 * returns true, depending on justLog. Setup, parsing and missing-schema failures become
 * EhValidatorXmlValidationException, with text taken from a resource bundle localized by the
 * requested language.
 */
package be.seldetor.emr.client.utils.ehvalidator.validators;

import be.seldetor.emr.client.utils.KmehrFactory;
import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator;
import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator.Language;
import be.seldetor.emr.client.utils.ehvalidator.exceptions.EhValidatorXmlValidationException;
import be.seldetor.emr.client.utils.ehvalidator.handler.ErrorValidationHandler;
import be.seldetor.emr.common.kmehr.KmehrVersion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XsdValidator {
	private static final Logger LOG = LogManager.getLogger(XsdValidator.class.getName());
	private static final KmehrVersion KMEHR_VERSION = KmehrFactory.getLatestVersion();
	/**
	 * Resolved once at class load, so the schema path and the version named in error messages
	 * always refer to the same KMEHR version.
	 */
	static final String KMEHR_XSD_LOCATION = "/ehealth/ehealth-kmehr/XSD/kmehr_elements-%s.xsd".formatted(KMEHR_VERSION.getFileVersion());

	/**
	 * Includes WARNING, so a message that produces only warnings still counts as failing
	 * validation.
	 */
	private static final String[] errorTypes = new String[] { "WARNING", "ERROR", "FATAL" };

	/**
	 * Never returns false: every success or tolerated failure returns true, and every real failure
	 * is reported by throwing EhValidatorXmlValidationException.
	 */
	public boolean validate(final String fileName, final byte[] kmehrMessage, final Language language, final boolean justLog) {
		// Loaded outside the try, so a missing bundle propagates as the library's
		// MissingResourceException rather than as a validation exception.
		final ResourceBundle resourceBundle = ResourceBundle.getBundle("ehealth/cfg/EhValidatorLang", new Locale(language.toString()));

		try {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, StringUtils.EMPTY);
			dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, StringUtils.EMPTY);

			final DocumentBuilder parser = dbf.newDocumentBuilder();
			final SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, StringUtils.EMPTY);
			// Schema imports are allowed only through file URLs, and DTDs are not fetched at all.
			factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "file");

			// A missing XSD resource makes getResource return null, which lands in the
			// NullPointerException handler below. Any other null dereference in this block gets
			// the same schema-missing message.
			final Schema schema = factory.newSchema(new StreamSource(EhValidator.class.getResource(KMEHR_XSD_LOCATION).toString()));
			final Validator validator = schema.newValidator();
			final ErrorValidationHandler errorValidationHandler = new ErrorValidationHandler();
			validator.setErrorHandler(errorValidationHandler);
			final ByteArrayInputStream is = new ByteArrayInputStream(kmehrMessage);
			// Malformed XML fails here with a SAXException and is reported as xml-invalid. Schema
			// violations reach the error handler instead.
			final DOMSource domSource = new DOMSource(parser.parse(new InputSource(is)));
			validator.validate(domSource);

			if (!errorValidationHandler.hasExceptions(errorTypes)) {
				LOG.debug("Correct XSD validation");
				return true;
			}
			LOG.error(resourceBundle.getString("fileCheckedMsg") + fileName);
			// distinct drops repeated messages, so identical errors from repeated elements are
			// logged only once.
			errorValidationHandler.getExceptionList(errorTypes).stream().distinct().forEach(LOG::error);

			if (!justLog) {
				throw new EhValidatorXmlValidationException(fileName + " " + resourceBundle.getString("xml-validation-failed-1") + KMEHR_VERSION.getSvCdStandard() + resourceBundle.getString("xml-validation-failed-2"));
			} else {
				// With justLog set, the errors have already been logged and the caller is told the
				// message passed.
				return true;
			}

		} catch (final IOException ioException) {
			LOG.error(resourceBundle.getString("fileCheckedMsg") + fileName, ioException);
			throw new EhValidatorXmlValidationException(resourceBundle.getString("xml-validation-failed-fnf-1") + " " + fileName + " : " + resourceBundle.getString("xml-validation-failed-fnf-2"));
		} catch (final ParserConfigurationException parserConfigurationException) {
			LOG.error(resourceBundle.getString("fileCheckedMsg") + fileName, parserConfigurationException);
			throw new EhValidatorXmlValidationException(fileName + " " + resourceBundle.getString("xml-validation-failed"));
		} catch (final NullPointerException nullPointerException) {
			LOG.error(resourceBundle.getString("xml-schema-missing"), nullPointerException);
			throw new EhValidatorXmlValidationException(resourceBundle.getString("xml-schema-missing"));
		} catch (final SAXException saxException) {
			LOG.error("", saxException);
			throw new EhValidatorXmlValidationException(fileName + " " + resourceBundle.getString("xml-invalid"));
		}
	}

}
