// Stand-in for what comes in to the EMR server from outside (another care provider, a hub): the message and proposal files of the data folder's "incoming" folder, and the details, acceptance and refusal of the proposals (rest.endpoint.user.prescription.proposals.*).
package be.seldetor.emr.stubserver;

import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.RecipientType;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The files dropped in the incoming folder are read at each call the client makes, oldest name first, and moved to
 * its "done" folder (or "failed", when one is of no kind below). A KMEHR file whose name starts with "proposal" holds
 * proposals: each medication item of a patient's folder is a proposal of its sender to the patient (the stored one of
 * its INSS); the details of a patient's proposals list them, an accepted one becomes a medication of the patient, a
 * refused one is answered to its sender, and both are handled. Another KMEHR file is a message to the inbox from its
 * sender about each patient it holds: its texts are the body, the file an attachment. A text file is a message of its
 * first line, or of its "Subject:" line among the "From:", "Subject:" and "Patient:" (an INSS) lines that open it.
 */
final class Incoming implements StubServer.Area {

    private static final Logger LOG = Logger.getLogger(Incoming.class.getName());
    private static final String PROPOSALS = "/store/user.prescription.proposal";
    private static final String HANDLED = "/store/user.prescription.proposal.handled";
    private static final Pattern HEADER = Pattern.compile("^(From|Subject|Patient):\\s*(.*)$");
    private static final String[] PATIENT = {"firstName", "lastName", "inss", "birthDate", "gender"};

    private final Store store;
    private final Routes routes;
    private final Path folder;

    Incoming(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
        this.folder = store.folder().resolve("incoming");
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        collect();
        if (!"POST".equals(call.method())) {
            return null;
        }
        switch (call.key().replaceFirst("^rest\\.endpoint\\.user\\.prescription\\.proposals\\.", "")) {
            case "details": {
                final ArrayNode details = Store.JSON.createArrayNode();
                received(Store.JSON.readTree(call.body())).forEach(p -> details.add(detail(p.getValue().json)));
                return StubServer.Reply.of(details);
            }
            case "accept": {
                final ArrayNode accepted = Store.JSON.createArrayNode();
                for (JsonNode request : Store.JSON.readTree(call.body()).path("proposals")) {
                    for (Map.Entry<String, Store.Doc> proposal : store.children(PROPOSALS, d -> !d.isXml()
                            && request.path("proposalId").asText().equals(d.field("externalProposalId")))) {
                        accepted.add(accept(proposal, request.path("medicationEntry"), call.match().id()));
                    }
                }
                return StubServer.Reply.of(accepted);
            }
            case "acceptOverviewItem": {
                final ArrayNode accepted = Store.JSON.createArrayNode();
                for (Map.Entry<String, Store.Doc> proposal : received(Store.JSON.readTree(call.body()))) {
                    accepted.add(accept(proposal, proposal.getValue().json.path("medicationEntry"), call.match().id()));
                }
                return StubServer.Reply.of(accepted);
            }
            case "reject": {
                final JsonNode request = Store.JSON.readTree(call.body());
                for (Map.Entry<String, Store.Doc> proposal : store.children(PROPOSALS, d -> !d.isXml()
                        && request.path("externalProposalId").asText().equals(d.field("externalProposalId")))) {
                    handled(proposal, ((ObjectNode) proposal.getValue().json).put("messageToSender", request.path("rejectReason").asText("")));
                }
                return new StubServer.Reply(204, null, null);
            }
            default:
                return null;
        }
    }

    /** The files of the incoming folder, each read and moved out of it. */
    synchronized void collect() {
        if (!Files.isDirectory(folder)) {
            return;
        }
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : files.filter(f -> Files.isRegularFile(f) && !f.getFileName().toString().startsWith(".")).sorted().toList()) {
                String outcome = "done";
                try {
                    read(file);
                } catch (IOException | RuntimeException e) {
                    LOG.log(Level.WARNING, "Incoming file not read: " + file, e);
                    outcome = "failed";
                }
                Files.createDirectories(folder.resolve(outcome));
                Files.move(file, folder.resolve(outcome).resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Incoming folder not read: " + folder, e);
        }
    }

    private void read(final Path file) throws IOException {
        final byte[] bytes = Files.readAllBytes(file);
        final String name = file.getFileName().toString();
        final Kmehrmessage message = Kmehr.message(bytes);
        if (message == null && name.toLowerCase(Locale.ROOT).endsWith(".xml")) {
            throw new IOException("Not a KMEHR message");
        }
        if (message == null) {
            // a plain message: its opening header lines, then its body
            final List<String> lines = new ArrayList<>(List.of(new String(bytes, StandardCharsets.UTF_8).split("\r?\n", -1)));
            String from = "";
            String subject = null;
            ObjectNode patient = null;
            for (Matcher header; !lines.isEmpty() && (header = HEADER.matcher(lines.get(0))).matches(); lines.remove(0)) {
                switch (header.group(1)) {
                    case "From" -> from = header.group(2).trim();
                    case "Subject" -> subject = header.group(2).trim();
                    default -> patient = stored(header.group(2).trim());
                }
            }
            while (!lines.isEmpty() && lines.get(0).isBlank()) {
                lines.remove(0);
            }
            if (subject == null && !lines.isEmpty()) {
                subject = lines.remove(0).trim();
            }
            final ObjectNode location = Store.JSON.createObjectNode().put("@type", "MessageLocation").put("localId", 0).put("type", "PRIVATE_PRACTICE").put("lastName", from);
            message(subject == null ? name : subject, String.join("\n", lines).trim(), patient, location, null, null);
            return;
        }
        final HcpartyType sender = message.getHeader() == null || message.getHeader().getSender() == null
                || message.getHeader().getSender().getHcparties().isEmpty() ? new HcpartyType() : message.getHeader().getSender().getHcparties().get(0);
        final String senderName = message.getHeader() == null || message.getHeader().getSender() == null ? ""
                : Kmehr.name(message.getHeader().getSender().getHcparties());
        for (FolderType kmehrFolder : message.getFolders()) {
            final Kmehr.Folder read = Kmehr.folder(kmehrFolder);
            final ObjectNode identity = read.identity();
            if (name.toLowerCase(Locale.ROOT).startsWith("proposal")) {
                final List<HcpartyType> recipients = new ArrayList<>();
                message.getHeader().getRecipients().stream().map(RecipientType::getHcparties).forEach(recipients::addAll);
                final ObjectNode stored = identity.hasNonNull("inss") ? stored(identity.get("inss").asText()) : null;
                for (Kmehr.Item item : read.items()) {
                    if ("MedicationEntry".equals(item.item().getDocumentElement().getTagName())) {
                        final ObjectNode proposal = Store.JSON.createObjectNode();
                        for (String field : new String[] {"firstName", "lastName", "inss"}) {
                            proposal.put("patient" + Character.toUpperCase(field.charAt(0)) + field.substring(1), identity.path(field).asText(""));
                        }
                        if (stored != null) {
                            proposal.put("patientId", stored.get("id").asLong());
                        }
                        proposal.put("senderLabel", senderName).put("senderType", "OTHER").put("receiverLabel", Kmehr.name(recipients))
                                .put("receiverTrigram", "").put("proposalType", "MEDICATION").put("internal", false)
                                .put("externalProposalId", UUID.randomUUID().toString()).put("insertDate", Store.now())
                                .put("body", item.item().getDocumentElement().getElementsByTagName("freeTextContent").getLength() > 0
                                        ? item.item().getDocumentElement().getElementsByTagName("freeTextContent").item(0).getTextContent() : "")
                                .put("proposalStatus", "RECEIVED").set("medicationEntry", ClientJson.json(Store.xmlText(item.item())));
                        final long id = store.newId();
                        store.put(PROPOSALS + "/" + id, new Store.Doc(proposal, null), id);
                    }
                }
            } else {
                final ObjectNode location = Store.JSON.createObjectNode().put("@type", "MessageLocation").put("localId", 0).put("type", "PRIVATE_PRACTICE")
                        .put("firstName", sender.getFirstname()).put("lastName", sender.getFamilyname() != null ? sender.getFamilyname() : senderName);
                sender.getIds().stream().filter(id -> id.getS() == IDHCPARTYschemes.ID_HCPARTY).findFirst().ifPresent(id -> location.put("nihii", id.getValue()));
                final String texts = Kmehr.texts(kmehrFolder);
                final ObjectNode patient = identity.hasNonNull("lastName") ? identity : null;
                message(texts.isEmpty() ? Kmehr.transactionType(kmehrFolder) : texts.split("\n")[0], texts, patient, location, name, bytes);
            }
        }
    }

    /** A new unread message in the inbox, with its body and the file it came in as an attachment. */
    private void message(final String subject, final String body, final ObjectNode patient, final ObjectNode from, final String fileName,
                         final byte[] file) throws IOException {
        final ObjectNode message = Store.JSON.createObjectNode().put("@type", "Message").put("localId", 0).put("version", 0)
                .put("direction", "IN").put("type", "NORMAL_LETTER").put("status", "FINAL").put("subject", subject)
                .put("summary", body.length() > 200 ? body.substring(0, 200) : body).put("insertDate", Store.now())
                .put("actionDate", Store.now()).put("actionDateMask", "DDMMYYYYHHMM");
        message.set("messageLocation", from);
        if (patient != null) {
            final ObjectNode messagePatient = message.putObject("patient").put("@type", "MessagePatient").put("localId", 0);
            for (String field : PATIENT) {
                if (patient.hasNonNull(field)) {
                    messagePatient.set(field, patient.get(field));
                }
            }
        }
        final long id = store.newId();
        final Store.Doc doc = ClientJson.doc(message);
        // the server keeps a message's read status, which the client's message binds not
        if (doc.isXml()) {
            doc.xml.getDocumentElement().appendChild(doc.xml.createElement("readStatus")).setTextContent("UNREAD");
        } else {
            ((ObjectNode) doc.json).put("readStatus", "UNREAD");
        }
        store.put("/store/user.message/" + id, doc, id);
        document(id, Store.JSON.createObjectNode().put("type", "BODY").put("title", subject).put("textContent", body)
                .put("mediaType", "text/plain").put("charset", "UTF-8"));
        if (file != null) {
            document(id, Store.JSON.createObjectNode().put("type", "ATTACHMENT").put("title", fileName)
                    .put("binaryContent", Base64.getEncoder().encodeToString(file)).put("mediaType", "text/xml"));
        }
    }

    private void document(final long message, final ObjectNode values) throws IOException {
        final ObjectNode document = Store.JSON.createObjectNode().put("@type", "MessageDocument").put("localId", 0).put("version", 0);
        document.setAll(values);
        final long id = store.newId();
        store.put("/store/user.message.document/" + message + "/" + id, ClientJson.doc(document), id);
    }

    /** The stored patient of an INSS, by its plain fields and id; null when none is stored. */
    private ObjectNode stored(final String inss) {
        final String patients = routes.itemPath("rest.endpoint.patient.index", "/patient/index/{userId}", "");
        for (Map.Entry<String, Store.Doc> patient : store.children(patients, d -> true)) {
            final ObjectNode values = StubServer.flat(patient.getValue());
            if (inss.equals(values.path("inss").asText(null))) {
                return values.put("id", Store.idOf(patient.getKey()));
            }
        }
        return null;
    }

    /** The proposals not handled yet of an overview entry (its patient, sender, receiver and origin). */
    private List<Map.Entry<String, Store.Doc>> received(final JsonNode entry) {
        return store.children(PROPOSALS, d -> !d.isXml() && "RECEIVED".equals(d.field("proposalStatus"))
                && entry.path("patientInss").asText("").equals(d.field("patientInss")) && entry.path("senderLabel").asText("").equals(d.field("senderLabel"))
                && entry.path("receiverLabel").asText("").equals(String.valueOf(d.field("receiverLabel")))
                && entry.path("internal").asBoolean(false) == "true".equals(d.field("internal")));
    }

    /** A proposal as the client shows its details. */
    private static ObjectNode detail(final JsonNode proposal) {
        final ObjectNode detail = Store.JSON.createObjectNode();
        for (String field : new String[] {"medicationEntry", "insertDate", "body", "externalProposalId", "messageToSender", "proposalStatus", "patientId"}) {
            if (proposal.hasNonNull(field)) {
                detail.set(field, proposal.get(field));
            }
        }
        return detail.put("senderId", proposal.path("senderLabel").asText("")).put("edited", false).put("fromExisting", false);
    }

    /** An accepted proposal: its medication (as the user edited it) a new medication of its patient, the proposal handled. */
    private ObjectNode accept(final Map.Entry<String, Store.Doc> proposal, final JsonNode medication, final String owner) throws IOException {
        final ObjectNode values = (ObjectNode) proposal.getValue().json;
        final ObjectNode patient = values.hasNonNull("patientId") ? null : stored(values.path("patientInss").asText(""));
        final String patientId = patient != null ? patient.get("id").asText() : values.path("patientId").asText(null);
        if (patientId == null || medication.isMissingNode() || medication.isNull()) {
            return detail(values.put("proposalStatus", "RECEIVED").put("errorMessage", "No stored patient of INSS " + values.path("patientInss").asText()));
        }
        final ObjectNode entry = ((ObjectNode) medication.deepCopy()).put("@type", "MedicationEntry");
        entry.remove(List.of("id", "lastModificationDate"));
        final Store.Doc item = ClientJson.doc(entry);
        final long id = store.newId();
        if (item.isXml()) {
            final Document xml = item.xml;
            final Element top = xml.getDocumentElement();
            for (String[] value : new String[][] {{"ownerID", owner}, {"authorID", owner}, {"origId", String.valueOf(id)}}) {
                top.appendChild(xml.createElementNS(top.getNamespaceURI(), value[0])).setTextContent(value[1]);
            }
            MedicationLookup.treated(top, owner);
        }
        store.put(routes.itemPath("rest.endpoint.patient.medication.index", "", 0, patientId) + "/" + id, item, id);
        handled(proposal, values.put("patientId", Long.parseLong(patientId)));
        return detail(values);
    }

    private void handled(final Map.Entry<String, Store.Doc> proposal, final ObjectNode values) throws IOException {
        values.put("proposalStatus", "PROCESSED");
        store.delete(proposal.getKey());
        store.put(HANDLED + proposal.getKey().substring(PROPOSALS.length()), new Store.Doc(values, null), Store.idOf(proposal.getKey()));
    }
}
