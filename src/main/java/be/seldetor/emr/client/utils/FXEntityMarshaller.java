/*
 * Converts FX DTOs to and from XML. One JAXBContext is built at construction and shared through
 * the singleton instance. Marshallers and unmarshallers are created per call, because JAXB
 * guarantees thread safety only for the context itself.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

@Singleton
public class FXEntityMarshaller {

    private final JAXBContext jaxbContext;

    @Inject
    public FXEntityMarshaller() throws JAXBException {
        Class<?>[] dtoClasses = FXDomainUtils.getAllFXDTOClasses();

        // JaxbList is added after all DTO classes so the context can also bind that list wrapper.
        // For example, 30 DTO classes give an array of 31.
        Class<?>[] allClasses = new Class[dtoClasses.length + 1];
        System.arraycopy(dtoClasses, 0, allClasses, 0, dtoClasses.length);
        allClasses[dtoClasses.length] = JaxbList.class;
        jaxbContext = JAXBContext.newInstance(allClasses);
    }

    public String marshal(final Object entity) throws JAXBException {
        Writer writer = new StringWriter();
        Marshaller marshaller = jaxbContext.createMarshaller();
        marshaller.marshal(entity, writer);

        String string = writer.toString();
        // An empty result is treated as a failure instead of being returned to the caller.
        if (string.isEmpty()) {
            throw new IllegalStateException("Marshalling entity %s resulted in empty string".formatted(entity));
        }

        return string;
    }

    /**
     * The result is returned as a plain Object, and callers cast it to the type they expect. XML
     * that does not match a registered class raises JAXBException.
     */
    public Object unmarshal(final String xml) throws JAXBException {
        Reader reader = new StringReader(xml);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        return unmarshaller.unmarshal(reader);
    }
}
