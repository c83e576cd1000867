/*
 * One JAXB context for the classes it is built with, reused for every marshalling and
 * unmarshalling (a context is expensive to build; marshallers and unmarshallers are made per call
 * since they are not thread-safe). Bytes are UTF-8 XML.
 */
package be.seldetor.emr.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

public class MarshallerHelper {

    /** Characters that XML 1.0 does not allow in a document. */
    private static final Pattern INVALID_XML_CHARACTERS = Pattern.compile("[^\\u0009\\u000A\\u000D\\u0020-\\uD7FF\\uD800-\\uDFFF\\uE000-\\uFFFD]");

    private final JAXBContext context;

    public MarshallerHelper(final Class<?>... classes) throws JAXBException {
        this.context = JAXBContext.newInstance(classes);
    }

    public byte[] marshall(final Object object) throws JAXBException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        createMarshaller().marshal(object, outputStream);
        return outputStream.toByteArray();
    }

    public void marshall(final Object object, final Writer writer) throws JAXBException {
        createMarshaller().marshal(object, writer);
    }

    /** Marshals the object and leaves out the characters that XML can't hold, such as control characters. */
    public byte[] marshallFiltered(final Object object) throws JAXBException {
        final StringWriter writer = new StringWriter();
        createMarshaller().marshal(object, writer);
        return INVALID_XML_CHARACTERS.matcher(writer.toString()).replaceAll("").getBytes(StandardCharsets.UTF_8);
    }

    public Object unmarshall(final byte[] bytes) throws JAXBException {
        return context.createUnmarshaller().unmarshal(new ByteArrayInputStream(bytes));
    }

    public Object unmarshall(final Reader reader) throws JAXBException {
        return context.createUnmarshaller().unmarshal(reader);
    }

    private Marshaller createMarshaller() throws JAXBException {
        final Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, StandardCharsets.UTF_8.name());
        return marshaller;
    }
}
