// Stand-in for the EMR server's document answers: letter template resolution (rest.endpoint.patient.letter.textContent), the practice's library documents, the caregivers an uploaded document is addressed to.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.exceptions.EMRException;
import be.seldetor.emr.common.templates.TemplateResolver;

/**
 * A template resolution request (TemplateResolutionRequest: its language and contents) is answered with its contents
 * joined, each placeholder ("@{NAME}", in the request's language, an "__option" after the name) resolved as the program
 * resolves it offline (its TemplateResolver and templates) from the stored record (LetterTemplateData): the patient's,
 * its address's, the acting and signed-in user's, the patient's episodes, risks, treatments, active medication,
 * vaccinations, care approaches, care teams and last contacts; a placeholder with no stored value is left empty and named
 * in the answer's missingTags, as are those it leaves (see UNKEPT: the physio product's care approach and OKIDO
 * placeholders, insurance, pregnancy, parameters and lab results); one that names no element type stays as it is,
 * and one resolved when the letter is saved (an addressee's) comes back as the program names it. The library documents of an ICPC-2 code are
 * the stored ones that carry that code (the patient guidelines of an ICD-10 code those of its clinical labels' codes); the caregivers and GPs in training ("user.find.caregivers", "user.find.gpintraining") are the stored users
 * with that role; a patient's lab results are paged as the client asks, and a lab result's entries are those that name it; the
 * documents of a patient's letters at once ("patient.letter.documents.bulk") are those stored with each asked letter of the patient.
 */
public class Documents implements StubServer.Area {

    private static final Pattern TAG = Pattern.compile("@\\{([^}]*)\\}");
    /**
     * The placeholders left empty: the physio product's (its care approaches and OKIDO rules), insurance (a MyCareNet
     * answer that the stand-in keeps no latest of), and those the program fills through services the stand-in does not
     * run: pregnancy (completed with blood groups from lab results, its mother part a parameter set), parameters and
     * lab results (their codes, units and sets named by the lookup service).
     */
    private static final Pattern UNKEPT = Pattern.compile("CARE_APPROACH_PHYSIO_.*|OKIDO_.*|COMPANY_.*|CT1CT2|REGISTRATION_ID|PREGNANCY_.*|LAB_SETS_.*|PARAMETER_(LAST|IND)_.*");

    private static final String LIBRARY = "/store/customlibrary";

    private final Store store;
    private final Routes routes;
    private final SignIn signIn;

    public Documents(final Store store, final Routes routes, final SignIn signIn) {
        this.store = store;
        this.routes = routes;
        this.signIn = signIn;
    }

    /** The answer to a template resolution, a library, caregiver or lab result look-up, the document overview; null for any other call. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String method = call.method();
        final Map<String, String> query = call.query();
        final byte[] body = call.body();
        final Routes.Match match = call.match();
        if (match == null) {
            return null;
        }
        // the document overview ("patient.document.overview"): the patient's letters and sick leaves, newest first, of the asked type
        // (ANY: any), with the search text in a field; the status INCOMING or OUTGOING is the letter's direction,
        // another one but ANY its review state; the ids the client holds (its paged request's skip ids) are left out
        if ("rest.endpoint.patient.document.overview".equals(match.route().key())) {
            final String status = query.getOrDefault("status", "ANY");
            final String text = query.getOrDefault("searchText", "").toLowerCase(java.util.Locale.ROOT);
            final Set<String> skipped = Tasks.skipIds(new String(body, StandardCharsets.UTF_8));
            final List<Store.Doc> letters = new ArrayList<>();
            for (String family : List.of("letter", "sickleave")) {
                letters.addAll(StubServer.docs(store.children("/store/patient." + family + "/" + match.id(), d ->
                    ("ANY".equals(query.getOrDefault("type", "ANY")) || query.get("type").equals(d.field("type")))
                    && ("ANY".equals(status) || "INCOMING".equals(status) && "IN".equals(d.field("direction"))
                        || "OUTGOING".equals(status) && "OUT".equals(d.field("direction")) || status.equals(d.field("reviewState")))
                    && StubServer.flat(d).toString().toLowerCase(java.util.Locale.ROOT).contains(text) && !skipped.contains(d.field("id")))));
            }
            letters.sort(java.util.Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
            return StubServer.Reply.list(letters);
        }
        // the documents whose conclusions a letter takes ("patient.document.overview.search"): the patient's current letters of
        // the asked direction, for IN also its lab results, with a conclusion when asked, newest first, without those the client holds
        if ("rest.endpoint.patient.document.overview.search".equals(match.route().key())) {
            final Store.Doc request = Store.parse(call.text(), call.xml());
            final boolean in = "IN".equals(request.field("direction"));
            final boolean withConclusion = "true".equals(request.field("withConclusion"));
            final Set<String> skipped = Tasks.skipIds(new String(body, StandardCharsets.UTF_8));
            final List<Store.Doc> documents = new ArrayList<>();
            for (String family : in ? List.of("letter", "labresult") : List.of("letter")) {
                documents.addAll(StubServer.docs(store.children("/store/patient." + family + "/" + match.id(), d -> d.isXml() && PatientRecords.current(d)
                    && ("labresult".equals(family) || String.valueOf(request.field("direction")).equals(d.field("direction")))
                    && !(withConclusion && String.valueOf(d.field("letter".equals(family) ? "summary" : "conclusion")).isBlank()) && !skipped.contains(d.field("id")))));
            }
            documents.sort(java.util.Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
            return StubServer.Reply.list(documents);
        }
        if (match.route().key().matches("rest\\.endpoint\\.customlibrary(\\.id|\\.delete|\\.title|\\.overview)?")) {
            return library(call);
        }
        if ("GET".equals(method) && "rest.endpoint.customlibrary.icpc2Code".equals(match.route().key())) {
            final String code = query.getOrDefault("icpc2Code", "");
            return StubServer.Reply.list(store.all(p -> p.startsWith("/store/customlibrary/"), d -> codes(d).contains(code)));
        }
        if ("GET".equals(method) && "rest.endpoint.patientGuidelines".equals(match.route().key())) {
            // the patient guidelines of an ICD-10 code: the library documents of the ICPC-2 codes of its clinical labels
            final Set<String> codes = new ClinicalLabels(routes, store).icpc2Codes(query.getOrDefault("icd10", ""));
            return StubServer.Reply.list(store.all(p -> p.startsWith("/store/customlibrary/"), d -> codes(d).stream().anyMatch(codes::contains)));
        }
        final String role = Map.of("rest.endpoint.user.find.caregivers", "CAREGIVER", "rest.endpoint.user.find.gpintraining", "GP_IN_TRAINING")
                .get(match.route().key());
        if ("GET".equals(method) && role != null) {
            return StubServer.Reply.list(store.all(p -> p.matches("/store/user/\\d+"), d -> d.tree() != null
                    && new Administration(store, routes, signIn).rolesOf(d.field("id")).stream().anyMatch(r -> role.equals(r.field("roleType")))));
        }
        final String patientPath = match.collection().substring(match.collection().lastIndexOf('/') + 1);
        if ("POST".equals(method) && "rest.endpoint.patient.labresult.all".equals(match.route().key())) {
            // a page of the patient's current lab results, newest first, of the asked review state, without those the client holds
            final Set<String> skipped = Tasks.skipIds(new String(body, StandardCharsets.UTF_8));
            final List<Store.Doc> results = new ArrayList<>(store.all(p -> p.startsWith("/store/patient.labresult/" + patientPath + "/"),
                    d -> d.isXml() && !skipped.contains(d.field("id")) && (d.field("outdaterID") == null || d.field("outdaterID").isBlank())
                            && (query.get("reviewState") == null || query.get("reviewState").equals(d.field("reviewState")))));
            results.sort(java.util.Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
            return StubServer.Reply.list(results);
        }
        if ("POST".equals(method) && "rest.endpoint.patient.letter.documents.bulk".equals(match.route().key())) {
            // the documents of the asked letters of the patient (the route's item), as a LetterDocumentBulkResponse, all in one
            // answer: none left to come; as in any read, the local ids of the installation that wrote them are not answered
            final String patient = match.id();
            final ObjectNode byLetter = Store.JSON.createObjectNode();
            // the posted body is the JSON array of the letter ids
            for (JsonNode id : Store.JSON.readTree(call.text())) {
                final String letterId = id.asText();
                if (store.get("/store/patient.letter/" + patient + "/" + letterId) != null) {
                    final JsonNode documents = Store.jsonList(StubServer.docs(store.children("/store/patient.letter.document/" + patient + "/" + letterId, d -> true)));
                    documents.findParents("localId").forEach(d -> ((ObjectNode) d).put("localId", 0));
                    byLetter.set(letterId, documents);
                }
            }
            final ObjectNode response = Store.JSON.createObjectNode();
            response.set("documentsByLetterId", byLetter);
            response.putArray("remainingLetterIds");
            return StubServer.Reply.of(response);
        }
        if ("GET".equals(method) && "rest.endpoint.patient.labresultentry.labresult".equals(match.route().key())) {
            // the entries of one lab result of the patient
            return StubServer.Reply.list(store.all(p -> p.startsWith("/store/patient.labresultentry/" + patientPath + "/"),
                    d -> match.id().equals(d.field("labResultID"))));
        }
        if (!"POST".equals(method) || !"rest.endpoint.patient.letter.textContent".equals(match.route().key()) || body.length == 0) {
            return null;
        }
        final Store.Doc request = Store.parse(call.text(), call.xml());
        final Matcher values = match.route().pattern().matcher(call.path().substring(routes.backendPath().length()));
        final String user = values.matches() ? values.group(match.route().names().indexOf("userId") + 1) : null;
        final String patient = values.matches() ? values.group(match.route().names().indexOf("patientId") + 1) : null;
        final String language = request.field("language");
        final Language letterLanguage = language == null ? Language.NL : Language.valueOf(language);
        final TemplateResolver resolver = LetterTemplateData.resolver(store, patient, store.get("/store/user/" + user), signIn.userOf(call.authorization()),
                new Administration(store, routes, signIn)::rolesOf, signIn.practiceOf(call.authorization()), new MedicationLookup(routes, store).indications(letterLanguage == Language.FR), letterLanguage);
        final Set<LetterTemplateChapterElementType> missing = new LinkedHashSet<>();
        final StringBuilder resolved = new StringBuilder();
        for (String content : texts(request, "content")) {
            final Matcher tag = TAG.matcher(content);
            final StringBuilder out = new StringBuilder();
            while (tag.find()) {
                final String placeholder = tag.group(1).replace("\u00A0", "").trim();
                final String name = placeholder.split("__")[0];
                LetterTemplateChapterElementType type;
                try {
                    type = LetterTemplateChapterElementType.getEnum("@{" + name + "}", language == null ? null : Language.valueOf(language));
                } catch (IllegalArgumentException e) {
                    type = null;
                }
                String value = tag.group();
                if (type != null && UNKEPT.matcher(type.name()).matches()) {
                    value = "";
                    missing.add(type);
                } else if (type != null) {
                    // the placeholder as the program names it, with its options, resolved as the program resolves it offline
                    try {
                        final ResolveTemplateResponse resolution = resolver.resolve("@{" + type.name() + placeholder.substring(name.length()) + "}");
                        value = resolution.getTemplate();
                        missing.addAll(resolution.getMissingTags());
                    } catch (EMRException e) {
                        throw new IOException(e);
                    }
                }
                tag.appendReplacement(out, Matcher.quoteReplacement(value));
            }
            resolved.append(tag.appendTail(out));
        }
        final StringBuilder xml = new StringBuilder("<ResolveTemplateResponse><template>").append(escape(resolved.toString())).append("</template>");
        missing.forEach(m -> xml.append("<missingTags>").append(m).append("</missingTags>"));
        return StubServer.Reply.of(Store.parse(xml.append("</ResolveTemplateResponse>").toString(), true));
    }

    /** The texts of the repeated top-level field of a request. */
    private static List<String> texts(final Store.Doc doc, final String name) {
        final List<String> texts = new ArrayList<>();
        if (doc.isXml()) {
            for (Node n = doc.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
                    texts.add(n.getTextContent());
                }
            }
        } else {
            doc.json.path(name).forEach(v -> texts.add(v.asText()));
        }
        return texts;
    }

    /**
     * The practice's own library documents: a new one ("customlibrary", POST) is kept under a new id with the signed-in
     * user as its author, a changed one (PUT) under its id; one is read or deleted by id, found by its title, and the
     * overview lists those of a language as rows (LibraryDocumentOverviewDisplayData).
     */
    private StubServer.Reply library(final StubServer.Call call) throws IOException {
        final String key = call.key().substring("rest.endpoint.customlibrary".length());
        if (key.isEmpty()) {
            final Store.Doc doc = Store.parse(call.text(), call.xml());
            final String id = "POST".equals(call.method()) ? String.valueOf(store.newId()) : doc.field("id");
            final Store.Doc author = signIn.userOf(call.authorization());
            if (author != null) {
                PatientRecords.set(doc, "authorID", author.field("id"));
            }
            return StubServer.Reply.of(store.put(LIBRARY + "/" + id, doc, Long.valueOf(id)));
        }
        if (".delete".equals(key)) {
            store.delete(LIBRARY + "/" + call.match().id());
            return new StubServer.Reply(204, null, null);
        }
        if (".id".equals(key)) {
            final Store.Doc doc = store.get(LIBRARY + "/" + call.match().id());
            return doc != null ? StubServer.Reply.of(doc) : StubServer.Reply.error(404, "not_found", "No library document " + call.match().id());
        }
        final String title = call.query().get("title");
        final String language = call.query().get("language");
        final List<Store.Doc> found = store.all(p -> p.matches(LIBRARY + "/\\d+"), d -> title != null ? title.equals(d.field("title"))
                : language == null || language.equals(d.field("language")));
        if (".title".equals(key)) {
            return StubServer.Reply.list(found);
        }
        final List<Store.Doc> rows = new ArrayList<>();
        for (Store.Doc d : found) {
            final StringBuilder row = new StringBuilder("<LibraryDocumentOverviewDisplayData><customDocumentId>").append(d.field("id"))
                    .append("</customDocumentId><title>").append(escape(String.valueOf(d.field("title")))).append("</title><source>")
                    .append(escape(d.field("source") == null ? "" : d.field("source"))).append("</source>");
            codes(d).forEach(c -> row.append("<icpc2Codes>").append(escape(c)).append("</icpc2Codes>"));
            if (d.field("authorID") != null) {
                row.append("<authorID>").append(d.field("authorID")).append("</authorID>");
            }
            rows.add(Store.parse(row.append("</LibraryDocumentOverviewDisplayData>").toString(), true));
        }
        return StubServer.Reply.list(rows);
    }

    /** The ICPC-2 codes of a stored library document (its codes' icpc2Code). */
    private static Set<String> codes(final Store.Doc doc) {
        final Set<String> codes = new LinkedHashSet<>();
        if (doc.isXml()) {
            for (Node n = doc.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element code && "codes".equals(code.getNodeName()) && Store.child(code, "icpc2Code") != null) {
                    codes.add(Store.child(code, "icpc2Code").getTextContent());
                }
            }
        } else {
            doc.json.path("codes").forEach(c -> codes.add(c.path("icpc2Code").asText()));
        }
        return codes;
    }

    private static String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
