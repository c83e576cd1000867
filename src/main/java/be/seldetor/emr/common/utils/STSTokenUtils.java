/*
 * Converts an STS token between its Base64 text and a DOM element, and reads or rewrites its
 * expiry time. decode turns Base64 into bytes and parses them as UTF-8 XML; encode writes the
 * element as UTF-8 XML and then as Base64. setExpiryDate chains the two: it decodes, replaces the
 * NotOnOrAfter attribute of the first Conditions element, and encodes again. Both expiry getters
 * read that same attribute.
 */
package be.seldetor.emr.common.utils;

import jakarta.xml.bind.DatatypeConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.Validate;
import org.bouncycastle.util.encoders.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class STSTokenUtils {
    public static Element decode(final String encodedSTSToken) throws IOException, SAXException {
        // Null input throws NullPointerException and empty input throws IllegalArgumentException,
        // before any decoding.
        Validate.notEmpty(encodedSTSToken, "The given sts should not be null or an empty string");

        final byte[] decodedBytes = Base64.decode(encodedSTSToken);
        DocumentBuilder documentBuilder;

        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // An empty string allows no protocol, so the parser fetches no external DTD or schema.
        // Namespace awareness is needed for the getElementsByTagNameNS lookups done on the result.
        documentBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        documentBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        documentBuilderFactory.setNamespaceAware(true);

        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // A configuration failure doesn't depend on the input, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }

        // The bytes are read as UTF-8 whatever encoding the XML declaration names, and the reader
        // is closed on exit.
        try (final Reader reader = new InputStreamReader(new ByteArrayInputStream(decodedBytes), StandardCharsets.UTF_8)) {
            final InputSource source = new InputSource(reader);
            final Document document = documentBuilder.parse(source);
            return document.getDocumentElement();
        }
    }

    public static String encode(final Element stsToken) throws TransformerException {
        Validate.notNull(stsToken, "The given STS token cannot be null");

        final Source source = new DOMSource(stsToken);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final Result result = new StreamResult(outputStream);

        final TransformerFactory factory = TransformerFactory.newInstance();
        // Secure processing and empty external-access lists keep the transformer from loading any
        // external DTD or stylesheet.
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        final Transformer transformer = factory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
        // With no declaration and no indentation, the output holds only the element's markup as it
        // stands in the DOM.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        transformer.transform(source, result);

        final byte[] encodedBytes;
        // When the separator is \r\n, each \r\n in the output becomes \n, so the Base64 result is
        // the same on every platform.
        if ("\n".equals(System.lineSeparator())) {
            encodedBytes = outputStream.toByteArray();
        } else {
            // Normalise the platform line separator to \n
            final String encodedBytesAsString = new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
            encodedBytes = encodedBytesAsString.replaceAll(System.lineSeparator(), "\n")
                    .getBytes(StandardCharsets.UTF_8);
        }

        return Base64.toBase64String(encodedBytes);
    }

    /**
     * @return the expiration date/time of the sts represented
     */
    public static Date getExpiryDate(final String encodedToken) throws IOException, SAXException {
        final Element stsTokenElement = decode(encodedToken);
        return getExpiryDate(stsTokenElement);
    }

    /**
     * Takes the first element named Conditions in any namespace. If there is no such element or no
     * NotOnOrAfter attribute, item(0) or getNamedItem gives null and a NullPointerException
     * follows.
     */
    public static Date getExpiryDate(final Element stsTokenElement) {
        final Calendar calendar = DatatypeConverter.parseDate(stsTokenElement.getElementsByTagNameNS("*", "Conditions")
                .item(0).getAttributes().getNamedItem("NotOnOrAfter").getNodeValue());
        return calendar.getTime();
    }

    /**
     * Set the expiry date of the given (encoded) token to a new date
     */
    public static String setExpiryDate(final String encodedToken, final Date newDate) throws IOException, SAXException, TransformerException {
        // Only the first Conditions element changes. The new date is formatted by
        // DatatypeConverter.printDate from a Calendar in the default time zone.
        final Element stsTokenElement = decode(encodedToken);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        stsTokenElement.getElementsByTagNameNS("*", "Conditions").item(0).getAttributes().getNamedItem("NotOnOrAfter")
                .setNodeValue(DatatypeConverter.printDate(calendar));
        return encode(stsTokenElement);
    }
}
