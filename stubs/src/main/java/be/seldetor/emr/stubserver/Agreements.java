// Stand-in for the EMR server's agreement services: chapter IV agreements (rest.endpoint.chapter4Agreement.*, patient.chapterIVConsultResponse.*), their paragraphs (civics.*) and physiotherapy eAgreements (patient.agreements.v2.*), kept in the store.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A chapter IV request asked for a patient is kept as the patient's request, and the medical advisor's answer with
 * it: a new request or an extension is agreed for its paragraph and the period asked (a year from its start when it
 * asks no end), a closure or cancellation ends the agreement of its decision reference. A consult lists the agreements
 * of the patient that overlap the period (of the paragraph, when one is asked); a synchronisation keeps them as the
 * patient's consult responses. A physiotherapy eAgreement is made for an approach (of the type its pathology gives),
 * then asked, extended, argued, completed or cancelled: an ask or an extension is approved for a year from the day
 * asked, each step is kept as a state of it; consult lists the patient's agreements with a decision.
 */
public class Agreements implements StubServer.Area {

    private static final Map<String, String> PATHOLOGY_TYPES = Map.of("listf", "PHYSIOTHERAPY_FA", "listfb", "PHYSIOTHERAPY_FB",
            "Bis14", "PHYSIOTHERAPY_PALLIATIVE", "heavypathology", "PHYSIOTHERAPY_E", "perinatale", "PHYSIOTHERAPY_MATERNITY");

    private final Store store;
    private final Routes routes;

    public Agreements(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to an agreement call, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String method = call.method();
        final Routes.Match match = call.match();
        final byte[] body = call.body();
        if (match == null || !match.route().key().matches("rest\\.endpoint\\.(chapter4Agreement|patient\\.chapterIVConsultResponse|patient\\.agreements\\.v2)\\..*"
                + "|rest\\.endpoint\\.patient\\.agreements\\.(v2|approach|find|findByResourceId)|rest\\.endpoint\\.civics\\.findParagraph(s|Data)")) {
            return null;
        }
        final String key = match.route().key().replaceFirst("rest\\.endpoint\\.(patient\\.)?", "");
        final String userId = MyCareNet.pathValue(routes, call.path(), match, "userId");
        final String patientId = MyCareNet.pathValue(routes, call.path(), match, "patientId");
        final Store.Doc posted = "POST".equals(method) && body.length > 0 ? Store.parse(call.text(), call.xml()) : null;
        switch (method + " " + key) {
            case "POST civics.findParagraphs":
                return paragraphs(posted);
            case "POST civics.findParagraphData":
                return paragraphData(posted, "FR".equals(call.query().get("language")));
            case "POST chapter4Agreement.askChap4MedicalAdvisorAgreement":
                return ask(posted, userId, patientId);
            case "POST chapter4Agreement.consultChap4MedicalAdvisorAgreement":
                final StringBuilder consulted = new StringBuilder("<ChapterIVConsultResponseWrapper><succes>true</succes>");
                for (Store.Doc agreement : agreements(patientId, posted.field("paragraphCode"), MyCareNet.day(posted.field("startDate"), LocalDate.MIN),
                        MyCareNet.day(posted.field("endDate"), LocalDate.MAX))) {
                    consulted.append(consultResponse(agreement).replaceFirst("^<ChapterIVConsultResponse>", "<responses>")
                            .replaceFirst("</ChapterIVConsultResponse>$", "</responses>"));
                }
                return MyCareNet.reply(consulted.append("</ChapterIVConsultResponseWrapper>").toString());
            case "GET chapter4Agreement.findAllRequests":
                return StubServer.Reply.list(current("/store/patient.chapterIVAskRequest/" + patientId, d -> true));
            case "GET chapter4Agreement.findAllResponses":
                return StubServer.Reply.list(current("/store/patient.chapterIVAskResponse/" + patientId, d -> true));
            case "POST chapterIVConsultResponse.synchroniseConsults":
                // the agreements that no consult response of the patient names yet are kept as new ones
                final String consults = "/store/patient.chapterIVConsultResponse/" + patientId;
                final Set<String> kept = new HashSet<>();
                current(consults, d -> true).forEach(d -> kept.add(d.field("decisionReference")));
                for (Store.Doc agreement : agreements(patientId, null, LocalDate.MIN, LocalDate.MAX)) {
                    if (kept.add(agreement.field("decisionReference"))) {
                        final Store.Doc consult = Store.parse(consultResponse(agreement), true);
                        copy(agreement, consult, "actionDate", "actionDateMask", "confidentiality", "language", "ownerID", "authorID");
                        recordItem(consults, consult);
                    }
                }
                return new StubServer.Reply(204, null, null);
            case "POST chapterIVConsultResponse.active":
                // the patient's consult responses of the posted CNK codes that hold today
                final Set<String> codes = new HashSet<>();
                (posted.isXml() ? List.<JsonNode>of() : posted.json).forEach(code -> codes.add(code.asText()));
                final String today = LocalDate.now().toString();
                return StubServer.Reply.list(current("/store/patient.chapterIVConsultResponse/" + patientId, d -> codes.contains(d.field("cnkCode"))
                        && String.valueOf(d.field("startDate")).compareTo(today) <= 0 && (d.field("endDate") == null || d.field("endDate").compareTo(today) >= 0)));
            case "GET agreements.approach":
                return StubServer.Reply.list(current("/store/patient.agreement/" + patientId, d -> match.id().equals(d.field("physioApproachID"))));
            case "GET agreements.findByResourceId":
                final List<Store.Doc> found = current("/store/patient.agreement/" + patientId, d -> match.id().equals(d.field("resourceId")));
                return found.isEmpty() ? StubServer.Reply.of(Store.JSON.nullNode()) : StubServer.Reply.of(found.get(0));
            case "POST agreements.find":
                // the patient's agreements of the asked approach and status, but for those the client holds already (skip ids)
                final Set<String> skipped = Tasks.skipIds(call.text());
                final String approach = posted.field("physioApproachId");
                final Set<String> statuses = new HashSet<>();
                if (posted.isXml()) {
                    for (Node n = posted.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                        if ("statusTypes".equals(n.getNodeName())) {
                            statuses.add(n.getTextContent().trim());
                        }
                    }
                } else {
                    posted.json.path("statusTypes").forEach(status -> statuses.add(status.asText()));
                }
                return StubServer.Reply.list(current("/store/patient.agreement/" + patientId, d -> !skipped.contains(d.field("id"))
                        && (approach == null || approach.isBlank() || approach.equals(d.field("physioApproachID"))) && (statuses.isEmpty() || statuses.contains(d.field("status")))));
            default:
                return eAgreement(method + " " + key, posted, userId, patientId, match.id());
        }
    }

    /** A chapter IV request: kept with the medical advisor's answer, which the wrapper holds. */
    private StubServer.Reply ask(final Store.Doc request, final String userId, final String patientId) throws IOException {
        final String requests = "/store/patient.chapterIVAskRequest/" + patientId;
        // the eHealth session and keystore password the request carries are not kept
        remove(request, "sts", "keystorePassword");
        MyCareNet.set(request, "ownerID", userId);
        MyCareNet.set(request, "authorID", userId);
        recordItem(requests, request);
        final String type = String.valueOf(request.field("type"));
        final LocalDate start = MyCareNet.day(request.field("startDate"), LocalDate.now());
        final String reference = "NEW_REQUEST".equals(type) || request.field("decisionReference") == null || request.field("decisionReference").isBlank()
                ? request.field("id") : request.field("decisionReference");
        // a closure or a cancellation ends the agreement it names: at the day asked, or before it began
        if ("CLOSURE".equals(type) || "CANCELLATION".equals(type)) {
            for (Store.Doc agreement : agreements(patientId, null, LocalDate.MIN, LocalDate.MAX)) {
                if (reference.equals(agreement.field("decisionReference"))) {
                    final LocalDate end = "CLOSURE".equals(type) ? start : MyCareNet.day(agreement.field("startDate"), start).minusDays(1);
                    Store.child(agreement.xml.getDocumentElement(), "endDate").setTextContent(end + "T00:00:00");
                    store.put("/store/patient.chapterIVAskResponse/" + patientId + "/" + agreement.field("id"), agreement, Long.valueOf(agreement.field("id")));
                }
            }
        }
        final String answer = switch (type) {
            case "CLOSURE" -> "CLOSURE_OK";
            case "CANCELLATION" -> "CANCELLATION_OK";
            case "COMPLEMENTARY_ANNEX" -> "ANNEX_OK";
            default -> "AGREEMENT";
        };
        final StringBuilder xml = new StringBuilder("<ChapterIVAskResponse><localId>0</localId><type>" + answer + "</type><decisionReference>" + reference
                + "</decisionReference><requestReference>" + request.field("id") + "</requestReference><startDate>" + start + "T00:00:00</startDate><endDate>"
                + MyCareNet.day(request.field("endDate"), start.plusYears(1).minusDays(1)) + "T00:00:00</endDate><complete>true</complete>");
        for (Node n = request.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element verse && "verses".equals(verse.getNodeName()) && Store.child(verse, "verseNumber") != null) {
                xml.append("<verses><localId>0</localId><verseNumber>").append(Store.child(verse, "verseNumber").getTextContent()).append("</verseNumber></verses>");
            }
        }
        final Store.Doc response = Store.parse(xml.append("</ChapterIVAskResponse>").toString(), true);
        copy(request, response, "paragraphCode", "actionDate", "actionDateMask", "confidentiality", "language", "ownerID", "authorID", "subContactsIDs");
        recordItem("/store/patient.chapterIVAskResponse/" + patientId, response);
        return MyCareNet.reply("<ChapterIVAskResponseWrapper><succes>true</succes>" + response.text().replaceFirst("^<ChapterIVAskResponse", "<response")
                .replaceFirst("</ChapterIVAskResponse>$", "</response>") + "</ChapterIVAskResponseWrapper>");
    }

    /** The agreements given to a patient (of a paragraph, when one is named) that overlap a period. */
    private List<Store.Doc> agreements(final String patientId, final String paragraph, final LocalDate from, final LocalDate to) {
        return current("/store/patient.chapterIVAskResponse/" + patientId, d -> "AGREEMENT".equals(d.field("type"))
                && (paragraph == null || paragraph.isBlank() || paragraph.equals(d.field("paragraphCode")))
                && !MyCareNet.day(d.field("startDate"), LocalDate.MIN).isAfter(to) && !MyCareNet.day(d.field("endDate"), LocalDate.MAX).isBefore(from)
                && !MyCareNet.day(d.field("endDate"), LocalDate.MAX).isBefore(MyCareNet.day(d.field("startDate"), LocalDate.MIN)));
    }

    private static String consultResponse(final Store.Doc agreement) {
        final StringBuilder xml = new StringBuilder("<ChapterIVConsultResponse><localId>0</localId><type>LIMITED</type>");
        for (String field : new String[] {"paragraphCode", "startDate", "endDate", "decisionReference"}) {
            xml.append('<').append(field).append('>').append(MyCareNet.escape(String.valueOf(agreement.field(field)))).append("</").append(field).append('>');
        }
        return xml.append("<complete>true</complete></ChapterIVConsultResponse>").toString();
    }

    /** Keeps a new record item in a patient's collection: the first revision of its own. */
    private Store.Doc recordItem(final String collection, final Store.Doc item) throws IOException {
        final long id = store.newId();
        remove(item, "id", "origId", "revision", "version");
        MyCareNet.set(item, "origId", String.valueOf(id));
        MyCareNet.set(item, "version", "0");
        return store.put(collection + "/" + id, item, id);
    }

    private static void remove(final Store.Doc doc, final String... fields) {
        for (String field : fields) {
            if (Store.child(doc.xml.getDocumentElement(), field) != null) {
                doc.xml.getDocumentElement().removeChild(Store.child(doc.xml.getDocumentElement(), field));
            }
        }
    }

    private static void copy(final Store.Doc from, final Store.Doc to, final String... fields) {
        for (String field : fields) {
            for (Node n = from.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && field.equals(e.getNodeName()) && Store.child(to.xml.getDocumentElement(), field) == null) {
                    to.xml.getDocumentElement().appendChild(to.xml.importNode(e, true));
                }
            }
        }
    }

    /** The current items of a collection that pass the filter. */
    private List<Store.Doc> current(final String collection, final Predicate<Store.Doc> filter) {
        return store.children(collection, d -> d.isXml() && (d.field("outdaterID") == null || d.field("outdaterID").isBlank()) && filter.test(d))
                .stream().map(Map.Entry::getValue).toList();
    }

    /** The physiotherapy eAgreement routes ("agreements.v2..."): the patient's eAgreements are kept by resource id, their states below them. */
    private StubServer.Reply eAgreement(final String call, final Store.Doc posted, final String userId, final String patientId, final String resourceId) throws IOException {
        final String kept = "/store/patient.eagreement/" + patientId;
        final ObjectNode agreement = resourceId == null || store.get(kept + "/" + resourceId) == null ? null
                : (ObjectNode) store.get(kept + "/" + resourceId).json;
        final LocalDate asked = posted == null ? LocalDate.now() : MyCareNet.day(posted.field("startDate"), LocalDate.now());
        switch (call) {
            case "GET agreements.v2":
                return StubServer.Reply.of(Store.jsonList(all(kept, a -> true)));
            case "GET agreements.v2.findByPhysioApproach":
                return StubServer.Reply.of(Store.jsonList(all(kept, a -> resourceId.equals(a.path("physioApproachResourceId").asText()))));
            case "GET agreements.v2.states":
                return StubServer.Reply.of(Store.jsonList(store.children(kept + "/" + resourceId, d -> true).stream().map(Map.Entry::getValue).toList()));
            case "GET agreements.v2.consult":
                final ArrayNode consulted = Store.JSON.createArrayNode();
                for (Store.Doc doc : all(kept, a -> a.has("decisionReference"))) {
                    final ObjectNode consult = consulted.addObject();
                    consult.put("requestorName", (doc.json.path("author").path("firstName").asText("") + " " + doc.json.path("author").path("lastName").asText("")).trim());
                    consult.put("pathologySituationCode", doc.json.path("situationCode").asText(""));
                    for (String field : new String[] {"type", "decisionReference", "status", "startDate", "endDate"}) {
                        consult.set(field, doc.json.get(field));
                    }
                }
                return StubServer.Reply.of(consulted);
            case "POST agreements.v2":
                return StubServer.Reply.of(create(kept, userId, patientId, posted.field("physioApproachId")));
            case "POST agreements.v2.claimComplete":
                // the prescription completes the newest agreement of its approach
                final Store.Doc prescription = store.all(p -> p.startsWith("/store/patient.physioprescription/" + patientId + "/"),
                        d -> String.valueOf(posted.field("prescriptionOrigId")).equals(d.field("origId"))).stream().findFirst().orElse(null);
                final Store.Doc approach = prescription == null ? null : store.get("/store/patient.physioapproache/" + patientId + "/" + prescription.field("physioApproachID"));
                final String approachResource = approach == null ? null : resourceOf(patientId, approach);
                final List<Store.Doc> ofApproach = all(kept, a -> a.path("physioApproachResourceId").asText().equals(approachResource));
                return ofApproach.isEmpty() ? StubServer.Reply.error(400, "not_found", "No eAgreement for prescription " + posted.field("prescriptionOrigId"))
                        : StubServer.Reply.of(state(kept, (ObjectNode) ofApproach.get(ofApproach.size() - 1).json, null, null));
            default:
                if (agreement == null || !call.startsWith("POST agreements.v2.claim")) {
                    return agreement == null && call.startsWith("POST agreements.v2.claim") ? StubServer.Reply.error(400, "not_found", "No eAgreement " + resourceId) : null;
                }
                if (call.endsWith("claimCancel")) {
                    return StubServer.Reply.of(state(kept, agreement.put("status", "CANCELLED"), null, null));
                }
                if (call.endsWith("claimAsk") && posted.field("type") != null && !posted.field("type").isBlank()) {
                    agreement.put("type", posted.field("type"));
                }
                // an ask or an extension is approved for a year from the day asked; an argument settles the agreement as it stands
                return StubServer.Reply.of(state(kept, agreement.put("status", "APPROVED"), call.endsWith("claimArgue") ? null : asked,
                        posted == null ? null : posted.field("note")));
        }
    }

    /** A new eAgreement of an approach, saved for the patient, of the type that the approach's pathology gives. */
    private ObjectNode create(final String kept, final String userId, final String patientId, final String approachId) throws IOException {
        final Store.Doc approach = store.get("/store/patient.physioapproache/" + patientId + "/" + approachId);
        final ObjectNode agreement = Store.JSON.createObjectNode().put("@type", "electronic").put("resourceId", UUID.randomUUID().toString());
        final String situation = approach == null ? "" : String.valueOf(approach.field("physioPathologySituationCode"));
        agreement.put("type", "cr-1".equals(situation) ? "PHYSIOTHERAPY_CONSULTATIVE_REVIEW"
                : PATHOLOGY_TYPES.getOrDefault(pathologyCode(approach), "PHYSIOTHERAPY_COMMON_1"));
        agreement.put("status", "SAVED").put("physioApproachResourceId", resourceOf(patientId, approach)).put("situationCode", situation);
        agreement.putArray("pathologySituationCodes");
        final Store.Doc user = store.get(routes.itemPath("rest.endpoint.user", "/user/{id}", userId));
        if (MyCareNet.deep(user, "nihii") != null) {
            agreement.putObject("author").put("nihii", MyCareNet.deep(user, "nihii")).put("firstName", MyCareNet.deep(user, "firstName"))
                    .put("lastName", MyCareNet.deep(user, "lastName"));
        }
        return state(kept, agreement, null, null);
    }

    /** Keeps an eAgreement as it is now, with its new state (and, when a day is asked, its approval from that day for a year). */
    private ObjectNode state(final String kept, final ObjectNode agreement, final LocalDate approvedFrom, final String note) throws IOException {
        final String now = LocalDateTime.now().withNano(0).toString();
        if (approvedFrom != null) {
            agreement.put("startDate", approvedFrom.toString()).put("endDate", approvedFrom.plusYears(1).minusDays(1).toString())
                    .put("decisionReference", agreement.path("decisionReference").asText(String.valueOf(store.newId()))).put("requestDate", now);
        }
        agreement.put("latestStateDate", now);
        final ObjectNode state = Store.JSON.createObjectNode().put("resourceId", UUID.randomUUID().toString()).put("status", agreement.path("status").asText())
                .put("date", now);
        state.set("decisionReference", agreement.get("decisionReference"));
        if (note != null && !note.isBlank()) {
            state.put("note", note);
        }
        state.putArray("decisionReasons");
        state.putArray("prescriptions");
        state.putArray("attachments");
        final String path = kept + "/" + agreement.path("resourceId").asText();
        store.put(path + "/" + store.newId(), new Store.Doc(state, null), null);
        store.put(path, new Store.Doc(agreement, null), null);
        return agreement;
    }

    private List<Store.Doc> all(final String kept, final Predicate<JsonNode> filter) {
        return store.children(kept, d -> !d.isXml() && filter.test(d.json)).stream().map(Map.Entry::getValue).toList();
    }

    /** The resource id of an approach: one is given to an approach that has none yet. */
    private String resourceOf(final String patientId, final Store.Doc approach) throws IOException {
        if (approach != null && (approach.field("resourceId") == null || approach.field("resourceId").isBlank())) {
            MyCareNet.set(approach, "resourceId", UUID.randomUUID().toString());
            store.put("/store/patient.physioapproache/" + patientId + "/" + approach.field("id"), approach, Long.valueOf(approach.field("id")));
        }
        return approach == null ? "" : approach.field("resourceId");
    }

    /** The chapter IV paragraphs (not outdated) of the packages of each CNK code posted, from the lookup database. */
    private StubServer.Reply paragraphs(final Store.Doc cnkCodes) throws IOException {
        final List<Store.Doc> answers = new ArrayList<>();
        try (java.sql.Connection db = lookup(routes);
             java.sql.PreparedStatement query = db.prepareStatement("select g.* from Medication_ProductPackage p join MEDICATION_PRODUCTPACKAGE_PARAGRAPH l"
                     + " on l.PRODUCTPACKAGEID = p.id join Medication_Paragraph g on g.id = l.PARAGRAPHID where p.cnkCode = ? and not g.outdated order by g.id")) {
            for (JsonNode cnk : cnkCodes == null || cnkCodes.isXml() ? List.<JsonNode>of() : cnkCodes.json) {
                query.setString(1, cnk.asText());
                final StringBuilder xml = new StringBuilder("<ParagraphCNKResponse><code>" + MyCareNet.escape(cnk.asText()) + "</code>");
                try (java.sql.ResultSet row = query.executeQuery()) {
                    while (row.next()) {
                        xml.append("<paragraphs><id>").append(row.getLong("id")).append("</id><chapter>").append(MyCareNet.escape(row.getString("chapter")))
                                .append("</chapter><paragraph>").append(MyCareNet.escape(row.getString("paragraph"))).append("</paragraph><descriptionNL>")
                                .append(MyCareNet.escape(row.getString("descriptionNL"))).append("</descriptionNL><descriptionFR>")
                                .append(MyCareNet.escape(row.getString("descriptionFR"))).append("</descriptionFR><outdated>false</outdated></paragraphs>");
                    }
                }
                answers.add(Store.parse(xml.append("</ParagraphCNKResponse>").toString(), true));
            }
        } catch (java.sql.SQLException e) {
            throw new IOException(e);
        }
        return StubServer.Reply.list(answers);
    }

    /**
     * The verses of a paragraph: the lookup database holds no verse texts, so its one verse is the paragraph's
     * description, to be ticked, agreed for a year (as an ask is answered); none for a paragraph it does not hold.
     */
    private StubServer.Reply paragraphData(final Store.Doc request, final boolean fr) throws IOException {
        final StringBuilder xml = new StringBuilder("<ParagraphDataResponse><verseList>");
        try (java.sql.Connection db = lookup(routes);
             java.sql.PreparedStatement query = db.prepareStatement("select descriptionNL, descriptionFR from Medication_Paragraph where chapter = ? and paragraph = ?")) {
            query.setString(1, request.field("chapterName"));
            query.setString(2, request.field("paragraphName"));
            try (java.sql.ResultSet row = query.executeQuery()) {
                if (row.next()) {
                    xml.append("<verseList><verseSeq>1</verseSeq><verseNum>1</verseNum><verseSeqParent>0</verseSeqParent><verseLevel>1</verseLevel>"
                            + "<checkBoxInd>true</checkBoxInd><text>").append(MyCareNet.escape(row.getString(fr ? 2 : 1))).append("</text>"
                            + "<addedDocumentInd>false</addedDocumentInd><otherAddedDocumentInd>false</otherAddedDocumentInd><minCheckNum>0</minCheckNum>"
                            + "<agreementTerm>1</agreementTerm><agreementTermUnit>Y</agreementTermUnit></verseList>");
                }
            }
        } catch (java.sql.SQLException e) {
            throw new IOException(e);
        }
        return MyCareNet.reply(xml.append("</verseList></ParagraphDataResponse>").toString());
    }

    /** The client's lookup database (database.lookup.directory), read-only. */
    static java.sql.Connection lookup(final Routes routes) throws java.sql.SQLException {
        final String lookup = routes.setting("database.lookup.directory", "lookup/lookup");
        return java.sql.DriverManager.getConnection("jdbc:h2:" + (lookup.startsWith("/") ? "" : System.getProperty("user.dir") + "/")
                + lookup + ";ACCESS_MODE_DATA=r", "sa", "");
    }

    /** The code of the approach's pathology, from the client's lookup database. */
    private String pathologyCode(final Store.Doc approach) {
        try (java.sql.Connection db = lookup(routes);
             java.sql.PreparedStatement code = db.prepareStatement("select code from PhysioPathology where id = ?")) {
            code.setLong(1, Long.parseLong(String.valueOf(approach == null ? null : approach.field("physioPathologyId"))));
            try (java.sql.ResultSet row = code.executeQuery()) {
                return row.next() ? row.getString(1) : "";
            }
        } catch (java.sql.SQLException | NumberFormatException e) {
            return "";
        }
    }
}
