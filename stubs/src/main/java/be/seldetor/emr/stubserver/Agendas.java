// Stand-in for the EMR server's online agenda (rest.endpoint.agenda.*): agendas and their appointments kept in the store.
package be.seldetor.emr.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An agenda created for a user ("agenda.create") is one of the agendas ("agenda.all", "agenda"); the appointments
 * that the online agenda synchronises are kept per agenda (/store/agenda.waitingroom/{agendaId}): the waiting room
 * of a day lists those of that date, and linking an appointment to a patient (or unlinking it) is kept on it. The
 * remote agendas themselves are out of reach: a synchronisation brings nothing and a reset has nothing to clear.
 */
public class Agendas implements StubServer.Area {

    private static final String APPOINTMENTS = "/store/agenda.waitingroom/";

    private final Store store;
    private final Routes routes;

    public Agendas(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to an agenda route that the generic store does not give, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String key = call.key();
        switch (key) {
            case "rest.endpoint.agenda.create": {
                final long id = store.newId();
                return StubServer.Reply.of(store.put(routes.itemPath("rest.endpoint.agenda", "/agenda/{userId}/{agendaId}", 0, id),
                        Store.parse(call.text(), call.xml()), id));
            }
            case "rest.endpoint.agenda.waitingroom": {
                final String date = call.query().getOrDefault("date", "");
                final List<Store.Doc> day = new ArrayList<>();
                store.children(APPOINTMENTS + match.id(), d -> String.valueOf(d.field("date")).startsWith(date))
                        .forEach(e -> day.add(e.getValue()));
                return StubServer.Reply.list(day);
            }
            case "rest.endpoint.agenda.appointments.link":
            case "rest.endpoint.agenda.appointments.unlink": {
                // the path ends in the agenda's id and the appointment's id
                final String[] ids = call.path().replaceFirst(".*/([^/]+)/([^/]+)/*$", "$1 $2").split(" ");
                final String item = APPOINTMENTS + ids[0] + "/" + ids[1];
                final Store.Doc appointment = store.get(item);
                if (appointment == null) {
                    return StubServer.Reply.error(404, "not_found", "No such appointment: " + ids[1]);
                }
                final String patient = key.endsWith(".link") ? "<patientID>" + call.query().get("patient") + "</patientID>" : "";
                // the patient is linked to the appointment's person
                final String text = appointment.text().replaceAll("<patientID>[^<]*</patientID>", "").replace("</agendaPerson>", patient + "</agendaPerson>");
                return StubServer.Reply.of(store.put(item, Store.parse(text, true), Long.valueOf(ids[1])));
            }
            case "rest.endpoint.agenda.sync":
                // the remote agendas are not reached from here: a synchronisation brings no appointments
                return StubServer.Reply.of(Store.JSON.getNodeFactory().numberNode(0));
            case "rest.endpoint.agenda.reset":
                return new StubServer.Reply(204, null, null);
            case "rest.endpoint.progenda.agendaAvailability":
                // the outside booking agenda (Progenda) is out of reach as well: none is configured for the user
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("@type", "AgendaAvailabilityResponse").put("agendaAvailable", false)
                        .put("agendaUnavailableReason", "physio.agendaUnavailableReason.agendaNotConfigured"));
            case "rest.endpoint.progenda.appointments.find":
                // the patient's appointments in that agenda: those stored for it
                return StubServer.Reply.list(StubServer.docs(store.children(call.item(), d -> true)));
            default:
                return null;
        }
    }
}
