// Stand-in for the EMR server's MyCareNet services (rest.endpoint.mycarenet.*, mycarenetGMD.*, gmrResults.overview, ibanbic.*, patient.healthInsurances.date, primoto.*.sumehr and .gmr): insurability from the insurability file it is started with, the GMDs and GMR subscriptions from the store.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.stubserver.ibanbic.IbanBicServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Insurability file (-Dstubserver.insurability, else stubserver-insurability.txt in stubs/src/main/resources): one
 * period of insurance a line, "INSS insurer CT1 CT2 from to" (the insurer's company code, the holder's codes, the
 * first and last day as yyyy-MM-dd, '-' for no end), '#' starts a comment. A reimbursement request is answered with
 * the insurance of its INSS that covers its date (or overlaps its period), else with a message fault.
 * A GMD notified for a patient is kept as the patient's contact person and, by the patient's INSS, as the GMD
 * ("/store/mycarenetGMD/{inss}": its holder's contact person, the notifying user, the date); a consult of an INSS
 * answers its holder and since when. A subscription to the GMD service keeps one answer per insurer of the user
 * (accepted for a Belgian IBAN of a bank that the bank table knows); a statistics query lists the GMDs that the user
 * notified up to its date, and the overview of the stored GMR results is complete when every insurer has answered.
 * The IBAN/BIC service that the server asks is the IBAN/BIC stand-in's work, on the bank table of -Dstubserver.banks
 * (else stubs/ibanbic/banks.txt). The telematics contribution's counts at a date are the patients whose GMD the user (or
 * any user of the practice) notified by then, and of them those with a sumehr on a hub by then. A patient's health insurances of a date are its stored ones that run on that day.
 */
public class MyCareNet implements StubServer.Area {

    private static final String[] INSURERS = {"100", "200", "300", "400", "500", "600", "900"};

    private final Store store;
    private final Routes routes;
    private final List<String[]> periods;
    private final IbanBicServer ibanBic;

    public MyCareNet(final Store store, final Routes routes, final String insurabilityFile) {
        this.store = store;
        this.routes = routes;
        try {
            this.ibanBic = new IbanBicServer(Path.of(System.getProperty("stubserver.banks", "stubs/ibanbic/banks.txt")));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        try (InputStream in = insurabilityFile != null ? Files.newInputStream(Path.of(insurabilityFile))
                : MyCareNet.class.getResourceAsStream("/stubserver-insurability.txt")) {
            this.periods = in == null ? List.of() : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
                    .map(line -> line.replaceAll("#.*", "").trim()).filter(line -> !line.isEmpty()).map(line -> line.split("\\s+")).toList();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The answer to a MyCareNet call, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String method = call.method();
        final Routes.Match match = call.match();
        final byte[] body = call.body();
        final String key = call.key();
        if ("GET".equals(method) && "rest.endpoint.gmrResults.overview".equals(key)) {
            return overview();
        }
        if ("GET".equals(method) && key.matches("rest\\.endpoint\\.ibanbic\\.(validateIBAN|getBIC)")) {
            // the IBAN/BIC service that the server asks: a Belgian IBAN whose check digits are right, with its bank's BIC
            final String bic = bic(match.id());
            return reply("<IbanBic><bic>" + (bic == null ? "" : bic) + "</bic><valid>" + (bic != null) + "</valid></IbanBic>");
        }
        if ("GET".equals(method) && "rest.endpoint.mycarenetGMD.gmrs.findAllRegistrationResponses".equals(key)) {
            return StubServer.Reply.list(docs("/store/mycarenetGMD.registration/" + match.id()));
        }
        if ("GET".equals(method) && "rest.endpoint.patient.healthInsurances.date".equals(key)) {
            // the patient's current health insurances that run on the asked start date (dd/MM/yyyy), all of them with none asked
            final String asked = call.query().get("startDate");
            final LocalDate date = asked == null ? null : LocalDate.parse(asked, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            return StubServer.Reply.list(StubServer.docs(store.children(routes.itemPath("rest.endpoint.patient.healthInsurances.index", "", "", match.id()),
                    d -> d.field("outdaterID") == null && (date == null || !day(d.field("startDate"), date).isAfter(date) && !day(d.field("endDate"), date).isBefore(date)))));
        }
        if ("POST".equals(method) && key.matches("rest\\.endpoint\\.primoto\\.(caregiver|practice)\\.(sumehr|gmr)")) {
            // the telematics contribution's counts at the query's date: the patients whose GMD the user (the practice: any user)
            // notified by then, and of them those with a sumehr on a hub by then
            final LocalDate date = day(Store.parse(call.text(), call.xml()).field("queryDate"), LocalDate.now());
            final String userId = key.contains("caregiver") ? pathValue(routes, call.path(), match, "userId") : null;
            final List<Store.Doc> gmds = store.all(p -> p.matches("/store/mycarenetGMD/\\d+"),
                    d -> (userId == null || userId.equals(d.field("userId"))) && !day(d.field("date"), date).isAfter(date));
            final long count = key.endsWith("gmr") ? gmds.size() : gmds.stream().filter(gmd -> !store.all(p -> p.startsWith(HubDocuments.DOCUMENTS + gmd.field("patientId") + "/"),
                    d -> "SUMEHR".equals(d.field("documentType")) && !day(d.field("documentDate"), date).isAfter(date)).isEmpty()).count();
            return StubServer.Reply.of(Store.JSON.getNodeFactory().numberNode(count));
        }
        if (!"POST".equals(method) || body.length == 0 || !key.matches("rest\\.endpoint\\.mycarenet(GMD\\.gmrs)?\\.\\w+")) {
            return null;
        }
        final Store.Doc request = Store.parse(call.text(), call.xml());
        switch (key) {
            case "rest.endpoint.mycarenet.findInsurability":
                return insurability(request);
            case "rest.endpoint.mycarenetGMD.gmrs.notify":
                return notify(request, pathValue(routes, call.path(), match, "userId"), match.id());
            case "rest.endpoint.mycarenetGMD.gmrs.consult":
                final String inss = request.field("inss");
                return consult(inss == null || inss.isBlank() ? deep(patient(match.id()), "inss") : inss);
            case "rest.endpoint.mycarenetGMD.gmrs.registerMyCareNet":
                return register(request, match.id());
            case "rest.endpoint.mycarenetGMD.gmrs.startAsync":
                final String reference = UUID.randomUUID().toString();
                store.put("/store/mycarenetGMD.query/" + reference, Store.parse("<GMRQuery><userId>" + match.id() + "</userId><date>"
                        + day(request.field("date"), LocalDate.now()) + "</date></GMRQuery>", true), null);
                return reply("<GMRResponse><inputReference>" + reference + "</inputReference></GMRResponse>");
            case "rest.endpoint.mycarenetGMD.gmrs.executeQuery":
                return statistics(request.field("inputReference"));
            default:
                return null;
        }
    }

    private StubServer.Reply insurability(final Store.Doc request) throws IOException {
        final String inss = String.valueOf(request.field("inss"));
        final LocalDate from = day(request.field("date"), day(request.field("startDate"), LocalDate.now()));
        final LocalDate to = day(request.field("date"), day(request.field("endDate"), from));
        boolean known = false;
        for (String[] period : periods) {
            if (period[0].equals(inss)) {
                known = true;
                final LocalDate end = "-".equals(period[5]) ? LocalDate.MAX : LocalDate.parse(period[5]);
                if (!LocalDate.parse(period[4]).isAfter(to) && !end.isBefore(from)) {
                    return reply("<InsurabilityResponse><healthInsurance><companyId>" + period[1] + "</companyId><ct1>" + period[2] + "</ct1><ct2>"
                            + period[3] + "</ct2><startDate>" + period[4] + "T00:00:00</startDate>"
                            + ("-".equals(period[5]) ? "" : "<endDate>" + period[5] + "T00:00:00</endDate>") + "<titularRegistrationId>" + inss
                            + "</titularRegistrationId><type>MUTUALITY</type><communicationDate>" + Store.now() + "</communicationDate>"
                            + "</healthInsurance><insuranceCurrentData><localId>0</localId></insuranceCurrentData></InsurabilityResponse>");
                }
            }
        }
        return reply("<InsurabilityResponse><messageFault><faultCode>" + (known ? "NOT_INSURED" : "UNKNOWN_INSS") + "</faultCode><faultSource>MyCareNet"
                + "</faultSource><message>" + escape(known ? "No insurer insures " + inss + " from " + from + " to " + to : "No insurer knows the INSS " + inss)
                + "</message></messageFault></InsurabilityResponse>");
    }

    /** A GMD notified: its contact person is kept with the patient's, and the GMD of the patient's INSS names it. */
    private StubServer.Reply notify(final Store.Doc request, final String userId, final String patientId) throws IOException {
        final Store.Doc contactPerson = element(request, "contactPerson", "ContactPerson");
        final String inss = deep(patient(patientId), "inss");
        if (contactPerson == null || inss == null) {
            return reply("<GMRResponse><fault><faultCode>400</faultCode><faultDescription>A GMD needs its holder and a patient with an INSS"
                    + "</faultDescription></fault></GMRResponse>");
        }
        final String id = contactPerson.field("id") != null && !contactPerson.field("id").isBlank() ? contactPerson.field("id") : String.valueOf(store.newId());
        set(contactPerson, "origId", id);
        set(contactPerson, "ownerID", userId);
        set(contactPerson, "authorID", userId);
        final String stored = routes.itemPath("rest.endpoint.patient.contactperson.index", "/patient/contactperson/index/{userId}/{patientId}", userId, patientId)
                + "/" + id;
        store.put(stored, contactPerson, Long.valueOf(id));
        store.put("/store/mycarenetGMD/" + inss, Store.parse("<GMD><contactPerson>" + stored + "</contactPerson><patientId>" + patientId + "</patientId><userId>"
                + userId + "</userId><date>" + day(request.field("date"), LocalDate.now()) + "</date><nomenclature>"
                + escape(String.valueOf(request.field("nomenclature"))) + "</nomenclature></GMD>", true), null);
        return consult(inss);
    }

    /** Who holds the GMD of an INSS, as the contact person of the holder (its action date is the GMD's start); none: no contact person. */
    private StubServer.Reply consult(final String inss) throws IOException {
        final Store.Doc gmd = inss == null ? null : store.get("/store/mycarenetGMD/" + inss);
        final Store.Doc holder = gmd == null ? null : store.get(gmd.field("contactPerson"));
        return reply("<GMRResponse>" + (holder == null ? "" : holder.text().replaceFirst("^<ContactPerson", "<contactPerson")
                .replaceFirst("</ContactPerson>$", "</contactPerson>")) + "</GMRResponse>");
    }

    /** A subscription to the GMD service: each insurer's answer is kept for the user (the latest one of an insurer) and listed. */
    private StubServer.Reply register(final Store.Doc request, final String userId) throws IOException {
        final List<Store.Doc> answers = new ArrayList<>();
        for (Node n = request.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element vis && "vis".equals(vis.getNodeName())) {
                final String vi = text(vis, "vi");
                final String iban = text(vis, "iban").replace(" ", "").toUpperCase(java.util.Locale.ROOT);
                final boolean valid = bic(iban) != null;
                final Store.Doc answer = Store.parse("<GMRRegistrationResponse><succes>" + valid + "</succes><vi>" + escape(vi) + "</vi><bic>"
                        + escape(text(vis, "bic")) + "</bic><iban>" + escape(iban) + "</iban>" + (valid ? "" : "<errors><faultCode>IBAN</faultCode>"
                        + "<faultMessage>Not a valid IBAN: " + escape(iban) + "</faultMessage></errors>") + "</GMRRegistrationResponse>", true);
                answers.add(store.put("/store/mycarenetGMD.registration/" + userId + "/" + vi.replaceAll("\\W", ""), answer, null));
            }
        }
        return StubServer.Reply.list(answers);
    }

    /** The answer to a statistics query: the GMDs that its user notified up to its date, from every insurer at once. */
    private StubServer.Reply statistics(final String reference) throws IOException {
        final Store.Doc query = reference == null ? null : store.get("/store/mycarenetGMD.query/" + reference);
        final StringBuilder xml = new StringBuilder("<StatisticsResponseWrapper><complete>true</complete><responders>" + INSURERS.length
                + "</responders><inputReference>" + escape(String.valueOf(reference)) + "</inputReference>");
        for (String vi : INSURERS) {
            xml.append("<vi").append(vi).append(">true</vi").append(vi).append('>');
        }
        if (query == null) {
            xml.append("<messageFaults><faultCode>UNKNOWN_REFERENCE</faultCode><message>No statistics query ").append(escape(String.valueOf(reference)))
                    .append("</message></messageFaults>");
        }
        for (Store.Doc gmd : query == null ? List.<Store.Doc>of() : store.all(p -> p.matches("/store/mycarenetGMD/\\d+"),
                d -> query.field("userId").equals(d.field("userId")) && d.field("date").compareTo(query.field("date")) <= 0)) {
            final Store.Doc patient = patient(gmd.field("patientId"));
            xml.append("<responses><id>").append(gmd.field("patientId")).append("</id><lastName>").append(escape(String.valueOf(deep(patient, "lastName"))))
                    .append("</lastName><firstName>").append(escape(String.valueOf(deep(patient, "firstName")))).append("</firstName><inss>")
                    .append(deep(patient, "inss")).append("</inss><startDate>").append(gmd.field("date")).append("T00:00:00</startDate><source>MyCareNet</source></responses>");
        }
        return reply(xml.append("</StatisticsResponseWrapper>").toString());
    }

    /** The stored GMR results (statistics queries) as the overview lists them. */
    private StubServer.Reply overview() throws IOException {
        final List<Store.Doc> rows = new ArrayList<>();
        for (Store.Doc result : docs(routes.itemPath("rest.endpoint.gmrResults.index", "/gmrResults/index"))) {
            final StringBuilder row = new StringBuilder("<GMRResultOverviewDisplayData><gmrResultID>" + result.field("id") + "</gmrResultID>");
            boolean complete = true;
            for (String vi : INSURERS) {
                complete &= "true".equals(result.field("vi" + vi));
            }
            for (String field : new String[] {"requestorID", "date", "opened", "lastPollDate", "gmrDate", "vi100", "vi200", "vi300", "vi400", "vi500", "vi600", "vi900"}) {
                final String value = result.field("requestorID".equals(field) ? "authorID" : field);
                row.append(value == null ? "" : "<" + field + ">" + escape(value) + "</" + field + ">");
            }
            rows.add(Store.parse(row.append("<complete>").append(complete).append("</complete></GMRResultOverviewDisplayData>").toString(), true));
        }
        return StubServer.Reply.list(rows);
    }

    /** The BIC of a Belgian IBAN whose check digits are right and whose bank the bank table knows, else null. */
    private String bic(final String iban) {
        try {
            return ibanBic.bbaNtoBIC(ibanBic.getBelgianBBAN(iban));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private List<Store.Doc> docs(final String collection) {
        return store.children(collection, d -> true).stream().map(Map.Entry::getValue).toList();
    }

    private Store.Doc patient(final String id) {
        return store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", id));
    }

    /** The value of a named placeholder of the route in the request path ("userId"). */
    static String pathValue(final Routes routes, final String path, final Routes.Match match, final String name) {
        final Matcher values = match.route().pattern().matcher(path.substring(routes.backendPath().length()));
        final int at = match.route().names().indexOf(name);
        return at >= 0 && values.matches() ? values.group(at + 1) : null;
    }

    static StubServer.Reply reply(final String xml) throws IOException {
        return StubServer.Reply.of(Store.parse(xml, true));
    }

    /** A child element of a document as a document of its own, under the type's name (the "contactPerson" of a request as a "ContactPerson"). */
    static Store.Doc element(final Store.Doc doc, final String name, final String type) throws IOException {
        final Element element = doc.isXml() ? Store.child(doc.xml.getDocumentElement(), name) : null;
        return element == null ? null : Store.parse(Store.xmlText(element).replaceFirst("^<" + name, "<" + type)
                .replaceFirst("</" + name + ">$", "</" + type + ">"), true);
    }

    /** The first value of that name anywhere in a document (a patient's "inss", in its person), null when it has none. */
    static String deep(final Store.Doc doc, final String name) {
        if (doc == null) {
            return null;
        }
        if (!doc.isXml()) {
            final var value = doc.json.findValue(name);
            return value == null || value.isNull() || value.isContainerNode() ? null : value.asText();
        }
        final var found = doc.xml.getElementsByTagNameNS("*", name);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }

    /** Sets a top-level value of an XML document that it does not hold yet. */
    static void set(final Store.Doc doc, final String name, final String value) {
        final Element top = doc.xml.getDocumentElement();
        if (Store.child(top, name) == null || Store.child(top, name).getTextContent().isBlank()) {
            (Store.child(top, name) != null ? Store.child(top, name) : (Element) top.appendChild(doc.xml.createElementNS(top.getNamespaceURI(), name)))
                    .setTextContent(value);
        }
    }

    private static String text(final Element parent, final String name) {
        return Store.child(parent, name) == null ? "" : Store.child(parent, name).getTextContent().trim();
    }

    /** The day here of a date the client sends ("2024-05-01T10:00:00.000Z", "2024-05-01T00:00:00", "2024-05-01"), or the fallback. */
    static LocalDate day(final String date, final LocalDate fallback) {
        if (date == null || date.length() <= 10) {
            return date == null || date.length() < 10 ? fallback : LocalDate.parse(date);
        }
        final TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(date, ZonedDateTime::from, LocalDateTime::from);
        return parsed instanceof ZonedDateTime zoned ? zoned.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate() : LocalDate.from(parsed);
    }

    static String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
