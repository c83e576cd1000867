// Stand-in for the TarifPlus web application (tarifplus.base.url) that the tarification views show: plain pages of the stored tarification sessions.
package be.seldetor.emr.stubserver;

import java.net.URI;

/**
 * The pages the client opens under the base URL of an application session. A contact's tarification session
 * (Tarification/TarificationCollectingStep?tarificationSessionId=...) shows the contact that holds it, with the links
 * the client watches for: CloseApplication (tarified) and CloseApplication?closeAction=cancel. Any other page (the
 * overview, a patient's overview with its id) lists the current contacts with a tarification session, of that patient
 * when one is named, each patient linking OpenPatient/{patientId}, which the client opens.
 */
final class TarifPlus implements StubServer.Area {

    private static final String CONTACTS = "/store/patient.contact/";

    private final Store store;
    private final Routes routes;
    private final String base;

    TarifPlus(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
        this.base = URI.create(routes.setting("tarifplus.base.url", "http://localhost/tarifplus")).getPath();
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) {
        final String path = call.path();
        if (!"GET".equals(call.method()) || call.match() != null || !(path.equals(base) || path.startsWith(base + "/"))) {
            return null;
        }
        final String session = call.query().get("tarificationSessionId");
        final String patient = call.query().getOrDefault("id", call.query().get("patientid"));
        final StringBuilder rows = new StringBuilder();
        for (String contactPath : store.paths(p -> p.startsWith(CONTACTS))) {
            final Store.Doc contact = store.get(contactPath);
            final String patientId = contactPath.substring(CONTACTS.length()).replaceAll("/.*", "");
            final String id = contact.isXml() && (contact.field("outdaterID") == null || contact.field("outdaterID").isBlank())
                    ? contact.field("tarificationSessionId") : null;
            if (id != null && !id.isBlank() && (session != null ? session.equals(id) : patient == null || patient.equals(patientId))) {
                rows.append("<tr><td><a href='").append(base).append("/OpenPatient/").append(patientId).append("'>").append(name(patientId))
                        .append("</a></td><td>").append(String.valueOf(contact.field("actionDate")).replaceFirst("T.*", ""))
                        .append("</td><td>").append(id).append("</td></tr>");
            }
        }
        final String close = session == null ? "" : "<p><a href='" + base + "/CloseApplication'>Tarify</a> &nbsp; <a href='" + base
                + "/CloseApplication?closeAction=cancel'>Cancel</a></p>";
        return StubServer.Reply.of(Store.JSON.getNodeFactory().textNode("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>TarifPlus</title>"
                + "<style>body{font-family:Arial,sans-serif;font-size:10pt;margin:12px}td,th{border:1px solid #ddd;padding:2px 6px}</style>"
                + "</head><body><h1>TarifPlus " + path.substring(base.length()) + "</h1><table><tr><th>Patient</th><th>Contact</th>"
                + "<th>Tarification session</th></tr>" + rows + "</table>" + close + "</body></html>"));
    }

    /** The stored patient's last and first name. */
    private String name(final String patientId) {
        return (person(store, routes, patientId, "lastName") + " " + person(store, routes, patientId, "firstName")).trim()
                .replace("&", "&amp;").replace("<", "&lt;");
    }

    /** A value of a stored patient's person ("" when there is none). */
    static String person(final Store store, final Routes routes, final String patientId, final String name) {
        final Store.Doc patient = store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", patientId));
        final org.w3c.dom.Element person = patient == null || !patient.isXml() ? null : Store.child(patient.xml.getDocumentElement(), "person");
        final org.w3c.dom.Element value = person == null ? null : Store.child(person, name);
        return value == null ? "" : value.getTextContent();
    }
}
