// Stand-in for the eHealth hubs that the EMR server reaches (rest.endpoint.metahub.*, patient.pushSumehr): the transactions put on a hub, kept per patient in the store.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEMschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ItemType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;
import be.seldetor.emr.client.utils.KmehrFactory;
import be.seldetor.emr.common.dto.HubType;
import be.seldetor.emr.common.dto.VaultUserConfiguration;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;
import java.util.Optional;

/**
 * What is put on a hub is kept as a hub document of the patient (/store/hub.document/12/34 for patient 12), on the hub
 * that the acting user's vault configuration names: a published transaction with its text and attachments and the
 * acting user as author; a sumehr pushed for the patient is written by the program's KmehrFactory from the stored
 * patient and its open episodes, and replaces the patient's earlier sumehr on that hub. A search lists the patient's
 * documents on the user's hub (of the asked type and dates), a download gives one, a revocation removes it. A user who
 * stored no vault configuration reads the default one (no hub), which he can then change.
 */
public class HubDocuments implements StubServer.Area {

    static final String DOCUMENTS = "/store/hub.document/";

    private final Store store;
    private final Routes routes;

    public HubDocuments(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to a hub route, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        if ("rest.endpoint.vaultConfiguration".equals(call.key()) && call.unstored(store)) {
            // a user who has stored none has the server's default one
            return StubServer.Reply.of(Store.JSON.valueToTree(VaultUserConfiguration.defaults()));
        }
        final String key = match == null || !"POST".equals(call.method()) ? "" : call.key();
        if (!key.startsWith("rest.endpoint.metahub.") && !"rest.endpoint.patient.pushSumehr".equals(key)) {
            return null;
        }
        final String patient = match.id();
        final String user = call.path().replaceFirst(".*/([^/]+)/[^/]+/*$", "$1");
        final JsonNode request = Store.parse(call.text(), call.xml()).tree();
        final Optional<String> hub = hubOf(user);
        if (hub.isEmpty()) {
            return StubServer.Reply.error(412, "precondition_failed", "No hub is configured for this user");
        }
        final String folder = DOCUMENTS + patient;
        switch (key.substring("rest.endpoint.".length())) {
            case "metahub.documents": {
                final String type = request.path("hubDocumentType").asText("ALL");
                final ObjectNode report = Store.JSON.createObjectNode();
                final ArrayNode found = report.putArray("hubDocuments");
                store.children(folder, d -> hub.get().equals(d.field("hubId")) && ("ALL".equals(type) || type.equals(d.field("documentType")))
                        && within(d.field("documentDate"), request.path("from").asText(""), request.path("to").asText("")))
                        .forEach(e -> found.add(((ObjectNode) e.getValue().json.deepCopy()).put("documentId", String.valueOf(Store.idOf(e.getKey())))));
                return StubServer.Reply.of(report);
            }
            case "metahub.document": {
                final Store.Doc document = store.get(folder + "/" + request.path("documentId").asText());
                return document == null ? StubServer.Reply.error(404, "not_found", "No such hub document")
                        : StubServer.Reply.of(((ObjectNode) document.json.deepCopy()).put("documentId", request.path("documentId").asText()));
            }
            case "metahub.hubdocument": {
                final JsonNode published = request.path("hubDocument");
                final ObjectNode document = document(user, hub.get(), published.path("hubDocumentType").asText("NOTE"), published.path("content").asText(""));
                published.path("tags").forEach(tag -> document.withArray("tags").add(tag.asText().toUpperCase(java.util.Locale.ROOT)));
                published.path("attachments").forEach(attachment -> content(document, "ATTACHMENT", attachment.path("mediaType").asText(),
                        "attachment", null, attachment.path("content").asText()));
                // a new version of a document (vaultId) takes its place
                final String id = published.path("vaultId").asText("");
                final long documentId = Store.isId(id) ? Long.parseLong(id) : store.newId();
                store.put(folder + "/" + documentId, new Store.Doc(document, null), documentId);
                return new StubServer.Reply(200, null, null);
            }
            case "metahub.hubdocument.revoke":
                return revoke(folder + "/" + request.path("hubDocument").path("vaultId").asText());
            case "metahub.sumehr.revoke":
                return revoke(folder + "/" + request.path("documentId").asText());
            case "patient.pushSumehr": {
                final ObjectNode document = document(user, hub.get(), "SUMEHR", "");
                content(document, "ATTACHMENT", "text/xml", "sumehr.xml", null, sumehr(user, patient));
                for (Map.Entry<String, Store.Doc> earlier : store.children(folder, d -> hub.get().equals(d.field("hubId")) && "SUMEHR".equals(d.field("documentType")))) {
                    store.delete(earlier.getKey());
                }
                final long documentId = store.newId();
                store.put(folder + "/" + documentId, new Store.Doc(document, null), documentId);
                return new StubServer.Reply(200, null, null);
            }
            default:
                return null;
        }
    }

    private StubServer.Reply revoke(final String document) throws IOException {
        return store.delete(document) ? new StubServer.Reply(200, null, null) : StubServer.Reply.error(404, "not_found", "No such hub document");
    }

    /** The hub (its id) of the user's vault configuration. */
    private Optional<String> hubOf(final String user) {
        final Store.Doc vault = store.get(routes.itemPath("rest.endpoint.vaultConfiguration", "/vaultConfiguration/{userId}", user));
        return Optional.ofNullable(vault == null ? null : vault.field("hubType")).flatMap(HubType::nameOf)
                .flatMap(MetaHubEnum::getHubByType).map(MetaHubEnum::getHubId);
    }

    private ObjectNode document(final String user, final String hub, final String type, final String text) {
        final JsonNode author = userDoc(user).path("person");
        final ObjectNode document = Store.JSON.createObjectNode().put("@type", "HubDocument").put("hubId", hub).put("documentType", type)
                .put("documentDate", Store.now()).put("documentDescription", type.charAt(0) + type.substring(1).toLowerCase(java.util.Locale.ROOT).replace('_', ' '));
        document.putObject("externalCaregiver").put("@type", "ExternalCaregiver").put("firstName", author.path("firstName").asText(""))
                .put("lastName", author.path("lastName").asText("")).put("nihii", author.path("nihii").asText("")).put("role", "persphysician");
        document.putArray("tags");
        document.putArray("contents");
        if (!text.isEmpty()) {
            content(document, "BODY", "text/plain", type, text, null);
        }
        return document;
    }

    private static void content(final ObjectNode document, final String type, final String mediaType, final String title, final String text,
                                final String binary) {
        final ObjectNode content = document.withArray("contents").addObject().put("@type", "HubDocumentContent").put("type", type)
                .put("mediaType", mediaType).put("title", title);
        if (text != null) {
            content.put("textContent", text).put("charset", "UTF-8");
        }
        if (binary != null) {
            content.put("binaryContent", binary);
        }
    }

    /** Whether an ISO date falls in the asked period (an empty bound leaves that side open). */
    private static boolean within(final String date, final String from, final String to) {
        final String day = date == null ? "" : date.substring(0, Math.min(10, date.length()));
        return (from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    private JsonNode userDoc(final String user) {
        final Store.Doc doc = store.get(routes.itemPath("rest.endpoint.user", "users/{0}", user));
        return doc == null ? Store.JSON.createObjectNode() : doc.json;
    }

    /** The patient's sumehr (base64 of its KMEHR): the acting user as sender and author, a problem item for each open episode. */
    private String sumehr(final String user, final String patientId) throws IOException {
        final Store.Doc stored = store.get(routes.itemPath("rest.endpoint.patient.index", "/patient/index/{userId}", "") + "/" + patientId);
        if (stored == null) {
            throw new IOException("No such patient: " + patientId);
        }
        final JsonNode author = userDoc(user).path("person");
        final FXUser fxUser = new FXUser();
        fxUser.setPerson(person(author.path("firstName").asText(""), author.path("lastName").asText("")));
        fxUser.getPerson().setNihii(author.path("nihii").asText(""));
        fxUser.getPerson().setInss(author.path("inss").asText(""));
        final JsonNode person = stored.tree().path("person");
        final FXPatient fxPatient = new FXPatient();
        fxPatient.setPerson(person(person.path("firstName").asText(""), person.path("lastName").asText("")));
        fxPatient.getPerson().setInss(person.path("inss").asText(""));
        fxPatient.getPerson().setGender(person.hasNonNull("gender") ? Gender.valueOf(person.get("gender").asText()) : null);
        fxPatient.getPerson().setBirthDate(person.hasNonNull("birthDate") ? LocalDate.parse(person.get("birthDate").asText().substring(0, 10)) : null);
        final KmehrFactory factory = KmehrFactory.buildDefault();
        final Kmehrmessage message = new Kmehrmessage();
        message.setHeader(factory.buildHeader(fxUser));
        final FolderType folder = factory.buildFolder("1", factory.buildPersonType(fxPatient));
        final TransactionType transaction = factory.buildTransactionType(CDTRANSACTIONvalues.SUMEHR, new Date());
        transaction.setAuthor(factory.buildAuthor(factory.buildHcPartyType(fxUser)));
        int number = 1;
        for (Store.Doc episode : MultEMediatt.openEpisodes(store, patientId)) {
            final ItemType item = factory.buildItemType(String.valueOf(number++));
            item.getCds().add(factory.buildItemCd(CDITEMschemes.CD_ITEM, "problem"));
            item.getTexts().add(factory.buildTextType("nl", episode.field("title")));
            transaction.getHeadingsAndItemsAndTexts().add(item);
        }
        folder.getTransactions().add(transaction);
        message.getFolders().add(folder);
        try {
            return java.util.Base64.getEncoder().encodeToString(new MarshallerHelper(Kmehrmessage.class).marshall(message));
        } catch (Exception e) {
            throw new IOException("The sumehr could not be written", e);
        }
    }

    private static FXPerson person(final String firstName, final String lastName) {
        final FXPerson person = new FXPerson();
        person.setFirstName(firstName);
        person.setLastName(lastName);
        return person;
    }
}
