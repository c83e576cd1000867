/*
 * Prepares the contact and sub-contact an encounter is recorded in, and builds the list of view
 * sections the encounter screen shows for a sub-contact. addEncounterWithSubEncounter reuses or
 * builds the patient's current contact, then getOrCreateSubContact either picks an existing
 * visible sub-contact or calls getNewSubEncounter. getNewSubEncounter adds a sub-contact, makes
 * sure the contact has a default parameter group and prefills it. Prefilling runs linkEpisode,
 * which attaches a health approach and may store the episode and a new default approach through
 * their services, then addClinicalNotes, which copies template notes into SOEP rules.
 * createEncounterDisplayData stands apart and maps a sub-contact's type and its filled SOEP rules
 * to view sections.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.EncounterTemplateService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.lookup.EncounterTemplate;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.EncounterDisplayData;
import be.seldetor.emr.dto.javafx.EncounterViewSection;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ObservableValue;

import org.apache.commons.lang3.StringUtils;

/**
 * One shared instance; the fields are fixed at injection and every call works only on the patient,
 * contact and creation data passed in.
 */
@Singleton
public class EncounterTemplateServiceImpl implements EncounterTemplateService {

    private static final Logger LOG = Logger.getLogger(EncounterTemplateServiceImpl.class.getName());

    /**
     * Used to look up ContactService, EpisodeService and HealthApproachService only at the moment
     * a call needs them.
     */
    private final Injector injector;
    private final LocalContext context;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final HealthApproachHelper healthApproachHelper;

    @Inject
    public EncounterTemplateServiceImpl(final Injector injector, final LocalContext context,
                                        final SubContactBehaviourHelper subContactBehaviourHelper,
                                        final HealthApproachHelper healthApproachHelper) {
        this.injector = injector;
        this.context = context;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.healthApproachHelper = healthApproachHelper;
    }

    /**
     * Adds a sub-encounter to the patient's current contact, creating the contact if needed. A template for prefilling
     * the sub-encounter's clinical notes can also be provided. In case no template is provided but an episode is,
     * an evaluation SOEP rule based on that episode is added as clinical note.
     *
     * @return the contact
     */
    @Override
    public FXContact addEncounterWithSubEncounter(final FXPatient patient,
                                                  final EncounterCreationData encounterCreationData,
                                                  final ContactType contactType,
                                                  final SubContactType subContactType,
                                                  final ObjectProperty<Language> recordLanguageProperty) {

        // The flag is checked on every call, and the log runs before the contact is touched so it
        // records the state as it was when the request came in.
        if (context.isFeatureFlagEnabled("emrserver.debug.subcontact.creation")) {
            logNewEncounterRequest(patient, encounterCreationData, contactType, subContactType);
        }

        FXContact contact;
        if (patient.getCurrentContact() != null) {
            contact = patient.getCurrentContact();
            // A reused contact takes the requested type; only a contact that is not transient is
            // sent through ContactService.update, while a transient one is changed in memory only.
            if (contact.getType() != contactType) {
                contact.setType(contactType);
                if (!contact.isTransient()) {
                    injector.getInstance(ContactService.class).update(contact);
                }
            }
        } else {
            contact = subContactBehaviourHelper.buildContact(patient, contactType);
        }
        // Set in both branches so the patient always points at the contact this method returns.
        patient.setCurrentContact(contact);


        // getOrCreateSubContact reads the contact's current sub-contact, so it must run before the
        // new choice replaces it below.
        FXSubContact subContact = getOrCreateSubContact(patient, contact, subContactType, encounterCreationData, recordLanguageProperty);

        // The request's template is written onto the chosen sub-contact even when an existing one
        // is reused, and a null template is written as well.
        subContact.setEncounterTemplate(encounterCreationData.getTemplate());
        contact.setCurrentSubContact(subContact);
        return contact;
    }

    /**
     * Builds one log line of flags, counts and the thread name; no patient or clinical content
     * goes into it.
     */
    private void logNewEncounterRequest(final FXPatient patient,
                                        final EncounterCreationData ecd,
                                        final ContactType contactType,
                                        final SubContactType subContactType) {
        FXContact current = patient.getCurrentContact();
        LOG.info("SUBCONTACT-DIAG NEW_ENCOUNTER"
                + " contactType=" + contactType
                + " subContactType=" + subContactType
                + " hasCurrentContact=" + (current != null)
                + " currentSubContacts=" + (current != null ? current.getSubContacts().size() : 0)
                + " hasCurrentSubContact=" + (current != null && current.getCurrentSubContact() != null)
                + " episode=" + (ecd.getEpisode() != null)
                + " template=" + (ecd.getTemplate() != null)
                + " explicitNew=" + ecd.isCreateNewSubContact()
                + " thread=" + Thread.currentThread().getName());
    }

    @Override
    public EncounterDisplayData createEncounterDisplayData(final FXSubContact subContact) {
        EncounterDisplayData encounterDisplayData = new EncounterDisplayData();
        if (subContact != null) {
            if (subContact.getType() == SubContactType.CARE_ELEMENT) {
                encounterDisplayData.getViewSections().addAll(getCareElementViewSections());
            } else if (subContact.getType() == SubContactType.SOEP) {
                encounterDisplayData.getViewSections().addAll(getSOEPViewSections());
            } else {
                encounterDisplayData.getViewSections().addAll(getDefaultViewSections());
            }

            subContact.getSubContactItems().stream()
                    .filter(scir -> scir instanceof FXSOEPRule).map(scir -> (FXSOEPRule) scir)
                    .filter(soepRule -> !StringUtils.isAllBlank(soepRule.getFreeTextContent(), soepRule.getIbuiCode(), soepRule.getIcpc2Code(), soepRule.getIcd10Code()))
                    .forEach(soepRule -> encounterDisplayData.getViewSections().add(getViewSection(soepRule.getType(), subContact.getType())));
        }
        return encounterDisplayData;
    }

    /**
     * Picks the sub-contact in a fixed order: with an episode, the first visible sub-contact tied
     * to that episode or else a new one; without an episode, a new one if explicitly asked, then
     * the contact's current sub-contact, then the first visible one, and a new one only when none
     * is left. Visible means not hidden, with no revision and no outdater.
     */
    private FXSubContact getOrCreateSubContact(final FXPatient patient, final FXContact contact, final SubContactType subContactType,
                                               final EncounterCreationData encounterCreationData,
                                               final ObservableValue<Language> recordLanguageProperty) {
        FXEpisode episode = encounterCreationData.getEpisode();
        if (episode != null) {
            List<FXSubContact> visibleSubContacts = contact.getSubContacts().stream()
                    .filter(subContact -> !subContact.getHidden() && subContact.getRevision() == null && subContact.getOutdater() == null)
                    .filter(subContact -> {
                        FXHealthApproach healthApproach = subContact.getHealthApproach();
                        if (healthApproach != null) {
                            // Compares by identity, so a sub-contact counts only when its health
                            // approach holds this very episode object, not an equal copy.
                            return healthApproach.getEpisode() == episode;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());

            if (visibleSubContacts.isEmpty()) {
                return getNewSubEncounter(patient, encounterCreationData, contact, subContactType, recordLanguageProperty);
            } else {
                return visibleSubContacts.get(0);
            }
        }

        // The explicit request is only honoured when no episode is given; with an episode the
        // branch above has already returned.
        if (encounterCreationData.isCreateNewSubContact()) {
            return getNewSubEncounter(patient, encounterCreationData, contact, subContactType, recordLanguageProperty);
        }

        FXSubContact currentSubContact = contact.getCurrentSubContact();
        if (currentSubContact != null) {
            return currentSubContact;
        }

        List<FXSubContact> visibleSubContacts = contact.getSubContacts().stream()
                .filter(subContact -> !subContact.getHidden() && subContact.getRevision() == null && subContact.getOutdater() == null)
                .collect(Collectors.toList());
        if (visibleSubContacts.isEmpty()) {
            // This branch passes the record language property given by the caller, like the
            // other paths.
            return getNewSubEncounter(patient, encounterCreationData, contact, subContactType, recordLanguageProperty);
        } else {
            return visibleSubContacts.get(0);
        }
    }

    /**
     * The episode link and the template notes exclude each other in what they add: linkEpisode
     * adds its evaluation rule only when there is no template, and addClinicalNotes adds rules
     * only when there is one.
     */
    private void preFillSubEncounterFromTemplate(final FXPatient patient, final FXSubContact subContact,
                                                 final EncounterCreationData encounterCreationData, final Language recordLanguage) {
        linkEpisode(patient, subContact, encounterCreationData, recordLanguage);
        addClinicalNotes(patient, subContact, encounterCreationData, recordLanguage);
    }

    private void linkEpisode(final FXPatient patient,
                             final FXSubContact subContact,
                             final EncounterCreationData encounterCreationData,
                             final Language recordLanguage) {
        FXEpisode episode = encounterCreationData.getEpisode();
        EncounterTemplate template = encounterCreationData.getTemplate();
        if (episode != null) {
            // Takes whichever health approach the episode's set yields first; with several, which
            // one that is depends on the set's iteration order.
            Optional<FXHealthApproach> healthApproach = episode.getHealthApproaches().stream().findFirst();
            if (healthApproach.isPresent()) {
                subContact.setHealthApproach(healthApproach.get());
            } else {
                FXHealthApproach defaultHealthApproach = createDefaultHealthApproach(encounterCreationData);
                subContact.setHealthApproach(defaultHealthApproach);
                // A freshly created approach is also recorded as created on the sub-contact,
                // unlike an approach reused from the episode.
                subContact.setCreatedHealthApproach(defaultHealthApproach);
            }

            // Care element sub-contacts never get the automatic evaluation rule; for the others
            // its codes and free text are copied from the episode's codes and title.
            if (subContact.getType() != SubContactType.CARE_ELEMENT && template == null) {
                // no template is used but an episode is selected. We add an Evaluation SOEPRule automatically
                FXSOEPRule soepRule = new FXSOEPRule();
                soepRule.setType(SOEPRuleType.EVALUATION);
                soepRule.setIcpc2Code(episode.getIcpc2Code());
                soepRule.setIcd10Code(episode.getIcd10Code());
                soepRule.setIbuiCode(episode.getIbuiCode());
                soepRule.setFreeTextContent(episode.getTitle());
                soepRule.setPatient(patient);
                soepRule.setActionDate(new Date());
                soepRule.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                soepRule.setStatus(StatusType.ACTIVE);
                soepRule.setConfidentiality(context.getUser().getConfidentiality());
                soepRule.setLanguage(recordLanguage);
                // The rule and the sub-contact are linked both ways, the rule listing the
                // sub-contact and the sub-contact listing the rule, and the rule is flagged dirty.
                soepRule.subContactsProperty().get().add(subContact);
                soepRule.setDirty(true);
                subContact.getSubContactItems().add(soepRule);
            }
        }
    }

    /**
     * Called only from linkEpisode when the episode is non-null. A transient episode is created
     * through EpisodeService first and the result replaces it in the creation data, so the default
     * approach is built on the created episode; the approach itself is always created through
     * HealthApproachService and flagged as stored.
     */
    private FXHealthApproach createDefaultHealthApproach(EncounterCreationData encounterCreationData) {
        // stores the episode first if it is still transient, then creates a default health approach for it
        FXEpisode episode = encounterCreationData.getEpisode();
        FXEpisode newEpisode;
        boolean isEpisodeTransient = episode.isTransient();
        if (isEpisodeTransient) {
            newEpisode = injector.getInstance(EpisodeService.class).create(episode);
            encounterCreationData.setEpisode(newEpisode);
            encounterCreationData.setEpisodeStored(true);
        } else {
            newEpisode = episode;
        }
        FXHealthApproach defaultHealthApproach = healthApproachHelper.buildDefaultHealthApproach(newEpisode);
        FXHealthApproach healthApproach = injector.getInstance(HealthApproachService.class).create(defaultHealthApproach);
        encounterCreationData.setHealthApproachStored(true);
        return healthApproach;
    }

    private FXSubContact getNewSubEncounter(final FXPatient patient, final EncounterCreationData encounterCreationData,
                                            final FXContact contact, final SubContactType subContactType,
                                            final ObservableValue<Language> recordLanguageProperty) {
        // The helper adds the new sub-contact to the contact and uses the language property passed
        // in.
        FXSubContact subContact = subContactBehaviourHelper.addNewSubcontact(contact, subContactType, recordLanguageProperty);
        // The default parameter group is created only when the contact does not have one yet, so
        // repeated sub-contacts on one contact share it.
        FXParameterGroup parameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(contact);
        if (parameterGroup == null) {
            FXParametersUtility.createParameterGroupWithDefaultEntries(contact, context.getUser().getConfidentiality());
        }
        // The record language is read once here as a plain value and handed to the prefill steps.
        preFillSubEncounterFromTemplate(patient, subContact, encounterCreationData, recordLanguageProperty.getValue());
        return subContact;
    }

    private void addClinicalNotes(final FXPatient patient, final FXSubContact currentSubContact,
                                  final EncounterCreationData encounterCreationData, final Language recordLanguage) {
        EncounterTemplate encounterTemplate = encounterCreationData.getTemplate();
        if (encounterTemplate != null) {
            // One active SOEP rule per template note, in the template's order, with the note's
            // type and codes copied over.
            encounterTemplate.getClinicalNotes().forEach(clinicalNote -> {
                FXSOEPRule soepRule = new FXSOEPRule();
                soepRule.setType(clinicalNote.getType());
                soepRule.setIcpc2Code(clinicalNote.getIcpc2Code());
                soepRule.setIcd10Code(clinicalNote.getIcd10Code());
                soepRule.setIbuiCode(clinicalNote.getIbuiCode());
                // The free text language follows the patient context's record language: NL takes
                // the Dutch description and any other value, null included, takes the French one,
                // while the rule's own language is set from recordLanguage.
                if (Language.NL == context.getPatientContext(patient).getRecordLanguage()) {
                    soepRule.setFreeTextContent(clinicalNote.getDescriptionNL());
                } else {
                    soepRule.setFreeTextContent(clinicalNote.getDescriptionFR());
                }
                soepRule.setPatient(patient);
                soepRule.setActionDate(new Date());
                soepRule.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                soepRule.setStatus(StatusType.ACTIVE);
                soepRule.setConfidentiality(context.getUser().getConfidentiality());
                soepRule.setLanguage(recordLanguage);
                soepRule.subContactsProperty().get().add(currentSubContact);
                soepRule.setDirty(true);
                currentSubContact.getSubContactItems().add(soepRule);
            });
        }
    }

    /**
     * Used for every sub-contact type other than CARE_ELEMENT and SOEP; it lists the same seven
     * sections as the SOEP list.
     */
    private List<EncounterViewSection> getDefaultViewSections() {
        return List.of(EncounterViewSection.TELE,
                EncounterViewSection.REASON,
                EncounterViewSection.SUBJECTIVE,
                EncounterViewSection.OBJECTIVE,
                EncounterViewSection.EVALUATION,
                EncounterViewSection.TREATMENT,
                EncounterViewSection.PLANNING);

    }


    private List<EncounterViewSection> getSOEPViewSections() {
        return List.of(EncounterViewSection.TELE,
                EncounterViewSection.REASON,
                EncounterViewSection.SUBJECTIVE,
                EncounterViewSection.OBJECTIVE,
                EncounterViewSection.EVALUATION,
                EncounterViewSection.TREATMENT,
                EncounterViewSection.PLANNING);

    }

    /**
     * Five sections: no TELE, REASON or EVALUATION, and PARAMETER_OBJECTIVE in place of OBJECTIVE.
     */
    private List<EncounterViewSection> getCareElementViewSections() {
        return List.of(EncounterViewSection.CARE_ELEMENT,
                EncounterViewSection.SUBJECTIVE,
                EncounterViewSection.PARAMETER_OBJECTIVE,
                EncounterViewSection.TREATMENT,
                EncounterViewSection.PLANNING);
    }

    private EncounterViewSection getViewSection(final SOEPRuleType type, final SubContactType subContactType) {
        return switch (type) {
            case REASON -> EncounterViewSection.REASON;
            case PLANNING -> EncounterViewSection.PLANNING;
            case SUBJECTIVE -> EncounterViewSection.SUBJECTIVE;
            // Matches the care element base list, so an objective rule on a care element
            // sub-contact repeats PARAMETER_OBJECTIVE rather than adding OBJECTIVE.
            case OBJECTIVE -> subContactType == SubContactType.CARE_ELEMENT ? EncounterViewSection.PARAMETER_OBJECTIVE : EncounterViewSection.OBJECTIVE;
            case TREATMENT -> EncounterViewSection.TREATMENT;
            case EVALUATION -> EncounterViewSection.EVALUATION;
            default -> throw new IllegalArgumentException("no encounterViewSection for SOEPRuleType: " + type);
        };
    }
}
