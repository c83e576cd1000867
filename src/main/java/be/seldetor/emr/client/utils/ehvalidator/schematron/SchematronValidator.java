/*
 * Runs a Schematron check on a named XML resource and returns the SVRL report as bytes. validate
 * maps the rules name to a ValidationReportType, whose Schematron stream feeds generateReport.
 * That method builds an XSLT2 config, opens a session through SchematronSessionFactory and
 * validates the resource.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron;

import be.seldetor.emr.client.utils.ehvalidator.schematron.domain.SchematronConfig;
import be.seldetor.emr.client.utils.ehvalidator.schematron.utils.DocumentUtils;
import be.seldetor.emr.client.utils.ehvalidator.schematron.validator.ValidationReportType;

import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Validates an xml (represented by a file-name) with the given validator-rules
 * 
 *
 */
public class SchematronValidator {

	private static final Logger LOG = LogManager.getLogger(SchematronValidator.class);

	/**
	 * In Schematron the phase name #ALL selects every pattern instead of a named subset.
	 */
	private static final String ALL_PHASES = "#ALL";

	/**
	 * Validate an XML file against Schematron rules in the rules type and create a report
	 * 
	 * @param xmlFileName 	XML file name to be validated.
	 * @param rules			name of the validation report type providing the schematron rules
	 * @return the SVRL report as bytes, or an empty array when validation fails
	 */
	public byte[] validate(final String xmlFileName, String rules){
		LOG.debug("Entering Schematron validation");

		// This lookup sits outside the try block, so an unknown rules name escapes as
		// IllegalArgumentException instead of yielding an empty report.
		InputStream schema = ValidationReportType.valueOf(rules.toUpperCase()).getSchematron();

		return generateReport(xmlFileName, schema);
	}

	private byte[] generateReport(final String xmlFileName, final InputStream schematronFileName) {

		// create Schematron configuration object
		final SchematronConfig config = new SchematronConfig();
		config.setQueryLanguageBinding("xslt2");
		config.setSchema(schematronFileName);
		config.setDebugMode(true);
		config.setPhase(ALL_PHASES);

		// create Schematron session object to validate the document
		final SchematronSession session = SchematronSessionFactory.newInstance(config);

		try (InputStream is = DocumentUtils.getResourceAsStream(xmlFileName)) {
			final SchematronResult report = session.validate(is);
			return  report.getSVRLAsString(xmlFileName).getBytes();
		} catch (Exception e) {
			LOG.error("", e);
		}

		// Reached only when resolving or validating the resource threw; the error is logged and
		// callers get a zero-length array.
		return new byte[0];
	}
}
