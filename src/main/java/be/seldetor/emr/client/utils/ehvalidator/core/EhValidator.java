/*
 * Validates KMEHR XML messages in two stages and turns the outcome into a report, an HTML view or
 * a verdict. Every public entry point reads the message into bytes and runs the XSD check through
 * the shared xsdValidator first; only if that passes does it run the Schematron rules through
 * schematronValidator. The Schematron output is then passed through an XSLT stylesheet, or parsed
 * for error and warning counts. Each failed stage is signalled by its own unchecked exception,
 * with messages taken from a resource bundle loaded once per class.
 */
package be.seldetor.emr.client.utils.ehvalidator.core;

import be.seldetor.emr.client.utils.ehvalidator.exceptions.EhValidatorSchematronException;
import be.seldetor.emr.client.utils.ehvalidator.exceptions.EhValidatorXmlValidationException;
import be.seldetor.emr.client.utils.ehvalidator.exceptions.EhValidatorXsltTransformException;
import be.seldetor.emr.client.utils.ehvalidator.schematron.SchematronValidator;
import be.seldetor.emr.client.utils.ehvalidator.schematron.utils.DocumentUtils;
import be.seldetor.emr.client.utils.ehvalidator.utils.XsltTransformer;
import be.seldetor.emr.client.utils.ehvalidator.validators.XsdValidator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

public class EhValidator {
    private static final Logger LOG = LogManager.getLogger(EhValidator.class);

    /**
     * Stylesheets applied to the raw Schematron output: one renders it as HTML, the other as the
     * structured XML report that getReportValidity parses.
     */
    private static final String XSLT_SCH_TO_HTML = "/ehealth/xslt/sch_to_html.xslt";
    private static final String XSLT_SCH_TO_XML = "/ehealth/xslt/sch_to_xml.xslt";

    /**
     * Chosen by getHTMLView from the rules name; the v1 Sumehr sheet is the fallback for any name
     * that matches nothing else, including null.
     */
    private static final String XSLT_SUMEHR_TO_HTML_WITH_REPORT = "/ehealth/xslt/sumehr/v1/sumehr_to_html_with_report.xslt";
    private static final String XSLT_SUMEHR_TO_HTML_WITH_REPORT_V2 = "/ehealth/xslt/sumehr/v2/sumehr_to_html_with_report.xslt";
    private static final String XSLT_SMF_TO_HTML = "/ehealth/xslt/smf_to_html.xslt";
    private static final String XSLT_PMF_TO_HTML = "/ehealth/xslt/pmf_to_html.xslt";

    private static final String KMEHR_NAMESPACE = "http://www.ehealth.belrarex.be/standards/kmehr/schema/v1";

    /**
     * Report type codes that getReport switches on: REP_SCH returns the raw Schematron output,
     * REP_XML the XML report, and REP_HTML or any REP_HTML_* the HTML report; any other code,
     * including the VIEW_HTML_* values, reaches the default branch and ends in
     * EhValidatorXsltTransformException.
     */
    private static final int REP_XML = 1;
    private static final int REP_HTML = 2;
    private static final int REP_HTML_EN = 21;
    private static final int REP_HTML_FR = 22;
    private static final int REP_HTML_NL = 23;
    private static final int REP_HTML_DE = 24;
    private static final int VIEW_HTML_EN = 3;
    private static final int VIEW_HTML_FR = 4;
    private static final int VIEW_HTML_NL = 5;
    private static final int VIEW_HTML_DE = 6;
    private static final int REP_SCH = 9;

    /**
     * Localised log and exception messages; the locale is the JVM default, never the Language
     * argument of a call.
     */
    private static final ResourceBundle resourceBundle;
    private static final String SUMEHR = "Sumehr";
    private static final String SUMEHR_V2 = "SumehrV2";
    private static final String SMF = "SMF";
    private static final String PMF = "PMF";

    /**
     * Shared by all static methods and all threads that call them.
     */
    private static final XsdValidator xsdValidator = new XsdValidator();
    private static final SchematronValidator schematronValidator = new SchematronValidator();

    static {
        Locale locale = Locale.getDefault();
        resourceBundle = ResourceBundle.getBundle("ehealth/cfg/EhValidatorLang", locale);
    }

    /**
     * Only static entry points exist, so instances are never created.
     */
    private EhValidator() {
    }

    /**
     * Produce the xml report of the Schematron validation of an xml Kmehr-compliant file passed as parameter.
     *
     * @param fileName path of the file containing the Kmehr message.
     * @param rules    the name of the rule set to validate against.
     * @return a String containing the xml report.
     * @throws IOException if the file cannot be accessed.
     */

    public static String getXMLReport(final String fileName, final String rules) throws IOException {
        LOG.debug("Entering getXMLReport");
        // The XML report is always built in English, whatever the default locale.
        final String report = getReport(fileName, REP_XML, Language.english, rules);
        final String reportWithoutNamespace;
        reportWithoutNamespace = report.replace("[namespace-uri()='" + KMEHR_NAMESPACE + "']", "");
        final String reportWithKmehrNamespace;
        reportWithKmehrNamespace = reportWithoutNamespace.replace("*:", "kmehr:");
        LOG.debug("Leaving getXMLReport");
        return reportWithKmehrNamespace;

    }

    /**
     * Produce the report of the Schematron validation of an xml Kmehr-compliant file passed as parameter.
     *
     * @param fileName   path of the file containing the Kmehr message
     * @param reportType defines the type of the report.
     *                   <br/>This parameter can be one of:
     *                   <br/> - {@link #REP_XML}
     *                   <br/> - {@link #REP_HTML}
     *                   <br/> - {@link #REP_SCH}
     * @return a String containing the report.
     * @throws IOException if the file cannot be accessed.
     */
    private static String getReport(final String fileName, final int reportType, final Language language, final String rules) throws IOException {
        // The whole file is read into memory; a missing file surfaces as FileNotFoundException,
        // which is an IOException.
        final InputStream kmehrMessageStream = new FileInputStream(fileName);
        final byte[] kmehrMessage = DocumentUtils.convertInputStreamToByteArray(kmehrMessageStream);

        StringBuilder logMsg = new StringBuilder(resourceBundle.getString("producingReportMsg1"))
                .append(fileName);
        // Only REP_HTML gets the HTML wording in the log; every other type, including REP_HTML_EN
        // to REP_HTML_DE, gets the XML wording.
        if (reportType == REP_HTML) {
            logMsg.append(" ").append(resourceBundle.getString("producingReportMsgHTML"));
        } else {
            logMsg.append(" ").append(resourceBundle.getString("producingReportMsgXML"));
        }
        LOG.info("{}", logMsg);

        boolean reportOK = true;
        // A schema failure skips Schematron entirely and ends in EhValidatorXmlValidationException
        // below.
        reportOK = xsdValidator.validate(fileName, kmehrMessage, language, true);

        byte[] transformedXmlReport = null;

        if (reportOK) {
            // The Schematron validator receives only the file name and the rules name, not the
            // bytes read above.
            byte[] sch = schematronValidator.validate(fileName, rules);
            // The output is decoded with the platform default charset and re-encoded as UTF-8, so
            // the stylesheets always receive UTF-8 bytes.
            String reportString = new String(sch);
            sch = reportString.getBytes(StandardCharsets.UTF_8);
            // An empty Schematron result counts as a rules failure and leads to
            // EhValidatorSchematronException.
            if (sch.length <= 0) {
                reportOK = false;
            }

            if (reportOK) {
                switch (reportType) {
                    case REP_SCH:
                        return new String(sch);
                    case REP_XML:
                        transformedXmlReport = XsltTransformer.xsltTransform(XSLT_SCH_TO_XML, sch, Language.english);
                        reportOK = true;
                        break;
                    case REP_HTML:
                    case REP_HTML_EN:
                    case REP_HTML_FR:
                    case REP_HTML_NL:
                    case REP_HTML_DE:
                        // For the HTML types, reportOK is still true from the checks above, so the
                        // result is returned below.
                        transformedXmlReport = XsltTransformer.xsltTransform(XSLT_SCH_TO_HTML, sch, language);
                        break;
                    default:
                        reportOK = false;
                        break;
                }
                if (reportOK) {
                    // Decoded with the platform default charset, as is the REP_SCH result.
                    reportString = new String(transformedXmlReport);
                    return reportString;
                } else {
                    // Reached only through the default branch, that is, for a report type that no
                    // case handles.
                    throw new EhValidatorXsltTransformException(resourceBundle.getString("xslt-sch-transformation-failed-1") + " " + fileName + resourceBundle.getString("xslt-sch-transformation-failed-2"));
                }
            } else {
                LOG.error("{} is a valid Kmehr document, but doesn't pass the Schematron rules.", fileName);
                throw new EhValidatorSchematronException(fileName + " " + resourceBundle.getString("sch-validation-failed"));
            }
        } else {
            LOG.error("{} {}{}", fileName, resourceBundle.getString("xmlValidationFailed"), KMEHR_NAMESPACE);
            throw new EhValidatorXmlValidationException(fileName + resourceBundle.getString("xml-validation-failed"));
        }
    }

    /**
     * Retrieve a HTML view from an xml KMEHR-compliant file passed as parameter.
     * The file is first validated against the schema and the Schematron rules.
     *
     * @param fileName The path of the file containing the Kmehr message.
     * @param rules    the complete name of the format we want (SMF, PMF, Sumehr...). Restricted to this library. The default value is Sumehr.
     * @return a String containing the HTML view of the Kmehr message contained in the file.
     * @throws IOException if the file cannot be accessed.
     */
    public static String getHTMLView(final String fileName, final Language language, final String rules) throws IOException {
        final InputStream kmehrMessageStream = new FileInputStream(fileName);
        final byte[] kmehrMessage = DocumentUtils.convertInputStreamToByteArray(kmehrMessageStream);

        // The caller's language is used both for the schema check and for the final transform.
        boolean transformOK = xsdValidator.validate(fileName, kmehrMessage, language, true);

        if (transformOK) {
            byte[] sch = schematronValidator.validate(fileName, rules);
            if (sch.length <= 0) {
                transformOK = false;
            }

            byte[] htmlView = null;

            if (transformOK) {
                String xslt;
                // Matching ignores case, so "smf" selects the SMF sheet and "sumehrv2" the v2
                // Sumehr sheet, while "Sumehr", null or any unknown name falls back to the v1
                // Sumehr sheet.
                if (StringUtils.equalsIgnoreCase(SMF, rules)) {
                    xslt = XSLT_SMF_TO_HTML;
                } else if (StringUtils.equalsIgnoreCase(PMF, rules)) {
                    xslt = XSLT_PMF_TO_HTML;
                } else if (StringUtils.equalsIgnoreCase(SUMEHR_V2, rules)) {
                    xslt = XSLT_SUMEHR_TO_HTML_WITH_REPORT_V2;
                } else {
                    xslt = XSLT_SUMEHR_TO_HTML_WITH_REPORT;
                }
                try {
                    // The transform is given the original message bytes together with the file
                    // name and rules, not the Schematron output computed above.
                    htmlView = XsltTransformer.xsltTransform(xslt, kmehrMessage, fileName, language, rules);
                } catch (EhValidatorSchematronException e) {
                    throw new EhValidatorSchematronException(fileName + " " + resourceBundle.getString("sch-invalid"));
                }
                // A null transform result raises NullPointerException here rather than returning
                // an empty view.
                return new String(Objects.requireNonNull(htmlView));
            } else {
                throw new EhValidatorSchematronException(fileName + " " + resourceBundle.getString("sch-invalid"));
            }
        } else {
            throw new EhValidatorXmlValidationException(fileName + " " + resourceBundle.getString("xml-invalid"));
        }
    }

    /**
     * NOK when the report counts any error, OK_WARN when it counts only warnings, OK when it
     * counts neither.
     */
    public enum ValidationResult {OK, OK_WARN, NOK}

    public enum Language {english, french, dutch, german}

    /**
     * Validation of an xml Kmehr-compliant file passed as parameter against the Sumehr rules.
     *
     * <p>
     * Example of usage:
     * <p>
     * <pre>
     * {@code
     * ValidationResult result = EhValidator.validate(fileName);
     * if ( result != ValidationResult.NOK )
     * {
     * // business code when valid
     * }
     * else
     * // business code when non valid
     * }
     * </pre>
     *
     * The validation is done with Schematron rules.
     * The report of the validation is an xml, it is parsed with dom4j.
     *
     * @param fileName The file path containing the Kmehr message.
     * @return Returns the validity of the Kmehr message contained in the file,
     * according to the Schematron rules.
     * In the report, errors and warnings are distinct. Errors give <code>NOK</code>,
     * warnings alone give <code>OK_WARN</code>.
     * @throws IOException if the file cannot be accessed.
     */
    public static ValidationResult validate(final String fileName) throws IOException {
        // Defaults to the Sumehr rule set.
        return validate(fileName, SUMEHR);
    }

    /**
     * Validation of an xml Kmehr-compliant file passed as parameter
     * against the given rules.
     *
     * <p>
     * Example of usage:
     * <p>
     * <pre>
     * {@code
     * ValidationResult result = EhValidator.validate(fileName, rules);
     * if ( result != ValidationResult.NOK )
     * {
     * // business code when valid
     * }
     * else
     * // business code when non valid
     * }
     * </pre>
     *
     * The validation is done with Schematron rules.
     *
     * @param fileName The file path containing the Kmehr message.
     * @return Returns the validity of the Kmehr message contained in the file,
     * according to the Schematron rules.
     * In the report, errors and warnings are distinct. Errors give
     * <code>NOK</code>, warnings alone give <code>OK_WARN</code>.
     * @throws IOException if the file cannot be accessed
     */
    public static ValidationResult validate(final String fileName, final String rules) throws IOException {
        // The name is resolved through DocumentUtils.getResourceAsStream, not FileInputStream as
        // in getReport and getHTMLView, so the same string may locate a different file.
        InputStream inputStream = DocumentUtils.getResourceAsStream(fileName);
        byte[] byteArray = DocumentUtils.convertInputStreamToByteArray(inputStream);
        boolean transformOK;
        // The last argument is false here but true in getReport and getHTMLView.
        transformOK = xsdValidator.validate(fileName, byteArray, Language.english, false);
        byte[] sch = null;
        if (transformOK) {
            // The Schematron output is not checked for emptiness here; it goes straight to
            // getReportValidity.
            sch = schematronValidator.validate(fileName, rules);
        } else {
            throw new EhValidatorXmlValidationException(fileName + " " + resourceBundle.getString("xml-invalid"));
        }
        return getReportValidity(sch);
    }

    /**
     * Analyse the validation report in the form of an xml.
     *
     * <p>
     * The parsing of the report occurs using Xpaths and evaluation of the
     * nodes.
     *
     * @param report The byte array containing the Schematron report.
     * @return Returns the validity of the Kmehr message contained in the file, according to the Schematron rules.
     * In the report, errors and warnings are distinct. Errors give
     * <code>NOK</code>, warnings alone give <code>OK_WARN</code>.
     */
    private static ValidationResult getReportValidity(final byte[] report) {
        LOG.debug("Entering getReportValidity");

        boolean isValid = false;

        byte[] transformedXmlReport;
        // The raw Schematron output is first converted to the XML report, which holds the counts
        // read below.
        transformedXmlReport = XsltTransformer.xsltTransform(XSLT_SCH_TO_XML,
                report, Language.english);

        Document reportDocument;
        try {
            // The report is decoded with the platform default charset before parsing; a parse
            // failure is rethrown as EhValidatorSchematronException with the parser's message.
            reportDocument = DocumentHelper.parseText(new String(
                    transformedXmlReport));
        } catch (DocumentException e) {
            LOG.debug(e.getMessage());
            throw new EhValidatorSchematronException(e.getMessage());
        }

        // recuperation of the number of error
        List<?> list = reportDocument.selectNodes("//report/header/validationResult/errors");
        // Only the first matching node is read; a report with no errors element makes get(0) throw
        // IndexOutOfBoundsException, and non-numeric text makes parseInt throw
        // NumberFormatException.
        List<Node> nodeList = new ArrayList<>();
        for (Object nodeErr : list) {
            nodeList.add((Node) nodeErr);
        }
        Node node = nodeList.get(0);
        int iNumberErrors = Integer.parseInt(node.getText());

        // recuperation of the number of warnings
        list = reportDocument.selectNodes("//report/header/validationResult/warnings");
        nodeList = new ArrayList<>();
        for (Object nodeWar : list) {
            nodeList.add((Node) nodeWar);
        }
        node = nodeList.get(0);
        int iNumberWarnings = Integer.parseInt(node.getText());

        LOG.debug("Number of errors found in the report: " + iNumberErrors
                + ", number of warnings : " + iNumberWarnings);
        LOG.debug("Leaving checkReportValidity, result : false");
        // Errors take priority over warnings: errors=1 with warnings=3 gives NOK, while errors=0
        // with warnings=2 gives OK_WARN.
        if (iNumberErrors > 0) return ValidationResult.NOK;
        return iNumberWarnings > 0 ? ValidationResult.OK_WARN : ValidationResult.OK;
    }
}
