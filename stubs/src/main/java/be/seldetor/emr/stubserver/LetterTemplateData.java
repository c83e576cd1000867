// Stand-in for the data the EMR server fills a letter template's placeholders with: the patient's stored record, read as the program reads its own offline.
package be.seldetor.emr.stubserver;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;

import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.service.offline.LetterTemplateDataProviderOffline;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.templates.TemplateResolver;
import be.seldetor.emr.common.templates.data.ContactData;
import be.seldetor.emr.common.templates.data.ContactPersonData;
import be.seldetor.emr.common.templates.data.HealthApproachData;
import be.seldetor.emr.common.templates.data.SubContactData;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.FXVaccination;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The data of a letter template's placeholders, read from the store as the program reads them offline from its own
 * database: this extends the program's offline provider, which maps what is read here. The patient with its latest
 * domicile address; the caregiver of the call and, when another one, the signed-in user, each with the latest work
 * address of its person, and the practice signed in to; the patient's current record items of confidentiality C5 or
 * C6, newest first, that the provider asks for (episodes, treatments and medication entries of a status, allergies,
 * intolerances, social and family risks, vaccinations with their indications named as the lookup database names
 * them); the care approaches (but the default ones) of a status; the care team (the contact persons of type CARETEAM)
 * and the care teams of the diabetes (ICPC-2 T89, T90) and kidney (ICD-10 N18) episodes, the contact persons that
 * the sub-contacts of their care approaches name; the last contacts with visible sub-contacts that items name, each
 * with these sub-contacts' dates, titles and SOEP rules, the last one also with their vaccinations, treatments,
 * medication, letters and the episode of their care approach. Insurance, pregnancy, parameters and lab results are
 * never asked (see Documents).
 */
final class LetterTemplateData extends LetterTemplateDataProviderOffline {

    private static final Set<StatusType> CARE_TEAM_EPISODES = Set.of(StatusType.ACTIVE, StatusType.PASSIVE, StatusType.NOT_RELEVANT);

    private final Store store;
    private final Pattern ofPatient;
    private final FXPatient patient;
    private final String practice;
    private final Map<String, String> indications;

    private LetterTemplateData(final Store store, final FXPatient patient, final FXUser author, final FXUser user, final String practice,
                               final Map<String, String> indications, final Language language) {
        super(patient, author, user, language, null);
        this.store = store;
        this.ofPatient = Pattern.compile("/store/patient\\.[^/]+/" + patient.getId() + "/\\d+");
        this.patient = patient;
        this.practice = practice;
        this.indications = indications;
    }

    /** The resolver of a patient's placeholders for the caregiver of a call and the user signed in (with the roles of a user's id), in a language. */
    static TemplateResolver resolver(final Store store, final String patient, final Store.Doc caregiver, final Store.Doc signedIn, final Function<String, List<Store.Doc>> roles,
                                     final String practice, final Map<String, String> indications, final Language language) {
        final FXUser author = user(caregiver, roles);
        final FXUser user = signedIn == null || Objects.equals(signedIn.field("id"), caregiver.field("id")) ? author : user(signedIn, roles);
        return new TemplateResolver(new LetterTemplateData(store, fx(store.get("/store/patient/" + patient), FXPatient.class), author, user,
                practice, indications, language));
    }

    /** A stored user with its roles, which the client's JSON and XML of a user leave out. */
    private static FXUser user(final Store.Doc stored, final Function<String, List<Store.Doc>> roles) {
        final FXUser user = fx(stored, FXUser.class);
        user.setRoles(roles.apply(stored.field("id")).stream().map(role -> fx(role, FXUserRole.class)).collect(Collectors.toList()));
        return user;
    }

    /** The items a record item service finds: the stored ones of the type its superclass names, of the statuses asked. */
    @Override
    @SuppressWarnings("unchecked")
    protected <T extends FXRecordItem> List<T> findByPatientWithConf(final Class<? extends RecordItemService<T>> serviceClass, final StatusType... statuses) {
        final List<StatusType> asked = Arrays.asList(statuses);
        return items((Class<T>) ((ParameterizedType) serviceClass.getGenericSuperclass()).getActualTypeArguments()[0],
                item -> asked.isEmpty() || asked.contains(null) || asked.contains(item.getStatus()));
    }

    @Override
    protected Set<FXAddress> getPatientAddressBookEntries() {
        return addresses("/store/patient.addres/" + patient.getId());
    }

    @Override
    protected Set<FXAddress> getUserAddressBookEntries(final FXUser user) {
        return addresses("/store/person.addres/" + user.getPerson().getId());
    }

    @Override
    protected String getPractice() {
        return practice;
    }

    @Override
    protected String getVaccinIndicationDescription(final String code) {
        return indications.get(code);
    }

    @Override
    public List<HealthApproachData> getHealthApproachByStatusType(final StatusType status) {
        return items(FXHealthApproach.class, approach -> approach.getStatus() == status && approach.getApproachType() != HealthApproachType.DEFAULT).stream()
                .map(approach -> new HealthApproachData(approach.getTitle(), DateTimeUtils.toEuropeanDate(approach.getActionDate(), approach.getActionDateMask()),
                        approach.getDescription())).toList();
    }

    @Override
    public List<ContactPersonData> getFullCareTeam() {
        return mapToContactPersonData(items(FXContactPerson.class, person -> person.getContactPersonType() == ContactPersonType.CARETEAM));
    }

    @Override
    public List<ContactPersonData> getDiabetesCareTeam() {
        return careTeam(episode -> "T89".equalsIgnoreCase(episode.getIcpc2Code()) || "T90".equalsIgnoreCase(episode.getIcpc2Code()));
    }

    @Override
    public List<ContactPersonData> getCNICareTeam() {
        return careTeam(episode -> "N18".equalsIgnoreCase(episode.getIcd10Code()));
    }

    /** The newest contacts with visible sub-contacts that items name, with these sub-contacts (and their other items when extended). */
    @Override
    protected List<ContactData> getLastContacts(final int count, final boolean extended) {
        final List<FXSubContact> visible = items(FXSubContact.class, subContact -> !subContact.getHidden() && !store.all(ofPatient.asMatchPredicate(),
                d -> d.isXml() && PatientRecords.current(d) && PatientRecords.names(d, String.valueOf(subContact.getId()))).isEmpty());
        final List<ContactData> contacts = new ArrayList<>();
        for (FXContact contact : items(FXContact.class, c -> visible.stream().anyMatch(s -> c.getId().equals(s.getContactID()))).stream().limit(count).toList()) {
            final ContactData data = new ContactData();
            data.setDate(contact.getActionDate());
            data.setType(contact.getType());
            for (FXSubContact subContact : visible.stream().filter(s -> contact.getId().equals(s.getContactID())).toList()) {
                final SubContactData part = new SubContactData();
                part.setDate(subContact.getActionDate());
                part.setTitle(subContact.getTitle());
                part.setSoepRules(mapToSOEPRuleData(of(subContact, FXSOEPRule.class)));
                if (extended) {
                    part.setVaccinations(mapToVaccinationIndicationData(of(subContact, FXVaccination.class), false));
                    part.setTreatmentDescriptions(mapToTreatmentDescriptions(of(subContact, FXTreatment.class)));
                    part.setMedications(mapToMedicationData(of(subContact, FXMedicationEntry.class)));
                    part.setLetters(mapToLetterData(of(subContact, FXLetter.class)));
                    final Set<Long> episodes = items(FXHealthApproach.class, approach -> approach.getId().equals(subContact.getHealthApproachID())).stream()
                            .map(FXHealthApproach::getEpisodeID).collect(Collectors.toSet());
                    mapToEpisodeData(items(FXEpisode.class, episode -> episodes.contains(episode.getId()))).stream().findFirst().ifPresent(part::setEpisode);
                }
                data.getSubContacts().add(part);
            }
            contacts.add(data);
        }
        return contacts;
    }

    /** The contact persons that the sub-contacts of the care approaches of the patient's episodes of a care team name. */
    private List<ContactPersonData> careTeam(final Predicate<FXEpisode> codes) {
        final Set<Long> episodes = ids(items(FXEpisode.class, episode -> CARE_TEAM_EPISODES.contains(episode.getStatus()) && codes.test(episode)));
        final Set<Long> approaches = ids(items(FXHealthApproach.class, approach -> episodes.contains(approach.getEpisodeID())));
        final Set<Long> subContacts = ids(items(FXSubContact.class, subContact -> approaches.contains(subContact.getHealthApproachID())));
        return mapToContactPersonData(items(FXContactPerson.class, person -> person.getSubContactsIDs().stream().anyMatch(subContacts::contains)));
    }

    /** The items of a type that name a sub-contact. */
    private <T extends FXSubContactItem> List<T> of(final FXSubContact subContact, final Class<T> type) {
        return items(type, item -> item.getSubContactsIDs().contains(subContact.getId()));
    }

    /**
     * The patient's current items of a type (the stored ones of its XML root), of confidentiality C5 or C6, that pass the
     * filter, newest first; a vaccination's indications named as the lookup database names them (by their codes when it names none).
     */
    private <T extends FXRecordItem> List<T> items(final Class<T> type, final Predicate<T> filter) {
        final String root = type.getAnnotation(XmlRootElement.class).name();
        final List<T> items = new ArrayList<>();
        for (Store.Doc doc : store.all(ofPatient.asMatchPredicate(), d -> d.isXml() && PatientRecords.current(d) && root.equals(d.xml.getDocumentElement().getNodeName()))) {
            final T item = fx(doc, type);
            if (item instanceof FXVaccination vaccination) {
                vaccination.setIndicationDescriptions(vaccination.getIndications().stream().map(code -> indications.getOrDefault(code, code)).collect(Collectors.toList()));
            }
            if (ArrayUtils.contains(CONFIDENTIALITIES, item.getConfidentiality()) && filter.test(item)) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.reverseOrder())));
        return items;
    }

    private static Set<Long> ids(final List<? extends FXRecordItem> items) {
        return items.stream().map(FXRecordItem::getId).collect(Collectors.toSet());
    }

    /** The addresses stored under a path. */
    private Set<FXAddress> addresses(final String path) {
        return store.children(path, d -> true).stream().map(stored -> fx(stored.getValue(), FXAddress.class)).collect(Collectors.toSet());
    }

    /** A stored document (the client's XML or JSON of it) as the client's object of that type. */
    private static <T> T fx(final Store.Doc doc, final Class<T> type) {
        try {
            return ClientJson.value(doc.isXml() ? ClientJson.json(doc.text()) : doc.json, type);
        } catch (Exception e) {
            throw new IllegalStateException("No " + type.getSimpleName() + " stored", e);
        }
    }
}
