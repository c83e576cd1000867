// Stand-in for the EMR server's finders of a patient's contact persons (rest.endpoint.patient.contactperson.*, patient.personIds, person.find.byContactPersonType), its persons (person.index) and its patient merge: answered from the store.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A patient's contact persons are the items of its contact person collection ("/store/patient.contactperson/12" for
 * patient 12). The finders list those that hold no GMR, those of the care team (of the asked status), those whose
 * person has the asked INSS or NIHII, and the foreigners of the asked name (no content when none does); "current"
 * gives the contact person as it is stored now; the index asked with a therapeutic link type lists the current ones of that link
 * type (no content for none). The persons of a contact person type ("person.find.byContactPersonType")
 * are those of the contact persons of that type of all patients. The persons ("person.index", "person/{id}") are those that
 * the stored items hold (a patient's, a user's or a contact person's person, a holder, prescriber or titular), each as its
 * latest written copy. A merge ("patient.merge") moves the source patient's items to the destination.
 */
public class ContactPersons implements StubServer.Area {

    /** The names under which the client's entities hold a person. */
    private static final List<String> PERSONS = List.of("person", "holder", "prescriber", "titular");

    private final Store store;
    private final Routes routes;

    public ContactPersons(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to a contact person finder or a merge, null for any other route. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final Map<String, String> query = call.query();
        final boolean xml = call.xml();
        if ("rest.endpoint.patient.merge".equals(call.key()) && call.posted() != null) {
            return merge(call.posted(), match.id());
        }
        if ("GET".equals(call.method()) && "rest.endpoint.patient".equals(call.key()) && store.get(call.item()) == null && store.get(merged(match.id())) != null) {
            return StubServer.Reply.of(store.get(merged(match.id())));
        }
        if ("GET".equals(call.method()) && call.key().matches("rest\\.endpoint\\.person(\\.index)?")) {
            final Map<Long, Store.Doc> persons = persons();
            return match.id() == null ? StubServer.Reply.of(StubServer.index(store, "person", persons.entrySet().stream()
                    .map(p -> Map.entry(routes.itemPath("rest.endpoint.person", "/person/{id}", p.getKey()), p.getValue())).toList()))
                    : Store.isId(match.id()) && persons.containsKey(Long.valueOf(match.id())) ? StubServer.Reply.of(persons.get(Long.valueOf(match.id())))
                    : new StubServer.Reply(204, null, null);
        }
        if (match != null && "rest.endpoint.patient.personIds".equals(match.route().key()) && "POST".equals(call.method())) {
            // the patients that the listed persons are (a contact person can be a patient too)
            final Set<String> persons = new HashSet<>();
            final Matcher id = Pattern.compile(xml ? ">(\\d+)<" : "(\\d+)").matcher(call.text());
            while (id.find()) {
                persons.add(id.group(1));
            }
            final List<Store.Doc> patients = store.children(routes.itemPath("rest.endpoint.patient.index", "/patient/index/{userId}", ""),
                    d -> persons.contains(d.field("personId"))).stream().map(Map.Entry::getValue).toList();
            return StubServer.Reply.list(patients);
        }
        if ("rest.endpoint.person.find.byContactPersonType".equals(call.key())) {
            // the persons of every patient's contact persons of the asked type, each once
            final Map<String, Store.Doc> persons = new java.util.LinkedHashMap<>();
            for (Store.Doc d : store.all(p -> p.startsWith(contactPersons("") + "/"),
                    d -> String.valueOf(query.get("contactPersonType")).equals(d.field("contactPersonType")) && person(d, "id") != null)) {
                final Store.Doc person = d.isXml() ? Store.parse(Store.xmlText(Store.child(d.xml.getDocumentElement(), "person"))
                        .replaceFirst("^<person", "<Person").replaceFirst("</person>$", "</Person>"), true)
                        : new Store.Doc(((ObjectNode) d.json.get("person").deepCopy()).put("@type", "Person"), null);
                persons.putIfAbsent(person.field("id"), person);
            }
            return StubServer.Reply.list(List.copyOf(persons.values()));
        }
        if (match == null || !match.route().key().startsWith("rest.endpoint.patient.contactperson.")) {
            return null;
        }
        final String key = match.route().key().substring("rest.endpoint.patient.contactperson.".length());
        switch (key) {
            case "nonGMR":
                return list(match.id(), d -> blank(d.field("gmrType")), false);
            case "careteam": {
                final String status = Store.parse(call.text(), xml).field("status");
                return list(match.id(), d -> "CARETEAM".equals(d.field("contactPersonType"))
                        && (blank(status) || blank(d.field("status")) || status.equals(d.field("status"))), false);
            }
            case "find.inss":
                return list(match.id(), d -> !blank(query.get("inss")) && query.get("inss").equals(person(d, "inss")), true);
            case "find.nihii":
                return list(match.id(), d -> !blank(query.get("nihii")) && query.get("nihii").equals(person(d, "nihii")), true);
            case "foreigners.find":
                return list(match.id(), d -> "true".equals(d.field("foreigner")) && String.valueOf(query.get("firstName")).equalsIgnoreCase(person(d, "firstName"))
                        && String.valueOf(query.get("lastName")).equalsIgnoreCase(person(d, "lastName")), true);
            case "index": {
                // the patient's current contact persons of a therapeutic link type, as a list (no content for none); else the index
                final String link = "GET".equals(call.method()) ? query.get("therapeuticLinkType") : null;
                final String patientId = match.collection().substring(match.collection().lastIndexOf('/') + 1);
                return link == null ? null : list(patientId, d -> link.equals(d.field("therapeuticLink")) && PatientRecords.current(d), true);
            }
            case "current": {
                final String patientId = match.collection().substring(match.collection().lastIndexOf('/') + 1);
                final Store.Doc stored = store.get(contactPersons(patientId) + "/" + match.id());
                return stored == null ? StubServer.Reply.error(404, "not_found", "No contact person " + match.id()) : StubServer.Reply.of(stored);
            }
            default:
                return null;
        }
    }

    /**
     * A merge ("patient.merge/{userId}/{sourcePatientId}"): the request's destination patient replaces the stored one, the
     * items of the source patient's collections move to the destination, but for its addresses (the client writes the
     * merged ones next), and the source patient is removed with them; it is kept apart, read by its id alone (the client
     * reads it again as the merge runs).
     */
    private StubServer.Reply merge(final Store.Doc request, final String sourceId) throws IOException {
        final Store.Doc destination;
        if (request.isXml()) {
            final Element patient = Store.child(request.xml.getDocumentElement(), "destinationPatient");
            destination = Store.parse(Store.xmlText(patient).replaceFirst("^<destinationPatient", "<Patient")
                    .replaceFirst("</destinationPatient>$", "</Patient>"), true);
        } else {
            destination = new Store.Doc(((ObjectNode) request.json.get("destinationPatient").deepCopy()).put("@type", "Patient"), null);
        }
        final String destinationId = destination.field("id");
        final String source = routes.itemPath("rest.endpoint.patient", "/patient/{id}", sourceId);
        if (destinationId == null || store.get(source) == null || destinationId.equals(sourceId)) {
            return StubServer.Reply.error(400, "merge_refused", "No other stored patient " + sourceId + " to merge into " + destinationId);
        }
        final String addresses = routes.itemPath("rest.endpoint.patient.address.index", "/patient/address/index/{patientId}", sourceId);
        final Pattern ofSource = Pattern.compile("(/store/patient\\.[^/]+/)" + sourceId + "(/.*)");
        // the deepest paths first, as deleting a moved item deletes what is stored below it
        final List<String> moved = store.paths(path -> ofSource.matcher(path).matches() && !path.startsWith(addresses + "/"));
        for (int i = moved.size() - 1; i >= 0; i--) {
            final String path = moved.get(i);
            final String last = path.substring(path.lastIndexOf('/') + 1);
            store.put(ofSource.matcher(path).replaceFirst("$1" + destinationId + "$2"), store.get(path), Store.isId(last) ? Long.valueOf(last) : null);
            store.delete(path);
        }
        store.delete(addresses);
        store.put(merged(sourceId), store.get(source), Long.valueOf(sourceId));
        store.delete(source);
        return StubServer.Reply.of(store.put(routes.itemPath("rest.endpoint.patient", "/patient/{id}", destinationId), destination, Long.valueOf(destinationId)));
    }

    /**
     * The stored persons by id: each person that a stored item holds, its latest written copy (not that of the patient an
     * audit log entry keeps, written again with the entry), and those stored as such.
     */
    private Map<Long, Store.Doc> persons() throws IOException {
        final Map<Long, Store.Doc> persons = new TreeMap<>();
        for (Store.Doc doc : store.all(path -> !path.startsWith("/store/auditlog."), d -> true)) {
            for (String name : PERSONS) {
                if (doc.isXml()) {
                    final NodeList found = doc.xml.getElementsByTagNameNS("*", name);
                    for (int i = 0; i < found.getLength(); i++) {
                        final Element id = Store.child((Element) found.item(i), "id");
                        final Element date = Store.child((Element) found.item(i), "lastModificationDate");
                        if (id != null && newer(persons, id.getTextContent(), date == null ? null : date.getTextContent())) {
                            persons.put(Long.valueOf(id.getTextContent()), Store.parse(Store.xmlText(found.item(i))
                                    .replaceFirst("^<" + name, "<Person").replaceFirst("</" + name + ">$", "</Person>"), true));
                        }
                    }
                } else {
                    for (JsonNode node : doc.json.findValues(name)) {
                        if (node.isObject() && newer(persons, node.path("id").asText(), node.path("lastModificationDate").asText(null))) {
                            persons.put(node.path("id").asLong(), new Store.Doc(((ObjectNode) node.deepCopy()).put("@type", "Person"), null));
                        }
                    }
                }
            }
        }
        for (Map.Entry<String, Store.Doc> stored : store.children(routes.itemPath("rest.endpoint.person.index", "/person/index"), d -> true)) {
            if (newer(persons, String.valueOf(Store.idOf(stored.getKey())), stored.getValue().field("lastModificationDate"))) {
                persons.put(Store.idOf(stored.getKey()), stored.getValue());
            }
        }
        return persons;
    }

    /** Whether a copy of a person of this id and date is the first or a later one than that kept. */
    private static boolean newer(final Map<Long, Store.Doc> persons, final String id, final String date) {
        final Store.Doc kept = Store.isId(id) ? persons.get(Long.valueOf(id)) : null;
        return Store.isId(id) && (kept == null || date != null && date.compareTo(String.valueOf(kept.field("lastModificationDate"))) > 0);
    }

    /** Where a patient merged into another is kept. */
    private static String merged(final String patientId) {
        return "/store/mergedPatient/" + patientId;
    }

    private String contactPersons(final String patientId) {
        return routes.itemPath("rest.endpoint.patient.contactperson.index", "/patient/contactperson/index/{userId}/{patientId}", "", patientId);
    }

    /** The patient's contact persons that pass the filter; no content for none when the finder answers so. */
    private StubServer.Reply list(final String patientId, final Predicate<Store.Doc> filter, final boolean noneIsNoContent) {
        final List<Store.Doc> found = store.children(contactPersons(patientId), filter).stream().map(Map.Entry::getValue).toList();
        if (found.isEmpty() && noneIsNoContent) {
            return new StubServer.Reply(204, null, null);
        }
        return StubServer.Reply.list(found);
    }

    /** A value of the contact person's person. */
    private static String person(final Store.Doc doc, final String name) {
        if (!doc.isXml()) {
            final String value = doc.json.path("person").path(name).asText(null);
            return blank(value) ? null : value;
        }
        final Element person = Store.child(doc.xml.getDocumentElement(), "person");
        final Element value = person == null ? null : Store.child(person, name);
        return value == null || value.getTextContent().isBlank() ? null : value.getTextContent();
    }

    private static boolean blank(final String value) {
        return value == null || value.isBlank();
    }
}
