// Stand-in for the EMR server's storage: a generic store of the JSON or XML documents the client sends, keyed by resource path and kept in a folder.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Documents are held by path ("/emr/patients/12") as JSON trees or XML DOM documents, in the format
 * they were sent in. Every write saves the whole store to store.json in the data folder.
 */
public class Store {

    static final ObjectMapper JSON = new ObjectMapper();
    /** A document of a patient's record: one of a "patient.x" collection, kept under the patient's id ("/store/patient.letter/12/40"). */
    private static final Pattern OF_PATIENT = Pattern.compile("/store/patient\\.[^/]+/(\\d+)(/.*)?");

    /** One stored document: JSON (json != null) or XML (xml != null). */
    public static final class Doc {
        final JsonNode json;
        final Document xml;

        Doc(final JsonNode json, final Document xml) {
            this.json = json;
            this.xml = xml;
        }

        boolean isXml() {
            return xml != null;
        }

        /** Text of a field of the document: top-level, or for "xId" the "id" of the nested "x". */
        String field(final String name) {
            String value = fieldOf(name, null);
            if (value == null && name.endsWith("Id") && name.length() > 2) {
                value = fieldOf(name.substring(0, name.length() - 2), "id");
            }
            return value;
        }

        private String fieldOf(final String name, final String nested) {
            if (json != null) {
                JsonNode node = json.get(name);
                if (node != null && nested != null) {
                    node = node.get(nested);
                }
                return node == null || node.isNull() || node.isContainerNode() ? null : node.asText();
            }
            Element element = child(xml.getDocumentElement(), name);
            if (element != null && nested != null) {
                element = child(element, nested);
            }
            return element == null ? null : element.getTextContent();
        }

        /** The JSON tree: the JSON one, or the client's JSON of the XML one (null when of no client type). */
        JsonNode tree() {
            return json != null ? json : ClientJson.json(text());
        }

        String text() {
            if (json != null) {
                return json.toString();
            }
            return xmlText(xml);
        }
    }

    private final Path file;
    private final TreeMap<String, Doc> docs = new TreeMap<>();
    /** By patient id: how many times a document of its record was written or removed. */
    private final TreeMap<String, Long> recordChanges = new TreeMap<>();
    private long nextId = 1;

    public Store(final Path folder) throws IOException {
        Files.createDirectories(folder);
        this.file = folder.resolve("store.json");
        if (Files.exists(file)) {
            final JsonNode saved = JSON.readTree(file.toFile());
            nextId = saved.get("nextId").asLong();
            final Iterator<Map.Entry<String, JsonNode>> it = saved.get("docs").fields();
            while (it.hasNext()) {
                final Map.Entry<String, JsonNode> e = it.next();
                docs.put(e.getKey(), parse(e.getValue().asText(), e.getValue().asText().startsWith("<")));
            }
            saved.path("recordChanges").fields().forEachRemaining(e -> recordChanges.put(e.getKey(), e.getValue().asLong()));
        }
    }

    /** The data folder. */
    Path folder() {
        return file.getParent();
    }

    public synchronized Doc get(final String path) {
        return docs.get(path);
    }

    public synchronized long newId() {
        return nextId++;
    }

    /** How many times a document of the patient's record was written or removed. */
    public synchronized long recordChanges(final long patientId) {
        return recordChanges.getOrDefault(String.valueOf(patientId), 0L);
    }

    private void recordChanged(final String path) {
        final Matcher ofPatient = OF_PATIENT.matcher(path);
        if (ofPatient.matches()) {
            recordChanges.merge(ofPatient.group(1), 1L, Long::sum);
        }
    }

    /** The documents stored directly under a path, in id order, that match the filter (each a copy of its entry, which a later delete leaves as it is). */
    public synchronized List<Map.Entry<String, Doc>> children(final String path, final Predicate<Doc> filter) {
        final List<Map.Entry<String, Doc>> result = new ArrayList<>();
        for (Map.Entry<String, Doc> e : docs.subMap(path + "/", path + "/\uffff").entrySet()) {
            final String rest = e.getKey().substring(path.length() + 1);
            if (rest.indexOf('/') < 0 && filter.test(e.getValue())) {
                result.add(Map.entry(e.getKey(), e.getValue()));
            }
        }
        result.sort((a, b) -> Long.compare(idOf(a.getKey()), idOf(b.getKey())));
        return result;
    }

    /** All documents whose path and content pass the filters. */
    public synchronized List<Doc> all(final Predicate<String> path, final Predicate<Doc> filter) {
        return docs.entrySet().stream().filter(e -> path.test(e.getKey()) && filter.test(e.getValue())).map(Map.Entry::getValue).toList();
    }

    /** The paths of the stored documents that pass the filter. */
    public synchronized List<String> paths(final Predicate<String> path) {
        return docs.keySet().stream().filter(path).toList();
    }

    public synchronized boolean hasChildren(final String path) {
        final String next = docs.ceilingKey(path + "/");
        return next != null && next.startsWith(path + "/");
    }

    /**
     * Stores a document at path: every entity in it (the top one, and each nested object or element that
     * carries a type or a localId) gets an id when it has none and a new modification date, and its localId (the
     * sending client's own database key) is not kept; the top one gets the given id, and its version goes up by one
     * when it replaces an earlier one that it changes (a save of the same values leaves the version, as a server's
     * optimistic lock counts changes).
     */
    public synchronized Doc put(final String path, final Doc doc, final Long id) throws IOException {
        final Doc old = docs.get(path);
        final String now = now();
        if (doc.json != null) {
            if (doc.json instanceof ObjectNode top) {
                stampJson(top, now);
                if (id != null) {
                    top.put("id", id);
                }
                if (top.has("version") && changes(old, doc)) {
                    top.put("version", top.get("version").asInt() + 1);
                }
            }
        } else {
            final Element top = doc.xml.getDocumentElement();
            stampXml(top, now, true);
            if (id != null) {
                setChild(top, "id", String.valueOf(id));
            }
            final Element version = child(top, "version");
            if (version != null && changes(old, doc)) {
                version.setTextContent(String.valueOf(Integer.parseInt(version.getTextContent().trim()) + 1));
            }
        }
        docs.put(path, doc);
        recordChanged(path);
        save();
        return doc;
    }

    /** Whether a document replaces an earlier one (changed where it is kept, or sent) with other values than its modification dates and versions. */
    private static boolean changes(final Doc old, final Doc doc) {
        final String dates = "<(lastModificationDate|version)>[^<]*</\\1>|\"(lastModificationDate|version)\":(\"[^\"]*\"|\\d+),?";
        return old != null && (old == doc || !old.text().replaceAll(dates, "").equals(doc.text().replaceAll(dates, "")));
    }

    /** Removes the document at path and all stored below it. */
    public synchronized boolean delete(final String path) throws IOException {
        final boolean found = docs.remove(path) != null;
        if (found || hasChildren(path)) {
            recordChanged(path);
        }
        docs.subMap(path + "/", path + "/\uffff").clear();
        save();
        return found;
    }

    private void stampJson(final JsonNode node, final String now) {
        if (node instanceof ObjectNode object) {
            if (object.has("@type") || object.has("localId")) {
                if (!object.hasNonNull("id")) {
                    object.put("id", newId());
                }
                object.put("lastModificationDate", now);
                if (object.has("localId")) {
                    object.put("localId", 0);
                }
            }
        }
        if (node.isContainerNode()) {
            node.forEach(child -> stampJson(child, now));
        }
    }

    private void stampXml(final Element element, final String now, final boolean top) {
        if (top || child(element, "localId") != null) {
            final Element id = child(element, "id");
            if (id == null || id.getTextContent().isBlank()) {
                setChild(element, "id", String.valueOf(newId()));
            }
            setChild(element, "lastModificationDate", now);
            if (child(element, "localId") != null) {
                setChild(element, "localId", "0");
            }
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                stampXml(e, now, false);
            }
        }
    }

    private void save() throws IOException {
        final ObjectNode saved = JSON.createObjectNode();
        saved.put("nextId", nextId);
        final ObjectNode changes = saved.putObject("recordChanges");
        recordChanges.forEach(changes::put);
        final ObjectNode all = saved.putObject("docs");
        docs.forEach((path, doc) -> all.put(path, doc.text()));
        final Path tmp = file.resolveSibling("store.json.tmp");
        JSON.writeValue(tmp.toFile(), saved);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static Doc parse(final String text, final boolean xml) throws IOException {
        if (!xml) {
            return new Doc(JSON.readTree(text), null);
        }
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return new Doc(null, factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IOException("Not an XML document: " + e.getMessage(), e);
        }
    }

    /** The documents of a list body: a JSON array, or the child elements of an XML root. */
    static List<Doc> parseList(final String text, final boolean xml) throws IOException {
        final Doc list = parse(text, xml);
        final List<Doc> docs = new ArrayList<>();
        if (!xml) {
            for (JsonNode node : list.json.isArray() ? list.json : List.of(list.json)) {
                docs.add(new Doc(node, null));
            }
            return docs;
        }
        for (Node n = list.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                docs.add(parse(xmlText(n), true));
            }
        }
        return docs;
    }

    static String xmlText(final Node node) {
        try {
            final StringWriter out = new StringWriter();
            final var transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Element child(final Element parent, final String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && name.equals(e.getLocalName() != null ? e.getLocalName() : e.getNodeName())) {
                return e;
            }
        }
        return null;
    }

    static void setChild(final Element parent, final String name, final String value) {
        Element element = child(parent, name);
        if (element == null) {
            element = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
            parent.appendChild(element);
        }
        element.setTextContent(value);
    }

    static long idOf(final String path) {
        final String last = path.substring(path.lastIndexOf('/') + 1);
        return isId(last) ? Long.parseLong(last) : Long.MAX_VALUE;
    }

    static boolean isId(final String segment) {
        return !segment.isEmpty() && segment.length() < 19 && segment.chars().allMatch(Character::isDigit);
    }

    static String now() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** A JSON array of the given documents' trees (the JSON ones, and the XML ones of the client's types as its JSON). */
    static ArrayNode jsonList(final List<Doc> list) {
        final ArrayNode array = JSON.createArrayNode();
        list.stream().map(Doc::tree).filter(d -> d != null).forEach(array::add);
        return array;
    }
}
