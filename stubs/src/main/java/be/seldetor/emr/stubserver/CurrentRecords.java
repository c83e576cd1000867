// Stand-in for the EMR server's reads of a patient's current record items: an item's current revision, a contact with its items, the most recent contacts, the reminders of a planned item, the medication scheme.
package be.seldetor.emr.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Computed from the stored items of the patient (the path's {patientId}): "patient.x.current/{userId}/{patientId}/{id}"
 * and "patient.x.currentByOrigId/.../{origId}" give the item of that collection that is not outdated; a contact with
 * its items ("patient.contact.currentWithItems") holds its current sub-contacts and the items that name them; the most
 * recent contacts ("patient.contact.overview.mostRecentContactsAndSubContacts") are the newest current ones, as many as
 * the client's database.maxSearchResults.contacts, with their sub-contacts; the reminders of a planned item are those
 * that name a revision of it; the medication scheme holds each active medication entry with its posology and stops; the
 * contact overview lists sub-contact items (see overview); a list read by one value (see LISTS) gives the items that hold it;
 * the approaches of an enrollment type or of an item are those of the sub-contacts they name; a pregnancy's contact infos
 * group the follow-up entries of its children by day; the dashboard's planned items are the current planned and pending
 * ones up to the asked day (toDate), latest first, as many as the client's database.maxSearchResults.pagination, its notes
 * the current ones by confidentiality, then latest first.
 */
final class CurrentRecords implements StubServer.Area {

    private static final Pattern CURRENT = Pattern.compile("rest\\.endpoint\\.(patient\\.\\w+)\\.(current|currentByOrigId)");
    private static final Pattern OVERVIEW = Pattern.compile("rest\\.endpoint\\.patient\\.contact\\.overview(?:\\.(episode|healthApproach|contact|subContact|physioPrescription))?");

    /**
     * The list reads of a patient's items by one value ("patient.episode.status/{userId}/{patientId}/{status}"): the
     * collection read and the field that holds the path's last value, or, with none, the query's values.
     */
    private static final Map<String, String[]> LISTS = Map.ofEntries(
            Map.entry("rest.endpoint.patient.episode.status", new String[] {"patient.episode", "status"}),
            Map.entry("rest.endpoint.patient.episode.healthapproaches", new String[] {"patient.healthapproaches", "episodeID"}),
            Map.entry("rest.endpoint.patient.parametergroup.status", new String[] {"patient.parametergroup", "status"}),
            Map.entry("rest.endpoint.patient.parametergroup.title", new String[] {"patient.parametergroup", null}),
            Map.entry("rest.endpoint.patient.letter.findByType", new String[] {"patient.letter", "type"}),
            Map.entry("rest.endpoint.patient.parametergroupentries.parametergroup", new String[] {"patient.parametergroupentries", "parameterGroupID"}),
            Map.entry("rest.endpoint.patient.pregnancy.childInfos", new String[] {"patient.childInfo", "pregnancyID"}),
            Map.entry("rest.endpoint.patient.childInfo.followUpEntries", new String[] {"patient.followUpEntry", "childInfoID"}),
            Map.entry("rest.endpoint.patient.plannedItem.title", new String[] {"patient.plannedItem", null}),
            Map.entry("rest.endpoint.patient.plannedItem.title.status", new String[] {"patient.plannedItem", null}),
            // a summary for a document type ({name}): the current items of the kind, which every export type holds
            Map.entry("rest.endpoint.patient.comorbidity.summary", new String[] {"patient.comorbidity", null}),
            Map.entry("rest.endpoint.patient.riskinformation.summary", new String[] {"patient.riskinformation", null}),
            Map.entry("rest.endpoint.patient.othercontraindication.summary", new String[] {"patient.othercontraindication", null}));

    private final Store store;
    private final Routes routes;

    CurrentRecords(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to a GET of one of these reads, null for any other call. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String method = call.method();
        final String path = call.path();
        final String key = call.key();
        final Matcher values = match == null ? null : match.route().pattern().matcher(path.substring(routes.backendPath().length()));
        final int at = match == null ? -1 : match.route().names().indexOf("patientId");
        final String patient = at >= 0 && values.matches() ? values.group(at + 1) : null;
        final Matcher overview = OVERVIEW.matcher(key);
        if (overview.matches() && patient != null && ("GET".equals(method) || "POST".equals(method))) {
            return overview(patient, overview.group(1), match.id(), Tasks.skipIds(call.text()));
        }
        if (!"GET".equals(method)) {
            return null;
        }
        if (LISTS.containsKey(key) && patient != null) {
            final String[] list = LISTS.get(key);
            final Map<String, String> asked = list[1] == null ? call.query() : Map.of(list[1], match.id());
            return StubServer.Reply.list(current(list[0], patient).stream().filter(d -> asked.entrySet().stream()
                    .allMatch(v -> v.getValue().equalsIgnoreCase(String.valueOf(d.field(v.getKey()))))).toList());
        }
        final Matcher current = CURRENT.matcher(key);
        if (current.matches() && match.id() != null && patient != null) {
            final List<Store.Doc> found = revisions(current.group(1), patient, match.id());
            return found.isEmpty() ? null : StubServer.Reply.of(found.get(0));
        }
        switch (key) {
            case "rest.endpoint.patient.contact.currentWithItems": {
                final List<Store.Doc> contact = revisions("patient.contact", patient, match.id());
                if (contact.isEmpty()) {
                    return new StubServer.Reply(204, null, null);
                }
                final StringBuilder xml = new StringBuilder("<ContactWithItems xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">")
                        .append(PatientRecords.renamed(contact.get(0), "contact", false));
                final StringBuilder items = new StringBuilder();
                for (Store.Doc subContact : subContacts(patient, contact.get(0).field("id"))) {
                    xml.append(PatientRecords.renamed(subContact, "subContacts", false));
                    store.all(Pattern.compile("/store/patient\\.[^/]+/" + patient + "/\\d+").asMatchPredicate(),
                            d -> d.isXml() && PatientRecords.current(d) && PatientRecords.names(d, subContact.field("id")))
                            .forEach(d -> items.append(PatientRecords.renamed(d, "items", true)));
                }
                return StubServer.Reply.of(Store.parse(xml.append(items).append("</ContactWithItems>").toString(), true));
            }
            case "rest.endpoint.patient.contact.overview.mostRecentContactsAndSubContacts": {
                final List<Store.Doc> contacts = new ArrayList<>(current("patient.contact", patient));
                contacts.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
                final int limit = Integer.parseInt(routes.setting("database.maxSearchResults.contacts", "50"));
                final StringBuilder xml = new StringBuilder("<ContactsAndSubContacts>");
                final StringBuilder subContacts = new StringBuilder();
                for (Store.Doc contact : contacts.subList(0, Math.min(limit, contacts.size()))) {
                    xml.append(PatientRecords.renamed(contact, "contacts", false));
                    subContacts(patient, contact.field("id")).forEach(d -> subContacts.append(PatientRecords.renamed(d, "subContacts", false)));
                }
                return StubServer.Reply.of(Store.parse(xml.append(subContacts).append("</ContactsAndSubContacts>").toString(), true));
            }
            case "rest.endpoint.patient.healthapproaches.enrollment":
            case "rest.endpoint.patient.healthapproaches.subContactItem": {
                // the approaches of the sub-contacts that the enrollments of the type code ({code}), or the item, name (physio
                // approaches for the physio product alone)
                final List<Store.Doc> items = key.endsWith("enrollment") ? current("patient.enrollment", patient).stream().filter(d -> match.id().equals(d.field("typeCode"))).toList()
                        : store.all(Pattern.compile("/store/patient\\.[^/]+/" + patient + "/\\d+").asMatchPredicate(), d -> d.isXml() && match.id().equals(d.field("id")));
                final List<String> approaches = current("patient.subcontact", patient).stream().filter(s -> items.stream().anyMatch(d -> PatientRecords.names(d, s.field("id"))))
                        .map(s -> s.field("healthApproachID")).toList();
                return StubServer.Reply.list(Stream.of("patient.healthapproaches", "patient.physioapproaches").limit(PhysioRecords.physio(store, routes, call) ? 2 : 1).flatMap(f -> current(f, patient).stream())
                        .filter(d -> approaches.contains(d.field("id")) || approaches.contains(d.field("origId"))).toList());
            }
            case "rest.endpoint.patient.pregnancy.contactInfos": {
                // the follow-up entries of the pregnancy's children, one contact info a day of their action date, in date order
                final List<String> children = new ArrayList<>();
                current("patient.childInfo", patient).stream().filter(d -> match.id().equals(d.field("pregnancyID"))).forEach(d -> children.addAll(List.of(d.field("id"), String.valueOf(d.field("origId")))));
                final Map<String, StringBuilder> days = new TreeMap<>();
                for (Store.Doc entry : current("patient.followUpEntry", patient)) {
                    final String date = String.valueOf(entry.field("actionDate"));
                    if (children.contains(entry.field("childInfoID"))) {
                        days.computeIfAbsent(date.replaceFirst("T[\\d:.]+", "T00:00:00"), d -> new StringBuilder()).append(PatientRecords.renamed(entry, "followUpEntries", false));
                    }
                }
                final List<Store.Doc> infos = new ArrayList<>();
                for (Map.Entry<String, StringBuilder> day : days.entrySet()) {
                    infos.add(Store.parse("<PregnancyContactInfoResponse>" + day.getValue() + "<contactDate>" + day.getKey() + "</contactDate></PregnancyContactInfoResponse>", true));
                }
                return StubServer.Reply.list(infos);
            }
            case "rest.endpoint.patient.plannedItem.dashboard": {
                final String to = call.query().getOrDefault("toDate", "9999/12/31").replace('/', '-');
                final List<Store.Doc> items = new ArrayList<>(current("patient.plannedItem", patient).stream()
                        .filter(d -> List.of("PLANNED", "PENDING").contains(d.field("statusLifecycle")) && String.valueOf(d.field("actionDate")).compareTo(to + "T24") < 0).toList());
                items.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
                return StubServer.Reply.list(items.subList(0, Math.min(Integer.parseInt(routes.setting("database.maxSearchResults.pagination", "50")), items.size())));
            }
            case "rest.endpoint.patient.note.dashboard": {
                final List<Store.Doc> notes = new ArrayList<>(current("patient.note", patient));
                notes.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("confidentiality")))
                        .thenComparing(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed()));
                return StubServer.Reply.list(notes);
            }
            case "rest.endpoint.patient.plannedItem.reminders.findByPlannedItem": {
                final List<String> plannedItems = new ArrayList<>();
                store.all(p -> p.startsWith(collection("patient.plannedItem", patient) + "/"), d -> match.id().equals(d.field("origId")) || match.id().equals(d.field("id")))
                        .forEach(d -> plannedItems.add(d.field("id")));
                return StubServer.Reply.list(current("patient.plannedItem.reminders", patient).stream()
                        .filter(d -> plannedItems.contains(d.field("plannedItemID"))).toList());
            }
            case "rest.endpoint.patient.medicationscheme": {
                final StringBuilder xml = new StringBuilder("<MedicationScheme>");
                for (Store.Doc entry : current("patient.medication", patient)) {
                    if (!"ACTIVE".equals(entry.field("status"))) {
                        continue;
                    }
                    xml.append("<entries>").append(PatientRecords.renamed(entry, "medicationEntry", false));
                    final Element posology = Store.child(entry.xml.getDocumentElement(), "posology");
                    if (posology != null) {
                        xml.append(renamed(posology, "posologies"));
                    }
                    final List<Element> stops = new ArrayList<>();
                    for (Node n = entry.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element e && "medicationStops".equals(e.getLocalName())) {
                            stops.add(e);
                        }
                    }
                    stops.sort(Comparator.comparing((Element e) -> Store.child(e, "startDate") == null ? "" : Store.child(e, "startDate").getTextContent()));
                    stops.forEach(e -> xml.append(renamed(e, "stops")));
                    xml.append("</entries>");
                }
                return StubServer.Reply.of(Store.parse(xml.append("</MedicationScheme>").toString(), true));
            }
            default:
                return null;
        }
    }

    /**
     * The contact overview: the patient's current sub-contact items (those that name sub-contacts), newest first, but for
     * those the client holds (its paged request's skip ids); of the sub-contacts of an episode's health approaches, of a
     * health approach, of a contact, of one sub-contact or of the approach of a physio prescription when the key names one.
     */
    private StubServer.Reply overview(final String patient, final String by, final String id, final java.util.Set<String> skipped) throws IOException {
        final List<String> approaches = new ArrayList<>();
        if ("episode".equals(by)) {
            for (String family : List.of("patient.healthapproaches", "patient.physioapproaches")) {
                current(family, patient).stream().filter(d -> id.equals(d.field("episodeID"))).forEach(d -> approaches.add(d.field("id")));
            }
        } else if ("physioPrescription".equals(by)) {
            revisions("patient.physioprescriptions", patient, id).forEach(d -> approaches.add(d.field("physioApproachID")));
        }
        final List<String> subContacts = current("patient.subcontact", patient).stream().filter(d -> by == null
                || "healthApproach".equals(by) && id.equals(d.field("healthApproachID")) || approaches.contains(d.field("healthApproachID"))
                || "contact".equals(by) && id.equals(d.field("contactID")) || "subContact".equals(by) && id.equals(d.field("id")))
                .map(d -> d.field("id")).toList();
        final List<Store.Doc> items = new ArrayList<>(store.all(Pattern.compile("/store/patient\\.[^/]+/" + patient + "/\\d+").asMatchPredicate(),
                d -> d.isXml() && PatientRecords.current(d) && !skipped.contains(d.field("id")) && d.field("subContactsIDs") != null
                        && subContacts.stream().anyMatch(subContact -> PatientRecords.names(d, subContact))));
        items.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
        final StringBuilder xml = new StringBuilder("<ContactOverviewResponse xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        items.forEach(d -> xml.append(PatientRecords.renamed(d, "items", true)));
        items.forEach(d -> xml.append("<processedIds>").append(d.field("id")).append("</processedIds>"));
        return StubServer.Reply.of(Store.parse(xml.append("</ContactOverviewResponse>").toString(), true));
    }

    /** The store path of a patient's collection of the family ("patient.contact": its "patient.contact.index" route). */
    private String collection(final String family, final String patient) {
        return routes.itemPath("rest.endpoint." + family + ".index", "", 0, patient);
    }

    /** The current items of a patient's collection, in id order. */
    private List<Store.Doc> current(final String family, final String patient) {
        return store.children(collection(family, patient), d -> d.isXml() && PatientRecords.current(d)).stream().map(Map.Entry::getValue).toList();
    }

    /** The current revision of an item of a patient's collection, by its id or that of its first revision (none or one). */
    private List<Store.Doc> revisions(final String family, final String patient, final String id) {
        return current(family, patient).stream().filter(d -> id.equals(d.field("id")) || id.equals(d.field("origId"))).limit(1).toList();
    }

    private List<Store.Doc> subContacts(final String patient, final String contactId) {
        return current("patient.subcontact", patient).stream().filter(d -> contactId.equals(d.field("contactID"))).toList();
    }

    private static String renamed(final Element element, final String name) {
        return Store.xmlText(element).replaceFirst("^<[^>/\\s]+", "<" + name).replaceFirst("</[^>]+>$", "</" + name + ">");
    }
}
