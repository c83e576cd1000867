/*
 * Inspects raw KMEHR bytes and pulls values out of them. The detection methods decode the bytes as
 * UTF-8 and search the text without parsing it, so they are cheap but only approximate. The
 * extraction methods parse the bytes through parseKmehr and evaluate fixed XPath paths against one
 * static XPath instance bound to the namespace prefixes. A parse failure is raised as an
 * XPathExpressionException, so each extractor's single catch logs it and returns that method's
 * fallback: null, an empty list, or an empty string.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.utils.KmehrTools;
import be.seldetor.emr.common.utils.NamespaceContextMap;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class KmehrMessageUtils {
    private static final Logger LOG = Logger.getLogger(KmehrMessageUtils.class.getName());
    /**
     * This is matched as a plain substring, so a prefixed element such as "<ns:lnk" is not
     * counted.
     */
    private static final String LNK_ELEMENT = "<lnk";
    // Pattern also matches
    // <!-- comment --> <test> <kmehrmessage version="1.1">
    // Pattern does not match
    // <?xml-stylesheet title="Default Style" type="text/xsl" href="sumehr-2014-v1.xsl"?>
    // <!-- comment -->
    private static final Pattern KMEHR_ROOT = Pattern.compile("<[\\S]*kmehrmessage");
    /**
     * Export formats are recognised by a cd element whose value ends with one of these words,
     * right before its closing tag.
     */
    private static final String SUMEHR = "sumehr</cd>";
    private static final String PMF = "gppatientmigration</cd>";
    private static final String GPSMF = "gpsoftwaremigration</cd>";
    private static final XPath XPATH;
    /**
     * Only this many leading bytes are searched for the root element, which keeps isKmehr cheap on
     * large payloads.
     */
    private static final int ROOT_ELEMENT_SEARCH_WINDOW = 4096; // bytes

    static {
        // The "default" prefix stands for the KMEHR schema namespace. XPath 1.0 gives unprefixed
        // names no namespace, so every path below must write "default:".
        NamespaceContext context = new NamespaceContextMap(
                "default", "http://www.ehealth.belrarex.be/standards/kmehr/schema/v1",
                "ns2", "http://www.w3.org/2001/04/xmlenc#",
                "ns3", "http://www.w3.org/2000/09/xmldsig#"
        );

        XPATH = XPathFactory.newInstance().newXPath();
        XPATH.setNamespaceContext(context);
    }

    private KmehrMessageUtils() {
    }

    /**
     * Returns the extension with its leading dot, or "" for a null, empty or unknown media type.
     * The checks run in order, so "text/rtf" gives ".rtf" rather than ".txt", and
     * "application/xml" gives ".xml".
     */
    public static String extractExtension(final String mediaType) {
        StringBuilder fileExtensionBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(mediaType)) {
            if (mediaType.contains("xml")) {
                return fileExtensionBuilder.append(".xml").toString();
            }
            if (mediaType.contains("rtf")) {
                return fileExtensionBuilder.append(".rtf").toString();
            }
            if (mediaType.startsWith("text/")) {
                return fileExtensionBuilder.append(".txt").toString();
            }
            if ("application/pdf".equals(mediaType)) {
                return fileExtensionBuilder.append(".pdf").toString();
            }
        }
        return fileExtensionBuilder.toString();
    }

    public static boolean isKmehrExportFormat(final byte[] binaryContent) {
        if (binaryContent != null && binaryContent.length > 0) {
            // The whole payload is decoded here, unlike isKmehr, because the marker codes can
            // appear anywhere in the document.
            String kmehrString = new String(binaryContent, StandardCharsets.UTF_8);
            return StringUtils.contains(kmehrString, SUMEHR)
                    || StringUtils.contains(kmehrString, PMF)
                    || StringUtils.contains(kmehrString, GPSMF);
        }
        return false;
    }

    public static boolean isKmehr(final byte[] binaryContent) {
        if (binaryContent != null && binaryContent.length > 0) {
            // A multi-byte character cut at the window edge decodes as a replacement character,
            // which cannot affect the ASCII pattern.
            int windowLength = Math.min(binaryContent.length, ROOT_ELEMENT_SEARCH_WINDOW);
            return KMEHR_ROOT.matcher(new String(binaryContent, 0, windowLength, StandardCharsets.UTF_8)).find();
        }
        return false;
    }

    public static boolean containsLnk(final byte[] binaryContent) {
        if (binaryContent != null && binaryContent.length > 0) {
            return new String(binaryContent, StandardCharsets.UTF_8).contains(LNK_ELEMENT);
        }
        return false;
    }

    public static byte[] extractLnkContent(final byte[] binaryContent) {
        // Evaluating as a string yields the text of the first lnk in document order, and "" when
        // there is none.
        String xpathDate = "/default:kmehrmessage"
                + "/default:folder"
                + "/default:transaction"
                + "/default:lnk";
        byte[] extractedContent = null;
        try {
            Document document = parseKmehr(binaryContent);
            synchronized (XPATH) {
                extractedContent = XPATH.evaluate(xpathDate, document)
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (XPathExpressionException e) {
            LOG.log(Level.SEVERE, "Error while extracting the lnk content from the kmehr", e);
        }
        // extractedContent is null only after an exception. A missing lnk gives empty bytes, which
        // decode to an empty array rather than null.
        if (extractedContent != null) {
            return Base64.decodeBase64(extractedContent);
        }
        return null;
    }

    public static List<String> extractTextContent(final byte[] binaryContent) {
        String xpathDate = "/default:kmehrmessage"
                + "/default:folder"
                + "/default:transaction"
                + "/default:text";
        List<String> extractedText = new ArrayList<>();
        try {
            // Collects the text elements that sit directly under every transaction of every
            // folder.
            Document document = parseKmehr(binaryContent);
            NodeList nodeList;
            synchronized (XPATH) {
                nodeList = (NodeList) XPATH.evaluate(xpathDate, document, XPathConstants.NODESET);
            }
            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    // Only the first child node's value is taken, an element with no child gives
                    // "", and any content after that first child is ignored.
                    Node firstChild = node.getFirstChild();
                    extractedText.add(firstChild == null ? "" : firstChild.getNodeValue());
                }
            }
        } catch (XPathExpressionException e) {
            LOG.log(Level.SEVERE, "Error while extracting the text content from the kmehr", e);
        }
        return extractedText;
    }

    public static String extractLnkURL(final byte[] binaryContent) {
        String xpathDate = "/default:kmehrmessage"
                + "/default:folder"
                + "/default:transaction"
                + "/default:lnk"
                + "/@URL";
        try {
            // Returns the URL attribute of the first lnk, or "" when it is absent.
            Document document = parseKmehr(binaryContent);
            synchronized (XPATH) {
                return XPATH.evaluate(xpathDate, document);
            }
        } catch (XPathExpressionException e) {
            LOG.log(Level.SEVERE, "Error while extracting the lnk content from the kmehr", e);
            return null;
        }
    }

    public static String extractLnkMediaType(final byte[] binaryContent) {
        String xpathDate = "/default:kmehrmessage"
                + "/default:folder"
                + "/default:transaction"
                + "/default:lnk"
                + "//@MEDIATYPE";
        // The "//" step matches a MEDIATYPE attribute on the lnk or on any element inside it, and
        // the first one in document order wins.
        try {
            Document document = parseKmehr(binaryContent);
            synchronized (XPATH) {
                return XPATH.evaluate(xpathDate, document);
            }
        } catch (XPathExpressionException e) {
            LOG.log(Level.SEVERE, "Error while extracting the lnk mediatype from the kmehr", e);
            return "";
        }
    }

    /**
     * When KmehrTools returns an empty Optional because the content is not well-formed, this
     * becomes an XPathExpressionException, so callers handle it in the same catch as evaluation
     * errors.
     */
    private static Document parseKmehr(final byte[] binaryContent) throws XPathExpressionException {
        return KmehrTools.parseKmehrDocument(new InputSource(new ByteArrayInputStream(binaryContent)))
                .orElseThrow(() -> new XPathExpressionException("Content is not a well-formed KMEHR document"));
    }
}
