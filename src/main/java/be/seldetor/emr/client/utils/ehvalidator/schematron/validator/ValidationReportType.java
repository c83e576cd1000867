/*
 * Builds one merged Schematron per report type. Each constant lists schematron resources, and the
 * pattern elements from each are copied into the schema element of a shared template. The merged
 * document is then serialized to bytes and returned as a stream. The template is parsed again on
 * every getSchematron call, so patterns appended by one call never carry over into the next.
 * toByteArray serializes the merged document; when it fails, it logs the error and returns an
 * empty array.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron.validator;

import be.seldetor.emr.client.utils.ehvalidator.schematron.utils.DocumentUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the different types of validation reports that can be generated.
 */
public enum ValidationReportType {

    /**
     * Each type lists the generic kmehr schematron first and then its own. Patterns are appended
     * in this order.
     */
    PMF("/ehealth/sch/kmehr-validation.sch", "/ehealth/sch/pmf-validation.sch"),
    SUMEHR("/ehealth/sch/kmehr-validation.sch", "/ehealth/xslt/sumehr/v1/sumehr-validation.sch"),
    SUMEHRV2("/ehealth/sch/kmehr-validation.sch", "/ehealth/xslt/sumehr/v2/sumehr-validation.sch"),
    SMF("/ehealth/sch/kmehr-validation.sch", "/ehealth/sch/smf-validation.sch");

    public static final String EHEALTH_TEMPLATES_MERGED_VALIDATION_SCH = "/ehealth/templates/merged-validation.sch";
    private static final Logger LOG = LogManager.getLogger(ValidationReportType.class.getName());
    private static final String XMLNS_ISO = "http://purl.oclc.org/dsdl/schematron";
    /**
     * The varargs constructor stores this array as passed. The array's order sets the pattern
     * order in the merged schema.
     */
    private final String[] schematronLocations;

    ValidationReportType(final String... schematronLocations) {
        this.schematronLocations = schematronLocations;
    }

    /**
     * Converts a Node to a byte array.
     *
     * @param node the Node to convert
     * @return the byte array representation of the Node, or an empty array if the conversion fails
     */
    public static byte[] toByteArray(final Node node) {
        try(ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Source source = new DOMSource(node);
            Result result = new StreamResult(out);
            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING,true);
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD,"");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET,"");
            // A transformer made without a stylesheet does an identity copy, so the output is the
            // node's XML unchanged.
            Transformer transformer = factory.newTransformer();
            transformer.transform(source, result);
            return out.toByteArray();
        } catch (TransformerException | IOException e) {
            // Failures are only logged here, and callers receive an empty array instead of an
            // exception.
            LOG.error(e.getClass().getSimpleName()+":" + e.getMessage());
            return new byte[0];
        }
    }

    public InputStream getSchematron() {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING,true);
            dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD,"");
            dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA,"");
            // Namespace awareness is required for the getElementsByTagNameNS lookups below.
            // Without it, the ISO-namespace queries would match nothing.
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(DocumentUtils.getResourceAsStream(EHEALTH_TEMPLATES_MERGED_VALIDATION_SCH));
            // Only the first ISO schema element is used. If the template has none, item(0) is
            // null, and the NullPointerException thrown by appendChild is wrapped below.
            Node schemaElement = doc.getElementsByTagNameNS(XMLNS_ISO, "schema").item(0);

            // Append the patterns of every schematron of this type to the merged template
            for (String schematronLocation : schematronLocations) {
                Document schematronDoc = db.parse(DocumentUtils.getResourceAsStream(schematronLocation));
                NodeList patternList = schematronDoc.getElementsByTagNameNS(XMLNS_ISO, "pattern");
                for (int i = 0; i < patternList.getLength(); i++) {
                    Node pattern = patternList.item(i);
                    // A deep import is required because a node owned by another Document cannot be
                    // appended directly.
                    Node importedPattern = doc.importNode(pattern, true);
                    schemaElement.appendChild(importedPattern);
                }
            }
            byte[] mergedSchematron = toByteArray(doc.getDocumentElement());
            // If serialization failed, the empty array passes this check, so the caller gets an
            // empty stream rather than an error.
            return new ByteArrayInputStream(Objects.requireNonNull(mergedSchematron));
        } catch (final Exception e) {
            // Parser configuration, parse and resource errors are all rethrown unchecked, with the
            // original exception kept as the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
