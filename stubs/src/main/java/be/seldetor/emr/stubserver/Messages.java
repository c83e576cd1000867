// Stand-in for the EMR server's messages (rest.endpoint.user.message.*, communication.send*Letter and printLetter, user.push.notifications.*, user.prescription.proposals.*): answered from the store; and for Hector, which sends the ADR files of its outgoing folder to the eHealthBox.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Addressee;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Attachment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.xml.bind.JAXB;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The inbox can be filtered on the acting user; a message is read or unread as posted; a patient's letter that is sent
 * is kept as a sent message of the user, with its documents, and one that is printed gives its PDF documents to print;
 * the user's toasts are kept until they are processed; the prescription proposals stored for the user are listed and
 * counted. The client's Hector route writes ADR files in its Hector
 * outgoing folder, here the data folder's "hector" folder (made at the first call): at each call of a signed-in user they
 * are sent, as Hector sends them with its user's eHealth identity, and moved to its "done" folder (one that still does
 * not read a minute on, to "failed"). A sent letter or ADR arrives in the inbox of each receiver that is a stored user.
 */
final class Messages implements StubServer.Area {

    private static final Pattern TOASTS = Pattern.compile("^rest\\.endpoint\\.(.+)\\.(create|find|process)Toasts$");
    private static final Pattern SEND_LETTER = Pattern.compile("^rest\\.endpoint\\.communication\\.(send|sendAndPrint|print)Letter$");
    private static final String PROPOSALS = "/store/user.prescription.proposal/";
    private static final Logger LOG = Logger.getLogger(Messages.class.getName());
    // a letter location's quality or an addressee's that names no message location kind (DOCTOR, ...) is a private practice
    private static final Set<String> KINDS = Set.of("PRIVATE_PRACTICE", "IN_HOSPITAL", "IN_COMPANY", "HOSPITAL", "COMPANY", "PATIENT", "LABO",
            "INSTITUTION", "PHYSIOTHERAPIST", "NURSE", "APPLICATION", "RETIREMENT", "GROUP");

    private final Store store;
    private final SignIn signIn;
    private final Path hector;

    Messages(final Store store, final SignIn signIn) {
        this.store = store;
        this.signIn = signIn;
        this.hector = store.folder().resolve("hector");
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final Matcher toasts = TOASTS.matcher(call.key());
        final Matcher sendLetter = SEND_LETTER.matcher(call.key());
        hector(signIn.userOf(call.authorization()));
        if (toasts.matches()) {
            return toasts("/store/" + toasts.group(1) + ".toast", toasts.group(2), call.posted());
        }
        if ("GET".equals(call.method()) && "rest.endpoint.user.message.receiverFilters".equals(call.key())) {
            return receiverFilters(call.path().substring(call.path().lastIndexOf('/') + 1));
        }
        if ("rest.endpoint.user.message.updateReadStatus".equals(call.key()) && call.posted() != null) {
            return updateReadStatus("/store/user.message/" + match.id(), call.posted());
        }
        if ("POST".equals(call.method()) && sendLetter.matches()) {
            final String[] path = call.path().split("/");
            return sendLetter(path[path.length - 3], match.collection().substring(match.collection().lastIndexOf('/') + 1), match.id(),
                    !"print".equals(sendLetter.group(1)), !"send".equals(sendLetter.group(1)));
        }
        if (call.unstored(store) && "rest.endpoint.user.prescription.proposals.overview".equals(call.key())) {
            // the stored prescription proposals made in the practice (internal=true) or outside it, one entry per
            // patient, sender and kind of proposal
            final Map<String, ObjectNode> entries = new LinkedHashMap<>();
            final String internal = call.query().getOrDefault("internal", "false");
            for (Store.Doc proposal : store.all(path -> path.startsWith(PROPOSALS), d -> !d.isXml())) {
                if (internal.equals(String.valueOf("true".equals(proposal.field("internal"))))) {
                    final ObjectNode entry = Store.JSON.createObjectNode();
                    for (String field : new String[] {"patientId", "patientFirstName", "patientLastName", "patientInss", "senderLabel",
                            "senderType", "receiverLabel", "receiverTrigram", "proposalType"}) {
                        entry.set(field, proposal.json.get(field));
                    }
                    entry.put("internal", Boolean.parseBoolean(internal));
                    entries.putIfAbsent(entry.toString(), entry);
                }
            }
            return StubServer.Reply.of(Store.JSON.createArrayNode().addAll(entries.values()));
        }
        if (call.unstored(store) && "rest.endpoint.user.prescription.proposals.count".equals(call.key())) {
            // the prescription proposals stored for the user, counted apart as made in the practice (internal) or outside it
            final List<Store.Doc> proposals = store.all(path -> path.startsWith(PROPOSALS), d -> true);
            final long internal = proposals.stream().filter(d -> "true".equals(d.field("internal"))).count();
            return StubServer.Reply.of(Store.JSON.createObjectNode().put("internalCount", internal).put("externalCount", proposals.size() - internal));
        }
        return null;
    }

    /**
     * The user's toasts ("user.push.notifications.createToasts", "findToasts", "processToasts"): each created
     * toast is stored under its own id, found in a ToastResponse until it is processed, which removes it.
     */
    private StubServer.Reply toasts(final String collection, final String action, final Store.Doc request) throws IOException {
        if ("find".equals(action)) {
            final ObjectNode response = Store.JSON.createObjectNode();
            response.set("toasts", Store.jsonList(StubServer.docs(store.children(collection, d -> !d.isXml()))));
            return StubServer.Reply.of(response);
        }
        for (JsonNode value : request == null || request.isXml() ? Store.JSON.createArrayNode() : request.json.path("create".equals(action) ? "toasts" : "ids")) {
            if ("create".equals(action)) {
                final long id = store.newId();
                store.put(collection + "/" + id, new Store.Doc(value.deepCopy(), null), id);
            } else if (Store.isId(value.asText())) {
                store.delete(collection + "/" + value.asText());
            }
        }
        return new StubServer.Reply(204, null, null);
    }

    /** A message read or unread ("user.message.updateReadStatus/{userId}/{messageId}"): the message with the posted status. */
    private StubServer.Reply updateReadStatus(final String path, final Store.Doc status) throws IOException {
        final Store.Doc message = store.get(path);
        if (message == null) {
            return StubServer.Reply.error(400, "not_found", "No message at " + path);
        }
        final String value = status.isXml() ? status.xml.getDocumentElement().getTextContent().trim() : status.json.asText();
        return StubServer.Reply.of(store.put(path, read(message, value), Store.idOf(path)));
    }

    /** A message with its read status, which the server keeps (the client's message binds none). */
    private static Store.Doc read(final Store.Doc message, final String value) {
        if (message.isXml()) {
            Element readStatus = Store.child(message.xml.getDocumentElement(), "readStatus");
            if (readStatus == null) {
                readStatus = (Element) message.xml.getDocumentElement().appendChild(message.xml.createElement("readStatus"));
            }
            readStatus.setTextContent(value);
        } else {
            ((ObjectNode) message.json).put("readStatus", value);
        }
        return message;
    }

    /**
     * The receivers the inbox can be filtered on ("user.message.receiverFilters/{userId}"): the entry that stands
     * for all of them, then the acting user, all selected.
     */
    private StubServer.Reply receiverFilters(final String userId) {
        final ArrayNode filters = Store.JSON.createArrayNode();
        filters.addObject().put("name", "All").put("selected", true).put("selectAll", true);
        final Store.Doc user = store.get("/store/user/" + userId);
        if (user != null) {
            final ObjectNode fields = StubServer.flat(user);
            final String name = (fields.path("firstName").asText("") + " " + fields.path("lastName").asText("")).trim();
            filters.addObject().put("id", Long.parseLong(userId)).put("name", name.isEmpty() ? user.field("username") : name)
                    .put("selected", true).put("selectAll", false);
        }
        return StubServer.Reply.of(filters);
    }

    /**
     * Sending a patient's letter ("communication.sendLetter/{userId}/{patientId}/{letterId}", also with printing), or
     * printing it alone ("communication.printLetter/..."): a send goes to the letter's receivers, marks the letter sent and
     * is kept, with the letter's documents and its conclusion (summary), as a sent message of the user (its owner), which the sent box lists; a receiver that is a user
     * of the server (by its NIHII) gets it, with those documents, as an unread message in its inbox, as its eHealthBox
     * delivers it. A print answers the letter's PDF documents as the files to print. It refuses no consent and renders
     * no PDF. A letter that is not stored is a 400.
     */
    private StubServer.Reply sendLetter(final String userId, final String patientId, final String letterId, final boolean send, final boolean print)
            throws IOException {
        final Store.Doc letter = store.get("/store/patient.letter/" + patientId + "/" + letterId);
        if (letter == null) {
            return StubServer.Reply.error(400, "not_found", "No letter " + letterId);
        }
        final ObjectNode message = message(letter.field("freeTextContent")).put("letterID", Long.parseLong(letterId)).put("letterPatientID", Long.parseLong(patientId))
                .put("summary", letter.field("summary"));
        final Store.Doc patient = store.get("/store/patient/" + patientId);
        if (patient != null) {
            final ObjectNode person = StubServer.flat(patient);
            final ObjectNode messagePatient = message.putObject("patient").put("@type", "MessagePatient").put("localId", 0);
            for (String field : new String[] {"firstName", "lastName", "inss", "birthDate", "gender"}) {
                if (person.hasNonNull(field)) {
                    messagePatient.set(field, person.get(field));
                }
            }
        }
        // the letter's sender (fromLocation) is the message's location, its receivers' locations the message's receivers
        final ArrayNode receivers = message.putArray("messageReceivers");
        final List<JsonNode> locations = new ArrayList<>();
        JsonNode from = null;
        if (letter.isXml()) {
            for (Node n = letter.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && "letterReceivers".equals(e.getNodeName()) && Store.child(e, "location") != null) {
                    locations.add(StubServer.plainFields(Store.child(e, "location"), new LinkedHashMap<>(), new LinkedHashMap<>()));
                } else if (n instanceof Element e && "fromLocation".equals(e.getNodeName())) {
                    from = StubServer.plainFields(e, new LinkedHashMap<>(), new LinkedHashMap<>());
                }
            }
        } else {
            letter.json.path("letterReceivers").forEach(r -> locations.add(r.path("location").deepCopy()));
            from = letter.json.path("fromLocation").isObject() ? letter.json.path("fromLocation").deepCopy() : null;
        }
        if (from != null) {
            locations.add(0, from);
        }
        for (JsonNode location : locations) {
            if (location instanceof ObjectNode l) {
                l.remove(List.of("id", "lastModificationDate"));
                l.put("@type", "MessageLocation").put("type", KINDS.contains(l.path("type").asText()) ? l.path("type").asText() : "PRIVATE_PRACTICE");
                if (location == from) {
                    message.set("messageLocation", l);
                } else {
                    receivers.addObject().put("@type", "MessageReceiver").put("localId", 0).set("location", l);
                }
            }
        }
        final List<ObjectNode> documents = new ArrayList<>();
        for (Store.Doc document : StubServer.docs(store.children("/store/patient.letter.document/" + patientId + "/" + letterId, d -> true))) {
            final ObjectNode copy = Store.JSON.createObjectNode();
            for (String field : new String[] {"type", "title", "textContent", "binaryContent", "mediaType", "charset"}) {
                copy.put(field, document.field(field));
            }
            documents.add(copy);
        }
        if (send) {
            final long id = store.newId();
            message.put("ownerID", Long.parseLong(userId));
            store.put("/store/user.message/" + id, read(ClientJson.doc(message), "READ"), id);
            documents(id, documents);
            deliver(message, documents);
            // the letter is sent: the client reads it back (its current revision) to show it as sent
            if (letter.isXml()) {
                Store.setChild(letter.xml.getDocumentElement(), "reviewState", "SENT");
            } else {
                ((ObjectNode) letter.json).put("reviewState", "SENT");
            }
            store.put("/store/patient.letter/" + patientId + "/" + letterId, letter, Long.valueOf(letterId));
        }
        final ObjectNode response = Store.JSON.createObjectNode();
        response.putArray("deniedConsentIds");
        final ArrayNode files = response.putArray(print ? "files" : "unsentFiles");
        for (ObjectNode document : print ? documents : List.<ObjectNode>of()) {
            if ("application/pdf".equals(document.path("mediaType").asText()) && document.hasNonNull("binaryContent")) {
                files.addObject().put("name", document.path("title").asText().replaceFirst("\\.pdf$", "")).set("content", document.get("binaryContent"));
            }
        }
        return StubServer.Reply.of(response);
    }

    /** A new sent message (a letter) of a subject, dated now. */
    private static ObjectNode message(final String subject) {
        return Store.JSON.createObjectNode().put("@type", "Message").put("localId", 0).put("version", 0)
                .put("direction", "OUT").put("type", "NORMAL_LETTER").put("status", "FINAL")
                .put("subject", subject).put("insertDate", Store.now()).put("actionDate", Store.now()).put("actionDateMask", "DDMMYYYYHHMM");
    }

    /**
     * A sent message as its eHealthBox delivers it: each of its receivers that is a user of the server (by its NIHII) gets
     * it, with its documents (type, title, contents, media type and charset), as an unread message in its inbox.
     */
    private void deliver(final ObjectNode message, final List<ObjectNode> documents) throws IOException {
        for (JsonNode receiver : message.path("messageReceivers")) {
            final String nihii = receiver.path("location").path("nihii").asText("");
            for (Map.Entry<String, Store.Doc> user : store.children("/store/user", d -> d.tree() != null && !nihii.isEmpty() && nihii.equals(d.tree().path("person").path("nihii").asText()))) {
                final ObjectNode received = message.deepCopy().put("direction", "IN");
                received.remove(List.of("letterID", "letterPatientID"));
                received.put("ownerID", Long.parseLong(user.getValue().field("id")));
                final long receivedId = store.newId();
                store.put("/store/user.message/" + receivedId, read(ClientJson.doc(received), "UNREAD"), receivedId);
                documents(receivedId, documents);
            }
        }
    }

    /** A message's documents (type, title, contents, media type and charset), each kept under the message. */
    private void documents(final long messageId, final List<ObjectNode> documents) throws IOException {
        for (ObjectNode document : documents) {
            final ObjectNode copy = Store.JSON.createObjectNode().put("@type", "MessageDocument").put("localId", 0).put("version", 0);
            copy.setAll(document);
            final long documentId = store.newId();
            store.put("/store/user.message.document/" + messageId + "/" + documentId, ClientJson.doc(copy), documentId);
        }
    }

    /** The ADR files of the Hector folder, sent by the signed-in user (none: left for a later call). */
    private synchronized void hector(final Store.Doc user) {
        if (user == null || user.tree() == null) {
            return;
        }
        try (Stream<Path> files = Files.list(Files.createDirectories(hector))) {
            for (Path file : files.filter(f -> Files.isRegularFile(f) && f.toString().endsWith(".xml")).sorted().toList()) {
                ADR adr = null;
                try {
                    adr = JAXB.unmarshal(file.toFile(), ADR.class);
                } catch (RuntimeException e) {
                    // one that the client is still writing is read at a later call
                    if (file.toFile().lastModified() > System.currentTimeMillis() - 60000) {
                        continue;
                    }
                    LOG.log(Level.WARNING, "Hector file not read: " + file, e);
                }
                // moved before it is sent, so that it is sent once
                final String outcome = adr == null ? "failed" : "done";
                Files.createDirectories(hector.resolve(outcome));
                Files.move(file, hector.resolve(outcome).resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                if (adr != null) {
                    send(adr, user.tree().path("person"));
                }
            }
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Hector folder not read: " + hector, e);
        }
    }

    /**
     * An ADR sent by a user (its person): a message from that user about the ADR's patient, to its addressees (by their
     * NIHII, or INSS as its eHealthBox id type says), with its body and attachments as documents, delivered. The client
     * keeps the sent message itself.
     */
    private void send(final ADR adr, final JsonNode sender) throws IOException {
        final ObjectNode message = message(adr.getSubject());
        final ObjectNode from = message.putObject("messageLocation").put("@type", "MessageLocation").put("type", "PRIVATE_PRACTICE");
        for (String field : new String[] {"firstName", "lastName", "nihii", "inss"}) {
            from.put(field, sender.path(field).asText(null));
        }
        if (adr.getPatient() != null && adr.getPatient().getINSS() != null) {
            message.putObject("patient").put("@type", "MessagePatient").put("localId", 0).put("inss", adr.getPatient().getINSS())
                    .put("firstName", adr.getPatient().getFirstName()).put("lastName", adr.getPatient().getLastName());
        }
        final ArrayNode receivers = message.putArray("messageReceivers");
        for (Addressee addressee : adr.getAddressees()) {
            final ObjectNode location = receivers.addObject().put("@type", "MessageReceiver").put("localId", 0).putObject("location")
                    .put("@type", "MessageLocation").put("type", KINDS.contains(addressee.getQuality()) ? addressee.getQuality() : "PRIVATE_PRACTICE")
                    .put("firstName", addressee.getFirstName()).put("lastName", addressee.getLastName()).put("institutionName", addressee.getName());
            location.put("INSS".equals(addressee.getEhboxIdType()) ? "inss" : "CBE".equals(addressee.getEhboxIdType()) ? "cbe" : "nihii", addressee.getIdentifier());
        }
        final List<ObjectNode> documents = new ArrayList<>();
        if (adr.getBody() != null && adr.getBody().getContent() != null) {
            final String charset = adr.getBody().getEncoding() == null ? "UTF-8" : adr.getBody().getEncoding();
            documents.add(Store.JSON.createObjectNode().put("type", "BODY").put("title", adr.getSubject())
                    .put("textContent", new String(adr.getBody().getContent(), Charset.forName(charset)))
                    .put("mediaType", adr.getBody().getMimeType() == null ? "text/plain" : adr.getBody().getMimeType()).put("charset", charset));
        }
        for (Attachment attachment : adr.getAttachments()) {
            documents.add(Store.JSON.createObjectNode().put("type", "ATTACHMENT").put("title", attachment.getName())
                    .put("binaryContent", attachment.getContent() == null ? null : Base64.getEncoder().encodeToString(attachment.getContent()))
                    .put("mediaType", attachment.getMimeType()).put("charset", attachment.getEncoding()).put("functionalType", attachment.getFunctionalType()));
        }
        deliver(message, documents);
    }
}
