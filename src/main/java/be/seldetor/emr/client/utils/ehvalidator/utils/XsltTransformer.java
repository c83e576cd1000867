/*
 * Runs an XSLT stylesheet from the classpath over an in-memory XML document and returns the output
 * bytes, or an empty array if any step fails. The short overload passes the "flag" rule, which
 * sets only the language parameter. Any other rule also sets an xmlreport parameter and a
 * translation dictionary path, and installs a URI resolver. That resolver turns hrefs carrying the
 * report prefix into an XML report built by EhValidator.getXMLReport for the same rule. It turns
 * every other href into a classpath resource.
 */
package be.seldetor.emr.client.utils.ehvalidator.utils;

import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator;
import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator.Language;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XsltTransformer {

	private static final Logger LOG = LogManager.getLogger(XsltTransformer.class);

	/**
	 * Prefix for the xmlreport parameter. For fileName "a.xml" the stylesheet receives
	 * "xml_report.xml-a.xml", and the resolver strips the prefix again to recover "a.xml".
	 */
	private static final String TEMP_XML_REPORT = "xml_report.xml-";
	private static final String SUMEHR_TRANSLATION_DICTIONARY = "/ehealth/xslt/sumehr/v1/sumehr_visualization_translation.xml";
	private static final String SUMEHR_TRANSLATION_DICTIONARY_V2 = "/ehealth/xslt/sumehr/v2/sumehr_visualization_translation.xml";
	private static final String SMF_TRANSLATION_DICTIONARY = "/ehealth/xslt/smf_visualization_translation.xml";
	private static final String PMF_TRANSLATION_DICTIONARY = "/ehealth/xslt/pmf_visualization_translation.xml";
	private static final String SMF = "SMF";
	private static final String PMF = "PMF";
	private static final String SUMEHR = "Sumehr";
	private static final String SUMEHR_V2 = "SumehrV2";
	private static final String FLAG = "flag";

	private XsltTransformer() {
		throw new UnsupportedOperationException();
	}

	public static byte[] xsltTransform(final String transformType, final byte[] toTransform, final Language language) {
		// A null fileName is harmless here because the FLAG rule skips the branch that builds the
		// xmlreport value.
		return xsltTransform(transformType, toTransform, null, language, FLAG);
	}

	public static byte[] xsltTransform(final String transformType, final byte[] toTransform, final String fileName, final Language language, final String rules) {
		try {
			// transformType is a resource path resolved against EhValidator's classpath. If it is
			// missing, getResource returns null and the toURI call below throws, which ends in the
			// empty-array return.
			final URL xsltLocation = EhValidator.class.getResource(transformType);
			final TransformerFactory tFactory = TransformerFactory.newInstance();
			// Forbids external DTD access and limits stylesheet imports and includes to file and
			// jar:file URLs, so classpath stylesheets can still load when packaged in a jar.
			tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, StringUtils.EMPTY);
			tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "file, jar:file");
			tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			final Transformer transformer = tFactory.newTransformer(new StreamSource(xsltLocation.toURI().toString()));

			transformer.setParameter("language", language.toString());

			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// StringUtils.equals is null-safe, so a null rules value counts as non-FLAG and ends
			// up with the Sumehr v1 dictionary.
			if (!StringUtils.equals(FLAG, rules)) {
				transformer.setParameter("xmlreport", TEMP_XML_REPORT + fileName);
				if (StringUtils.equals(SMF, rules)) {
					transformer.setParameter("translationdictionary", SMF_TRANSLATION_DICTIONARY);
				} else if (StringUtils.equals(PMF, rules)) {
					transformer.setParameter("translationdictionary", PMF_TRANSLATION_DICTIONARY);
				} else if(StringUtils.equals(SUMEHR_V2, rules)) {
					transformer.setParameter("translationdictionary", SUMEHR_TRANSLATION_DICTIONARY_V2);
				} else {
					transformer.setParameter("translationdictionary", SUMEHR_TRANSLATION_DICTIONARY);
				}
				transformer.setURIResolver(getUriResolver(rules));
			}
			transformer.transform(new StreamSource(new ByteArrayInputStream(toTransform)), new StreamResult(byteArrayOutputStream));
			return byteArrayOutputStream.toByteArray();
		} catch (final Exception exception) {
			// Failures never reach the caller as exceptions; they are logged and an empty byte
			// array is returned instead.
			LOG.error("Error during xslt transformation", exception);
			return new byte[0];
		}
	}

	// Resolves report hrefs to a generated XML report, anything else to a classpath resource
	private static URIResolver getUriResolver(final String rules) {
		return (href, base) -> {
			try {
				if (href.startsWith(TEMP_XML_REPORT)) {
					String stringXMLReport = null;
					// replaceFirst treats the prefix as a regex. Because href is known to start
					// with the literal prefix, the first match is at index 0, so only the prefix
					// is removed.
					stringXMLReport = EhValidator.getXMLReport(href.replaceFirst(TEMP_XML_REPORT, ""), rules);
					return new StreamSource(new ByteArrayInputStream(stringXMLReport.getBytes()));
				} else {
					// An href with no matching classpath resource makes getResource return null,
					// which throws and is handled by the catch below.
					return new StreamSource(EhValidator.class.getResource(href).toString());
				}
			} catch (final Exception exception) {
				LOG.error("Error while generating xml report", exception);
				// Report or resource failures are logged, and an empty StreamSource is handed back
				// instead of letting the exception propagate into the transformation.
				return new StreamSource();
			}
		};
	}
}
