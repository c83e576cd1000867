// Stand-in for the EMR server's patient record items (rest.endpoint.patient.*): their author and owner, and the journal built from them.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.journal.FilterElementType;
import be.seldetor.emr.common.enums.journal.QueryOperator;
import be.seldetor.emr.dto.IAgreement;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.ICoMorbidity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IOtherContraIndication;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPhysioPrescription;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IPregnancy;
import be.seldetor.emr.dto.IPregnancyChildInfo;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A record item that the client writes (a POST on "patient.x.index", a PUT on an item) is written by the signed-in
 * user and owned by the acting caregiver of its path ({userId}), as the server records them (a letter, prescription or medication template too); an item that is
 * replaced keeps the author and owner it has; a new one is the first revision of its own (origId), and as the current
 * revision it has no revision number (the client numbers only the older ones). The
 * journal ("patient.journalOverview") lists the patient's contacts (to the GP product, but a physiotherapist's: their owner's), newest first, each with its sub-contacts and the
 * items that name them (subContactsIDs), those of its hidden sub-contacts in one entry, the journal log ("patient.journal") the record items (to the GP product, but a physiotherapist's), both leaving out what
 * the client already holds (its paged request's skip ids) and what is outdated. A new health approach
 * ("patient.healthapproaches.plan") is kept with its episode and enrollment; "patient.risks.*" list the risk items (a
 * paged POST too). The parameter entries are read by result code (see answer), and an overview index
 * ("patient.contact.overview.contactindex", "patient.letter.find.index") gives the n-th most recent item, a contact with its items.
 */
public class PatientRecords implements StubServer.Area {

    private static final Pattern SKIP_BYTES = Pattern.compile("<skipIdBytes>[^<]*</skipIdBytes>");
    private static final Set<String> RISKS = Set.of("CoMorbidity", "FamilyHistory", "MedicalIntolerance", "OtherContraIndication", "RiskInformation");
    private static final Pattern CONTACT_TYPE = Pattern.compile("<contactTypes>([^<]*)</contactTypes>");
    /** The journal log's domain of each kind of item but those that their fields tell (see domain). */
    private static final Map<Class<?>, Domain> DOMAINS = Map.ofEntries(Map.entry(IEpisode.class, Domain.CARE_ELEMENT),
            Map.entry(IHealthApproach.class, Domain.CARE_APPROACH), Map.entry(IContact.class, Domain.CONTACT), Map.entry(ISubContact.class, Domain.SUB_CONTACT),
            Map.entry(ILetter.class, Domain.LETTER), Map.entry(ILabResult.class, Domain.LAB_RESULT), Map.entry(ITreatment.class, Domain.TREATMENT),
            Map.entry(IVaccination.class, Domain.VACCINATION), Map.entry(IRiskInformation.class, Domain.SOCIAL_PROFESSIONAL_RISK),
            Map.entry(IFamilyHistory.class, Domain.FAMILY_HISTORY), Map.entry(IChapterIVAskRequest.class, Domain.CHAPTER_IV_ASK),
            Map.entry(IChapterIVAskResponse.class, Domain.CHAPTER_IV_ASK), Map.entry(IConsent.class, Domain.ASSENT), Map.entry(IMedicationEntry.class, Domain.MEDICATION),
            Map.entry(INote.class, Domain.NOTE), Map.entry(ISickLeave.class, Domain.ABSENCE_CERTIFICATE), Map.entry(IParameterGroup.class, Domain.PARAMETER),
            Map.entry(IOtherContraIndication.class, Domain.ALLERGY), Map.entry(ICoMorbidity.class, Domain.MEDICAL_INTOLERANCE),
            Map.entry(IPlannedItem.class, Domain.PLANNING), Map.entry(IPeriod.class, Domain.PERIOD), Map.entry(IAgreement.class, Domain.AGREEMENT),
            Map.entry(IPhysioPrescription.class, Domain.PHYSIO_PRESCRIPTION), Map.entry(IPregnancy.class, Domain.PREGNANCY),
            Map.entry(IPregnancyChildInfo.class, Domain.PREGNANCY), Map.entry(IPregnancyFollowUpEntry.class, Domain.PREGNANCY));

    private final Store store;
    private final Routes routes;
    private final SignIn signIn;

    public PatientRecords(final Store store, final Routes routes, final SignIn signIn) {
        this.store = store;
        this.routes = routes;
        this.signIn = signIn;
    }

    /** The body of a write of a patient record item (or of a user's message) with its author and owner; any other body as it is. */
    public byte[] linked(final String method, final String path, final byte[] body, final String contentType,
                         final String authorization) throws IOException {
        final Routes.Match match = routes.match(path);
        if (match != null && body.length > 0 && match.route().key().matches("rest\\.endpoint\\.patient(\\.index)?") && contentType.contains("xml")) {
            // a patient is a resource of the server: one written without its resource id is given one
            final Store.Doc patient = Store.parse(new String(body, StandardCharsets.UTF_8), true);
            if ("Patient".equals(patient.xml.getDocumentElement().getLocalName())) {
                set(patient, "resourceId", java.util.UUID.randomUUID().toString());
                return patient.text().getBytes(StandardCharsets.UTF_8);
            }
        }
        if (match != null && body.length > 0 && match.route().key().startsWith("rest.endpoint.patient.")
                && match.route().role() == Routes.Role.LIST && ("POST".equals(method) || "PUT".equals(method)) && contentType.contains("xml")) {
            return linkedList(path, match, body, authorization);
        }
        if (match == null || body.length == 0 || contentType.startsWith("multipart/") || match.route().key().endsWith(".quicksearch") || !match.route().key().matches("rest\\.endpoint\\.(patient\\.|letterTemplate|prescriptionTemplate|customMedicationTemplate|user\\.message(\\.index)?$).*")
                || !(match.route().role() == Routes.Role.COLLECTION && "POST".equals(method)
                || match.route().role() == Routes.Role.ITEM && ("PUT".equals(method) || "POST".equals(method)))) {
            return body;
        }
        final Store.Doc item;
        try {
            item = Store.parse(new String(body, StandardCharsets.UTF_8), contentType.contains("xml"));
        } catch (IOException e) {
            // a body that is no document (a note sent as plain text) is no item to link: as it is, for the route's own answer
            return body;
        }
        final Matcher values = match.route().pattern().matcher(path.substring(routes.backendPath().length()));
        final int at = match.route().names().indexOf("userId");
        final Store.Doc user = signIn.userOf(authorization);
        // a path that names no caregiver (a prescription or medication template's) is the signed-in user's
        final String owner = at >= 0 && values.matches() ? values.group(at + 1) : at < 0 && user != null ? user.field("id") : null;
        if (match.route().key().endsWith(".healthapproaches.plan") && item.isXml() && owner != null) {
            // a new health approach, with its new episode and enrollment: each of them is written like an item
            for (Node n = item.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && e.getFirstChild() instanceof Element) {
                    for (String[] link : new String[][] {{"ownerID", owner}, {"authorID", user == null ? owner : user.field("id")}}) {
                        if (Store.child(e, link[0]) == null) {
                            e.appendChild(item.xml.createElementNS(e.getNamespaceURI(), link[0])).setTextContent(link[1]);
                        }
                    }
                }
            }
            return item.text().getBytes(StandardCharsets.UTF_8);
        }
        if (!(item.json == null || item.json.isObject()) || item.field("localId") == null || owner == null) {
            return body;
        }
        final Store.Doc stored = match.id() == null ? null : store.get(match.collection() + "/" + match.id());
        set(item, "ownerID", stored != null && stored.field("ownerID") != null ? stored.field("ownerID") : owner);
        set(item, "authorID", stored != null && stored.field("authorID") != null ? stored.field("authorID")
                : user == null ? owner : user.field("id"));
        if (item.isXml()) {
            MedicationLookup.treated(item.xml.getDocumentElement(), user == null ? owner : user.field("id"));
            if (prescription(item.xml.getDocumentElement())) {
                set(item, "originalAuthorID", item.field("authorID"));
            }
            // a new physio prescription is its approach's first application, or an extension when the approach has a current one
            // (the client's extension is a copy of the prescription it extends)
            final String approach = item.field("physioApproachID");
            if ("PhysioPrescription".equals(item.xml.getDocumentElement().getNodeName()) && match.id() == null && approach != null) {
                Store.setChild(item.xml.getDocumentElement(), "applicationType", store.children(match.collection(), d -> d.isXml() && current(d) && approach.equals(d.field("physioApproachID")))
                        .isEmpty() ? "FIRST_APPLICATION" : "EXTENSION");
            }
        }
        // a sub-contact or an item of one that names no language is in its author's language (English when the user names none)
        if (item.isXml() && ("SubContact".equals(item.xml.getDocumentElement().getNodeName()) || item.field("subContactsIDs") != null)) {
            final String language = user == null ? "" : user.tree().path("person").path("language").asText("");
            set(item, "language", language.isBlank() ? "EN" : language.toUpperCase(java.util.Locale.ROOT));
        }
        return item.text().getBytes(StandardCharsets.UTF_8);
    }

    /** The answer to a record route that the generic store does not give (the journal, parameter entries ...), null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String method = call.method();
        final String path = call.path();
        final Map<String, String> query = call.query();
        final byte[] body = call.body();
        final Routes.Match match = call.match();
        if (match != null && ("POST".equals(method) || "PUT".equals(method)) && body.length > 0 && body[0] == '<'
                && match.route().key().matches("rest\\.endpoint\\.patient\\.pregnancy(\\.index)?")) {
            // a pregnancy's save gives the mother (the patient of the path) and the father their blood groups, as the program's offline pregnancy service does
            final Store.Doc pregnancy = Store.parse(new String(body, StandardCharsets.UTF_8), true);
            bloodGroup(match.collection().substring(match.collection().lastIndexOf('/') + 1), pregnancy.field("bloodGroupMother"), pregnancy.field("rhesusFactorMother"));
            bloodGroup(pregnancy.field("fatherID"), pregnancy.field("bloodGroupFather"), pregnancy.field("rhesusFactorFather"));
        }
        if (match != null && "POST".equals(method) && match.route().role() == Routes.Role.COLLECTION && body.length > 0 && body[0] == '<'
                && match.route().key().startsWith("rest.endpoint.patient.")) {
            // a new record item is the first revision of its own: the server gives it its origId (the current revision has no number)
            final Store.Doc item = Store.parse(new String(body, StandardCharsets.UTF_8), true);
            if (item.field("actionDate") != null && item.field("localId") != null) {
                final long id = store.newId();
                set(item, "origId", String.valueOf(id));
                return StubServer.Reply.of(store.put(match.collection() + "/" + id, item, id));
            }
        }
        if (match != null && "POST".equals(method) && match.route().key().equals("rest.endpoint.patient.healthapproaches.plan")) {
            return plan(match.id(), Store.parse(new String(body, StandardCharsets.UTF_8), true));
        }
        if (match != null && match.route().key().equals("rest.endpoint.gmrplus")) {
            return "PUT".equals(method) ? gmrPlus(match.id(), Store.parse(call.text(), true)) : gmrPlusData(match.id());
        }
        if (match != null && "GET".equals(method) && match.route().key().equals("rest.endpoint.patient.parametergroup.lastForParameterSet")) {
            return lastForParameterSet(match.collection().substring(match.collection().lastIndexOf('/') + 1), match.id(), query.get("beforeDate"));
        }
        if (match != null && "POST".equals(method) && match.route().key().equals("rest.endpoint.diabetespas")) {
            return diabetesPas(match.id(), Store.parse(call.text(), call.xml()).tree());
        }
        if (match != null && "POST".equals(method) && match.route().key().equals("rest.endpoint.patient.treatment.allPaginated")) {
            // a patient's current treatments ("patient.treatment.allPaginated/{userId}/{patientId}"), of the asked status if one is asked,
            // but those the client holds (skip ids)
            final String patient = path.substring(path.lastIndexOf('/') + 1);
            final String status = query.get("status");
            final Set<String> skipped = Tasks.skipIds(new String(body, StandardCharsets.UTF_8));
            return StubServer.Reply.list(store.all(Pattern.compile("/store/patient\\.treatment/" + patient + "/\\d+").asMatchPredicate(),
                    d -> d.isXml() && current(d) && !skipped.contains(d.field("id")) && (status == null || status.isBlank() || status.equals(d.field("status")))));
        }
        if (match != null && "POST".equals(method) && match.route().key().equals("rest.endpoint.careplan")) {
            // a care plan form's data ("careplan/{userId}/{patientId}"): the patient's current parameter groups with their
            // entries (the client keeps the groups of its parameter sets by title) and current lab result entries
            final String patient = path.substring(path.lastIndexOf('/') + 1);
            final StringBuilder xml = new StringBuilder("<CarePlanDataResponse>");
            for (String[] part : new String[][] {{"parametergroup", "parameterGroups"}, {"parametergroupentries", "parameterGroupEntries"}, {"labresultentry", "labResultEntries"}}) {
                store.all(p -> p.startsWith(routes.itemPath("rest.endpoint.patient." + part[0] + ".index", "", 0, patient) + "/"), d -> d.isXml() && current(d))
                        .forEach(d -> xml.append(renamed(d, part[1], false)));
            }
            return StubServer.Reply.of(Store.parse(xml.append("</CarePlanDataResponse>").toString(), true));
        }
        if (match != null && "GET".equals(method) && match.route().key().equals("rest.endpoint.patient.canExport")) {
            // whether a patient may be exported ("patient.canExport/{userId}/{patientId}/{type}", plain text): a stored one may
            final String[] segments = path.split("/");
            return StubServer.Reply.of(com.fasterxml.jackson.databind.node.TextNode.valueOf(String.valueOf(
                    store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", segments[segments.length - 2])) != null)));
        }
        if (match != null && ("GET".equals(method) || "POST".equals(method)) && match.route().key().matches("rest\\.endpoint\\.patient\\.risks\\.(all|status)")) {
            // the patient's risks: the current items of the risk types, of one status for "risks.status/{status}", of the statuses
            // that a paged request (a POST on "risks.all") names, but for those the client holds (its skip ids)
            final String patient = match.collection().substring(match.collection().lastIndexOf('/') + 1);
            final String request = new String(body, StandardCharsets.UTF_8);
            final Set<String> skipped = Tasks.skipIds(request);
            final List<String> statuses = new ArrayList<>(match.route().key().endsWith("status") ? List.of(match.id()) : List.of());
            for (Matcher status = Pattern.compile("<statuses>(\\w+)</statuses>").matcher(request); status.find(); ) {
                statuses.add(status.group(1));
            }
            return StubServer.Reply.list(store.all(Pattern.compile("/store/patient\\.[^/]+/" + patient + "/\\d+").asMatchPredicate(),
                    d -> d.isXml() && current(d) && RISKS.contains(d.xml.getDocumentElement().getNodeName()) && !skipped.contains(d.field("id"))
                            && (statuses.isEmpty() || statuses.contains(d.field("status")))));
        }
        if (match != null && "GET".equals(method) && match.route().key().equals("rest.endpoint.patient.plannedItem.findByTypeAndStatus")) {
            // the patient's current planned items of a type code and a status, newest first
            final String patient = match.id();
            final List<Store.Doc> planned = new ArrayList<>(store.all(p -> p.startsWith(routes.itemPath("rest.endpoint.patient.plannedItem.index", "", 0, patient) + "/"),
                    d -> d.isXml() && current(d) && String.valueOf(query.get("typeCode")).equals(d.field("typeCode"))
                            && String.valueOf(query.get("status")).equals(d.field("statusLifecycle"))));
            planned.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
            return StubServer.Reply.list(planned);
        }
        if (match != null && "GET".equals(method) && match.route().key().equals("rest.endpoint.patient.vaccinations.outdated")) {
            // the patient's vaccinations that a later revision or a delete outdated
            return StubServer.Reply.list(store.all(p -> p.startsWith(routes.itemPath("rest.endpoint.patient.vaccinations.index", "", 0, match.id()) + "/"),
                    d -> d.isXml() && !current(d)));
        }
        if (match != null && "GET".equals(method) && match.route().key().equals("rest.endpoint.patientsync.findall")) {
            // the patient's sync records with outside services: those the server stores for it (the client writes none)
            final String patient = match.collection().substring(match.collection().lastIndexOf('/') + 1);
            return StubServer.Reply.list(store.all(p -> p.startsWith("/store/patientsync/" + patient + "/"), d -> true));
        }
        if (match != null && "GET".equals(method) && match.route().key().equals("rest.endpoint.patient.labresultentry.resultcode")) {
            // the patient's lab result entries of a result code (a pregnancy reads the blood group's)
            final String patient = match.collection().substring(match.collection().lastIndexOf('/') + 1);
            return StubServer.Reply.list(store.all(p -> p.startsWith(routes.itemPath("rest.endpoint.patient.labresultentry.index", "", 0, patient) + "/"),
                    d -> match.id().equals(d.field("resultCodeId"))));
        }
        if (match != null && "GET".equals(method) && match.route().role() == Routes.Role.LIST && match.route().key().matches("rest\\.endpoint\\.patient\\..+\\.all")) {
            // a patient's record items of a type ("patient.x.all"): the current ones, a deleted item being outdated
            return StubServer.Reply.list(StubServer.docs(store.children(match.collection(), d -> StubServer.matches(d, query) && (!d.isXml() || current(d)))));
        }
        if (match != null && "GET".equals(method) && match.route().key().matches("rest\\.endpoint\\.patient\\.(enrollment|plannedItem)\\.healthApproach")) {
            // the enrollments (planned items) of a health approach: the items of the sub-contacts that name it
            final String approach = String.valueOf(query.get("healthApproachId"));
            final List<Store.Doc> enrollments = new ArrayList<>();
            for (Map.Entry<String, Store.Doc> subContact : store.children(routes.itemPath("rest.endpoint.patient.subcontact.index", "", 0, match.id()),
                    d -> d.isXml() && approach.equals(d.field("healthApproachID")))) {
                enrollments.addAll(store.all(p -> p.startsWith(routes.itemPath(match.route().key().replace("healthApproach", "index"), "", 0, match.id()) + "/"),
                        d -> d.isXml() && current(d) && names(d, subContact.getValue().field("id"))));
            }
            return StubServer.Reply.list(enrollments);
        }
        if (match != null && "GET".equals(method) && match.route().key().matches("rest\\.endpoint\\.patient\\.(episode|enrollment)\\.index")
                && (query.get("enrollmentType") != null || query.get("enrollmentCode") != null)) {
            // the patient's current enrollments of a type code, or ("enrollmentCode") the episodes of their health approaches
            final String patient = match.collection().substring(match.collection().lastIndexOf('/') + 1);
            final String code = query.getOrDefault("enrollmentType", query.get("enrollmentCode"));
            final List<Store.Doc> enrollments = store.all(p -> p.startsWith(routes.itemPath("rest.endpoint.patient.enrollment.index", "", 0, patient) + "/"),
                    d -> d.isXml() && current(d) && code.equals(d.field("typeCode")));
            final Set<String> episodes = new java.util.HashSet<>();
            for (Store.Doc enrollment : enrollments) {
                final Store.Doc subContact = store.get(routes.itemPath("rest.endpoint.patient.subcontact.index", "", 0, patient) + "/" + enrollment.field("subContactsIDs"));
                final Store.Doc approach = subContact == null ? null : store.get(routes.itemPath("rest.endpoint.patient.healthapproaches.index", "", 0, patient) + "/" + subContact.field("healthApproachID"));
                episodes.add(approach == null ? "" : approach.field("episodeID"));
            }
            return StubServer.Reply.list(query.get("enrollmentType") != null ? enrollments
                    : StubServer.docs(store.children(match.collection(), d -> d.isXml() && current(d) && episodes.contains(d.field("id")))));
        }
        // a patient's current parameter entries, oldest first: the newest for each result code of its entry, all or the
        // newest of one result code (the last value of the path; its history leaves out the ids the client holds); a history
        // ("parameterhistory.*") holds the patient's lab result entries of the code too, and one of a custom code
        // ("customresultcode") the entries whose custom code has that external value
        final Matcher entries = Pattern.compile("rest\\.endpoint\\.(?:patient\\.parametergroupentries|parameterhistory)\\.(mostRecentGroupedByResultCode|resultCode|resultcode(?:\\.daterange)?|customresultcode|mostRecentResultCode)")
                .matcher(call.key());
        if (entries.matches()) {
            final boolean grouped = "mostRecentGroupedByResultCode".equals(entries.group(1));
            final String patient = grouped ? match.id() : match.collection().substring(match.collection().lastIndexOf('/') + 1);
            final Map<String, Store.Doc> newest = new java.util.LinkedHashMap<>();
            final List<Store.Doc> ofCode = new ArrayList<>();
            final Set<String> skipped = "POST".equals(method) && body.length > 0 ? Tasks.skipIds(call.text()) : Set.of();
            final List<Store.Doc> all = new ArrayList<>(StubServer.docs(store.children("/store/patient.parametergroupentrie/" + patient, d -> d.isXml() && (d.field("outdaterID") == null || d.field("outdaterID").isBlank()))));
            if (call.key().startsWith("rest.endpoint.parameterhistory.")) {
                all.addAll(StubServer.docs(store.children("/store/patient.labresultentry/" + patient, d -> d.isXml() && current(d))));
            }
            all.stream().sorted(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate")))).forEach(d -> {
                        final String entry = Store.child(d.xml.getDocumentElement(), "entry") != null ? "entry" : "resultEntry";
                        final String code = java.util.Objects.toString("customresultcode".equals(entries.group(1))
                                ? LabResults.value(d, entry, "customCode", "externalCodeValue") : LabResults.value(d, entry, "code"), "");
                        newest.put(code, d);
                        if (code.equals(match.id()) && !skipped.contains(d.field("id"))) {
                            ofCode.add(d);
                        }
                    });
            return grouped ? StubServer.Reply.list(new ArrayList<>(newest.values())) : !"mostRecentResultCode".equals(entries.group(1)) ? StubServer.Reply.list(ofCode)
                    : ofCode.isEmpty() ? StubServer.Reply.error(404, "not_found", path) : StubServer.Reply.of(ofCode.get(ofCode.size() - 1));
        }
        final Matcher indexed = Pattern.compile("^rest\\.endpoint\\.patient\\.(\\w+)\\..*index$").matcher(call.key());
        // the n-th item of an overview index route, whose last value is the index ({index}), not a collection's index, whose last value is the patient
        if (call.unstored(store) && indexed.matches() && "index".equals(match.route().names().get(match.route().names().size() - 1))
                && Store.isId(call.item().substring(call.item().lastIndexOf('/') + 1))) {
            return indexed(indexed.group(1), call.item().substring(0, call.item().lastIndexOf('/')), Integer.parseInt(call.item().substring(call.item().lastIndexOf('/') + 1)),
                    PhysioRecords.physio(store, routes, call));
        }
        if (match == null || !match.route().key().matches("rest\\.endpoint\\.patient\\.journal(Overview|\\.export)?")) {
            return null;
        }
        final String request = new String(body, StandardCharsets.UTF_8);
        // each paged part of the request (the journal log's contacts, sub-contacts, items ...) has skip ids of its own
        final Set<String> skipped = new java.util.HashSet<>(Tasks.skipIds(request));
        for (Matcher m = SKIP_BYTES.matcher(request); m.find(); ) {
            skipped.addAll(Tasks.skipIds(m.group()));
        }
        final String patient = match.id();
        final Pattern ofPatient = Pattern.compile("/store/patient\\.[^/]+/" + patient + "/\\d+");
        if (!match.route().key().endsWith("Overview")) {
            // the journal log: every current record item of the patient of a kind the journal pages (the request's contacts, sub-contacts,
            // sub-contact items ...: not a pregnancy or its child info) that the client does not hold yet (to the GP product, but a
            // physiotherapist's, which are physio items)
            // of the request's domains and meeting its other criteria (see meets)
            final boolean physio = PhysioRecords.physio(store, routes, call);
            final JournalSearchRequest search = body.length > 0 ? jakarta.xml.bind.JAXB.unmarshal(new java.io.StringReader(request), JournalSearchRequest.class)
                    : new JournalSearchRequest();
            final List<Store.Doc> items = store.all(ofPatient.asMatchPredicate(), d -> d.isXml() && current(d) && d.field("actionDate") != null
                    && !skipped.contains(d.field("id")) && journalled(d) && (physio || !PhysioRecords.physio(store, routes, d.field("ownerID")))
                    && meets(d, search));
            if (match.route().key().endsWith("export")) {
                // its export ("patient.journal.export"): the items as CSV lines, as the journal log's columns show them
                final StringBuilder csv = new StringBuilder("Id;Action;Value date;Registration date;Type;State;Author\r\n");
                items.forEach(d -> csv.append(String.join(";", d.field("id"), d.field("id").equals(d.field("origId")) ? "CREATE" : "UPDATE",
                        d.field("actionDate"), String.valueOf(d.field("lastModificationDate")), d.xml.getDocumentElement().getNodeName(),
                        String.valueOf(d.field("status")), String.valueOf(d.field("authorID")))).append("\r\n"));
                return StubServer.Reply.file(csv.toString().getBytes(StandardCharsets.UTF_8), "Journal.csv");
            }
            final StringBuilder xml = new StringBuilder("<JournalSearchResponse xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
            items.forEach(d -> xml.append(renamed(d, "items", true)));
            return StubServer.Reply.of(Store.parse(xml.append("</JournalSearchResponse>").toString(), true));
        }
        final List<String> types = new ArrayList<>();
        for (Matcher m = CONTACT_TYPE.matcher(request); m.find(); ) {
            types.add(m.group(1));
        }
        if (query.get("contactType") != null) {
            types.add(query.get("contactType"));
        }
        final List<Map.Entry<String, Store.Doc>> contacts = new ArrayList<>(store.children("/store/patient.contact/" + patient,
                d -> d.isXml() && current(d) && !skipped.contains(d.field("id")) && (types.isEmpty() || types.contains(d.field("type")))
                        && (PhysioRecords.physio(store, routes, call) || !PhysioRecords.physio(store, routes, d.field("ownerID")))));
        contacts.sort(Comparator.comparing((Map.Entry<String, Store.Doc> e) -> String.valueOf(e.getValue().field("actionDate"))).reversed());
        final StringBuilder xml = new StringBuilder("<JournalEntriesSearchResponse xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        final StringBuilder processed = new StringBuilder();
        for (Map.Entry<String, Store.Doc> contact : contacts) {
            xml.append("<journalEntriesContainers>").append(renamed(contact.getValue(), "contact", false));
            final List<Map.Entry<String, Store.Doc>> subContacts = store.children("/store/patient.subcontact/" + patient,
                    d -> d.isXml() && current(d) && contact.getValue().field("id").equals(d.field("contactID")));
            // the hidden sub-contacts' items are one entry of the contact (its first hidden sub-contact), but for those a visible one shows
            final Map<Boolean, List<String>> hidden = subContacts.stream().collect(java.util.stream.Collectors.partitioningBy(
                    e -> "true".equals(e.getValue().field("hidden")), java.util.stream.Collectors.mapping(e -> e.getValue().field("id"), java.util.stream.Collectors.toList())));
            for (Map.Entry<String, Store.Doc> subContact : subContacts) {
                final String id = subContact.getValue().field("id");
                if (hidden.get(true).indexOf(id) > 0) {
                    continue;
                }
                xml.append("<journalEntries>").append(renamed(subContact.getValue(), "subContact", false));
                store.all(ofPatient.asMatchPredicate(), d -> d.isXml() && current(d) && (hidden.get(true).contains(id)
                                ? hidden.get(true).stream().anyMatch(h -> names(d, h)) && hidden.get(false).stream().noneMatch(v -> names(d, v)) : names(d, id)))
                        .forEach(d -> xml.append(renamed(d, "patientRecordItems", true)));
                xml.append("</journalEntries>");
            }
            xml.append("</journalEntriesContainers>");
            processed.append("<processedIds>").append(contact.getValue().field("id")).append("</processedIds>");
        }
        return StubServer.Reply.of(Store.parse(xml.append(processed).append("</JournalEntriesSearchResponse>").toString(), true));
    }

    /**
     * The n-th most recent item of a patient's collection ("patient.contact.overview.contactindex/{userId}/{patientId}/{index}"
     * reads "/store/patient.contact/{patientId}", the collection given ending in the patient's id), in an "IndexedContactSearchResponse" that names it "contact": of the current
     * ones, newest first (by action date, then the last written), with the highest index (-1 for none); a contact comes with
     * its sub-contacts and the items that name them, a lab result ("IndexedLabResultSearchResponse", its "labResult") with its entries,
     * a lab result letter with the lab result that names it and its entries. A physiotherapist's contacts (their owner's)
     * hold physio items, which the GP product does not hold: they are not given to it (not {@code physio}).
     */
    private StubServer.Reply indexed(final String entity, final String collection, final int index, final boolean physio) throws IOException {
        final String name = "labresult".equals(entity) ? "labResult" : entity;
        final String type = "Indexed" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "SearchResponse";
        final String patient = collection.substring(collection.lastIndexOf('/') + 1);
        final List<Store.Doc> items = new ArrayList<>(StubServer.docs(store.children("/store/patient." + entity + "/" + patient, d -> !d.isXml() || current(d)
                && (!"contact".equals(entity) || physio || !PhysioRecords.physio(store, routes, d.field("ownerID"))))));
        java.util.Collections.reverse(items);
        items.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
        if (index >= items.size()) {
            return StubServer.Reply.of(Store.JSON.createObjectNode().put("@type", type).put("maxIndex", items.size() - 1));
        }
        final Store.Doc doc = items.get(index);
        if (!doc.isXml()) {
            final ObjectNode response = Store.JSON.createObjectNode().put("@type", type).put("maxIndex", items.size() - 1);
            response.set(name, doc.json);
            return StubServer.Reply.of(response);
        }
        final StringBuilder xml = new StringBuilder("<" + type + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><maxIndex>" + (items.size() - 1)
                + "</maxIndex>" + renamed(doc, name, false));
        if ("contact".equals(entity)) {
            // an item that names several sub-contacts of the contact (an edit's hidden one too) comes once
            final Map<String, Store.Doc> subContactItems = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Store.Doc> subContact : store.children("/store/patient.subcontact/" + patient, d -> d.isXml() && current(d) && doc.field("id").equals(d.field("contactID")))) {
                xml.append(renamed(subContact.getValue(), "subContacts", false));
                store.all(Pattern.compile("/store/patient\\.[^/]+/" + patient + "/\\d+").asMatchPredicate(), d -> d.isXml() && current(d) && names(d, subContact.getValue().field("id")))
                        .forEach(d -> subContactItems.putIfAbsent(d.field("id"), d));
            }
            subContactItems.values().forEach(d -> xml.append(renamed(d, "subContactItems", true)));
        }
        if ("labresult".equals(entity)) {
            store.children("/store/patient.labresultentry/" + patient, d -> d.isXml() && current(d) && doc.field("id").equals(d.field("labResultID")))
                    .forEach(entry -> xml.append(renamed(entry.getValue(), "labResultEntries", false)));
        }
        if ("letter".equals(entity) && "LAB_RESULT".equals(doc.field("type"))) {
            // a lab result letter comes with the most recent of the current lab results that name it, and its entries
            StubServer.docs(store.children("/store/patient.labresult/" + patient, d -> d.isXml() && current(d) && doc.field("id").equals(d.field("incomingLetterID"))))
                    .stream().max(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate")))).ifPresent(result -> {
                        xml.append(renamed(result, "labResult", false));
                        store.children("/store/patient.labresultentry/" + patient, d -> d.isXml() && current(d) && result.field("id").equals(d.field("labResultID")))
                                .forEach(entry -> xml.append(renamed(entry.getValue(), "labResultEntries", false)));
                    });
        }
        return StubServer.Reply.of(Store.parse(xml.append("</").append(type).append(">").toString(), true));
    }

    /**
     * A new health approach ("patient.healthapproaches.plan"): kept with the patient's health approaches, on the
     * existing episode the request names or on its new episode, which is kept with the patient's episodes; the
     * response holds both.
     */
    private StubServer.Reply plan(final String patient, final Store.Doc request) throws IOException {
        final Element root = request.xml.getDocumentElement();
        final StringBuilder xml = new StringBuilder("<CreateHealthApproachResponse xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        String episodeId = Store.child(root, "existingEpisodeId") == null ? null : Store.child(root, "existingEpisodeId").getTextContent();
        if (Store.child(root, "episode") != null) {
            final long id = store.newId();
            episodeId = String.valueOf(id);
            final Store.Doc episode = typed(Store.child(root, "episode"), "Episode");
            set(episode, "origId", episodeId);
            xml.append(renamed(store.put(routes.itemPath("rest.endpoint.patient.episode.index", "", 0, patient) + "/" + id, episode, id), "episode", false));
        }
        final Store.Doc approach = typed(Store.child(root, "healthApproach"), "HealthApproach");
        final Element episode = Store.child(approach.xml.getDocumentElement(), "episodeID");
        (episode != null ? episode : approach.xml.getDocumentElement().appendChild(approach.xml.createElement("episodeID"))).setTextContent(episodeId);
        final long id = store.newId();
        set(approach, "origId", String.valueOf(id));
        xml.append(renamed(store.put(routes.itemPath("rest.endpoint.patient.healthapproaches.index", "", 0, patient) + "/" + id, approach, id), "healthApproach", false));
        // its enrollment is an item of a hidden sub-contact of the request's contact that names the approach
        final Element enrollment = Store.child(root, "enrollment");
        if (enrollment != null && Store.child(root, "contactId") != null) {
            final Store.Doc subContact = hiddenSubContact(patient, approach, Store.child(root, "contactId").getTextContent());
            xml.append(renamed(subContact, "subContacts", false));
            final Store.Doc item = typed(enrollment, "Enrollment");
            final long itemId = store.newId();
            item.xml.getDocumentElement().appendChild(item.xml.createElement("subContactsIDs")).setTextContent(subContact.field("id"));
            set(item, "ownerID", approach.field("ownerID"));
            set(item, "authorID", approach.field("authorID"));
            set(item, "origId", String.valueOf(itemId));
            xml.append(renamed(store.put(routes.itemPath("rest.endpoint.patient.enrollment.index", "", 0, patient) + "/" + itemId, item, itemId), "items", true));
        }
        return StubServer.Reply.of(Store.parse(xml.append("</CreateHealthApproachResponse>").toString(), true));
    }

    /** A new hidden sub-contact of a contact that names a stored health approach, kept with the patient's sub-contacts. */
    private Store.Doc hiddenSubContact(final String patient, final Store.Doc approach, final String contactId) throws IOException {
        final long subContactId = store.newId();
        final Store.Doc subContact = Store.parse("<SubContact><localId>0</localId><actionDate>" + approach.field("actionDate")
                + "</actionDate><actionDateMask>DDMMYYYY</actionDateMask><confidentiality>" + approach.field("confidentiality")
                + "</confidentiality><status>ACTIVE</status><language>" + (approach.field("language") == null ? "EN" : approach.field("language"))
                + "</language><contactID>" + contactId
                + "</contactID><healthApproachID>" + approach.field("id") + "</healthApproachID><hidden>true</hidden><insured>false</insured><title/><ownerID>"
                + approach.field("ownerID") + "</ownerID><authorID>" + approach.field("authorID") + "</authorID><origId>" + subContactId
                + "</origId></SubContact>", true);
        return store.put(routes.itemPath("rest.endpoint.patient.subcontact.index", "", 0, patient) + "/" + subContactId, subContact, subContactId);
    }

    /**
     * A GMR+ save ("gmrplus/{userId}/{patientId}", an UpdateGMRPlusRequest): its health approach and enrollment replace the
     * stored ones, and its anamnese parameter groups and their entries are kept as the patient's, those that name no
     * sub-contact in a new hidden sub-contact of the request's contact that names the approach; the response holds them all.
     */
    private StubServer.Reply gmrPlus(final String patient, final Store.Doc request) throws IOException {
        final Element root = request.xml.getDocumentElement();
        final Store.Doc approach = keep("healthapproaches", patient, typed(Store.child(root, "healthApproach"), "HealthApproach"), null);
        final StringBuilder xml = new StringBuilder("<UpdateGMRPlusResponse xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        final StringBuilder items = new StringBuilder(renamed(keep("enrollment", patient, typed(Store.child(root, "enrollment"), "Enrollment"), approach), "items", true));
        Store.Doc subContact = null;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            String groupId = null;
            // each of its parameterGroups: the group, then its entries, which name it
            for (Node part = "parameterGroups".equals(n.getLocalName()) ? n.getFirstChild() : null; part != null; part = part.getNextSibling()) {
                if (part instanceof Element element) {
                    final boolean entry = "parameterGroupEntries".equals(element.getLocalName());
                    final Store.Doc item = typed(element, entry ? "ParameterGroupEntry" : "ParameterGroup");
                    if (item.field("subContactsIDs") == null && subContact == null) {
                        subContact = hiddenSubContact(patient, approach, Store.child(root, "currentContactId").getTextContent());
                        xml.append(renamed(subContact, "subContacts", false));
                    }
                    if (subContact != null) {
                        set(item, "subContactsIDs", subContact.field("id"));
                    }
                    if (entry) {
                        set(item, "parameterGroupID", groupId);
                    }
                    final Store.Doc kept = keep(entry ? "parametergroupentries" : "parametergroup", patient, item, approach);
                    groupId = entry ? groupId : kept.field("id");
                    items.append(renamed(kept, "items", true));
                }
            }
        }
        return StubServer.Reply.of(Store.parse(xml.append(items).append(renamed(approach, "healthApproach", false)).append("</UpdateGMRPlusResponse>").toString(), true));
    }

    /**
     * An item kept at its id in the patient's collection of a "patient.x.index" route (a new one at a new id, its first revision),
     * by the approach's owner and author, in its language when it names none.
     */
    private Store.Doc keep(final String family, final String patient, final Store.Doc item, final Store.Doc approach) throws IOException {
        final String id = Store.isId(String.valueOf(item.field("id"))) ? item.field("id") : String.valueOf(store.newId());
        final Store.Doc of = approach == null ? item : approach;
        set(item, "origId", id);
        set(item, "ownerID", of.field("ownerID"));
        set(item, "authorID", of.field("authorID"));
        set(item, "language", of.field("language") == null ? "EN" : of.field("language"));
        return store.put(routes.itemPath("rest.endpoint.patient." + family + ".index", "", 0, patient) + "/" + id, item, Long.valueOf(id));
    }

    /**
     * The patient's GMR+ anamnese ("gmrplus/{userId}/{patientId}" read): the most recent of the current parameter groups in the
     * sub-contacts of the health approaches of its GMR+ enrollments (type gmrplus), with its entries; none: 204.
     */
    private StubServer.Reply gmrPlusData(final String patient) throws IOException {
        final String subContacts = routes.itemPath("rest.endpoint.patient.subcontact.index", "", 0, patient);
        final Set<String> approaches = new java.util.HashSet<>();
        for (Store.Doc enrollment : items("enrollment", patient, d -> "gmrplus".equals(d.field("typeCode")))) {
            final Store.Doc subContact = store.get(subContacts + "/" + enrollment.field("subContactsIDs"));
            approaches.add(subContact == null ? "" : subContact.field("healthApproachID"));
        }
        final List<String> ofApproaches = store.children(subContacts, d -> approaches.contains(d.field("healthApproachID"))).stream().map(e -> e.getValue().field("id")).toList();
        final List<Store.Doc> groups = new ArrayList<>(items("parametergroup", patient, d -> ofApproaches.stream().anyMatch(s -> names(d, s))));
        if (groups.isEmpty()) {
            return new StubServer.Reply(204, null, null);
        }
        groups.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))));
        final Store.Doc group = groups.get(groups.size() - 1);
        final StringBuilder xml = new StringBuilder("<GMRPlusData xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><gmrPlusAnamneseGroup><hasPrevious>" + (groups.size() > 1)
                + "</hasPrevious><hasNext>false</hasNext><parameterGroupAndEntries>" + renamed(group, "parameterGroup", false));
        items("parametergroupentries", patient, d -> group.field("id").equals(d.field("parameterGroupID"))).forEach(d -> xml.append(renamed(d, "parameterGroupEntries", false)));
        return StubServer.Reply.of(Store.parse(xml.append("</parameterGroupAndEntries></gmrPlusAnamneseGroup></GMRPlusData>").toString(), true));
    }

    /**
     * The newest of the patient's current parameter groups of a parameter set (its title in the lookup database) dated on a day
     * before beforeDate (dd/MM/yyyy; the newest of all without it), with its entries and whether the set has an older
     * (hasPrevious) or a newer (hasNext) group ("patient.parametergroup.lastForParameterSet/{userId}/{patientId}/{parameterSetId}");
     * none: 204.
     */
    private StubServer.Reply lastForParameterSet(final String patient, final String parameterSetId, final String beforeDate) throws IOException {
        final String title = parameterSet(parameterSetId, "select title from BUILT_IN_PARAMETER_SET where id = ?").stream().findFirst().orElse(null);
        final List<Store.Doc> groups = new ArrayList<>(items("parametergroup", patient, d -> title != null && title.equals(d.field("title"))));
        groups.sort(Comparator.comparing(PatientRecords::actionDate).reversed());
        final java.time.LocalDate before = beforeDate == null || beforeDate.isBlank() ? null
                : java.time.LocalDate.parse(beforeDate, java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        int at = 0;
        while (before != null && at < groups.size() && !actionDate(groups.get(at)).atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDate().isBefore(before)) {
            at++;
        }
        if (at >= groups.size()) {
            return new StubServer.Reply(204, null, null);
        }
        final Store.Doc group = groups.get(at);
        final StringBuilder xml = new StringBuilder("<NavigableParameterGroupAndEntries xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><hasPrevious>"
                + (at < groups.size() - 1) + "</hasPrevious><hasNext>" + (at > 0) + "</hasNext><parameterGroupAndEntries>" + renamed(group, "parameterGroup", false));
        items("parametergroupentries", patient, d -> group.field("id").equals(d.field("parameterGroupID"))).forEach(d -> xml.append(renamed(d, "parameterGroupEntries", false)));
        return StubServer.Reply.of(Store.parse(xml.append("</parameterGroupAndEntries></NavigableParameterGroupAndEntries>").toString(), true));
    }

    /**
     * A diabetes pass's data ("diabetespas/{userId}/{patientId}", a DiabetesPasDataRequest), gathered as the program's offline
     * service does: the patient's current parameter groups of the asked parameter sets (by title), its newest parameter entry of
     * each result code, for each set its lab result entries of the set's result codes up to the date of the set's group of today
     * or later (else its newest; all without a group), and as asked the contact persons of the sub-contacts of the request's
     * health approach, the active medication entries and the episodes of the asked statuses.
     */
    private StubServer.Reply diabetesPas(final String patient, final com.fasterxml.jackson.databind.JsonNode request) throws IOException {
        final StringBuilder xml = new StringBuilder("<DiabetesPasDataResponse xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        final java.time.LocalDate today = java.time.LocalDate.now();
        for (com.fasterxml.jackson.databind.JsonNode set : request.path("parameterSetIds")) {
            final String title = parameterSet(set.asText(), "select title from BUILT_IN_PARAMETER_SET where id = ?").stream().findFirst().orElse("");
            final List<Store.Doc> groups = new ArrayList<>(items("parametergroup", patient, d -> title.equalsIgnoreCase(d.field("title"))));
            groups.sort(Comparator.comparing(PatientRecords::actionDate));
            groups.forEach(d -> xml.append(renamed(d, "parameterGroups", false)));
            final java.time.OffsetDateTime end = groups.stream().map(PatientRecords::actionDate)
                    .filter(d -> !d.atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDate().isBefore(today)).findFirst()
                    .orElse(groups.isEmpty() ? null : actionDate(groups.get(groups.size() - 1)));
            final List<String> codes = parameterSet(set.asText(), "select parametercode_fk from BUILT_IN_PARAMETER_CODE_SET_LINK where parameterset_fk = ? and parametercode_fk is not null");
            items("labresultentry", patient, d -> codes.contains(LabResults.value(d, "resultEntry", "code")) && (end == null || !actionDate(d).isAfter(end)))
                    .forEach(d -> xml.append(renamed(d, "labResultEntries", false)));
        }
        final Map<String, Store.Doc> newest = new java.util.LinkedHashMap<>();
        items("parametergroupentries", patient, d -> true).stream().sorted(Comparator.comparing(PatientRecords::actionDate))
                .forEach(d -> newest.put(String.valueOf(LabResults.value(d, "entry", "code")), d));
        newest.values().forEach(d -> xml.append(renamed(d, "parameterGroupEntries", false)));
        final String approach = request.path("healthApproach").path("id").asText("");
        if (request.path("needContactPersons").asBoolean() && !approach.isEmpty()) {
            final List<String> subContacts = items("subcontact", patient, d -> approach.equals(d.field("healthApproachID"))).stream().map(d -> d.field("id")).toList();
            items("contactperson", patient, d -> subContacts.stream().anyMatch(s -> names(d, s))).forEach(d -> xml.append(renamed(d, "contactPersons", false)));
        }
        if (request.path("needMedications").asBoolean() && !approach.isEmpty()) {
            items("medication", patient, d -> "ACTIVE".equals(d.field("status"))).forEach(d -> xml.append(renamed(d, "medicationEntries", false)));
        }
        final List<String> statuses = new ArrayList<>();
        request.path("episodeStatuses").forEach(s -> statuses.add(s.asText()));
        items("episode", patient, d -> statuses.contains(d.field("status"))).forEach(d -> xml.append(renamed(d, "episodes", false)));
        return StubServer.Reply.of(Store.parse(xml.append("</DiabetesPasDataResponse>").toString(), true));
    }

    /** The values of a query on a parameter set of the client's lookup database (its id the query's parameter). */
    private List<String> parameterSet(final String parameterSetId, final String sql) throws IOException {
        final List<String> values = new ArrayList<>();
        try (java.sql.Connection db = Agreements.lookup(routes); java.sql.PreparedStatement query = db.prepareStatement(sql)) {
            query.setLong(1, Long.parseLong(parameterSetId));
            try (java.sql.ResultSet rows = query.executeQuery()) {
                while (rows.next()) {
                    values.add(rows.getString(1));
                }
            }
        } catch (java.sql.SQLException | NumberFormatException e) {
            throw new IOException(e);
        }
        return values;
    }

    /** An item's action date. */
    private static java.time.OffsetDateTime actionDate(final Store.Doc doc) {
        return java.time.OffsetDateTime.parse(doc.field("actionDate"));
    }

    /** The patient's current items of a "patient.x.index" route that pass the filter. */
    private List<Store.Doc> items(final String family, final String patient, final java.util.function.Predicate<Store.Doc> filter) {
        return store.all(p -> p.startsWith(routes.itemPath("rest.endpoint.patient." + family + ".index", "", 0, patient) + "/"), d -> d.isXml() && current(d) && filter.test(d));
    }

    /** A request's element as an item of that type. */
    static Store.Doc typed(final Element element, final String type) throws IOException {
        return Store.parse(Store.xmlText(element).replaceFirst("^<[^>/\\s]+", "<" + type).replaceFirst("</[^>]+>$", "</" + type + ">"), true);
    }

    /** Of a kind the journal log pages (the program's JournalSearchRequest): a contact, sub-contact, sub-contact item, episode, health approach, agreement or physio prescription. */
    private static boolean journalled(final Store.Doc doc) {
        try {
            final Class<?> type = Class.forName("be.seldetor.emr.dto.javafx.FX" + doc.xml.getDocumentElement().getNodeName());
            return java.util.stream.Stream.of(ISubContactItem.class, ISubContact.class, IContact.class, IEpisode.class, IHealthApproach.class,
                    IAgreement.class, IPhysioPrescription.class).anyMatch(kind -> kind.isAssignableFrom(type));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether an item meets the journal log's request: of one of its domains (getDomainsToSearch; any with none), and for each other
     * element one of its values, a date every bound, by day (as the program's own search, RecordItemDaoImpl, joins them).
     */
    private static boolean meets(final Store.Doc doc, final JournalSearchRequest request) {
        final java.util.Collection<Domain> domains = request.getDomainsToSearch();
        if (!domains.isEmpty() && !domains.contains(domain(doc))) {
            return false;
        }
        for (Map.Entry<FilterElement, List<JournalPredicate<?>>> element : request.toElementWisePredicates().entrySet()) {
            final boolean date = element.getKey().getElementType() == FilterElementType.DATE;
            final String field = switch (element.getKey()) {
                case VALUE_DATE -> "actionDate";
                case REGISTRATION_DATE -> "lastModificationDate";
                case STATE -> "status";
                case AUTHOR -> "authorID";
                case OWNER -> "ownerID";
                default -> null;
            };
            final String value = field == null ? null : doc.field(field);
            final java.util.function.Predicate<JournalPredicate<?>> met = p -> {
                if (p.getOperator() == QueryOperator.IS_EMPTY || p.getOperator() == QueryOperator.IS_NOT_EMPTY) {
                    return (value == null) == (p.getOperator() == QueryOperator.IS_EMPTY);
                }
                if (value == null || p.getValue() == null) {
                    return false;
                }
                final int compared = date ? java.time.OffsetDateTime.parse(value).atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDate()
                        .compareTo(((java.util.Date) p.getValue()).toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate())
                        : p.getValue() instanceof Long number ? Long.compare(Long.parseLong(value), number) : value.compareTo(String.valueOf(p.getValue()));
                return switch (p.getOperator()) {
                    case IS_EQUAL_TO -> compared == 0;
                    case IS_NOT_EQUAL_TO -> compared != 0;
                    case IS_GREATER_THAN -> compared > 0;
                    case IS_GREATER_THAN_EQUAL_TO -> compared >= 0;
                    case IS_LESS_THAN -> compared < 0;
                    case IS_LESS_THAN_EQUAL_TO -> compared <= 0;
                    case CONTAINS -> value.toLowerCase(java.util.Locale.ROOT).contains(String.valueOf(p.getValue()).toLowerCase(java.util.Locale.ROOT));
                    default -> !value.toLowerCase(java.util.Locale.ROOT).contains(String.valueOf(p.getValue()).toLowerCase(java.util.Locale.ROOT));
                };
            };
            if (date ? !element.getValue().stream().allMatch(met) : element.getValue().stream().noneMatch(met)) {
                return false;
            }
        }
        return true;
    }

    /** The journal log's domain of an item, as its rows show it (JournalLogSearchResultDataVisitor); null for a kind of none. */
    private static Domain domain(final Store.Doc doc) {
        final Class<?> type;
        try {
            type = Class.forName("be.seldetor.emr.dto.javafx.FX" + doc.xml.getDocumentElement().getNodeName());
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (ISOEPRule.class.isAssignableFrom(type) || IOKIDORule.class.isAssignableFrom(type)) {
            return doc.field("type") == null ? null : Domain.valueOf((ISOEPRule.class.isAssignableFrom(type) ? "SOEP_" : "OKIDO_") + doc.field("type"));
        }
        if (IContactPerson.class.isAssignableFrom(type)) {
            return "GMD".equals(doc.field("therapeuticLink")) ? Domain.GMR : Domain.CONTACT_PERSON;
        }
        if (IMedicalIntolerance.class.isAssignableFrom(type)) {
            return "PROVEN".equals(doc.field("certitude")) ? Domain.ALLERGY : Domain.MEDICAL_INTOLERANCE;
        }
        return DOMAINS.entrySet().stream().filter(kind -> kind.getKey().isAssignableFrom(type)).map(Map.Entry::getValue).findFirst().orElse(null);
    }

    /** Not outdated. */
    static boolean current(final Store.Doc doc) {
        final String outdater = doc.field("outdaterID");
        return outdater == null || outdater.isBlank();
    }

    /** Whether an item names the sub-contact among its subContactsIDs. */
    static boolean names(final Store.Doc doc, final String subContactId) {
        for (Node n = doc.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && "subContactsIDs".equals(e.getLocalName() != null ? e.getLocalName() : e.getNodeName())
                    && subContactId.equals(e.getTextContent().trim())) {
                return true;
            }
        }
        return false;
    }

    /** A stored XML item as the element of that name, typed by its own root name where the element holds several types. */
    static String renamed(final Store.Doc doc, final String name, final boolean typed) {
        return doc.text().replaceFirst("^<([^>/\\s]+)", "<" + name + (typed ? " xsi:type=\"$1\"" : ""))
                .replaceFirst("</[^>]+>$", "</" + name + ">");
    }

    /**
     * Items written as a list ("patient.medication.all": a sub-contact item's createAll, or a medication stop's update of its entries): each with its
     * author and owner, a new one with its id and origId.
     */
    private byte[] linkedList(final String path, final Routes.Match match, final byte[] body, final String authorization) throws IOException {
        final Store.Doc list = Store.parse(new String(body, StandardCharsets.UTF_8), true);
        final Matcher values = match.route().pattern().matcher(path.substring(routes.backendPath().length()));
        final int at = match.route().names().indexOf("userId");
        final String owner = at >= 0 && values.matches() ? values.group(at + 1) : null;
        final Store.Doc user = signIn.userOf(authorization);
        for (Node node = list.xml.getDocumentElement().getFirstChild(); node != null && owner != null; node = node.getNextSibling()) {
            // the listed items, not a paged request's plain values (skipIdList, ...)
            if (node instanceof Element item && item.getFirstChild() instanceof Element) {
                // a new one (no id yet) is the first revision of its own: its id is its origId
                if (Store.child(item, "localId") != null && (Store.child(item, "id") == null || !Store.isId(Store.child(item, "id").getTextContent().trim()))) {
                    Store.setChild(item, "id", String.valueOf(store.newId()));
                    if (Store.child(item, "origId") == null) {
                        Store.setChild(item, "origId", Store.child(item, "id").getTextContent());
                    }
                }
                MedicationLookup.treated(item, user == null ? owner : user.field("id"));
                final String author = user == null ? owner : user.field("id");
                for (String[] field : prescription(item) ? new String[][] {{"ownerID", owner}, {"authorID", author}, {"originalAuthorID", author}}
                        : new String[][] {{"ownerID", owner}, {"authorID", author}}) {
                    boolean present = false;
                    for (Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
                        present |= child instanceof Element && field[0].equals(child.getLocalName());
                    }
                    if (!present) {
                        final Element element = item.getOwnerDocument().createElementNS(item.getNamespaceURI(), field[0]);
                        element.setTextContent(field[1]);
                        item.appendChild(element);
                    }
                }
            }
        }
        return list.text().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Sets a stored patient's blood group type and rhesus factor (a value not given clears it); a patient without a blood
     * group gets one (Du factor unknown) only when one of them is given.
     */
    private void bloodGroup(final String patientId, final String type, final String rhesus) throws IOException {
        final String path = patientId == null ? null : routes.itemPath("rest.endpoint.patient", "/patient/{id}", patientId);
        final Store.Doc patient = path == null ? null : store.get(path);
        if (patient == null || !patient.isXml() || Store.child(patient.xml.getDocumentElement(), "bloodGroup") == null && type == null && rhesus == null) {
            return;
        }
        final Element top = patient.xml.getDocumentElement();
        if (Store.child(top, "bloodGroup") == null) {
            Store.setChild(top, "bloodGroup", "");
            Store.setChild(Store.child(top, "bloodGroup"), "duFactor", "UNKNOWN");
        }
        final Element group = Store.child(top, "bloodGroup");
        for (String[] value : new String[][] {{"type", type}, {"rhFactor", rhesus}}) {
            if (value[1] != null) {
                Store.setChild(group, value[0], value[1]);
            } else if (Store.child(group, value[0]) != null) {
                group.removeChild(Store.child(group, value[0]));
            }
        }
        store.put(path, patient, Long.valueOf(patientId));
    }

    /** A prescription, which the server writes with the author who first wrote it (originalAuthorID). */
    private static boolean prescription(final Element item) {
        return "Prescription".equals(item.getLocalName() != null ? item.getLocalName() : item.getTagName())
                || "Prescription".equals(item.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type"));
    }

    static void set(final Store.Doc doc, final String name, final String value) {
        if (doc.field(name) != null) {
            return;
        }
        if (!doc.isXml()) {
            ((ObjectNode) doc.json).put(name, Long.parseLong(value));
            return;
        }
        final Element top = doc.xml.getDocumentElement();
        final Element element = top.getOwnerDocument().createElementNS(top.getNamespaceURI(), name);
        element.setTextContent(value);
        top.appendChild(element);
    }
}
