/*
 * Merges parsed Cavell data into an existing contact. Each Cavell entry is paired by position with
 * a visible sub-contact, or routed to a sub-contact whose health approach matches its diagnosis,
 * or given a new SOEP sub-contact. Its reasons, observations, objectives, plannings, treatments,
 * diagnosis and health approach are then attached there. After all entries are placed, the first
 * entry's parameters are merged into a single parameter group and a BMI may be computed. That
 * group and its entries are then shared by every visible sub-contact. The contact and the passed
 * Cavell rules are changed in place.
 */
package be.seldetor.emr.client.cavell;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXCavellSubContactItems;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class CavellContactFiller {
    /**
     * Unit id passed with the code 7 entry that calculateBmi creates.
     */
    private static final long UNIT_BMI = 436L;
    /**
     * Used only to append new SOEP sub-contacts to the contact when no existing one can take a
     * Cavell entry.
     */
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    @Inject
    public CavellContactFiller(final SubContactBehaviourHelper subContactBehaviourHelper) {
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    /**
     * Returns the same contact it was given, after changing it. Entries are matched to visible
     * sub-contacts by index. For example, with two visible sub-contacts and three Cavell entries,
     * entries 0 and 1 go to the existing ones and entry 2 takes the creation path with no current
     * sub-contact. Parameters are handled once, after the loop, so they see every sub-contact the
     * loop created.
     */
    public FXContact fillContact(final FXContact contact, final FXPatient patient, final List<FXCavellSubContactItems> contactWithCavellInfo, final ObjectProperty<Language> recordLanguageProperty, final boolean autoSplitResults, final List<FXHealthApproach> activeHealthApproaches, final Context.PatientContext patientContext) {
        // Hidden sub-contacts are left out of the positional pairing, so they never receive items
        // by index.
        final List<FXSubContact> visibleSubContacts = contact.getSubContacts().stream().filter(subContact -> !subContact.getHidden()).toList();
        final int originalSubContactCount = visibleSubContacts.size();
        // Computed once before the loop from the original sub-contacts, so sub-contacts created
        // during the loop do not change the decision for later entries.
        boolean anyDiagnosisMatchesAnyTemplateContact = anyDiagnosisMatchesAnyTemplateContact(contactWithCavellInfo, contact);
        for (int i = 0; i < contactWithCavellInfo.size(); i++) {
            final FXCavellSubContactItems cavellSubContact = contactWithCavellInfo.get(i);
            if (i >= originalSubContactCount) {
                createSubContactsAndAddItems(contact, patient, recordLanguageProperty, autoSplitResults, activeHealthApproaches, cavellSubContact, anyDiagnosisMatchesAnyTemplateContact, null);
            } else {
                final FXSubContact currentSubContact = visibleSubContacts.get(i);
                // A sub-contact built from an encounter template is not filled directly; the entry
                // may go to a diagnosis match or a new sub-contact instead.
                if (currentSubContact.getEncounterTemplate() != null) {
                    createSubContactsAndAddItems(contact, patient, recordLanguageProperty, autoSplitResults, activeHealthApproaches, cavellSubContact, anyDiagnosisMatchesAnyTemplateContact, currentSubContact);
                } else {
                    addItemsSubContact(patient, autoSplitResults, activeHealthApproaches, cavellSubContact, currentSubContact);
                }
            }

        }
        // Runs after all entries are placed, so the parameter items reach every visible
        // sub-contact, including new ones.
        addParametersToSubContacts(contact, patient, contactWithCavellInfo, recordLanguageProperty, patientContext);
        return contact;
    }

    /**
     * Picks the target sub-contact for one entry. A sub-contact (hidden ones included) whose
     * health approach matches the entry's diagnosis wins. Otherwise the current template
     * sub-contact is filled if the entry has no diagnosis and no Cavell diagnosis matches any
     * template sub-contact. A new SOEP sub-contact is created instead when the entry has a
     * diagnosis or there is no current sub-contact, so never both for one entry.
     * A null diagnosis never matches.
     */
    private void createSubContactsAndAddItems(final FXContact contact, final FXPatient patient, final ObjectProperty<Language> recordLanguageProperty, final boolean autoSplitResults, final List<FXHealthApproach> activeHealthApproaches, final FXCavellSubContactItems cavellSubContact, boolean anyDiagnosisMatchesAnyTemplateContact, final FXSubContact currentSubContact) {
        final Optional<FXSubContact> matchedSubContactWithDiagnosis = findSubContactMatchingWithDiagnosis(contact, cavellSubContact);
        if (matchedSubContactWithDiagnosis.isPresent()) {
            addItemsSubContact(patient, autoSplitResults, activeHealthApproaches, cavellSubContact, matchedSubContactWithDiagnosis.get());
        } else {
            if (currentSubContact != null && !anyDiagnosisMatchesAnyTemplateContact && cavellSubContact.getDiagnosis() == null) {
                addItemsSubContact(patient, autoSplitResults, activeHealthApproaches, cavellSubContact, currentSubContact);
            }
            if (cavellSubContact.getDiagnosis() != null || currentSubContact == null) {
                final FXSubContact newSubContact = subContactBehaviourHelper.addNewSubcontact(contact, SubContactType.SOEP, recordLanguageProperty);
                addItemsSubContact(patient, autoSplitResults, activeHealthApproaches, cavellSubContact, newSubContact);
            }
        }
    }

    /**
     * Attaches the entry's rules to the given sub-contact by pointing each rule's sub-contact set
     * and patient at it. With autoSplitResults every rule is added on its own. Otherwise each
     * category is collapsed into its first rule, whose free text becomes all texts joined by
     * newlines. For example, reasons "a" and "b" give one reason reading "a\nb", and the second
     * rule is not added. Treatments, diagnosis and health approach follow in both modes.
     */
    private void addItemsSubContact(final FXPatient patient, final boolean autoSplitResults, final List<FXHealthApproach> activeHealthApproaches, final FXCavellSubContactItems cavellSubContact, final FXSubContact subContact) {
        if (autoSplitResults) {
            for (final FXSOEPRule reason : cavellSubContact.getReasons()) {
                // The condition does not change inside the loop, so for a template sub-contact no
                // reasons are added at all.
                if (subContact.getEncounterTemplate() != null) break;
                reason.setSubContacts(new HashSet<>(List.of(subContact)));
                reason.setPatient(patient);
                subContact.getSubContactItems().add(reason);
            }
            for (final FXSOEPRule observation : cavellSubContact.getObservations()) {
                observation.setSubContacts(new HashSet<>(List.of(subContact)));
                observation.setPatient(patient);
                subContact.getSubContactItems().add(observation);
            }
            for (final FXSOEPRule objective : cavellSubContact.getObjectives()) {
                objective.setSubContacts(new HashSet<>(List.of(subContact)));
                objective.setPatient(patient);
                subContact.getSubContactItems().add(objective);
            }
            for (final FXSOEPRule planning : cavellSubContact.getPlannings()) {
                planning.setSubContacts(new HashSet<>(List.of(subContact)));
                planning.setPatient(patient);
                subContact.getSubContactItems().add(planning);
            }
        } else {
            // Reasons are again skipped for template sub-contacts; the other categories are not.
            if (CollectionUtils.isNotEmpty(cavellSubContact.getReasons()) && subContact.getEncounterTemplate() == null) {
                final String mergedCodeText = cavellSubContact.getReasons().stream()
                        .map(FXSOEPRule::getFreeTextContent)
                        .collect(Collectors.joining("\n"));
                // The first rule object is reused and its free text overwritten, so the passed
                // Cavell rule is mutated.
                final FXSOEPRule reason = cavellSubContact.getReasons().get(0);
                reason.setFreeTextContent(mergedCodeText);
                reason.setSubContacts(new HashSet<>(List.of(subContact)));
                reason.setPatient(patient);
                subContact.getSubContactItems().add(reason);
            }
            if (CollectionUtils.isNotEmpty(cavellSubContact.getObservations())) {
                final String mergedCodeText = cavellSubContact.getObservations().stream()
                        .map(FXSOEPRule::getFreeTextContent)
                        .collect(Collectors.joining("\n"));
                final FXSOEPRule observation = cavellSubContact.getObservations().get(0);
                observation.setFreeTextContent(mergedCodeText);
                observation.setSubContacts(new HashSet<>(List.of(subContact)));
                observation.setPatient(patient);
                subContact.getSubContactItems().add(observation);
            }
            if (CollectionUtils.isNotEmpty(cavellSubContact.getObjectives())) {
                final String mergedCodeText = cavellSubContact.getObjectives().stream()
                        .map(FXSOEPRule::getFreeTextContent)
                        .collect(Collectors.joining("\n"));
                final FXSOEPRule objective = cavellSubContact.getObjectives().get(0);
                objective.setFreeTextContent(mergedCodeText);
                objective.setSubContacts(new HashSet<>(List.of(subContact)));
                objective.setPatient(patient);
                subContact.getSubContactItems().add(objective);
            }
            if (CollectionUtils.isNotEmpty(cavellSubContact.getPlannings())) {
                final String mergedCodeText = cavellSubContact.getPlannings().stream()
                        .map(FXSOEPRule::getFreeTextContent)
                        .collect(Collectors.joining("\n"));
                final FXSOEPRule planning = cavellSubContact.getPlannings().get(0);
                planning.setFreeTextContent(mergedCodeText);
                planning.setSubContacts(new HashSet<>(List.of(subContact)));
                planning.setPatient(patient);
                subContact.getSubContactItems().add(planning);
            }
        }

        addTreamentItems(patient, cavellSubContact, subContact);
        addEvaluationItems(patient, cavellSubContact, subContact);
        addHealthApproachItem(activeHealthApproaches, cavellSubContact, subContact);
    }

    /**
     * Only the first Cavell entry's parameters are used, even when there are several entries. A
     * null parameter list means no parameter handling at all, and an empty entry list is a no-op.
     */
    private void addParametersToSubContacts(final FXContact contact, final FXPatient patient, final List<FXCavellSubContactItems> contactWithCavellInfo, final ObjectProperty<Language> recordLanguageProperty, final Context.PatientContext patientContext) {
        if (!contactWithCavellInfo.isEmpty()) {
            final FXCavellSubContactItems fxCavellSubContactItems = contactWithCavellInfo.get(0);
            if (fxCavellSubContactItems.getParameters() == null) {
                return;
            }
            final List<FXSubContact> visibleSubContacts = contact.getSubContacts().stream().filter(subContact -> !subContact.getHidden()).toList();
            // Falls back to the first sub-contact of any kind when none is visible.
            final FXSubContact firstSubContact = visibleSubContacts.stream().findFirst().orElse(contact.getSubContacts().get(0));
            // The group is looked up or created against the first visible sub-contact, and
            // existing parameters are read from that same sub-contact.
            final FXParameterGroup parameterGroup = FXParametersUtility.findOrCreateParameterGroup(patient, firstSubContact);
            FXParametersUtility.updateParameterPanelLinking(contact, parameterGroup);
            final List<FXSubContactItem> parameterItems = new ArrayList<>();
            parameterItems.add(parameterGroup);
            // The group is placed ahead of its entries in the item list.
            parameterItems.addAll(mergeParameters(patient, fxCavellSubContactItems, firstSubContact, parameterGroup));
            final FXParameterGroupEntry bmiEntry = calculateBmi(patient, recordLanguageProperty, parameterItems, patientContext);
            if (bmiEntry != null) {
                // A computed BMI replaces any code 7 entry, whether existing or just merged, in
                // both the item list and the group, so only one remains.
                parameterItems.removeIf(item -> item instanceof FXParameterGroupEntry entry && Objects.equals(entry.getEntry().getCode(), 7L));
                parameterGroup.getParameterGroupEntries().removeIf(entry -> Objects.equals(entry.getEntry().getCode(), 7L));
                parameterGroup.getParameterGroupEntries().add(bmiEntry);
                bmiEntry.setParameterGroup(parameterGroup);
                parameterItems.add(bmiEntry);
            }
            // Every item is linked to all sub-contacts of the contact, hidden ones included, while
            // only visible ones get the items added below.
            parameterItems.forEach(item -> item.setSubContacts(new HashSet<>(contact.getSubContacts())));
            visibleSubContacts.forEach(subContact -> {
                // Old groups and entries are removed first so the shared list is not appended next
                // to stale copies. The same item instances end up in every visible sub-contact.
                subContact.getSubContactItems().removeIf(item -> item instanceof FXParameterGroup);
                subContact.getSubContactItems().removeIf(item -> item instanceof FXParameterGroupEntry);
                subContact.getSubContactItems().addAll(parameterItems);
            });
        }
    }

    /**
     * Keeps the first sub-contact's non-empty entries and appends the incoming ones not already
     * present there. Each resulting entry is then bound to the group and patient and added to the
     * group's entry list. The binding is a side effect inside map, run when toList consumes the
     * stream.
     */
    private List<FXParameterGroupEntry> mergeParameters(final FXPatient patient, final FXCavellSubContactItems fxCavellSubContactItems, final FXSubContact firstSubContact, final FXParameterGroup parameterGroup) {
        final List<FXParameterGroupEntry> existingParameters = firstSubContact.getSubContactItems().stream()
                .filter(subContactItem -> subContactItem instanceof FXParameterGroupEntry)
                .map(FXParameterGroupEntry.class::cast)
                .filter(entry -> !FXParametersUtility.isParameterGroupEntryEmpty(entry))
                .toList();

        final List<FXParameterGroupEntry> mergedParameters = new ArrayList<>(existingParameters);

        List<FXParameterGroupEntry> newParameters = fxCavellSubContactItems.getParameters().stream()
                .filter(entry -> !FXParametersUtility.alreadyExists(firstSubContact, entry))
                .toList();
        final FXParameterGroupEntry newWeight = FXParametersUtility.findItemForCode(newParameters, 1L);
        final FXParameterGroupEntry newHeight = FXParametersUtility.findItemForCode(newParameters, 3L);
        final FXParameterGroupEntry newBmi = FXParametersUtility.findItemForCode(newParameters, 7L);
        // A supplied BMI without a new weight or height is dropped
        if (newBmi != null && newWeight == null && newHeight == null) {
            newParameters = newParameters.stream().filter(entry -> !Objects.equals(entry.getEntry().getCode(), 7L)).toList();
        }

        mergedParameters.addAll(newParameters);

        return mergedParameters.stream().map(entry -> {
            entry.setParameterGroup(parameterGroup);
            entry.setPatient(patient);
            parameterGroup.getParameterGroupEntries().add(entry);
            return entry;
        }).toList();
    }

    /**
     * Returns null unless a code 1 or code 3 value dated today is among the items, so stored
     * values alone never trigger a new BMI. A missing one of the two is taken from today's values
     * in the patient context, or passed as null. No entry is created when the calculated text is
     * blank.
     */
    private FXParameterGroupEntry calculateBmi(final FXPatient patient, final ObjectProperty<Language> recordLanguageProperty, final List<FXSubContactItem> parameterItems, final Context.PatientContext patientContext) {
        final Optional<String> newWeight = getParameterGroupEntryForCodeForToday(parameterItems, 1L);
        final Optional<String> newHeight = getParameterGroupEntryForCodeForToday(parameterItems, 3L);
        if (newWeight.isEmpty() && newHeight.isEmpty()) {
            return null;
        }
        // orElseGet means the patient context is read only when today's item value is absent.
        final String weight = newWeight.orElseGet(() -> getParameterGroupEntryForCodeForToday(patientContext.getParameters(), 1L).orElse(null));
        final String height = newHeight.orElseGet(() -> getParameterGroupEntryForCodeForToday(patientContext.getParameters(), 3L).orElse(null));
        final String bmi = FXParametersUtility.calculateBMI(weight, height);
        if (StringUtils.isNotBlank(bmi)) {
            // The entry is created as code 7 with the UNIT_BMI unit, C6 confidentiality and the
            // record's current language.
            return FXParametersUtility.createEntry(patient, 7L, UNIT_BMI, bmi, ConfidentialityType.C6, recordLanguageProperty.get());
        }
        return null;
    }

    /**
     * Sets the first active health approach whose episode matches the care element on the IBUI,
     * ICD-10 and ICPC-2 codes. Comparison ignores case, and two null codes count as equal.
     * Template sub-contacts and entries without a care element are left unchanged. An existing
     * health approach is kept when nothing matches.
     */
    private void addHealthApproachItem(final List<FXHealthApproach> activeHealthApproaches, final FXCavellSubContactItems cavellSubContact, final FXSubContact subContact) {
        if (cavellSubContact.getCareElement() != null && subContact.getEncounterTemplate() == null) {
            final FXEpisode cavellCareElement = cavellSubContact.getCareElement();
            activeHealthApproaches.stream().filter(ha -> {
                final FXEpisode episode = ha.getEpisode();
                return org.apache.commons.lang.StringUtils.equalsIgnoreCase(episode.getIbuiCode(), cavellCareElement.getIbuiCode())
                        && org.apache.commons.lang.StringUtils.equalsIgnoreCase(episode.getIcd10Code(), cavellCareElement.getIcd10Code())
                        && org.apache.commons.lang.StringUtils.equalsIgnoreCase(episode.getIcpc2Code(), cavellCareElement.getIcpc2Code());
            }).findFirst().ifPresent(ha -> subContact.setHealthApproach(ha));
        }
    }

    /**
     * The Cavell diagnosis replaces the first existing EVALUATION rule of a non-template
     * sub-contact. Existing additional information is kept in front of the new text. For example,
     * existing "x" and new "y" give "x\ny"; existing "x" and new empty give "x". When the existing
     * text is empty, the new one is left as it was.
     */
    private void addEvaluationItems(final FXPatient patient, final FXCavellSubContactItems cavellSubContact, final FXSubContact subContact) {
        if (cavellSubContact.getDiagnosis() != null && subContact.getEncounterTemplate() == null) {
            final FXSOEPRule newDiagnosis = cavellSubContact.getDiagnosis();
            newDiagnosis.setSubContacts(new HashSet<>(List.of(subContact)));
            newDiagnosis.setPatient(patient);

            subContact.getSubContactItems().stream()
                    .filter(FXSOEPRule.class::isInstance)
                    .map(FXSOEPRule.class::cast)
                    .filter(rule -> rule.getType() == SOEPRuleType.EVALUATION)
                    .findFirst()
                    .ifPresent(existingEvaluation -> {
                        if (existingEvaluation.getAdditionalInformation() != null && !existingEvaluation.getAdditionalInformation().isEmpty()) {
                            String mergedAdditionalInfo = existingEvaluation.getAdditionalInformation();

                            if (newDiagnosis.getAdditionalInformation() != null && !newDiagnosis.getAdditionalInformation().isEmpty()) {
                                mergedAdditionalInfo += "\n" + newDiagnosis.getAdditionalInformation();
                            }
                            newDiagnosis.setAdditionalInformation(mergedAdditionalInfo);
                        }
                        // Removal happens inside ifPresent on a stream over the same list.
                        // findFirst has already ended the search by then.
                        subContact.getSubContactItems().remove(existingEvaluation);
                    });
            subContact.getSubContactItems().add(cavellSubContact.getDiagnosis());
        }
    }

    /**
     * Treatments are added one by one in both split modes and also for template sub-contacts.
     */
    private void addTreamentItems(final FXPatient patient, final FXCavellSubContactItems cavellSubContact, final FXSubContact subContact) {
        for (final FXTreatment treatment : cavellSubContact.getTreatments()) {
            treatment.setSubContacts(new HashSet<>(List.of(subContact)));
            treatment.setPatient(patient);
            subContact.getSubContactItems().add(treatment);
        }
    }

    /**
     * True when some sub-contact with a template and a health approach has an episode matching any
     * Cavell diagnosis. Null diagnoses are collected but never match.
     */
    private boolean anyDiagnosisMatchesAnyTemplateContact(final List<FXCavellSubContactItems> contactWithCavellInfo, final FXContact contact) {
        final List<FXSOEPRule> cavellDiagnoses = contactWithCavellInfo.stream()
                .map(FXCavellSubContactItems::getDiagnosis)
                .toList();

        return contact.getSubContacts().stream()
                .anyMatch(subContact ->
                        cavellDiagnoses.stream()
                                .anyMatch(diagnosis -> diagnosisMatchesTemplateSubContact(diagnosis, subContact))
                );
    }

    /**
     * Sub-contacts without a template or a health approach never count, whatever their episode
     * codes.
     */
    private boolean diagnosisMatchesTemplateSubContact(final FXSOEPRule diagnosis, final FXSubContact subContact) {
        if (subContact.getEncounterTemplate() != null && diagnosis != null && subContact.getHealthApproach() != null) {
            return isMatchingDiagnosisAndHealthApproach(diagnosis, subContact.getHealthApproach());
        }
        return false;
    }

    /**
     * Matches on all three codes, ignoring case, with two null codes treated as equal. So a
     * diagnosis and episode with no codes at all still match.
     */
    private boolean isMatchingDiagnosisAndHealthApproach(final FXSOEPRule diagnosis, final FXHealthApproach healthApproach) {
        if (healthApproach != null && diagnosis != null) {
            final FXEpisode episode = healthApproach.getEpisode();
            return org.apache.commons.lang.StringUtils.equalsIgnoreCase(episode.getIbuiCode(), diagnosis.getIbuiCode())
                    && org.apache.commons.lang.StringUtils.equalsIgnoreCase(episode.getIcd10Code(), diagnosis.getIcd10Code())
                    && org.apache.commons.lang.StringUtils.equalsIgnoreCase(episode.getIcpc2Code(), diagnosis.getIcpc2Code());
        }
        return false;
    }

    /**
     * Searches all sub-contacts, hidden ones included, and returns the first match in list order.
     */
    private Optional<FXSubContact> findSubContactMatchingWithDiagnosis(final FXContact contact, final FXCavellSubContactItems cavellSubContact) {
        return contact.getSubContacts()
                .stream()
                .filter(sc -> isMatchingDiagnosisAndHealthApproach(cavellSubContact.getDiagnosis(), sc.getHealthApproach()))
                .findFirst();
    }

    /**
     * Returns the value text of the item for the code only if that item is dated today and is a
     * parameter entry holding a result value. Otherwise it is empty. An entry from an earlier day
     * therefore counts as absent.
     */
    private Optional<String> getParameterGroupEntryForCodeForToday(final List<FXSubContactItem> parameterItems, final Long code) {
        return Optional.ofNullable(FXParametersUtility.findItemForCode(parameterItems, code))
                .filter(item -> DateTimeUtils.isToday(item.getActionDate()))
                .filter(FXParameterGroupEntry.class::isInstance)
                .map(FXParameterGroupEntry.class::cast)
                .filter(entry -> entry.getEntry() instanceof FXResultValue)
                .map(entry -> ((FXResultValue) entry.getEntry()))
                .map(FXResultValue::getValue);
    }

}
