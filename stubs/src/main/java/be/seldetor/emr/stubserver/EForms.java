// Stand-in for the eForms service that the EMR server reaches (rest.endpoint.eforms.*) and for its web page, where a form is completed: forms read from a folder of definitions.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * The catalogue is the folder of form definitions the stand-in is started with ({@code -Dstubserver.eforms}, default
 * stubs/eforms): each *.json file is a catalogue entry (id with name and version, functionalConfiguration) with its label
 * per language and the fields of the form (name, label, required). Creating a form for a patient keeps it with its
 * definition (/store/eforms.form/{formId}) and answers the page where it is completed (/eforms/form/{formId}, on this
 * server); the page posts the field values back, and a form whose required fields are all filled is completed. The
 * export of a completed form is its message: the label as subject, the values as body and as a PDF attachment; a form
 * that is not completed is refused (422, a validation error for each missing field). Deleting a form removes it.
 */
public class EForms implements StubServer.Page {

    private static final Pattern PATH = Pattern.compile(".*/eforms/(catalogue/form-definitions|patient/create/complete|export|pdf|delete)/[^/]+(?:/([^/]+))?/*");
    private static final Pattern PAGE = Pattern.compile("/eforms/form/(\\d+)/*");
    private static final String FORMS = "/store/eforms.form/";

    private final Store store;
    private final Routes routes;
    private final Path folder;

    public EForms(final Store store, final Routes routes, final Path folder) {
        this.store = store;
        this.routes = routes;
        this.folder = folder;
    }

    /** The form definitions of the folder, by name. */
    private Map<String, JsonNode> definitions() throws IOException {
        final Map<String, JsonNode> definitions = new TreeMap<>();
        if (Files.isDirectory(folder)) {
            try (Stream<Path> files = Files.list(folder)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                    final JsonNode definition = Store.JSON.readTree(file.toFile());
                    definitions.put(definition.path("id").path("name").asText(), definition);
                }
            }
        }
        return definitions;
    }

    /** Answers an eForms path (the service's or the form page) and returns true; false for any other path. */
    @Override
    public boolean serve(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        final Matcher page = PAGE.matcher(path);
        final Matcher call = PATH.matcher(path);
        if (page.matches()) {
            final Store.Doc form = store.get(FORMS + page.group(1));
            if (form == null) {
                send(exchange, 404, "text/html", "<html><body>No such form</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                if ("POST".equals(method)) {
                    final ObjectNode values = ((ObjectNode) form.json).putObject("values");
                    StubServer.parseForm(new String(body(exchange), StandardCharsets.UTF_8)).forEach(values::put);
                    ((ObjectNode) form.json).put("completed", missing(form).isEmpty());
                    store.put(FORMS + page.group(1), form, null);
                }
                send(exchange, 200, "text/html", page(form, "POST".equals(method)).getBytes(StandardCharsets.UTF_8));
            }
            return true;
        }
        if (!call.matches() || !path.startsWith(routes.backendPath())) {
            return false;
        }
        final String value = call.group(2);
        switch (call.group(1)) {
            case "catalogue/form-definitions": {
                final String language = query(exchange, "language");
                final ArrayNode catalogue = Store.JSON.createArrayNode();
                definitions().values().stream().filter(d -> value == null || value.equals(d.path("id").path("name").asText()))
                        .forEach(d -> catalogue.addObject().setAll(entry(d, language)));
                json(exchange, 200, catalogue);
                return true;
            }
            case "patient/create/complete": {
                final JsonNode request = Store.JSON.readTree(body(exchange));
                final JsonNode definition = definitions().get(request.path("id").path("name").asText());
                if (definition == null) {
                    json(exchange, 422, error("No such form: " + request.path("id").path("name").asText()));
                    return true;
                }
                final long id = store.newId();
                final ObjectNode form = Store.JSON.createObjectNode().put("name", definition.path("id").path("name").asText())
                        .put("label", request.path(request.has("eformType") ? "eformType" : "eFormType").path("label").asText(entry(definition, "NL").path("label").asText()))
                        .put("patient", value).put("completed", missing(definition, Store.JSON.createObjectNode()).isEmpty());
                form.putObject("values");
                form.set("definition", definition);
                store.put(FORMS + id, new Store.Doc(form, null), id);
                final String host = exchange.getRequestHeaders().getFirst("Host");
                json(exchange, 200, Store.JSON.createObjectNode().put("formId", String.valueOf(id))
                        .put("clientUrl", "http://" + (host != null ? host : "localhost") + "/eforms/form/" + id));
                return true;
            }
            case "delete":
                store.delete(FORMS + value);
                send(exchange, 204, null, null);
                return true;
            default: {
                final Store.Doc form = store.get(FORMS + value);
                if (form == null) {
                    json(exchange, 404, error("No such form: " + value));
                } else if (!missing(form).isEmpty()) {
                    final ObjectNode error = error("The form is not completed");
                    missing(form).forEach(field -> error.withArray("validationErrors").addObject().put("message", field + " is required"));
                    json(exchange, 422, error);
                } else if ("pdf".equals(call.group(1))) {
                    send(exchange, 200, "application/pdf", pdf(form));
                } else {
                    json(exchange, 200, message(form));
                }
                return true;
            }
        }
    }

    /** A catalogue entry of a definition, labelled in the asked language (else the first one it has). */
    private static ObjectNode entry(final JsonNode definition, final String language) {
        final ObjectNode entry = Store.JSON.createObjectNode();
        entry.set("id", definition.path("id"));
        final JsonNode labels = definition.path("label");
        entry.put("label", labels.has(language) ? labels.path(language).asText() : labels.elements().hasNext() ? labels.elements().next().asText() : "");
        entry.set("functionalConfiguration", definition.path("functionalConfiguration"));
        return entry;
    }

    private List<String> missing(final Store.Doc form) {
        return missing(form.json.path("definition"), form.json.path("values"));
    }

    /** The labels of the required fields that hold no value. */
    private static List<String> missing(final JsonNode definition, final JsonNode values) {
        final List<String> missing = new ArrayList<>();
        definition.path("fields").forEach(field -> {
            if (field.path("required").asBoolean() && values.path(field.path("name").asText()).asText("").isBlank()) {
                missing.add(field.path("label").asText());
            }
        });
        return missing;
    }

    /** The lines of a form: each field's label and value. */
    private List<String> lines(final Store.Doc form) {
        final List<String> lines = new ArrayList<>();
        form.json.path("definition").path("fields").forEach(field -> lines.add(field.path("label").asText() + ": "
                + form.json.path("values").path(field.path("name").asText()).asText("")));
        return lines;
    }

    /** The exported message (the client's ADR): subject, body text and the PDF, named in the metadata as generated. */
    private ObjectNode message(final Store.Doc form) throws IOException {
        final String name = form.field("name") + ".pdf";
        final ObjectNode adr = Store.JSON.createObjectNode().put("messageId", form.field("name")).put("subject", form.field("label"));
        adr.putObject("body").put("name", form.field("label")).put("mimeType", "text/plain").put("encoding", "UTF-8")
                .put("content", Base64.getEncoder().encodeToString(String.join("\n", lines(form)).getBytes(StandardCharsets.UTF_8)));
        adr.putArray("attachment").addObject().put("name", name).put("mimeType", "application/pdf")
                .put("content", Base64.getEncoder().encodeToString(pdf(form)));
        adr.putArray("metaData").addObject().put("key", "EFORMS_GENERATED_PDF").put("value", name);
        return adr;
    }

    private byte[] pdf(final Store.Doc form) throws IOException {
        return pdf(form.field("label"), lines(form));
    }

    /** A one-page PDF of a title and lines of text (what the Latin-1 fonts can not show is left out). */
    static byte[] pdf(final String title, final List<String> lines) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            final PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA_BOLD, 14);
                content.setLeading(18);
                content.newLineAtOffset(50, 740);
                content.showText(title.replaceAll("[^\\x20-\\xff]", ""));
                content.setFont(PDType1Font.HELVETICA, 11);
                for (String line : lines) {
                    content.newLine();
                    content.showText(line.replaceAll("[^\\x20-\\xff]", ""));
                }
                content.endText();
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /** The page of a form: its fields to fill in, and what is missing once it was posted. */
    private String page(final Store.Doc form, final boolean posted) {
        final StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(escape(form.field("label")))
                .append("</title></head><body><h2>").append(escape(form.field("label"))).append("</h2><form method=\"post\">");
        form.json.path("definition").path("fields").forEach(field -> html.append("<p><label>").append(escape(field.path("label").asText()))
                .append(field.path("required").asBoolean() ? " *" : "").append("<br><textarea name=\"").append(escape(field.path("name").asText()))
                .append("\" rows=\"2\" cols=\"60\">").append(escape(form.json.path("values").path(field.path("name").asText()).asText("")))
                .append("</textarea></label></p>"));
        html.append("<p><button type=\"submit\">Complete</button></p></form>");
        if (posted) {
            final List<String> missing = missing(form);
            html.append("<p id=\"status\">").append(missing.isEmpty() ? "Completed" : "Missing: " + escape(String.join(", ", missing))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static ObjectNode error(final String message) {
        return Store.JSON.createObjectNode().put("code", "validation_error").put("message", message);
    }

    private static String query(final HttpExchange exchange, final String name) {
        return StubServer.parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault(name, "");
    }

    private static String escape(final String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The request body (unzipped when the client sent it zipped). */
    static byte[] body(final HttpExchange exchange) throws IOException {
        return ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()).readAllBytes();
    }

    static void json(final HttpExchange exchange, final int status, final JsonNode json) throws IOException {
        send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a body of a content type (none: an empty answer). */
    static void send(final HttpExchange exchange, final int status, final String type, final byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? ";charset=UTF-8" : ""));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
