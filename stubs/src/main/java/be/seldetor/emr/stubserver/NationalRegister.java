// Stand-in for the national register that the EMR server consults (rest.endpoint.crn.*): its persons are those the stand-in knows.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The register's persons, by SSIN: the sample eID card's (identity.properties and address.properties of the card folder),
 * the stored users', the stored patients' and those the register gave a BIS number. "crn/person/lookup" answers the
 * person of the SSIN posted (none: no person), "crn/check/person" the same (none: 204), "crn/search" the persons whose
 * last name (and first name, birth date and gender, where asked) start with or equal those asked, "crn/idsupport"
 * whether the card number posted belongs to the SSIN (the sample card's number to its person; a person with no card
 * known has none). "crn/register" answers as existing persons those of the posted last name, first name and birth date
 * (and gender, where posted); where there are none, it registers the posted person (names, gender, birth date, birth
 * place and country, address) under a new BIS number, kept and answered as the registered person.
 */
final class NationalRegister implements StubServer.Area {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** Where the persons that the register gave a BIS number are kept. */
    private static final String REGISTERED = "/store/crn.person/";

    private final Store store;
    private final Path card;

    NationalRegister(final Store store, final Path card) {
        this.store = store;
        this.card = card;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        switch (call.key()) {
            case "rest.endpoint.crn.person.lookup":
            case "rest.endpoint.crn.check.person": {
                final String ssin = call.text().replaceAll("\\D", "");
                final ObjectNode response = Store.JSON.createObjectNode().put("clearData", "EID").put("lastActiveSsin", ssin);
                final ObjectNode person = persons().get(ssin);
                if (person == null && "rest.endpoint.crn.check.person".equals(call.key())) {
                    return new StubServer.Reply(204, null, null);
                }
                if (person != null) {
                    response.set("person", person);
                }
                return StubServer.Reply.of(response);
            }
            case "rest.endpoint.crn.search": {
                final JsonNode request = Store.JSON.readTree(call.body());
                final ObjectNode response = Store.JSON.createObjectNode();
                final ArrayNode results = response.putArray("searchResults");
                persons().values().stream().filter(p -> starts(p, request, "lastName") && starts(p, request, "firstName")
                        && (!request.path("gender").isTextual() || request.get("gender").asText().equals(p.path("gender").asText()))
                        && (!request.path("birthDateAsIsoString").isTextual() || request.get("birthDateAsIsoString").asText().isEmpty()
                            || LocalDate.parse(request.get("birthDateAsIsoString").asText().substring(0, 10)).format(DATE).equals(p.path("dateOfBirth").asText())))
                        .forEach(results::add);
                return StubServer.Reply.of(response);
            }
            case "rest.endpoint.crn.register": {
                final JsonNode request = Store.JSON.readTree(call.body());
                final String gender = request.path("gender").asText("");
                final boolean known = "MALE".equals(gender) || "FEMALE".equals(gender);
                // the birth date as the form's mask gives it (yyyy-MM-dd, yyyy-MM or yyyy), else the birth year: a part not given is 0
                final String[] date = (request.path("birthDate").asText("").isBlank() ? request.path("birthYear").asText("")
                        : request.path("birthDate").asText()).trim().split("\\D");
                final int year = Integer.parseInt(date[0]);
                final int month = date.length > 1 ? Integer.parseInt(date[1]) : 0;
                final int day = date.length > 2 ? Integer.parseInt(date[2]) : 0;
                final String born = day > 0 ? String.format("%02d/%02d/%d", day, month, year) : String.valueOf(year);
                final Map<String, ObjectNode> persons = persons();
                final ObjectNode response = Store.JSON.createObjectNode();
                final ArrayNode existing = response.putArray("existingPersons");
                persons.values().stream().filter(p -> same(p, request, "lastName") && same(p, request, "firstName")
                        && p.path("dateOfBirth").asText().endsWith(born) && (!known || gender.equals(p.path("gender").asText())))
                        .forEach(existing::add);
                if (existing.isEmpty()) {
                    final String ssin = bisNumber(persons, year, month + (known ? 40 : 20), day, "FEMALE".equals(gender) ? 2 : 1, known ? 2 : 1);
                    final ObjectNode person = add(persons, ssin, request.path("lastName").asText(""), request.path("firstName").asText(""),
                            null, known ? gender : null, request.path("birthMunicipality").asText(""), request.path("street").asText(""),
                            request.path("houseNumber").asText(""), request.path("postalCode").asText(""),
                            request.path("municipality").asText(""), request.path("countryCode").asText(""));
                    person.put("dateOfBirth", born).put("birthCountryIsoCode", request.path("birthCountryCode").asText(""));
                    ((ObjectNode) person.get("address")).put("boxNumber", request.path("boxNumber").asText(""));
                    store.put(REGISTERED + store.newId(), new Store.Doc(person, null), null);
                    response.set("registeredPerson", person);
                }
                return StubServer.Reply.of(response);
            }
            case "rest.endpoint.crn.idsupport": {
                final JsonNode request = Store.JSON.readTree(call.body());
                final Properties identity = properties("identity.properties");
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("success", persons().containsKey(request.path("ssin").asText())
                        && request.path("ssin").asText().equals(identity.getProperty("nationalNumber"))
                        && request.path("cardNumber").asText().equals(identity.getProperty("cardNumber"))));
            }
            default:
                return null;
        }
    }

    private static boolean starts(final JsonNode person, final JsonNode request, final String field) {
        final String asked = request.path(field).asText("").trim().toLowerCase(Locale.ROOT);
        return person.path(field).asText("").toLowerCase(Locale.ROOT).startsWith(asked);
    }

    private static boolean same(final JsonNode person, final JsonNode request, final String field) {
        return person.path(field).asText("").trim().equalsIgnoreCase(request.path(field).asText("").trim());
    }

    /**
     * A new BIS number: the birth date as YYMMDD with the month given (raised), the first serial from start on (by step)
     * that no SSIN of the register has for that date, and the mod-97 check digits of the nine (a 2 put before them for a
     * birth from 2000 on).
     */
    private static String bisNumber(final Map<String, ObjectNode> persons, final int year, final int month, final int day,
                                    final int start, final int step) {
        final String date = String.format("%02d%02d%02d", year % 100, month, day);
        final Set<String> given = persons.keySet().stream().filter(s -> s.startsWith(date)).map(s -> s.substring(0, Math.min(9, s.length())))
                .collect(Collectors.toSet());
        int serial = start;
        while (given.contains(date + String.format("%03d", serial))) {
            serial += step;
        }
        final String nine = date + String.format("%03d", serial);
        return nine + String.format("%02d", 97 - Long.parseLong((year >= 2000 ? "2" : "") + nine) % 97);
    }

    /** The persons of the users, the patients, the register's BIS numbers and the card, by SSIN (a later one of the same SSIN replaces an earlier). */
    private Map<String, ObjectNode> persons() throws IOException {
        final Map<String, ObjectNode> persons = new LinkedHashMap<>();
        for (Store.Doc user : store.all(p -> p.matches("/store/user/\\d+"), d -> d.tree() != null)) {
            final JsonNode person = user.tree().path("person");
            add(persons, person.path("inss").asText(null), person.path("lastName").asText(null), person.path("firstName").asText(null),
                    person.path("birthDate").asText(null), person.path("gender").asText(null), null, null, null, null, null, null);
        }
        for (String path : store.paths(p -> p.matches("/store/patient/\\d+"))) {
            final ObjectNode patient = StubServer.flat(store.get(path));
            add(persons, patient.path("inss").asText(null), patient.path("lastName").asText(null), patient.path("firstName").asText(null),
                    patient.path("birthDate").asText(null), patient.path("gender").asText(null), patient.path("birthPlace").asText(null),
                    patient.path("street").asText(null), patient.path("number").asText(null), patient.path("zip").asText(null),
                    patient.path("municipality").asText(null), patient.path("country").asText(null));
        }
        for (Store.Doc registered : store.all(p -> p.startsWith(REGISTERED), d -> true)) {
            persons.put(registered.json.path("ssin").asText(), registered.json.deepCopy());
        }
        final Properties identity = properties("identity.properties");
        final Properties address = properties("address.properties");
        if (identity.getProperty("nationalNumber") != null) {
            final String[] street = address.getProperty("streetAndNumber", "").split(" (?=\\d)", 2);
            add(persons, identity.getProperty("nationalNumber"), identity.getProperty("name"), identity.getProperty("firstName"),
                    identity.getProperty("dateOfBirth"), identity.getProperty("gender"), identity.getProperty("placeOfBirth"),
                    street[0], street.length > 1 ? street[1] : "", address.getProperty("zip"), address.getProperty("municipality"), "be");
        }
        return persons;
    }

    private static ObjectNode add(final Map<String, ObjectNode> persons, final String ssin, final String lastName, final String firstName,
                                  final String birthDate, final String gender, final String birthPlace, final String street,
                                  final String number, final String zip, final String municipality, final String country) {
        if (ssin == null || ssin.isBlank()) {
            return null;
        }
        final ObjectNode person = Store.JSON.createObjectNode().put("ssin", ssin).put("lastName", text(lastName)).put("firstName", text(firstName))
                .put("dateOfBirth", birthDate == null || birthDate.length() < 10 ? "" : LocalDate.parse(birthDate.substring(0, 10)).format(DATE))
                .put("birthPlace", text(birthPlace)).put("birthCountryIsoCode", text(country)).put("deceased", false);
        if (gender != null && !gender.isBlank()) {
            person.put("gender", gender);
        }
        person.putObject("address").put("street", text(street)).put("houseNumber", text(number)).put("boxNumber", "")
                .put("postalCode", text(zip)).put("municipality", text(municipality)).put("country", "").put("countryCode", text(country));
        persons.put(ssin, person);
        return person;
    }

    private static String text(final String value) {
        return value == null ? "" : value;
    }

    private Properties properties(final String name) throws IOException {
        final Properties properties = new Properties();
        if (Files.isRegularFile(card.resolve(name))) {
            try (InputStream in = Files.newInputStream(card.resolve(name))) {
                properties.load(in);
            }
        }
        return properties;
    }
}
