// Stand-in for the EMR server's KMEHR writer and reader: a stored patient with its record items as a KMEHR message (the kmehr JAXB types of be.seldetor.emr.bindings), and the patients and items of such a message.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESSvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEM;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEMschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEXvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTELECOM;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTELECOMschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTELECOMvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTION;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.dt.v1.TextType;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHRschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AddressType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ItemType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TelecomType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;
import be.seldetor.emr.client.utils.KmehrFactory;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A record item is one KMEHR item: its kind (CD-ITEM: medication, allergy, ...), its text, its stored id under the
 * collection it is kept in (a LOCAL id whose SL names the collection) and each value of the stored item as a LOCAL
 * code whose SL is the value's path in the item ("MedicationEntry/medication/name"), so that reading the message
 * gives the item back. An item of a hand-made message with no such codes is read from its kind and text alone.
 * The record's items go into one transaction of the message's type; in a migration file a contact and its
 * sub-contacts and SOEP lines make a contact report of their own; a sumehr holds the summary kinds only.
 */
final class Kmehr {

    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** Record item types: their KMEHR kind and the key of the collection they are kept in. */
    private static final Map<String, String[]> KINDS = new LinkedHashMap<>();
    private static final Set<String> SUMMARY = Set.of("medication", "allergy", "adr", "risk", "familyrisk", "problem",
            "healthcareelement", "vaccine", "treatment");
    private static final Set<String> CONTACT = Set.of("Contact", "SubContact", "SOEPRule");
    /** Values the server gives an entity (its ids, dates and links to users), which a message does not carry. */
    private static final Set<String> STAMPED = Set.of("id", "localId", "corilusId", "selected", "lastModificationDate");
    private static final Set<String> TOP_STAMPED = Set.of("ownerID", "authorID", "originalAuthorID", "origId", "revision", "outdaterID", "version");
    /** The telecoms of a domicile address: each CD-TELECOM code and the address value it holds. */
    private static final Map<CDTELECOMvalues, String> TELECOMS = new EnumMap<>(Map.of(CDTELECOMvalues.PHONE, "fixedNumber", CDTELECOMvalues.MOBILE, "cellPhoneNumber",
            CDTELECOMvalues.FAX, "faxNumber", CDTELECOMvalues.EMAIL, "email"));
    private static final Pattern STEP = Pattern.compile("(\\w+)(?:\\[(\\d+)])?(?:\\((\\w+)\\))?");
    private static MarshallerHelper marshaller;

    static {
        for (String[] kind : new String[][] {{"MedicationEntry", "medication", "patient.medication"},
                {"OtherContraIndication", "allergy", "patient.othercontraindication"}, {"MedicalIntolerance", "adr", "patient.medicalintolerance"},
                {"RiskInformation", "risk", "patient.riskinformation"}, {"FamilyHistory", "familyrisk", "patient.familyhistory"},
                {"CoMorbidity", "problem", "patient.comorbidity"}, {"Episode", "healthcareelement", "patient.episode"},
                {"Vaccination", "vaccine", "patient.vaccinations"}, {"Treatment", "treatment", "patient.treatment"},
                {"Contact", "contact", "patient.contact"}, {"SubContact", "subcontact", "patient.subcontact"},
                {"SOEPRule", "soeprule", "patient.soeprule"}, {"Note", "note", "patient.note"}}) {
            KINDS.put(kind[0], new String[] {kind[1], kind[2]});
        }
    }

    /** A patient of a message: who it is and its record items, each as the item it was stored as. */
    record Folder(ObjectNode identity, List<Item> items) {
    }

    /** A record item read from a message: its number in the message, its stored id and collection (if it names them), the item. */
    record Item(String number, String storedId, String family, Document item) {
    }

    private Kmehr() {
    }

    private static synchronized MarshallerHelper marshaller() throws JAXBException {
        if (marshaller == null) {
            marshaller = new MarshallerHelper(Kmehrmessage.class);
        }
        return marshaller;
    }

    /** Whether a record item is of a kind that a sumehr holds. */
    static boolean summary(final Store.Doc item) {
        return KINDS.containsKey(root(item)) && SUMMARY.contains(KINDS.get(root(item))[0]);
    }

    /** The CD-TRANSACTION of a document type the export offers: a sumehr, a patient or a software migration file. */
    static String transactionType(final String documentType) {
        return documentType.startsWith("SUMEHR") ? "sumehr" : documentType.startsWith("PMF") ? "gppatientmigration" : "gpsoftwaremigration";
    }

    /** The document type of a message of this CD-TRANSACTION, as the import names it. */
    static String documentType(final String transactionType) {
        return "sumehr".equals(transactionType) ? "SUMEHR" : "gppatientmigration".equals(transactionType) ? "PMF" : "GPSMF";
    }

    /**
     * The message of a patient: its identity and domicile address, whose phones and e-mail are its home telecoms (none but
     * its birth year and gender when anonymised) and its items, written by the user; an item names the collection that families gives its id (else that of its kind).
     */
    static byte[] write(final Store.Doc patient, final Store.Doc address, final List<Store.Doc> items, final Map<String, String> families, final Store.Doc user,
                        final String transactionType, final boolean anonymise) throws IOException {
        final KmehrFactory factory = KmehrFactory.buildDefault();
        final FXUser author = user(user);
        final Kmehrmessage message = new Kmehrmessage();
        message.setHeader(factory.buildHeader(author));
        final FolderType folder = factory.buildFolder("1", person(factory, patient, anonymise));
        if (!anonymise && address != null && (blank(address.field("street")) != null || blank(address.field("municipality")) != null)) {
            final AddressType kmehrAddress = new AddressType();
            kmehrAddress.setStreet(blank(address.field("street")));
            kmehrAddress.setHousenumber(blank(address.field("number")));
            kmehrAddress.setPostboxnumber(blank(address.field("box")));
            kmehrAddress.setZip(blank(address.field("zip")));
            kmehrAddress.setCity(blank(address.field("municipality")));
            folder.getPatient().getAddresses().add(kmehrAddress);
        }
        for (Map.Entry<CDTELECOMvalues, String> telecom : TELECOMS.entrySet()) {
            if (!anonymise && address != null && blank(address.field(telecom.getValue())) != null) {
                folder.getPatient().getTelecoms().add(factory.buildTelecomType(telecom.getKey(), address.field(telecom.getValue()).trim(), CDADDRESSvalues.HOME));
            }
        }
        final TransactionType main = transaction(factory, transactionType, 1, new Date(), author);
        folder.getTransactions().add(main);
        final Map<String, String> contactOf = new HashMap<>();
        items.stream().filter(d -> "SubContact".equals(root(d))).forEach(d -> contactOf.put(d.field("id"), d.field("contactID")));
        final Map<String, TransactionType> reports = new LinkedHashMap<>();
        int number = 0;
        for (Store.Doc item : items) {
            final String root = root(item);
            final String kind = KINDS.containsKey(root) ? KINDS.get(root)[0] : root.toLowerCase(Locale.ROOT);
            if ("sumehr".equals(transactionType) && !summary(item)) {
                continue;
            }
            TransactionType into = main;
            if (CONTACT.contains(root)) {
                final String contact = "Contact".equals(root) ? item.field("id") : "SubContact".equals(root) ? item.field("contactID")
                        : contactOf.get(item.field("subContactsIDs"));
                if (contact != null) {
                    final String date = String.valueOf(item.field("actionDate"));
                    into = reports.computeIfAbsent(contact, c -> transaction(factory, CDTRANSACTIONvalues.CONTACTREPORT.value(), reports.size() + 2,
                            parseDate(date), author));
                }
            }
            final ItemType kmehrItem = factory.buildItemType(String.valueOf(++number));
            kmehrItem.getIds().add(factory.buildKmehrId(IDKMEHRschemes.LOCAL, item.field("id"), families.getOrDefault(item.field("id"), family(item))));
            kmehrItem.getCds().add(factory.buildItemCd(CDITEMschemes.CD_ITEM, kind));
            final List<String[]> values = new ArrayList<>();
            values(item.xml.getDocumentElement(), root, true, values);
            values.forEach(v -> kmehrItem.getCds().add(factory.buildItemCd(CDITEMschemes.LOCAL, v[1], v[0])));
            final String language = item.field("language");
            kmehrItem.getTexts().add(factory.buildTextType(language == null || language.isBlank() ? "en" : language.toLowerCase(Locale.ROOT), text(item)));
            into.getHeadingsAndItemsAndTexts().add(kmehrItem);
        }
        folder.getTransactions().addAll(reports.values());
        message.getFolders().add(folder);
        try {
            return marshaller().marshall(message);
        } catch (JAXBException e) {
            throw new IOException(e);
        }
    }

    /** The message in these bytes, null when they hold none. */
    static Kmehrmessage message(final byte[] bytes) {
        try {
            final Object read = marshaller().unmarshall(bytes);
            return read instanceof Kmehrmessage message ? message : null;
        } catch (JAXBException | RuntimeException e) {
            return null;
        }
    }

    /** A message of the same header that holds one of its folders. */
    static byte[] of(final Kmehrmessage message, final FolderType folder) throws IOException {
        final Kmehrmessage one = new Kmehrmessage();
        one.setHeader(message.getHeader());
        one.getFolders().add(folder);
        try {
            return marshaller().marshall(one);
        } catch (JAXBException e) {
            throw new IOException(e);
        }
    }

    /** The CD-TRANSACTION of a folder's first transaction. */
    static String transactionType(final FolderType folder) {
        for (TransactionType transaction : folder.getTransactions()) {
            for (CDTRANSACTION cd : transaction.getCds()) {
                if (cd.getS() == CDTRANSACTIONschemes.CD_TRANSACTION) {
                    return cd.getValue();
                }
            }
        }
        return "";
    }

    /** The name of the first party of a sender, author or recipient. */
    static String name(final List<HcpartyType> parties) {
        for (HcpartyType party : parties) {
            final String name = party.getFamilyname() != null ? (party.getFirstname() == null ? "" : party.getFirstname() + " ") + party.getFamilyname()
                    : party.getName();
            if (name != null && !name.isBlank()) {
                return name;
            }
        }
        return "";
    }

    /** The patient of a folder as the stand-in keeps one (first and last name, INSS, birth date, gender, domicile address with its phones and e-mail). */
    static Folder folder(final FolderType folder) throws IOException {
        final ObjectNode identity = Store.JSON.createObjectNode();
        final PersonType person = folder.getPatient();
        if (person != null) {
            identity.put("firstName", person.getFirstnames().isEmpty() ? "" : person.getFirstnames().get(0));
            identity.put("lastName", person.getFamilyname() == null ? "" : person.getFamilyname());
            for (IDPATIENT id : person.getIds()) {
                if (id.getS() == IDPATIENTschemes.ID_PATIENT && id.getValue() != null && !id.getValue().isBlank()) {
                    identity.put("inss", id.getValue().trim());
                }
            }
            if (person.getBirthdate() != null && person.getBirthdate().getDate() != null) {
                identity.put("birthDate", person.getBirthdate().getDate().trim());
            }
            if (person.getSex() != null && person.getSex().getCd() != null && person.getSex().getCd().getValue() != null) {
                final CDSEXvalues sex = person.getSex().getCd().getValue();
                identity.put("gender", sex == CDSEXvalues.MALE ? "MALE" : sex == CDSEXvalues.FEMALE ? "FEMALE" : "UNKNOWN");
            }
            for (AddressType address : person.getAddresses()) {
                identity.put("street", address.getStreet()).put("number", address.getHousenumber()).put("box", address.getPostboxnumber())
                        .put("zip", address.getZip()).put("municipality", address.getCity());
            }
            for (TelecomType telecom : person.getTelecoms()) {
                for (CDTELECOM cd : telecom.getCds()) {
                    for (Map.Entry<CDTELECOMvalues, String> kind : TELECOMS.entrySet()) {
                        if (cd.getS() == CDTELECOMschemes.CD_TELECOM && kind.getKey().value().equals(cd.getValue()) && blank(telecom.getTelecomnumber()) != null) {
                            identity.put(kind.getValue(), telecom.getTelecomnumber().trim());
                        }
                    }
                }
            }
        }
        final List<Item> items = new ArrayList<>();
        for (TransactionType transaction : folder.getTransactions()) {
            for (Object part : transaction.getHeadingsAndItemsAndTexts()) {
                if (part instanceof ItemType item) {
                    items.add(item(item));
                }
            }
        }
        return new Folder(identity, items);
    }

    /** A record item of a message: rebuilt from its values, or, with none, the item of its kind that holds its text. */
    private static Item item(final ItemType item) throws IOException {
        String number = "";
        String storedId = null;
        String family = null;
        for (IDKMEHR id : item.getIds()) {
            if (id.getS() == IDKMEHRschemes.ID_KMEHR) {
                number = id.getValue();
            } else if (id.getS() == IDKMEHRschemes.LOCAL && id.getSL() != null && id.getSL().matches("patient\\.[\\w.]+")) {
                storedId = id.getValue();
                family = id.getSL();
            }
        }
        String kind = "";
        final List<String[]> values = new ArrayList<>();
        for (CDITEM cd : item.getCds()) {
            if (cd.getS() == CDITEMschemes.CD_ITEM) {
                kind = String.valueOf(cd.getValue()).trim();
            } else if (cd.getS() == CDITEMschemes.LOCAL && cd.getSL() != null && cd.getSL().contains("/")) {
                values.add(new String[] {cd.getSL(), cd.getValue() == null ? "" : cd.getValue()});
            }
        }
        final String text = item.getTexts().isEmpty() ? "" : String.valueOf(item.getTexts().get(0).getValue());
        String root = null;
        for (Map.Entry<String, String[]> type : KINDS.entrySet()) {
            if (type.getValue()[0].equals(kind)) {
                root = type.getKey();
            }
        }
        if (!values.isEmpty()) {
            root = values.get(0)[0].substring(0, values.get(0)[0].indexOf('/'));
        } else {
            // a hand-made item: its text is what it says, written now in the practice's default confidentiality
            final String now = Store.now();
            values.addAll(List.of(new String[] {"/actionDate", now}, new String[] {"/actionDateMask", "DDMMYYYY"},
                    new String[] {"/confidentiality", "C6"}, new String[] {"/status", "ACTIVE"}, new String[] {"/language", "EN"},
                    new String[] {"/freeTextContent", text}, new String[] {"/manuallyEntered", "true"}));
            if ("MedicationEntry".equals(root)) {
                values.addAll(List.of(new String[] {"/medication/localId", "0"}, new String[] {"/medication/name", text},
                        new String[] {"/medication/type", "MEDICINAL_PRODUCT"}, new String[] {"/temporality", "ACUTE"},
                        new String[] {"/nbrPackages", "1"}, new String[] {"/medicationTreatment/localId", "0"},
                        new String[] {"/medicationTreatment/startDate", now}, new String[] {"/medicationTreatment/nbrPrescriptions", "1"}));
            } else {
                values.add(new String[] {"/content", text});
            }
        }
        if (root == null || !root.matches("\\w+")) {
            throw new IOException("An item of kind '" + kind + "' names no record item type");
        }
        family = family != null ? family : KINDS.containsKey(root) ? KINDS.get(root)[1] : "patient." + root.toLowerCase(Locale.ROOT);
        return new Item(number, storedId, family, build(root, values));
    }

    /** A record item of this type that holds these values at their paths. */
    private static Document build(final String root, final List<String[]> values) throws IOException {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            final Document document = factory.newDocumentBuilder().newDocument();
            final Element top = document.createElementNS(null, root);
            top.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", XSI);
            top.appendChild(document.createElementNS(null, "localId")).setTextContent("0");
            document.appendChild(top);
            for (String[] value : values) {
                final String path = value[0].substring(value[0].indexOf('/') + 1);
                Element at = top;
                for (String step : path.split("/")) {
                    final Matcher m = STEP.matcher(step);
                    if (!m.matches()) {
                        throw new IOException("Not a value's path: " + value[0]);
                    }
                    final int nth = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
                    Element found = null;
                    int seen = 0;
                    for (Node n = at.getFirstChild(); n != null && found == null; n = n.getNextSibling()) {
                        if (n instanceof Element e && e.getTagName().equals(m.group(1)) && ++seen == nth) {
                            found = e;
                        }
                    }
                    for (; found == null || seen < nth; seen++) {
                        found = (Element) at.appendChild(document.createElementNS(null, m.group(1)));
                    }
                    if (m.group(3) != null) {
                        found.setAttributeNS(XSI, "xsi:type", m.group(3));
                    }
                    at = found;
                }
                at.setTextContent(value[1]);
            }
            return document;
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IOException(e);
        }
    }

    /** The values of an element and those nested in it, with their paths, but what the server stamps on an entity. */
    private static void values(final Element element, final String path, final boolean top, final List<String[]> values) {
        final boolean entity = Store.child(element, "localId") != null;
        final Map<String, Integer> seen = new HashMap<>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                final String name = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
                final int nth = seen.merge(name, 1, Integer::sum);
                final String type = e.getAttributeNS(XSI, "type");
                final String step = path + "/" + name + (nth > 1 ? "[" + nth + "]" : "") + (type.isEmpty() ? "" : "(" + type.replaceFirst(".*:", "") + ")");
                if (Store.child(e, "localId") != null || e.getFirstChild() instanceof Element || hasElements(e)) {
                    values(e, step, false, values);
                } else if (entity && "localId".equals(name)) {
                    // an entity of the item, which the server gives its id when the item is kept
                    values.add(new String[] {step, "0"});
                } else if (!(entity && STAMPED.contains(name)) && !(top && TOP_STAMPED.contains(name)) && !e.getTextContent().isBlank()) {
                    values.add(new String[] {step, e.getTextContent()});
                }
            }
        }
    }

    private static boolean hasElements(final Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return true;
            }
        }
        return false;
    }

    static String root(final Store.Doc item) {
        final Element top = item.xml.getDocumentElement();
        return top.getLocalName() != null ? top.getLocalName() : top.getTagName();
    }

    /** The collection an item of its kind is kept in. */
    private static String family(final Store.Doc item) {
        return KINDS.containsKey(root(item)) ? KINDS.get(root(item))[1] : "patient." + root(item).toLowerCase(Locale.ROOT);
    }

    /** What an item says, as a reader names it. */
    private static String text(final Store.Doc item) {
        for (String field : new String[] {"freeTextContent", "content", "title", "name", "type"}) {
            final String value = item.field(field);
            if (value != null && !value.isBlank()) {
                return value;
            }
        }
        return root(item);
    }

    private static TransactionType transaction(final KmehrFactory factory, final String type, final int number, final Date date, final FXUser author) {
        final TransactionType transaction = factory.buildTransactionType(CDTRANSACTIONvalues.CONTACTREPORT, number, null, date);
        transaction.getCds().set(0, factory.buildTransactionCd(CDTRANSACTIONschemes.CD_TRANSACTION, type));
        transaction.setAuthor(factory.buildAuthor(factory.buildHcPartyType(author)));
        return transaction;
    }

    private static Date parseDate(final String date) {
        try {
            return Date.from(java.time.OffsetDateTime.parse(date).toInstant());
        } catch (RuntimeException e) {
            return new Date();
        }
    }

    /** The stored user as the client's user that writes a message. */
    private static FXUser user(final Store.Doc stored) {
        final FXUser user = new FXUser();
        final FXPerson person = new FXPerson();
        final JsonNode tree = stored == null ? Store.JSON.createObjectNode() : stored.tree();
        final JsonNode values = tree == null ? Store.JSON.createObjectNode() : tree.path("person");
        person.setFirstName(values.path("firstName").asText(null));
        person.setLastName(values.path("lastName").asText(tree == null ? null : tree.path("username").asText(null)));
        person.setNihii(values.path("nihii").asText(null));
        person.setInss(values.path("inss").asText(null));
        user.setPerson(person);
        return user;
    }

    /** The patient as a KMEHR person; anonymised, it keeps its gender and birth year alone. */
    private static PersonType person(final KmehrFactory factory, final Store.Doc stored, final boolean anonymise) {
        final ObjectNode values = StubServer.flat(stored);
        final FXPatient patient = new FXPatient();
        final FXPerson person = new FXPerson();
        person.setFirstName(anonymise ? "" : values.path("firstName").asText(""));
        person.setLastName(anonymise ? "" : values.path("lastName").asText(""));
        person.setInss(anonymise ? "" : values.path("inss").asText(""));
        try {
            person.setGender(Gender.valueOf(values.path("gender").asText("UNKNOWN")));
        } catch (IllegalArgumentException e) {
            person.setGender(Gender.UNKNOWN);
        }
        try {
            final LocalDate birthDate = LocalDate.parse(values.path("birthDate").asText(""));
            person.setBirthDate(anonymise ? birthDate.withDayOfYear(1) : birthDate);
        } catch (RuntimeException e) {
            // no birth date known
        }
        patient.setPerson(person);
        return factory.buildPersonType(patient);
    }

    private static String blank(final String value) {
        return value == null || value.isBlank() ? null : value;
    }

    /** The texts of a folder's transactions and items, one a line. */
    static String texts(final FolderType folder) {
        final StringBuilder out = new StringBuilder();
        for (TransactionType transaction : folder.getTransactions()) {
            for (Object part : transaction.getHeadingsAndItemsAndTexts()) {
                final List<TextType> texts = part instanceof ItemType item ? item.getTexts() : part instanceof TextType text ? List.of(text) : List.of();
                texts.forEach(t -> out.append(t.getValue()).append('\n'));
            }
        }
        return out.toString().trim();
    }
}
