/*
 * Supplies one shared JAXB context to JAX-RS for every DTO and FX DTO class. The context is built
 * once in the constructor, and any failure propagates from there.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.dto.util.DTOUtils;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import jakarta.ws.rs.ext.ContextResolver;
import jakarta.ws.rs.ext.Provider;
import jakarta.xml.bind.JAXBContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@Provider
public class EMRJaxbContextResolver implements ContextResolver<JAXBContext> {

    private JAXBContext completeJAXBContext;
    private Set<Class<?>> classes;

    public EMRJaxbContextResolver() throws Exception {
        // Initialize the complete JAXBContext containing all classes
        Class<?>[] types = getAllClasses().toArray(new Class[0]);
        completeJAXBContext = JAXBContext.newInstance(types);
    }

    @Override
    public JAXBContext getContext(final Class<?> objectType) {
        // The class set is filled lazily without its own lock, so `getContext` reads it under this
        // lock. The constructor has already filled it by then.
        synchronized (completeJAXBContext) {
            boolean contextContainsType = getAllClasses().contains(objectType);
            // Only known types are served by the complete context
            return contextContainsType ? completeJAXBContext : null;
        }
    }

    private Set<Class<?>> getAllClasses() {
        // Created on the first call, which is the constructor; later calls reuse the same set.
        if (classes == null) {
            classes = new HashSet<>();
            classes.addAll(DTOUtils.getAllDTOClasses());
            classes.addAll(Arrays.asList(FXDomainUtils.getAllFXDTOClasses()));
        }
        return classes;
    }
}
