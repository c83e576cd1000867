/*
 * Abstract validation support that, during construction, loads conformance resources from
 * subclass-supplied directories and registers them, then claims code systems and value sets by URL
 * prefix. Subclasses supply the directory list and the prefix list through abstract methods.
 * getRootDirectories is called from this constructor, before subclass field initializers have run,
 * so implementations must not depend on instance fields; the prefix list is read on every support
 * check.
 */
package be.quaromex.fhir.r4.utils;

import be.quaromex.fhir.FhirFileLoader;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.ValidationSupportContext;
import ca.uhn.fhir.parser.IParser;

import java.util.Collection;
import java.util.List;

import org.hl7.fhir.common.hapi.validation.support.PrePopulatedValidationSupport;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.CodeSystem;
import org.hl7.fhir.r4.model.StructureDefinition;
import org.hl7.fhir.r4.model.ValueSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RootDirectoriesBasedPrePopulatedValidationSupport extends PrePopulatedValidationSupport {
    final Logger LOG = LoggerFactory.getLogger(RootDirectoriesBasedPrePopulatedValidationSupport.class);

    protected RootDirectoriesBasedPrePopulatedValidationSupport(final FhirContext ctx) {
        super(ctx);

        // One XML parser from the context is handed to the loader for every directory.
        IParser xmlParser = ctx.newXmlParser();

        getRootDirectories()
            .stream()
            .map(rootDir -> FhirFileLoader.loadFromDirectory(rootDir, xmlParser))
            .flatMap(Collection::stream)
            .forEach(resource -> {
                // Only StructureDefinition, ValueSet and CodeSystem are accepted; any other type
                // aborts construction with IllegalStateException, and resources already registered
                // are lost with the object.
                if(resource instanceof StructureDefinition definition) {
                    LOG.info("Loading StructureDefinition: " + definition.getUrl());
                    addStructureDefinition(resource);
                } else if(resource instanceof ValueSet set) {
                    LOG.info("Loading ValueSet: " + set.getUrl());
                    addValueSet(resource);
                } else if(resource instanceof CodeSystem system) {
                    LOG.info("Loading CodeSystem: " + system.getUrl());
                    addCodeSystem(resource);
                } else {
                    throw new IllegalStateException("Invalid resource type: " + resource.getClass());
                }
            });
    }

    protected abstract List<String> getRootDirectories();

    protected abstract List<String> getSupportedCodeSystemAndValueSetPrefixes();

    @Override
    public boolean isCodeSystemSupported(final ValidationSupportContext theValidationSupportContext, final String theSystem) {
        // A plain prefix match on the raw URL: any listed prefix that the system starts with
        // claims it, and an empty prefix list claims nothing.
        return getSupportedCodeSystemAndValueSetPrefixes().stream().anyMatch(theSystem::startsWith);
    }

    @Override
    public boolean isValueSetSupported(final ValidationSupportContext theValidationSupportContext, final String theValueSetUrl) {
        // The same prefix list governs value set URLs, so a single list controls support for both
        // kinds.
        return getSupportedCodeSystemAndValueSetPrefixes().stream().anyMatch(theValueSetUrl::startsWith);
    }
}
