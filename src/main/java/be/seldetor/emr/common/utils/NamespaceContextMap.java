/*
 * An XPath namespace context built from prefix, namespace URI pairs.
 */
package be.seldetor.emr.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

public class NamespaceContextMap implements NamespaceContext {

    private final Map<String, String> prefixToUri = new HashMap<>();

    /** Takes prefix1, uri1, prefix2, uri2, ... */
    public NamespaceContextMap(final String... prefixesAndUris) {
        for (int i = 0; i + 1 < prefixesAndUris.length; i += 2) {
            prefixToUri.put(prefixesAndUris[i], prefixesAndUris[i + 1]);
        }
    }

    @Override
    public String getNamespaceURI(final String prefix) {
        return prefixToUri.getOrDefault(prefix, XMLConstants.NULL_NS_URI);
    }

    @Override
    public String getPrefix(final String namespaceURI) {
        return prefixToUri.entrySet().stream().filter(e -> e.getValue().equals(namespaceURI)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @Override
    public Iterator<String> getPrefixes(final String namespaceURI) {
        return prefixToUri.entrySet().stream().filter(e -> e.getValue().equals(namespaceURI)).map(Map.Entry::getKey).iterator();
    }
}
