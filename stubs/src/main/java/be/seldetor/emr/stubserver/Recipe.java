// Stand-in for Recip-e as the EMR server reaches it for a prescription (rest.endpoint.patient.prescription.recipe.*): the stored prescription gets its RID, its vision and its proof.
package be.seldetor.emr.stubserver;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creating prescriptions on Recip-e gives each stored prescription of the patient a RID made from the store's counter
 * (BEP and nine characters), kept on it and answered with it. A vision update keeps the vision asked on the stored
 * prescription. The proof of prescriptions is a PDF of the patient, each prescription's medications and RID, that the
 * answer's URL serves from what is stored (/recipe-proof/{patientId}/{ids}).
 */
public class Recipe implements StubServer.Area {

    private static final Pattern PROOF = Pattern.compile("/recipe-proof/(\\d+)/([\\d,]+)\\.pdf");
    private static final Pattern ID = Pattern.compile(">\\s*(\\d+)\\s*<|(\\d+)");

    private final Store store;
    private final Routes routes;

    public Recipe(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Matcher proof = PROOF.matcher(call.path());
        if (call.match() == null && proof.matches()) {
            return StubServer.Reply.file(proof(proof.group(1), proof.group(2).split(",")), "recipe-proof.pdf");
        }
        if (!call.key().startsWith("rest.endpoint.patient.prescription.recipe.")) {
            return null;
        }
        final String patientId = MyCareNet.pathValue(routes, call.path(), call.match(), "patientId");
        final String prescriptions = "/store/patient.prescription/" + patientId + "/";
        final Store.Doc posted = Store.parse(call.text(), call.xml());
        switch (call.key().substring(call.key().lastIndexOf('.') + 1)) {
            case "create": {
                final List<Store.Doc> created = new ArrayList<>();
                for (Element asked : elements(posted.xml.getDocumentElement(), "recipePrescriptions")) {
                    final String id = text(asked, "prescriptionId");
                    final Store.Doc prescription = store.get(prescriptions + id);
                    if (prescription == null) {
                        return StubServer.Reply.error(404, "not_found", "No prescription " + id);
                    }
                    final String rid = "BEP" + String.format("%9s", Long.toString(store.newId(), 36)).replace(' ', '0').toUpperCase();
                    set(prescription.xml.getDocumentElement(), "recipeId", rid);
                    set(prescription.xml.getDocumentElement(), "recipeStatus", "NOT_COLLECTED");
                    set(prescription.xml.getDocumentElement(), "visionOtherPrescriber", text(asked, "visionOtherPrescriber"));
                    created.add(store.put(prescriptions + id, prescription, null));
                }
                return StubServer.Reply.list(created);
            }
            case "vision": {
                final Store.Doc prescription = store.get(prescriptions + posted.field("prescriptionId"));
                if (prescription == null) {
                    return StubServer.Reply.error(404, "not_found", "No prescription " + posted.field("prescriptionId"));
                }
                set(prescription.xml.getDocumentElement(), "visionOtherPrescriber", posted.field("visionOtherPrescriber"));
                store.put(prescriptions + posted.field("prescriptionId"), prescription, null);
                return new StubServer.Reply(204, null, null);
            }
            case "pdf": {
                final List<String> ids = new ArrayList<>();
                for (Matcher m = ID.matcher(call.text()); m.find(); ) {
                    ids.add(m.group(1) != null ? m.group(1) : m.group(2));
                }
                // served by this server, at the address the client reaches it by
                final URI url = URI.create(routes.settings().getProperty("rest.endpoint")).resolve("/recipe-proof/" + patientId + "/" + String.join(",", ids) + ".pdf");
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("filename", "recipe-proof.pdf").put("url", url.toString()));
            }
            default:
                return null;
        }
    }

    /** The proof: the patient, then for each prescription with a RID its medications and RID. */
    private byte[] proof(final String patientId, final String[] ids) throws IOException {
        final Store.Doc patient = store.get("/store/patient/" + patientId);
        final List<String> lines = new ArrayList<>();
        if (patient != null) {
            final Element person = patient.isXml() ? patient.xml.getDocumentElement() : null;
            lines.add("Patient: " + text(person, "firstName") + " " + text(person, "lastName") + ", INSS " + text(person, "inss"));
        }
        for (String id : ids) {
            final Store.Doc prescription = store.get("/store/patient.prescription/" + patientId + "/" + id);
            if (prescription != null && !text(prescription.xml.getDocumentElement(), "recipeId").isEmpty()) {
                lines.add("");
                for (Element medication : elements(prescription.xml.getDocumentElement(), "medication")) {
                    lines.add("Medication: " + text(medication, "name"));
                }
                lines.add("RID: " + text(prescription.xml.getDocumentElement(), "recipeId"));
            }
        }
        return EForms.pdf("Proof of electronic prescription", lines);
    }

    /** The elements of a name under an element, at any depth. */
    private static List<Element> elements(final Element parent, final String name) {
        final List<Element> found = new ArrayList<>();
        final NodeList nodes = parent.getElementsByTagNameNS("*", name);
        for (int i = 0; i < nodes.getLength(); i++) {
            found.add((Element) nodes.item(i));
        }
        return found;
    }

    /** The text of the first element of a name under an element, at any depth ("" when none). */
    private static String text(final Element parent, final String name) {
        final List<Element> found = parent == null ? List.of() : elements(parent, name);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }

    /** Sets the text of a direct child of an element, added when it has none. */
    private static void set(final Element parent, final String name, final String value) {
        Element element = Store.child(parent, name);
        if (element == null) {
            element = (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name));
        }
        element.setTextContent(value);
    }
}
