// Stand-in for the EMR server's JSON side: the client's JSON entities as the XML it would send of them, and XML answers as the client's JSON.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.client.utils.EMRJaxbContextResolver;
import be.seldetor.emr.common.dto.util.DTOUtils;
import be.seldetor.emr.common.utils.JacksonISO8601DateFormat;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.jakarta.xmlbind.JakartaXmlBindAnnotationIntrospector;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server reads and writes the client's JSON with the client's DTOs, as the client's Jackson mapper does (JAXB
 * names, ISO dates, no nulls). The stand-in keeps and answers from the XML of those DTOs: a JSON entity of a DTO
 * type that its "@type" names (a type name, or a class name after a dot) is kept as the DTO's XML, and an XML answer
 * goes to a client that accepts JSON as the DTO's JSON. What is of no DTO type stays as it is.
 */
final class ClientJson {

    private static ObjectMapper mapper;
    private static EMRJaxbContextResolver context;
    private static JAXBContext UNMARSHAL;
    private static final Map<Class<?>, JAXBContext> CONTEXTS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<String, Class<?>> TYPES = new HashMap<>();
    private static final Map<Class<?>, Set<String>> PROPERTIES = new java.util.LinkedHashMap<>();

    private ClientJson() {
    }

    private static synchronized void init() throws Exception {
        if (context != null) {
            return;
        }
        final Set<Class<?>> classes = new LinkedHashSet<>(Arrays.asList(FXDomainUtils.getAllFXDTOClasses()));
        classes.addAll(DTOUtils.getAllDTOClasses());
        final Set<Class<?>> all = new LinkedHashSet<>(classes);
        all.addAll(rootClasses());
        for (Class<?> type : all) {
            if (type.getAnnotation(XmlRootElement.class) != null) {
                final String root = type.getAnnotation(XmlRootElement.class).name();
                TYPES.putIfAbsent(type.getAnnotation(JsonTypeName.class) != null ? type.getAnnotation(JsonTypeName.class).value() : type.getSimpleName(), type);
                TYPES.putIfAbsent("##default".equals(root) ? type.getSimpleName() : root, type);
                if (type.getAnnotation(XmlType.class) != null) {
                    TYPES.putIfAbsent(type.getAnnotation(XmlType.class).name(), type);
                }
                TYPES.putIfAbsent(type.getSimpleName(), type);
            }
        }
        final ObjectMapper json = new ObjectMapper();
        json.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        json.setAnnotationIntrospector(AnnotationIntrospector.pair(new JacksonAnnotationIntrospector(),
                new JakartaXmlBindAnnotationIntrospector(json.getTypeFactory())));
        json.setDateFormat(new JacksonISO8601DateFormat());
        json.registerModule(new JavaTimeModule());
        json.registerModule(new Jdk8Module().configureAbsentsAsNulls(true));
        json.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        json.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        for (Class<?> type : new LinkedHashSet<>(TYPES.values())) {
            final Set<String> names = new java.util.HashSet<>();
            json.getSerializationConfig().introspect(json.constructType(type)).findProperties().forEach(p -> names.add(p.getName()));
            PROPERTIES.put(type, names);
        }
        context = new EMRJaxbContextResolver();
        UNMARSHAL = context.getContext(classes.iterator().next());
        mapper = json;
    }

    /** The XML of a JSON entity (or of a list of them, in a "list" element) of DTO types; null when it is of none. */
    static byte[] xml(final byte[] body) {
        try {
            final JsonNode tree = Store.JSON.readTree(body);
            if (tree == null || !(tree.isObject() || tree.isArray() && !tree.isEmpty())) {
                return null;
            }
            init();
            final StringBuilder xml = new StringBuilder();
            for (JsonNode node : tree.isArray() ? tree : java.util.List.of(tree)) {
                final Class<?> type = node.has("@type") ? TYPES.get(node.path("@type").asText("").replaceFirst(".*\\.", "")) : typeOfFields(node);
                if (type == null) {
                    return null;
                }
                final Marshaller marshaller = (CONTEXTS.computeIfAbsent(type, t -> t.getAnnotation(XmlRootElement.class) != null && context.getContext(t) == null
                        ? newContext(t) : context.getContext(t))).createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
                final StringWriter out = new StringWriter();
                marshaller.marshal(mapper.treeToValue(node, type), out);
                xml.append(out);
            }
            return (tree.isArray() ? "<list>" + xml + "</list>" : xml.toString()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The client's DTO of a JSON entity, read as the client's mapper reads it. */
    static <T> T value(final JsonNode json, final Class<T> type) throws Exception {
        init();
        return mapper.treeToValue(json, type);
    }

    /** A JSON tree made here as the stand-in keeps it: the XML of its DTO type, or the tree when it is of none. */
    static Store.Doc doc(final JsonNode json) throws java.io.IOException {
        final byte[] xml = xml(json.toString().getBytes(StandardCharsets.UTF_8));
        return xml != null ? Store.parse(new String(xml, StandardCharsets.UTF_8), true) : new Store.Doc(json, null);
    }

    /** The classes of the client's DTO packages (beside those it lists) that are XML roots. */
    private static Set<Class<?>> rootClasses() throws Exception {
        final Set<Class<?>> found = new LinkedHashSet<>();
        final java.net.URL source = FXDomainUtils.class.getProtectionDomain().getCodeSource().getLocation();
        final List<String> names = new java.util.ArrayList<>();
        final Path root = Path.of(source.toURI());
        if (Files.isDirectory(root)) {
            try (var files = Files.walk(root.resolve("be/seldetor/emr"))) {
                files.map(f -> root.relativize(f).toString()).forEach(names::add);
            }
        } else {
            try (var jar = new java.util.jar.JarFile(root.toFile())) {
                jar.stream().map(e -> e.getName()).forEach(names::add);
            }
        }
        for (String name : names) {
            if (name.matches("be/seldetor/emr/(dto/javafx|common/dto)/.*[^$]*\\.class")) {
                try {
                    final Class<?> type = Class.forName(name.replace('/', '.').replaceFirst("\\.class$", ""), false, ClientJson.class.getClassLoader());
                    if (type.getAnnotation(XmlRootElement.class) != null) {
                        found.add(type);
                    }
                } catch (LinkageError | ClassNotFoundException e) {
                    // not loadable here: no DTO of the client's
                }
            }
        }
        return found;
    }

    private static JAXBContext newContext(final Class<?> type) {
        try {
            return JAXBContext.newInstance(type);
        } catch (jakarta.xml.bind.JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The type of an object that names none (its class writes no type id): of those that have all its fields, the one with the fewest. */
    private static Class<?> typeOfFields(final JsonNode node) {
        final Set<String> fields = new java.util.HashSet<>();
        node.fieldNames().forEachRemaining(fields::add);
        Class<?> found = null;
        for (Map.Entry<Class<?>, Set<String>> type : PROPERTIES.entrySet()) {
            if (!fields.isEmpty() && type.getValue().containsAll(fields) && (found == null || type.getValue().size() < PROPERTIES.get(found).size())) {
                found = type.getKey();
            }
        }
        return found;
    }

    /** The client's JSON of an XML document of a DTO type; null when it is of none. */
    static JsonNode json(final String xml) {
        try {
            init();
            final Matcher root = Pattern.compile("<([\\w.-]+)").matcher(xml);
            final Class<?> type = root.find() ? TYPES.get(root.group(1)) : null;
            // a root type that the client's context leaves out is read with a context of its own
            Object value = (type != null && context.getContext(type) == null ? CONTEXTS.computeIfAbsent(type, ClientJson::newContext) : UNMARSHAL)
                    .createUnmarshaller().unmarshal(new StringReader(xml));
            value = value instanceof JAXBElement<?> element ? element.getValue() : value;
            return mapper.readTree(mapper.writeValueAsString(value));
        } catch (Exception e) {
            return null;
        }
    }
}
