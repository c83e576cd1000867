// Stand-in for the EMR server's finders of a patient's contact persons (rest.endpoint.patient.contactperson.*, patient.personIds): answered from the contact persons kept in the store.
package be.seldetor.emr.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * A patient's contact persons are the items of its contact person collection ("/store/patient.contactperson/12" for
 * patient 12). The finders list those that hold no GMR, those of the care team (of the asked status), those whose
 * person has the asked INSS or NIHII, and the foreigners of the asked name (no content when none does); "current"
 * gives the contact person as it is stored now.
 */
public class ContactPersons {

    private final Store store;
    private final Routes routes;

    public ContactPersons(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to a contact person finder, null for any other route. */
    public StubServer.Reply answer(final String method, final Routes.Match match, final Map<String, String> query, final byte[] body,
                                   final boolean xml) throws IOException {
        if (match != null && "rest.endpoint.patient.personIds".equals(match.route().key()) && "POST".equals(method)) {
            // the patients that the listed persons are (a contact person can be a patient too)
            final Set<String> persons = new HashSet<>();
            final Matcher id = Pattern.compile(xml ? ">(\\d+)<" : "(\\d+)").matcher(new String(body, StandardCharsets.UTF_8));
            while (id.find()) {
                persons.add(id.group(1));
            }
            final List<Store.Doc> patients = store.children(routes.itemPath("rest.endpoint.patient.index", "/patient/index/{userId}", ""),
                    d -> persons.contains(d.field("personId"))).stream().map(Map.Entry::getValue).toList();
            return patients.stream().anyMatch(Store.Doc::isXml) ? StubServer.Reply.list(patients) : StubServer.Reply.of(Store.jsonList(patients));
        }
        if (match == null || !match.route().key().startsWith("rest.endpoint.patient.contactperson.")) {
            return null;
        }
        final String key = match.route().key().substring("rest.endpoint.patient.contactperson.".length());
        switch (key) {
            case "nonGMR":
                return list(match.id(), d -> blank(d.field("gmrType")), false);
            case "careteam": {
                final String status = Store.parse(new String(body, StandardCharsets.UTF_8), xml).field("status");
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
            case "current": {
                final String patientId = match.collection().substring(match.collection().lastIndexOf('/') + 1);
                final Store.Doc stored = store.get(contactPersons(patientId) + "/" + match.id());
                return stored == null ? StubServer.Reply.error(404, "not_found", "No contact person " + match.id()) : StubServer.Reply.of(stored);
            }
            default:
                return null;
        }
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
        return found.stream().anyMatch(Store.Doc::isXml) ? StubServer.Reply.list(found) : StubServer.Reply.of(Store.jsonList(found));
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
