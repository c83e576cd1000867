/*
 * Wraps a HAPI IParser so that every entry of a top-level Bundle that lacks a fullUrl gets a
 * relative one, both right after parsing and right before encoding. Each parse overload lets the
 * delegate parse, then fills the gaps on the returned Bundle. Each encode overload fills them on
 * the caller's object, then hands it to the delegate. All other IParser methods forward to the
 * delegate, and the fluent setters return this wrapper, so chained configuration keeps the fullUrl
 * handling.
 */
package be.quaromex.fhir.ehealth.utils;

import ca.uhn.fhir.context.ConfigurationException;
import ca.uhn.fhir.parser.DataFormatException;
import ca.uhn.fhir.parser.IParser;
import ca.uhn.fhir.parser.IParserErrorHandler;
import ca.uhn.fhir.rest.api.EncodingEnum;

import jakarta.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.hl7.fhir.instance.model.api.IBase;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.instance.model.api.IIdType;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.Resource;

public class AutoFullUrlParser implements IParser {

    /**
     * Does all real parsing, encoding and configuration; this class keeps no settings of its own.
     */
    private final IParser delegate;

    public AutoFullUrlParser(IParser delegate) {
        this.delegate = delegate;
    }

    @Override
    public <T extends IBaseResource> T parseResource(Class<T> resourceType, String input) {
        T resource = delegate.parseResource(resourceType, input);
        // Runs after parsing because the entries exist only then; non-Bundle resources come back
        // untouched, and a Bundle nested inside an entry is not visited.
        if (resource instanceof Bundle) ensureRelativeFullUrls((Bundle) resource);
        return resource;
    }

    @Override
    public <T extends IBaseResource> T parseResource(Class<T> type, Reader reader) throws DataFormatException {
        T resource = delegate.parseResource(type, reader);
        if (resource instanceof Bundle) ensureRelativeFullUrls((Bundle) resource);
        return resource;
    }

    @Override
    public <T extends IBaseResource> T parseResource(Class<T> type, InputStream stream) throws DataFormatException {
        T resource = delegate.parseResource(type, stream);
        if (resource instanceof Bundle) ensureRelativeFullUrls((Bundle) resource);
        return resource;
    }

    /**
     * The untyped overloads return whatever resource type the input declares, so the Bundle check
     * is what limits the fix-up to bundles.
     */
    @Override
    public IBaseResource parseResource(Reader reader) throws ConfigurationException, DataFormatException {
        IBaseResource resource = delegate.parseResource(reader);
        if (resource instanceof Bundle) ensureRelativeFullUrls((Bundle) resource);
        return resource;
    }

    @Override
    public IBaseResource parseResource(InputStream input) throws ConfigurationException, DataFormatException {
        IBaseResource resource = delegate.parseResource(input);
        if (resource instanceof Bundle) ensureRelativeFullUrls((Bundle) resource);
        return resource;
    }

    @Override
    public IBaseResource parseResource(String message) throws ConfigurationException, DataFormatException {
        IBaseResource resource = delegate.parseResource(message);
        if (resource instanceof Bundle) ensureRelativeFullUrls((Bundle) resource);
        return resource;
    }

    @Override
    public String encodeResourceToString(IBaseResource resource) {
        // Changes the caller's Bundle in place before encoding, so the fullUrls appear in the
        // output and stay on the object after this returns.
        ensureRelativeFullUrlsIfBundle(resource);
        return delegate.encodeResourceToString(resource);
    }

    @Override
    public void encodeResourceToWriter(IBaseResource resource, Writer writer) throws IOException {
        ensureRelativeFullUrlsIfBundle(resource);
        delegate.encodeResourceToWriter(resource, writer);
    }

    @Override
    public String encodeToString(IBase element) {
        // Accepts any IBase, so the check also covers a Bundle passed as a plain element; other
        // elements go straight to the delegate.
        ensureRelativeFullUrlsIfBundle(element);
        return delegate.encodeToString(element);
    }

    @Override
    public void encodeToWriter(IBase element, Writer writer) throws IOException {
        ensureRelativeFullUrlsIfBundle(element);
        delegate.encodeToWriter(element, writer);
    }

    private void ensureRelativeFullUrlsIfBundle(IBase element) {
        if (element instanceof Bundle) {
            ensureRelativeFullUrls((Bundle) element);
        }
    }

    // Gives every entry without a fullUrl a relative one of the form "ResourceType/id"
    private void ensureRelativeFullUrls(Bundle bundle) {
        for (Bundle.BundleEntryComponent entry : bundle.getEntry()) {
            // An entry that already has a non-empty fullUrl, absolute or relative, keeps it; an
            // entry without a resource is skipped and stays without a fullUrl.
            if (entry.getFullUrl() == null || entry.getFullUrl().isEmpty()) {
                Resource res = entry.getResource();
                if (res != null) {
                    // Uses only the id part, so an id such as "Patient/123/_history/2" contributes
                    // "123"; a resource with no id gets a random UUID, which goes only into
                    // fullUrl and is not written back onto the resource.
                    String idPart = (res.getIdElement() != null && !res.getIdElement().isEmpty())
                            ? res.getIdElement().getIdPart()
                            : UUID.randomUUID().toString();
                    // For example, a Patient with id 123 gets fullUrl "Patient/123".
                    String relUrl = res.getResourceType().name() + "/" + idPart;
                    entry.setFullUrl(relUrl);
                }
            }
        }
    }

    // ---- Passthrough voor alle andere methods ----

    @Override
    public IParser setDontEncodeElements(@Nullable Collection<String> theDontEncodeElements) { delegate.setDontEncodeElements(theDontEncodeElements); return this; }
    /**
     * Setters that return IParser return this rather than the delegate, so a chain such as
     * setPrettyPrint(true).encodeResourceToString(bundle) still passes through the fullUrl step.
     */
    @Override
    public IParser setEncodeElements(@Nullable Set<String> theEncodeElements) { delegate.setEncodeElements(theEncodeElements); return this; }
    @Override
    public boolean isEncodeElementsAppliesToChildResourcesOnly() { return delegate.isEncodeElementsAppliesToChildResourcesOnly(); }
    @Override
    public void setEncodeElementsAppliesToChildResourcesOnly(boolean v) { delegate.setEncodeElementsAppliesToChildResourcesOnly(v); }
    @Override
    public IParser setParserErrorHandler(IParserErrorHandler theErrorHandler) { delegate.setParserErrorHandler(theErrorHandler); return this; }
    @Override
    public IParser setPrettyPrint(boolean thePrettyPrint) { delegate.setPrettyPrint(thePrettyPrint); return this; }
    @Override
    public IParser setServerBaseUrl(String theUrl) { delegate.setServerBaseUrl(theUrl); return this; }
    /**
     * The delegate applies this during its own parse, before ensureRelativeFullUrls runs, so only
     * fullUrls already present in the input can override resource ids.
     */
    @Override
    public IParser setOverrideResourceIdWithBundleEntryFullUrl(Boolean v) { delegate.setOverrideResourceIdWithBundleEntryFullUrl(v); return this; }
    @Override
    public IParser setSuppressNarratives(boolean v) { delegate.setSuppressNarratives(v); return this; }
    @Override
    public Set<String> getDontStripVersionsFromReferencesAtPaths() { return delegate.getDontStripVersionsFromReferencesAtPaths(); }
    @Override
    public IParser setDontStripVersionsFromReferencesAtPaths(String... v) { delegate.setDontStripVersionsFromReferencesAtPaths(v); return this; }
    @Override
    public IParser setDontStripVersionsFromReferencesAtPaths(Collection<String> v) { delegate.setDontStripVersionsFromReferencesAtPaths(v); return this; }
    @Override
    public IIdType getEncodeForceResourceId() { return delegate.getEncodeForceResourceId(); }
    @Override
    public IParser setEncodeForceResourceId(IIdType v) { delegate.setEncodeForceResourceId(v); return this; }
    @Override
    public EncodingEnum getEncoding() { return delegate.getEncoding(); }
    @Override
    public List<Class<? extends IBaseResource>> getPreferTypes() { return delegate.getPreferTypes(); }
    @Override
    public void setPreferTypes(List<Class<? extends IBaseResource>> v) { delegate.setPreferTypes(v); }
    @Override
    public boolean isOmitResourceId() { return delegate.isOmitResourceId(); }
    @Override
    public IParser setOmitResourceId(boolean v) { delegate.setOmitResourceId(v); return this; }
    @Override
    public Boolean getStripVersionsFromReferences() { return delegate.getStripVersionsFromReferences(); }
    @Override
    public IParser setStripVersionsFromReferences(Boolean v) { delegate.setStripVersionsFromReferences(v); return this; }
    /**
     * Summary mode and the element filters are delegate settings only; the fullUrl step ignores
     * them and always walks the whole entry list.
     */
    @Override
    public boolean isSummaryMode() { return delegate.isSummaryMode(); }
    @Override
    public IParser setSummaryMode(boolean v) { delegate.setSummaryMode(v); return this; }
}
