/*
 * Builds, completes, clones, formats and saves parameter groups (panels of measured values) and
 * their entries for a patient, on top of the code constants and helpers inherited from
 * ParametersUtility. Groups are created from built-in code-set links and later extended with
 * entries for codes not yet present, while existing entries keep their place. Linking keeps the
 * group, its entries and the contact's visible sub-contacts pointing at each other, and
 * UpdateParameterPanelListener repeats that linking whenever a contact's sub-contact list changes.
 * Display helpers turn entries into text, detail rows and cardiovascular score lookups.
 * saveParameters sorts entries into create, update and delete lists for the injected services, and
 * the Tinetti helpers fill a bundled PDF form and wrap it in a letter.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.ValueType;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.BuiltInParameterTitle;
import be.seldetor.emr.common.lookup.CardiovascularScore;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.impl.BMI;
import be.seldetor.emr.common.lookup.calculations.impl.CardiovascularRiskScore;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.common.utils.PerimetryParameterCodes;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Holds only static helpers. Extending ParametersUtility lets the inherited code constants, such
 * as CODE_SYSTOLIC_BLOOD_PRESSURE and TINETTI_SCORE_CODES, and helpers such as isSystolicCode and
 * getRelatedParameterIds be used here without qualification.
 */
public abstract class FXParametersUtility extends ParametersUtility {

    /**
     * Age in years, added to the birth date, after which a height reading counts in
     * getLastHeightAfter18.
     */
    private static final int START_AGE_PREVIOUS_HEIGHT = 18;

    /**
     * Codes that isHiddenParameterGroupEntry treats as hidden. The list stays null until the first
     * call with a coded entry, which builds it once from the Tinetti score codes, code 9822 and
     * the perimetry measure codes; later calls reuse that list.
     */
    private static List<Long> PHYSIO_HIDDEN_PARAMETERS = null;

    /**
     * Delegates with physio false, so the new group's OKIDO type stays null.
     */
    public static FXParameterGroup createParameterGroupWithDefaultEntries(final FXContact contact, final ConfidentialityType confidentiality) {
        return createParameterGroupWithDefaultEntries(contact, confidentiality, false);
    }

    /**
     * Creates the contact's default panel with no entries, bound to the contact's action date and
     * mask, and links it to the contact's visible sub-contacts. With physio true the group is
     * tagged EVALUATION; with false the type is null. Both values are accepted by
     * isContactParameterGroup, so either way findParameterGroupWithDefaultEntries can find the
     * panel again.
     */
    public static FXParameterGroup createParameterGroupWithDefaultEntries(final FXContact contact, final ConfidentialityType confidentiality, final boolean physio) {
        final FXParameterGroup parameterGroup = createParameterGroup(contact, confidentiality);
        updateParameterPanelLinking(contact, parameterGroup);

        parameterGroup.setOkidoType(physio ? OKIDOType.EVALUATION : null);

        return parameterGroup;
    }

    /**
     * Rebuilds the entry list in link order. For each link with a code that has a data type, the
     * entries already held for that code are reused; otherwise a fresh empty entry is created that
     * takes the group's action date and mask. Entries already in the group that no link asked for
     * are appended at the end, so nothing is dropped. Example: links for codes A and B, and a
     * group holding B and C, give A (new), B, C.
     */
    public static FXParameterGroup updateParameterGroupWithMissingEntries(final FXParameterGroup parameterGroup, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks, final ConfidentialityType confidentiality, final Language language) {
        final FXPatient patient = parameterGroup.getPatient();
        final Map<Long, List<FXParameterGroupEntry>> existingResultCodeIdsToEntries = collectParametersByResultCode(parameterGroup);
        // A LinkedHashSet keeps the order of first insertion and ignores entries that are added
        // again. This matters because the addAll further down re-adds every existing entry.
        final Set<FXParameterGroupEntry> newEntries = new LinkedHashSet<>(parameterCodeSetLinks.size());

        for (BuiltInParameterCodeSetLink parameterCodeSetLink : parameterCodeSetLinks) {
            final ResultCode parameterCode = parameterCodeSetLink.getParameterCode();
            // Links without a code, or whose code has a blank data type, get no entry from this
            // method.
            if (parameterCode == null
                    || !StringUtils.isNotBlank(parameterCode.getDataType())) {
                continue;
            }

            List<FXParameterGroupEntry> existingEntries = existingResultCodeIdsToEntries.get(parameterCode.getId());
            if (CollectionUtils.isEmpty(existingEntries)) {
                // createEntryFromCodeSetLink returns null for links that carry a title, so those
                // links add nothing here.
                FXParameterGroupEntry entry = createEntryFromCodeSetLink(parameterCodeSetLink, patient, parameterGroup.getActionDate(), confidentiality, language);
                if (entry != null) {
                    entry.setParameterGroup(parameterGroup);
                    entry.setActionDateMask(parameterGroup.getActionDateMask());
                    newEntries.add(entry);
                }
            } else {
                newEntries.addAll(existingEntries);
            }
        }

        // make sure existing entries that were modified are added
        newEntries.addAll(parameterGroup.parameterGroupEntriesProperty());

        // setAll replaces the whole content in one change, so listeners on the entry list see a
        // single replacement.
        parameterGroup.parameterGroupEntriesProperty().setAll(newEntries);

        return parameterGroup;
    }

    /**
     * Keeps the panel and its entries in step with the contact's visible sub-contacts, in both
     * directions. A null panel is ignored. The order matters: hidden sub-contacts must be unlinked
     * while they are still in the panel's list, because retainAll then drops them and the loop
     * could no longer reach them.
     */
    public static void updateParameterPanelLinking(final FXContact contact, final FXParameterGroup parameterPanel) {
        if (parameterPanel != null) {
            final Set<FXSubContact> visibleSubContacts = SubContactBehaviourHelper.getVisibleSubContacts(contact);

            // Remove all hidden subcontacts
            for (FXSubContact subContact : parameterPanel.subContactsProperty()) {
                if (!visibleSubContacts.contains(subContact)) {
                    subContact.subContactItemsProperty().remove(parameterPanel);
                    // The entries are removed together with the panel, so a hidden sub-contact
                    // keeps none of the panel's entries as items.
                    subContact.subContactItemsProperty().removeAll(parameterPanel.getParameterGroupEntries());
                }
            }

            // 1. Remove all hidden subcontacts from subContacts
            // 2. Add all visible subcontacts to parameter panel and entries
            parameterPanel.subContactsProperty().retainAll(visibleSubContacts);
            // After retainAll, addAll adds the visible sub-contacts that the panel did not yet
            // list.
            parameterPanel.subContactsProperty().addAll(visibleSubContacts);
            assert visibleSubContacts.equals(parameterPanel.subContactsProperty());
            // Entries only gain the visible sub-contacts here. Their own sub-contact lists are not
            // pruned of hidden ones.
            for (FXParameterGroupEntry entry : parameterPanel.getParameterGroupEntries()) {
                entry.subContactsProperty().addAll(visibleSubContacts);
            }

            // link parameter panel to all visible subcontacts
            // link all entries to visible subcontacts
            for (FXSubContact subContact : visibleSubContacts) {
                // Each visible sub-contact lists the panel and all its entries as items.
                // findParameterGroupWithDefaultEntries later scans these item lists.
                subContact.subContactItemsProperty().add(parameterPanel);
                subContact.subContactItemsProperty().addAll(parameterPanel.getParameterGroupEntries());
            }
        }
    }

    /**
     * Gives the panel the localized default group name. The assert requires the contact to have a
     * patient.
     */
    private static FXParameterGroup createParameterGroup(final FXContact contact, final ConfidentialityType confidentiality) {
        final FXPatient patient = contact.getPatient();
        assert patient != null;

        final FXParameterGroup group = createParameterGroup(patient, I18NUtility.getMessage("parameters.panel.group.name"), contact.getActionDate(), confidentiality);
        // Binding makes the panel follow later changes to the contact's date and mask. Because of
        // the binding, calling setActionDate directly on this group fails, as JavaFX does not
        // allow setting a bound property.
        group.actionDateProperty().bind(contact.actionDateProperty());
        group.actionDateMaskProperty().bind(contact.actionDateMaskProperty());

        return group;
    }

    /**
     * Walks the contact's sub-contacts and their items in order. It returns the first parameter
     * group that isContactParameterGroup accepts, or null when the contact is null or nothing
     * matches.
     */
    public static FXParameterGroup findParameterGroupWithDefaultEntries(final FXContact contact) {
        if (contact != null) {
            for (FXSubContact subContact : contact.getSubContacts()) {
                for (FXSubContactItem subContactItem : subContact.getSubContactItems()) {
                    if ((subContactItem instanceof FXParameterGroup) && isContactParameterGroup(contact, (FXParameterGroup) subContactItem)) {
                        return (FXParameterGroup) subContactItem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Builds a standalone group dated now, with one entry per link that carries no title.
     */
    public static FXParameterGroup createParameterGroupFromParameterCodeSetLink(final FXPatient patient, final String title, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks, final ConfidentialityType confidentiality, final Language language) {
        final FXParameterGroup parameterGroup = createParameterGroup(patient, title, new Date(), confidentiality);

        parameterGroup.setParameterGroupEntries(createParameterGroupEntriesFromParameterCodeSetLink(patient, parameterCodeSetLinks, confidentiality, language));

        return parameterGroup;
    }

    /**
     * Wraps a freshly built group titled after the parameter set. hasNext and hasPrevious are
     * false because a new group has no neighbours to move to.
     */
    public static NavigableParameterGroup createNavigableParameterGroup(final FXPatient patient, final BuiltInParameterSet parameterSet, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks, final ConfidentialityType confidentiality, final Language language) {
        final NavigableParameterGroup group = new NavigableParameterGroup();
        group.setHasNext(false);
        group.setHasPrevious(false);
        group.setParameterGroup(createParameterGroupFromParameterCodeSetLink(patient, parameterSet.getTitle(), parameterCodeSetLinks, confidentiality, language));

        return group;
    }

    /**
     * Base factory for all groups. Each group starts ACTIVE, with the full date-time mask and no
     * entries; callers add the entries.
     */
    public static FXParameterGroup createParameterGroup(final FXPatient patient, final String title, final Date actionDate, final ConfidentialityType confidentiality) {
        final FXParameterGroup parameterGroup = new FXParameterGroup();
        parameterGroup.setTitle(title);
        parameterGroup.setPatient(patient);

        parameterGroup.setActionDate(actionDate);
        parameterGroup.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
        parameterGroup.setStatus(StatusType.ACTIVE);
        parameterGroup.setConfidentiality(confidentiality);

        return parameterGroup;
    }

    /**
     * Each entry gets its own new Date(), so entries built in one call can differ by a few
     * milliseconds. Title links yield null and are skipped. The entries are not attached to a
     * group here.
     */
    public static List<FXParameterGroupEntry> createParameterGroupEntriesFromParameterCodeSetLink(final FXPatient patient, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks, final ConfidentialityType confidentiality, final Language language) {
        final List<FXParameterGroupEntry> entries = new ArrayList<>(parameterCodeSetLinks.size());

        for (final BuiltInParameterCodeSetLink parameterCodeSetLink : parameterCodeSetLinks) {
            final FXParameterGroupEntry entry = createEntryFromCodeSetLink(parameterCodeSetLink, patient, new Date(), confidentiality, language);
            if (entry != null) {
                entries.add(entry);
            }
        }

        return entries;
    }

    /**
     * Returns null for a link that carries a parameter title. For any other link it builds an
     * ACTIVE entry whose value starts as NORMAL with no text, holding both the code and unit
     * objects and their ids. The entry is not attached to a group; callers set that.
     */
    public static FXParameterGroupEntry createEntryFromCodeSetLink(final BuiltInParameterCodeSetLink parameterCodeSetLink, final FXPatient patient, final Date actionDate, final ConfidentialityType confidentiality, final Language language) {
        FXParameterGroupEntry entry;
        if (parameterCodeSetLink.getParameterTitle() == null) {
            final FXResultValue value = new FXResultValue();
            value.setResultCode(parameterCodeSetLink.getParameterCode());
            value.setResultUnit(parameterCodeSetLink.getParameterUnit());
            value.setAberrant(AberrantType.NORMAL);
            // The code and unit ids are copied only when the objects exist, so a link without a
            // unit leaves the unit id null.
            if (parameterCodeSetLink.getParameterCode() != null) {
                value.setCode(parameterCodeSetLink.getParameterCode().getId());
            }
            if (parameterCodeSetLink.getParameterUnit() != null) {
                value.setUnit(parameterCodeSetLink.getParameterUnit().getId());
            }

            entry = new FXParameterGroupEntry();
            entry.setEntry(value);
            entry.setPatient(patient);
            entry.setActionDate(actionDate);
            entry.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
            entry.setStatus(StatusType.ACTIVE);
            entry.setConfidentiality(confidentiality);
            entry.setLanguage(language);
        } else {
            entry = null;
        }

        return entry;
    }

    /**
     * Builds a title entry that callers use as a heading row. Unlike the value entries it sets no
     * date, status, confidentiality or language, only the patient and the title text.
     */
    public static FXParameterGroupEntry createEntryFromParameterTitle(final BuiltInParameterTitle parameterTitle, final FXPatient patient) {
        final FXParameterGroupEntry entry = new FXParameterGroupEntry();
        entry.setPatient(patient);

        final FXResultTitle resultTitle = new FXResultTitle();
        resultTitle.setTitle(parameterTitle.getTitle());

        entry.setEntry(resultTitle);

        return entry;
    }

    /**
     * Builds a standalone text value from raw code and unit ids, without ResultCode or unit
     * objects. It is dated now with day precision (DDMMYYYY), unlike the full date-time mask used
     * by the other factories.
     */
    public static FXParameterGroupEntry createEntry(final FXPatient patient, final Long resultCode, final Long resultUnit, final String value, final ConfidentialityType confidentiality, final Language language) {
        final FXResultValue resultValue = new FXResultValue();
        resultValue.setAberrant(AberrantType.NORMAL);
        resultValue.setCode(resultCode);
        resultValue.setUnit(resultUnit);
        resultValue.setValue(value);
        resultValue.setValueType(ValueType.TEXT);

        final FXParameterGroupEntry entry = new FXParameterGroupEntry();
        entry.setEntry(resultValue);
        entry.setPatient(patient);
        entry.setActionDate(new Date());
        entry.setActionDateMask(DateMaskEnum.DDMMYYYY);
        entry.setStatus(StatusType.ACTIVE);
        entry.setConfidentiality(confidentiality);
        entry.setLanguage(language);

        return entry;
    }

    /**
     * Copies an entry as a new one dated now. The ids on both the group entry and its result entry
     * are cleared and the local ids set to 0. The value, code and other fields carry over from the
     * clone, so the copy starts with the previous reading. The patient is set again from the
     * source after cloning.
     */
    public static FXParameterGroupEntry cloneEntryFromAnotherEntry(final FXParameterGroupEntry previousEntry) {
        final FXParameterGroupEntry entry = previousEntry.clone();
        entry.setId(null);
        entry.setOrigId(null);
        entry.setLocalId(0L);
        entry.setLocalOrigId(null);
        entry.setActionDate(new Date());
        entry.setPatient(previousEntry.getPatient());

        final FXResultEntry resEntry = entry.getEntry();
        resEntry.setId(null);
        resEntry.setOrigId(null);
        resEntry.setLocalId(0L);
        resEntry.setLocalOrigId(null);

        return entry;
    }

    public static String getFormattedValue(final FXResultValue resultValue) {
        return getFormattedValue(resultValue, I18NUtility.getLanguage());
    }

    /**
     * For enum data types ("e" or "eb", ignoring case), the trimmed value is read as an enum code
     * and replaced by the description, in the given language, of the first enum value with that
     * code. Non-numeric text or no match returns the trimmed raw text. Other types return the
     * stored formatted value if it is not blank; otherwise they return the raw text with every dot
     * turned into a comma, so "72.5" gives "72,5".
     */
    public static String getFormattedValue(final FXResultValue resultValue, final Language language) {
        final String rawValue = StringUtils.trimToEmpty(resultValue.getValue());
        if (resultValue.getResultCode() != null && (StringUtils.equalsIgnoreCase(resultValue.getResultCode().getDataType(), "e") || StringUtils.equalsIgnoreCase(resultValue.getResultCode().getDataType(), "eb"))) {
            try {
                final Long resultValueLong = Long.valueOf(rawValue);
                return resultValue.getResultCode().getResultEnumValues()
                        .stream()
                        .filter(i -> i.getResultEnumCode() != null
                                && i.getDescription(language) != null
                                && i.getResultEnumCode().equals(resultValueLong))
                        .map(i -> i.getDescription(language))
                        .findFirst().orElse(rawValue);

            } catch (NumberFormatException e) {
                return rawValue;
            }
        } else {
            return StringUtils.isNotBlank(resultValue.getFormattedValue())
                    ? resultValue.getFormattedValue() :
                    rawValue.replace(".", ",");
        }
    }

    /**
     * A null value gives "".
     */
    public static String getTrimmedValue(final FXResultValue resultValue) {
        return StringUtils.trimToEmpty(resultValue.getValue());
    }

    /**
     * Gives the trimmed value of a lab result or parameter entry. Titles, other item types and
     * null items give "".
     */
    public static String getValue(final FXSubContactItem item) {
        final FXResultEntry entry = getResultEntry(item);
        if (entry instanceof FXResultValue) {
            return getTrimmedValue((FXResultValue) entry);
        }

        return "";
    }

    /**
     * For each destination entry, scans every source entry. A source matches when its code equals
     * the destination's code, or when both codes are of the same systolic or diastolic kind. A
     * match sets the patient. If the source value is not blank, the match also copies the value,
     * identity, dates, status, confidentiality, sub-contacts and the source code. When several
     * sources match, the last non-blank one in source order wins. Every destination entry is cast
     * to FXResultValue, so it must hold a value.
     */
    public static void mapParameterGroupEntries(final FXPatient patient, final List<FXParameterGroupEntry> sourceEntries, final List<FXParameterGroupEntry> destinationEntries) {
        for (FXParameterGroupEntry parameterGroupEntryForParameterSet : destinationEntries) {
            FXResultValue resultvalueForParameterSet = (FXResultValue) parameterGroupEntryForParameterSet.getEntry();
            for (FXParameterGroupEntry parameterGroupEntry : sourceEntries) {
                if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
                    FXResultEntry resultEntry = parameterGroupEntry.getEntry();
                    if (resultEntry instanceof FXResultValue) {
                        final Long destinationCode = resultvalueForParameterSet.getCode();
                        final Long sourceCode = resultEntry.getCode();

                        FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
                        // destinationCode was read before any overwrite, but a match below
                        // replaces the destination's code with the source code. Later sources are
                        // therefore compared against that new code.
                        if (resultvalueForParameterSet.getCode().equals(resultValue.getCode())
                                || isSameBloodPressureType(destinationCode, sourceCode)) {
                            parameterGroupEntryForParameterSet.setPatient(patient);
                            // The source value must not be null. Blank sources set only the
                            // patient and leave the destination's value and identity as they were.
                            if (!resultValue.getValue().trim().isEmpty()) {
                                resultvalueForParameterSet.setValue(resultValue.getValue());
                                // copy the identity so the pgEntries are not 'transient'
                                parameterGroupEntryForParameterSet.setLocalId(parameterGroupEntry.getLocalId());
                                parameterGroupEntryForParameterSet.setId(parameterGroupEntry.getId());
                                parameterGroupEntryForParameterSet.setLocalOrigId(parameterGroupEntry.getLocalOrigId());
                                parameterGroupEntryForParameterSet.setOrigId(parameterGroupEntry.getOrigId());
                                parameterGroupEntryForParameterSet.setActionDate(parameterGroupEntry.getActionDate());
                                parameterGroupEntryForParameterSet.setActionDateMask(parameterGroupEntry.getActionDateMask());
                                parameterGroupEntryForParameterSet.setStatus(parameterGroupEntry.getStatus());
                                parameterGroupEntryForParameterSet.setConfidentiality(parameterGroupEntry.getConfidentiality());

                                parameterGroupEntryForParameterSet.getSubContacts().addAll(parameterGroupEntry.getSubContacts());
                                // regardless of whether it was a systolic or diastolic value that we found, we use the code of the source entry
                                parameterGroupEntryForParameterSet.getEntry().setCode(sourceCode);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when both codes are systolic, or both are diastolic, according to the inherited
     * isSystolicCode and isDiastolicCode.
     */
    private static boolean isSameBloodPressureType(final Long destinationCode, final Long sourceCode) {
        return isSystolicCode(destinationCode) && isSystolicCode(sourceCode) ||
                isDiastolicCode(destinationCode) && isDiastolicCode(sourceCode);
    }

    /**
     * Returns a navigation wrapper with the same flags and a cloned group. Every entry of the
     * group is cloned, and a new entry is added for each link code that no value entry holds yet.
     * A null or empty link list throws IllegalStateException. If the source has no group, the
     * clone has none either.
     */
    public static NavigableParameterGroup cloneAndComplete(final NavigableParameterGroup navigableGroup, final List<BuiltInParameterCodeSetLink> codeSetLinks, final ConfidentialityType confidentiality, final Language language) {
        if (CollectionUtils.isEmpty(codeSetLinks)) {
            throw new IllegalStateException("The FXParametersUtility#cloneAndComplete method requires an non-empty list of BuiltInParameterCodeSetLinkts");
        }

        final NavigableParameterGroup navigableGroupClone = new NavigableParameterGroup();
        navigableGroupClone.setHasNext(navigableGroup.isHasNext());
        navigableGroupClone.setHasPrevious(navigableGroup.isHasPrevious());

        if (navigableGroup.getParameterGroup() != null) {
            final FXParameterGroup parameterGroupClone = navigableGroup.getParameterGroup().clone();
            // toMap throws IllegalStateException if two links share a code id. Links without a
            // code are filtered out before that.
            final Map<Long, BuiltInParameterCodeSetLink> missingLinksByCode = codeSetLinks.stream()
                    .filter(link -> link.getParameterCode() != null)
                    .collect(Collectors.toMap(link -> link.getParameterCode().getId(), link -> link));
            final List<FXParameterGroupEntry> entries = parameterGroupClone.getParameterGroupEntries();
            final List<FXParameterGroupEntry> clonedEntries = new ArrayList<>(entries.size());

            for (FXParameterGroupEntry entry : entries) {
                final FXParameterGroupEntry clonedEntry = entry.clone();
                clonedEntries.add(clonedEntry);
                if (clonedEntry.getEntry() instanceof FXResultValue) {
                    // A link counts as present only when an entry's code equals the link's code
                    // id; related or equivalent codes are not considered here.
                    missingLinksByCode.remove(clonedEntry.getEntry().getCode());
                }
            }

            final List<FXParameterGroupEntry> allEntries = new ArrayList<>(entries.size() + missingLinksByCode.size());
            allEntries.addAll(clonedEntries);

            final FXPatient patient = parameterGroupClone.getPatient();
            final Date actionDate = parameterGroupClone.getActionDate();
            // Collectors.toMap builds a HashMap, so the new entries follow hash order rather than
            // link order. They come after all cloned entries.
            for (final BuiltInParameterCodeSetLink link : missingLinksByCode.values()) {
                final FXParameterGroupEntry newEntry = createEntryFromCodeSetLink(link, patient, actionDate, confidentiality, language);
                if (newEntry != null) {
                    newEntry.setParameterGroup(parameterGroupClone);
                    allEntries.add(newEntry);
                }
            }

            parameterGroupClone.setParameterGroupEntries(allEntries);
            navigableGroupClone.setParameterGroup(parameterGroupClone);
        }

        return navigableGroupClone;
    }

    /**
     * Clones the group and each of its entries, and points each cloned entry at the cloned group.
     */
    public static FXParameterGroup cloneWithEntries(final FXParameterGroup parameterGroup) {
        final FXParameterGroup parameterGroupClone = parameterGroup.clone();
        parameterGroupClone.getSubContacts().addAll(parameterGroupClone.getSubContacts());

        final List<FXParameterGroupEntry> entries = parameterGroup.getParameterGroupEntries();
        final List<FXParameterGroupEntry> entryClones = new ArrayList<>(entries.size());

        for (FXParameterGroupEntry entry : entries) {
            final FXParameterGroupEntry entryClone = entry.clone();
            entryClone.getSubContacts().addAll(entryClone.getSubContacts());
            entryClone.setParameterGroup(parameterGroupClone);
            entryClones.add(entryClone);
        }

        parameterGroupClone.setParameterGroupEntries(entryClones);

        return parameterGroupClone;
    }

    /**
     * Parses weight in kg and height in cm as French-locale numbers, after turning dots into
     * commas. It returns weight / (height in m)², formatted in that locale with at most two
     * decimals. Example: "70" and "175" give 70 / 1.75² = 22.857..., shown as "22,86". A null
     * input counts as 0, and zero, negative or unparsable values give "".
     */
    public static String calculateBMI(final String weight, final String height) {
        try {
            final NumberFormat nf = NumberFormat.getInstance(Language.FR.getLocale());
            final Number heightCm = height == null ? 0d : nf.parse(height.replace('.', ','));
            final Number weightKg = weight == null ? 0d : nf.parse(weight.replace('.', ','));
            double heightInMeters = heightCm.doubleValue() / 100d;
            if (weightKg.doubleValue() > 0 && heightInMeters > 0) {
                double bmi = weightKg.doubleValue() / (heightInMeters * heightInMeters);
                nf.setMaximumFractionDigits(2);
                return nf.format(bmi);
            }
        } catch (ParseException ignored) {
        }
        return "";
    }

    /**
     * Turns entries into detail rows. Each entry gets its own row, except blood pressure readings,
     * which are merged per parameter group. When the onlineOnly setting is on, groups are keyed by
     * server id, otherwise by local id. Rows keep the order in which their first entry appears.
     * Example: a systolic and a diastolic entry from one group plus a weight entry give two rows.
     * Blood pressure entries must have a parameter group.
     */
    public static List<FXParametersDetailData> createParametersDetailsData(final List<FXParameterGroupEntry> entries) {
        if (CollectionUtils.isEmpty(entries)) {
            return new ArrayList<>();
        }
        boolean onlineOnly = Configuration.getBooleanProperty("onlineOnly", false);
        final List<Pair<List<FXParameterGroupEntry>, Long>> groupedEntries = new ArrayList<>();

        for (FXParameterGroupEntry entry : entries) {
            if (isAnyBloodPressure(entry)) {
                Long parameterGroupLocalId = onlineOnly ? entry.getParameterGroup().getId().longValue() : entry.getParameterGroup().getLocalId();
                Optional<Pair<List<FXParameterGroupEntry>, Long>> bloodPressure =
                        groupedEntries.stream()
                                .filter(e -> Objects.equals(e.getValue(), parameterGroupLocalId))
                                .findAny();
                if (bloodPressure.isPresent()) {
                    bloodPressure.get().getKey().add(entry);
                } else {
                    List<FXParameterGroupEntry> list = new ArrayList<>();
                    list.add(entry);
                    groupedEntries.add(new Pair<>(list, parameterGroupLocalId));
                }
            } else {
                // Singleton lists are immutable and never grow. The null key marks a row that is
                // not blood pressure, so buildDetailsData receives false.
                groupedEntries.add(new Pair<>(Collections.singletonList(entry), null));
            }
        }

        List<FXParametersDetailData> detailData = new ArrayList<>(groupedEntries.size());

        for (Pair<List<FXParameterGroupEntry>, Long> pair : groupedEntries) {
            detailData.add(buildDetailsData(pair.getKey(), pair.getValue() != null));
        }

        return detailData;
    }

    /**
     * Uses the same grouping as createParametersDetailsData, but merges blood pressure by arm side
     * from getSide across all groups. All left readings form one row and all right readings
     * another. Blood pressure codes with no side share a NONE row.
     */
    public static List<FXParametersDetailData> createParametersDetailsDataForOverview(final List<FXParameterGroupEntry> entries) {

        if (CollectionUtils.isEmpty(entries)) {
            return new ArrayList<>();
        }
        final List<Pair<List<FXParameterGroupEntry>, BloodPressureSide>> groupedEntries = new ArrayList<>();

        for (FXParameterGroupEntry entry : entries) {
            if (isAnyBloodPressure(entry)) {
                BloodPressureSide side = getSide(entry.getEntry().getCode());
                Optional<Pair<List<FXParameterGroupEntry>, BloodPressureSide>> bloodPressure =
                        groupedEntries.stream()
                                .filter(e -> e.getValue() == side)
                                .findAny();
                if (bloodPressure.isPresent()) {
                    bloodPressure.get().getKey().add(entry);
                } else {
                    List<FXParameterGroupEntry> list = new ArrayList<>();
                    list.add(entry);
                    groupedEntries.add(new Pair<>(list, side));
                }
            } else {
                groupedEntries.add(new Pair<>(Collections.singletonList(entry), null));
            }
        }

        List<FXParametersDetailData> detailData = new ArrayList<>(groupedEntries.size());

        for (Pair<List<FXParameterGroupEntry>, BloodPressureSide> pair : groupedEntries) {
            detailData.add(buildDetailsData(pair.getKey(), pair.getValue() != null));
        }

        return detailData;
    }

    /**
     * The header fields come from the first entry, so the list must not be empty. Every entry's
     * result entry is added to the row. The fixed Dutch and French labels are chosen from the
     * first entry only: generic blood pressure first, then left, then right. Any other entry uses
     * its code's descriptions, and a missing code leaves the descriptions unset.
     */
    private static FXParametersDetailData buildDetailsData(final List<FXParameterGroupEntry> entries, final boolean isBloodPressure) {
        final FXParametersDetailData detailData = new FXParametersDetailData();
        final FXParameterGroupEntry entry = entries.get(0);
        detailData.setAuthor(entry.getAuthor());
        detailData.setAssistant(entry.getAssistant());
        detailData.setConfidentiality(entry.getConfidentiality());
        detailData.setDate(entry.getActionDate());
        detailData.setDateMask(entry.getActionDateMask());
        detailData.setBloodPressure(isBloodPressure);

        if (isBloodPressure(entry)) {
            detailData.setDescriptionNL("Bloeddruk");
            detailData.setDescriptionFR("Pression artérielle");
        } else if (isBloodPressureLeft(entry)) {
            detailData.setDescriptionNL("Bloeddruk - links");
            detailData.setDescriptionFR("Pression artérielle - gauche");
        } else if (isBloodPressureRight(entry)) {
            detailData.setDescriptionNL("Bloeddruk - rechts");
            detailData.setDescriptionFR("Pression artérielle - droit");
        } else {
            final ResultCode code = entry.getEntry().getResultCode();
            if (code != null) {
                detailData.setDescriptionFR(code.getDescriptionFR());
                detailData.setDescriptionNL(code.getDescriptionNL());
            }
        }

        entries.forEach((e) -> detailData.getEntries().add(e.getEntry()));
        detailData.setParameterEntries(entries);
        return detailData;
    }

    /**
     * Works like updateParameterGroupWithMissingEntries, with four differences. It uses the given
     * group or creates one if none is given. It can first strip empty and title entries. It
     * matches existing entries through related parameter ids. It emits title rows for links that
     * carry a title. The result lists the entries in link order, then the existing entries that no
     * link claimed.
     */
    public static FXParameterGroup extendParameterGroupFromParameterCodeSetLinks(final FXPatient patient,
                                                                                 final String title,
                                                                                 final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks,
                                                                                 final FXParameterGroup existingParameterGroup,
                                                                                 final boolean removeEmptyParameters,
                                                                                 final ConfidentialityType confidentiality,
                                                                                 final Language language) {
        final FXParameterGroup parameterGroup = existingParameterGroup == null ? createParameterGroup(patient, title, new Date(), confidentiality) : existingParameterGroup;
        final Set<FXParameterGroupEntry> newEntries = new LinkedHashSet<>(parameterCodeSetLinks.size());

        // make sure no empty FXResultValue are kept
        if (removeEmptyParameters) {
            // Stripping happens before collecting, so removed entries cannot be picked up again
            // below.
            removeEmptyParameters(parameterGroup);
        }

        final Map<Long, List<FXParameterGroupEntry>> existingResultCodeIdsToEntries = collectParametersByResultCode(parameterGroup);

        for (BuiltInParameterCodeSetLink parameterCodeSetLink : parameterCodeSetLinks) {
            final ResultCode parameterCode = parameterCodeSetLink.getParameterCode();
            // A link with no code, or, when stripping, a code with a blank data type, becomes a
            // title row if it has a title. Otherwise it adds nothing. Without stripping, a blank
            // data type falls through to the normal path.
            if (parameterCode == null || (removeEmptyParameters && !StringUtils.isNotBlank(parameterCode.getDataType()))) {
                // Title level
                if (parameterCodeSetLink.getParameterTitle() != null) {
                    final FXParameterGroupEntry entryFromParameterTitle = createEntryFromParameterTitle(parameterCodeSetLink.getParameterTitle(), patient);
                    entryFromParameterTitle.setParameterGroup(parameterGroup);
                    newEntries.add(entryFromParameterTitle);
                }
                continue;
            }

            boolean hasExistingParameterId = false;
            // Check all equivalent parameters as well as the parameter from the link
            for (Long parameterId : ParametersUtility.getRelatedParameterIds(parameterCode.getId())) {
                List<FXParameterGroupEntry> existingEntries = existingResultCodeIdsToEntries.get(parameterId);

                if (CollectionUtils.isNotEmpty(existingEntries)) {
                    newEntries.addAll(existingEntries);
                    hasExistingParameterId = true;
                }
            }

            // if the parameter was not existing, we create one
            if (!hasExistingParameterId) {
                // The date passed here differs between modes. Both modes still end with the
                // group's date, because the next lines set it on the entry.
                FXParameterGroupEntry entry = createEntryFromCodeSetLink(parameterCodeSetLink, patient, removeEmptyParameters ? null : parameterGroup.getActionDate(), parameterGroup.getConfidentiality(), language);
                if (entry != null) {
                    entry.setParameterGroup(parameterGroup);
                    entry.setActionDate(parameterGroup.getActionDate());
                    entry.setActionDateMask(parameterGroup.getActionDateMask());
                    newEntries.add(entry);

                    // associate the new parameter with the result code so it is correctly correlated with equivalent parameters
                    if (!removeEmptyParameters) {
                        // Example: if links X and Y have related codes, X creates its entry here,
                        // and Y then finds that entry under X's code and creates nothing. When
                        // stripping, this step is skipped.
                        existingResultCodeIdsToEntries.put(parameterCode.getId(), Collections.singletonList(entry));
                    }
                }
            }
        }

        // make sure existing entries that were modified are added
        newEntries.addAll(parameterGroup.parameterGroupEntriesProperty());

        // The set is copied into a new list, so the group does not hold a reference to the set.
        parameterGroup.setParameterGroupEntries(new ArrayList<>(newEntries));

        return parameterGroup;
    }

    /**
     * Removes title entries and value entries whose value is null or empty, working in place
     * through the iterator of the observable list. Height is kept, even when empty, if the group
     * holds a non-empty BMI value. A value made only of spaces is kept, because isEmpty is used
     * and not isBlank.
     */
    public static void removeEmptyParameters(final FXParameterGroup parameterGroup) {

        // 7 is the BMI parameter code
        boolean hasBMI = parameterGroup.getParameterGroupEntries().stream()
                .filter(parameterGroupEntry -> parameterGroupEntry != null && parameterGroupEntry.getEntry() != null
                        && parameterGroupEntry.getEntry().getCode() != null
                        && 7L == parameterGroupEntry.getEntry().getCode().longValue()
                        && !StringUtils.isEmpty(((FXResultValue) parameterGroupEntry.getEntry()).getValue()))
                .findAny()
                .isPresent();

        final Iterator<FXParameterGroupEntry> it = parameterGroup.parameterGroupEntriesProperty().iterator();
        while (it.hasNext()) {
            final FXResultEntry entry = it.next().getEntry();
            if (entry instanceof FXResultTitle || ((entry instanceof FXResultValue) && StringUtils.isEmpty(((FXResultValue) entry).getValue()))) {
                if (!(entry.getCode() != null && entry.getCode().equals(3L) && hasBMI)) { // don't delete Height (code 3) if we have bmi
                    it.remove();
                }
            }
        }
    }

    /**
     * Groups value entries by resolveResultCodeId and leaves out entries with no id. Example: two
     * entries with id 10 and one with id 20 give {10=[two entries], 20=[one entry]}. Titles are
     * never included.
     */
    public static Map<Long, List<FXParameterGroupEntry>> collectParametersByResultCode(final FXParameterGroup parameterGroup) {
        return parameterGroup.parameterGroupEntriesProperty().get()
                .stream()
                .filter(pge -> pge.getEntry() instanceof FXResultValue)
                .filter((pge -> resolveResultCodeId(pge.getEntry()) != null))
                .collect(Collectors.groupingBy(pge -> resolveResultCodeId(pge.getEntry()), Collectors.toList()));
    }

    /**
     * Prefers the id of the ResultCode object and falls back to the raw code when the object is
     * missing. The entry itself must not be null.
     */
    public static Long resolveResultCodeId(final FXResultEntry entry) {
        return entry.getResultCode() != null ? entry.getResultCode().getId() : entry.getCode();
    }

    /**
     * getResultEntry returns null for other item types, so the item must be a lab result or a
     * parameter entry.
     */
    public static boolean isAnyBloodPressure(final FXSubContactItem item) {
        return isAnyBloodPressure(getResultEntry(item).getCode());
    }

    public static boolean isBloodPressureRight(final FXSubContactItem item) {
        return isBloodPressureRight(getResultEntry(item).getCode());
    }

    public static boolean isBloodPressureLeft(final FXSubContactItem item) {
        return isBloodPressureLeft(getResultEntry(item).getCode());
    }

    /**
     * Checks only the code that the inherited isBloodPressure(Long) accepts; the left and right
     * codes have their own checks.
     */
    public static boolean isBloodPressure(final FXParameterGroupEntry entry) {
        return isBloodPressure(entry.getEntry().getCode());
    }

    public static boolean isBloodPressure(final FXResultEntry entry) {
        return isBloodPressure(entry.getCode());
    }

    /**
     * Returns the value of the first height entry, in list order, whose action date
     * DateTimeUtils.isGreaterThanExcludingTime places after the birth date plus 18 years. It
     * returns "" when there is no such entry or no birth date. The list is not sorted here, so the
     * caller's order decides which reading is used. The patient must have a person.
     */
    public static String getLastHeightAfter18(final FXPatient patient, final List<FXParameterGroupEntry> parameterEntriesForPatient) {
        LocalDate patientBirthDate = patient.getPerson().getBirthDate();
        StringBuilder sb = new StringBuilder();
        if (patientBirthDate != null) {
            parameterEntriesForPatient.stream()
                    .filter(parameterGroupEntry -> {
                        // 3 is the height parameter code
                        final Long code = parameterGroupEntry.getEntry().getCode();
                        return code != null && code.equals(3L);
                    })
                    .filter(parameterGroupEntry -> DateTimeUtils.isGreaterThanExcludingTime(parameterGroupEntry.getActionDate(), patientBirthDate.plusYears(START_AGE_PREVIOUS_HEIGHT)))
                    .findFirst()
                    .ifPresent(parameterGroupEntry -> sb.append(((FXResultValue) parameterGroupEntry.getEntry()).getValue()));
        }
        return sb.toString();
    }

    /**
     * The left systolic and diastolic codes give LEFT, the right ones give RIGHT, and any other
     * code, including null, gives NONE.
     */
    public static BloodPressureSide getSide(final Long code) {
        BloodPressureSide side = BloodPressureSide.NONE;
        if (code == null) {
            return side;
        }
        if (code.equals(CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT) || code.equals(CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT)) {
            side = BloodPressureSide.LEFT;
        } else if (code.equals(CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT) || code.equals(CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT)) {
            side = BloodPressureSide.RIGHT;
        }
        return side;
    }

    /**
     * A group belongs to the contact when its OKIDO type is null or EVALUATION and it is linked to
     * a visible sub-contact from either side: the group lists the sub-contact, or the sub-contact
     * lists the group. Because either side is enough, a group linked in one direction only is
     * still found.
     */
    public static boolean isContactParameterGroup(final FXContact contact, final FXParameterGroup parameterGroup) {
        final Set<FXSubContact> visibleSubContacts = SubContactBehaviourHelper.getVisibleSubContacts(contact);
        return (parameterGroup.getOkidoType() == null || parameterGroup.getOkidoType() == OKIDOType.EVALUATION) &&
                (parameterGroup.getSubContacts().stream().anyMatch(sc -> visibleSubContacts.contains(sc)) ||
                        visibleSubContacts.stream().anyMatch(sc -> sc.getSubContactItems().contains(parameterGroup)));
    }

    /**
     * True when every entry is empty, which includes a group with no entries. Title entries count
     * as empty.
     */
    public static boolean isParameterGroupEmpty(final FXParameterGroup parameterGroup) {
        for (final FXParameterGroupEntry entry : parameterGroup.getParameterGroupEntries()) {
            if (!isParameterGroupEntryEmpty(entry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Entries that are not values, such as titles, always count as empty. Values count as empty
     * when null or made only of whitespace.
     */
    public static boolean isParameterGroupEntryEmpty(final FXParameterGroupEntry parameterGroupEntry) {
        if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
            final FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
            return resultValue == null || resultValue.getValue() == null || resultValue.getValue().trim().isEmpty();
        }

        return true;
    }

    /**
     * Joins value entries as "label value unit" and titles as their text, separated by ", ". The
     * generic systolic and diastolic codes use localized journal labels. Other codes use the FR
     * description when the language is FR and the NL description for any other language. Values
     * without a ResultCode are skipped. A value without a unit leaves a trailing space.
     */
    public static String buildParametersString(final FXParameterGroup parameterGroup, final Language language) {
        final List<String> parameters = new ArrayList<>();

        for (FXParameterGroupEntry parameterGroupEntry : parameterGroup.getParameterGroupEntries()) {
            final FXResultEntry entry = parameterGroupEntry.getEntry();
            if (entry instanceof FXResultValue) {
                final FXResultValue resultValue = (FXResultValue) entry;
                if (resultValue.getResultCode() != null) {
                    final String parameterText;
                    if (CODE_DIASTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
                        parameterText = I18NUtility.getMessageForLanguage("contact.journal.parameter.diastolicblood", language);
                    } else if (CODE_SYSTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
                        parameterText = I18NUtility.getMessageForLanguage("contact.journal.parameter.systolicblood", language);
                    } else {
                        parameterText = Language.FR == language
                                ? resultValue.getResultCode().getDescriptionFR()
                                : resultValue.getResultCode().getDescriptionNL();
                    }

                    final String unitLabelText;
                    if (resultValue.getResultUnit() == null) {
                        unitLabelText = "";
                    } else {
                        unitLabelText = Language.FR == language
                                ? resultValue.getResultUnit().getDescriptionFR()
                                : resultValue.getResultUnit().getDescriptionNL();
                    }

                    // The value is formatted in the language passed in, like the labels.
                    parameters.add(parameterText + " " + getFormattedValue(resultValue, language) + " " + unitLabelText);
                }
            } else {
                // Every entry that is not a value is cast as a title. A null entry fails
                // instanceof and is skipped here.
                final FXResultTitle resultTitle = (FXResultTitle) entry;
                if (resultTitle != null) {
                    parameters.add(resultTitle.getTitle());
                }
            }
        }

        return String.join(", ", parameters);
    }

    /**
     * Gives the wrapped result entry, or null for any other item type or a null item.
     */
    public static FXResultEntry getResultEntry(final FXSubContactItem item) {
        if (item instanceof FXLabResultEntry) {
            return ((FXLabResultEntry) item).getResultEntry();
        }
        if (item instanceof FXParameterGroupEntry) {
            return ((FXParameterGroupEntry) item).getEntry();
        }

        return null;
    }

    /**
     * Links that share both parameter set and sort order are alternatives for one slot. For each
     * slot, the link whose code was measured most recently among the given items is kept. Codes
     * never measured sort last, and ties fall back to link id. The result has one link per slot,
     * in the order the slots first appear. Example: a slot holds links for codes A and B, and A
     * was last seen before B, so B's link is returned.
     */
    public static List<BuiltInParameterCodeSetLink> filterMostRecentUsedParameterCodeSetLinks(final List<BuiltInParameterCodeSetLink> codeSetLinks, final List<FXSubContactItem> scirs) {
        Map<Pair<BuiltInParameterSet, Integer>, List<BuiltInParameterCodeSetLink>> codesBySortOrder = new LinkedHashMap<>();

        codeSetLinks.forEach(csl -> {
            List<BuiltInParameterCodeSetLink> list = codesBySortOrder.computeIfAbsent(new Pair<>(csl.getParameterSet(), csl.getSortOrder()), key -> new ArrayList<>());
            list.add(csl);
        });

        // For each result code, keeps the item with the latest action date. On equal dates after()
        // is false, so the later item in the stream wins.
        Map<Long, FXSubContactItem> mostRecentScirByResultCode = scirs.stream()
                .collect(Collectors.groupingBy(FXParametersUtility::getResultCode,
                        Collectors.reducing(null, (a, b) -> {
                            if (a == null) {
                                return b;
                            }
                            if (b == null) {
                                return a;
                            }
                            return a.getActionDate().after(b.getActionDate()) ? a : b;
                        })));

        codesBySortOrder.values().forEach(alternatives -> alternatives.sort((a, b) -> {
            // Every link must have a code here.
            FXSubContactItem scirA = mostRecentScirByResultCode.get(a.getParameterCode().getId());
            FXSubContactItem scirB = mostRecentScirByResultCode.get(b.getParameterCode().getId());
            // Identity check: the same item, or no item for both, leaves the order to the link
            // ids.
            if (scirA == scirB) {
                return a.getId().compareTo(b.getId());
            }
            if (scirA == null) {
                return 1;
            }
            if (scirB == null) {
                return -1;
            }
            // The arguments are reversed so that newer dates sort first.
            int actionDateCompare = ObjectUtils.compare(scirB.getActionDate(), scirA.getActionDate());
            if (actionDateCompare != 0) {
                return actionDateCompare;
            }
            return a.getId().compareTo(b.getId());
        }));

        List<BuiltInParameterCodeSetLink> result = new ArrayList<>(codesBySortOrder.values().size());
        for (List<BuiltInParameterCodeSetLink> list : codesBySortOrder.values()) {
            // Each list holds at least one link, because computeIfAbsent creates it only when
            // adding one.
            result.add(list.get(0));
        }

        return result;
    }

    /**
     * Anything that is not a parameter entry is cast to a lab result entry, so other item types
     * throw ClassCastException.
     */
    public static Long getResultCode(final FXSubContactItem subContactItem) {
        if (subContactItem instanceof FXParameterGroupEntry) {
            return ((FXParameterGroupEntry) subContactItem).getEntry().getCode();
        }
        return ((FXLabResultEntry) subContactItem).getResultEntry().getCode();
    }

    /**
     * Takes the systolic reading, from any code related to the generic systolic code, that
     * FXEntityUtils.ACTION_DATE_COMPARATOR orders first, and the first cholesterol item in list
     * order. Commas become dots, and the first score whose two ranges both contain the values is
     * returned. It returns null when either value is blank or cholesterol is not a number.
     * Example: "140" and "5,2" are matched as 140.0 and 5.2.
     */
    public static CardiovascularScore findCardiovascularScore(final List<? extends FXSubContactItem> parameters, final List<CardiovascularScore> scores) {
        final String bpValue = getValue(parameters.stream()
                .filter(item -> getRelatedParameterIds(CODE_SYSTOLIC_BLOOD_PRESSURE).contains(getResultEntry(item).getCode()))
                .min(FXEntityUtils.ACTION_DATE_COMPARATOR)
                .orElse(null));
        final String formattedBpValue = StringUtils.replace(bpValue, ",", ".");

        // 2784 is the cholesterol parameter code
        final String cholValue = getValue(parameters.stream()
                .filter(item -> getResultCode(item).equals(2784L))
                .findFirst()
                .orElse(null));
        final String formattedCholValue = StringUtils.replace(cholValue, ",", ".");

        CardiovascularScore result = null;

        if (StringUtils.isNotBlank(formattedBpValue) && StringUtils.isNotBlank(formattedCholValue) && NumberUtils.isParsable(formattedCholValue)) {
            // The systolic value must be numeric here, since only cholesterol was checked with
            // isParsable.
            final double bloodPressure = Double.parseDouble(formattedBpValue);
            final double cholesterol = Double.parseDouble(formattedCholValue);
            result = scores.stream().filter(s -> isCorrectScore(s, bloodPressure, cholesterol)).findFirst().orElse(null);
        }

        return result;
    }

    private static boolean isCorrectScore(final CardiovascularScore s, final double systolicBP, final double cholesterol) {
        return isInRange(s.getFromSystolicBloodPressure(), s.getTillSystolicBloodPressure(), systolicBP)
                && isInRange(s.getFromCholesterol(), s.getTillCholesterol(), cholesterol);
    }

    /**
     * Both bounds are inclusive, and a null bound is open. Example: from 120 and till 139 accept
     * 120 and 139 but not 139.5.
     */
    private static boolean isInRange(final Double from, final Double till, final double value) {
        if (from != null) {
            if (value < from) {
                return false;
            }
        }
        return till == null || !(value > till);
    }

    /**
     * Returns the first item whose result entry code equals the given code, or null. A null code
     * matches entries without a code, and items of other types are skipped.
     */
    public static <T extends FXSubContactItem> T findItemForCode(final List<T> items, final Long code) {
        return items.stream().filter(item -> {
            final FXResultEntry entry = getResultEntry(item);
            return entry != null && Objects.equals(entry.getCode(), code);

        }).findFirst().orElse(null);
    }

    /**
     * Maps a calculation class to the parameter code its result is stored under. BMI maps to 7,
     * the same code removeEmptyParameters checks for. Other classes give null.
     */
    public static Long getCalculatedParameterCode(final Class<?> calculationClass) {
        if (calculationClass.equals(CardiovascularRiskScore.class)) {
            return 8001L;
        }

        if (calculationClass.equals(BMI.class)) {
            return 7L;
        }

        return null;
    }

    /**
     * Only the cardiovascular risk score has a unit code; every other class gives null.
     */
    public static Long getCalculatedParameterResultUnitCode(final Class<?> calculationClass) {
        if (calculationClass.equals(CardiovascularRiskScore.class)) {
            return 1L;
        }

        return null;
    }

    /**
     * A null group gives null. Labels are joined with ", " and tooltips with newlines, and values
     * whose text is blank are left out.
     */
    public static String createParameterGroupText(final Language language, final FXParameterGroup parameterGroup, final boolean isTooltipText) {
        if (parameterGroup == null) {
            return null;
        }
        return parameterGroup
                .getParameterGroupEntries()
                .stream()
                .map(FXParameterGroupEntry::getEntry)
                .filter(entry -> entry instanceof FXResultValue)
                .map(resultValue -> createdResultValueText(language, (FXResultValue) resultValue, isTooltipText))
                .filter(text -> StringUtils.isNotBlank(text))
                .collect(Collectors.joining(isTooltipText ? "\n" : ", "));
    }

    /**
     * Builds "description: value unit" in the given language. A missing code or unit gives an
     * empty description. For tooltips, "(additional information)" follows the unit with no space
     * between. A null or empty value gives "", which the caller filters out.
     */
    private static String createdResultValueText(final Language language, final FXResultValue resultValue, final boolean isTooltipText) {
        StringBuilder labelBuilder = new StringBuilder();
        if (resultValue != null && resultValue.getValue() != null && !resultValue.getValue().isEmpty()) {
            String codeDescription = Optional.ofNullable(resultValue.getResultCode()).map(rc -> rc.getDescription(language)).orElse("");
            String unitDescription = Optional.ofNullable(resultValue.getResultUnit()).map(ru -> ru.getDescription(language)).orElse("");
            labelBuilder
                    .append(codeDescription)
                    .append(":")
                    .append(" ")
                    .append(getFormattedValue(resultValue, language))
                    .append(" ")
                    .append(unitDescription);
            if (isTooltipText && StringUtils.isNotBlank(resultValue.getAdditionalInformation())) {
                labelBuilder.append("(").append(resultValue.getAdditionalInformation()).append(")");
            }
        }
        return labelBuilder.toString();
    }

    /**
     * Returns a clone of the group with hidden entries removed and, if filterTransient is true,
     * unsaved entries removed as well. A null group gives null. The filtered list is read from the
     * original group, so the returned group holds the original entry objects, not the clones made
     * by cloneWithEntries.
     */
    public static FXParameterGroup removeHiddenParameterGroupEntries(final FXParameterGroup parameterGroup, final boolean filterTransient) {
        if (parameterGroup == null) {
            return null;
        }
        final FXParameterGroup filteredParameterGroup = cloneWithEntries(parameterGroup);
        final List<FXParameterGroupEntry> filteredEntries = parameterGroup.getParameterGroupEntries()
                .stream()
                .filter(pge -> !filterTransient || !pge.isTransient())
                .filter(Predicate.not(FXParametersUtility::isHiddenParameterGroupEntry))
                .collect(Collectors.toList());

        filteredParameterGroup.setParameterGroupEntries(filteredEntries);

        return filteredParameterGroup;
    }

    public static boolean isHiddenParameterGroupEntry(final FXParameterGroupEntry entry) {
        // The entry must have a result entry. A null entry, or one with no code, is never hidden.
        if(entry == null || entry.getEntry().getCode() == null) {
            return false;
        }
        if(PHYSIO_HIDDEN_PARAMETERS == null) {
            List<Long> hiddenParameterCodes = new ArrayList<>();
            hiddenParameterCodes.addAll(Arrays.asList(ParametersUtility.TINETTI_SCORE_CODES));
            hiddenParameterCodes.add(9822L);
            hiddenParameterCodes.addAll(Arrays.asList(PerimetryParameterCodes.INDIVIDUAL_AND_AVERAGE_MEASURES_CODES));
            PHYSIO_HIDDEN_PARAMETERS = hiddenParameterCodes;
        }
        return PHYSIO_HIDDEN_PARAMETERS.contains(entry.getEntry().getCode());
    }

    /**
     * Links the group to sub-contacts, then creates it if unsaved or updates it otherwise. Value
     * entries are then sorted: a set value on an unsaved entry is created, a set value on a stored
     * entry is updated, and a blank value on a stored entry is deleted. Blank unsaved entries are
     * skipped. Before the entry services are called, each handled entry gets the saved group, its
     * date and mask, and the record language.
     */
    public static FXParameterGroup saveParameters(final FXParameterGroup parameterGroup, final boolean isFromContactScreen, final Language recordLanguage, final FXPatient patient, final Injector injector, final SubContactBehaviourHelper subContactBehaviourHelper, final LocalContext context) {
        linkSubContact(parameterGroup, isFromContactScreen, subContactBehaviourHelper, context);
        FXParameterGroup savedParameterGroup;
        if (parameterGroup.isTransient()) {
            savedParameterGroup = injector.getInstance(ParameterGroupService.class).create(parameterGroup);
        } else {
            savedParameterGroup = injector.getInstance(ParameterGroupService.class).update(parameterGroup);
        }


        List<FXParameterGroupEntry> parameterGroupEntriesToCreate = new ArrayList<>();
        List<FXParameterGroupEntry> parameterGroupEntriesToUpdate = new ArrayList<>();
        List<FXParameterGroupEntry> parameterGroupEntriesToDelete = new ArrayList<>();
        // Title entries are filtered out and never saved here.
        final List<FXParameterGroupEntry> parameterGroupEntries = parameterGroup.getParameterGroupEntries()
                .stream()
                .filter(entry1 -> entry1.getEntry() instanceof FXResultValue)
                .collect(Collectors.toList());
        for (FXParameterGroupEntry entry : parameterGroupEntries) {
            FXResultValue resultValue = (FXResultValue) entry.getEntry();
            boolean isValueSet = StringUtils.isNotBlank(resultValue.getValue());

            // Blank unsaved entries are neither linked nor changed, and are never sent to a
            // service.
            if (isValueSet || !entry.isTransient()) {
                updateLinkedHealthApproaches(entry, isFromContactScreen, subContactBehaviourHelper, patient, context);
                entry.setActionDate(savedParameterGroup.getActionDate());
                entry.setActionDateMask(savedParameterGroup.getActionDateMask());
                entry.setParameterGroup(savedParameterGroup);
                entry.setLanguage(recordLanguage);
                if (isValueSet) {
                    if (entry.isTransient()) {
                        parameterGroupEntriesToCreate.add(entry);
                    } else {
                        parameterGroupEntriesToUpdate.add(entry);
                    }
                } else {
                    // This branch means the value is blank, so by the condition above the entry
                    // must already be stored.
                    assert !entry.isTransient();
                    parameterGroupEntriesToDelete.add(entry);
                }
            }
        }

        // The services run in the order create, update, delete. The asserts then expect the saved
        // group's entries to contain every entry the services returned.
        List<FXParameterGroupEntry> createdEntries = injector.getInstance(ParameterGroupEntryService.class).create(patient, parameterGroupEntriesToCreate);
        List<FXParameterGroupEntry> updatedEntries = injector.getInstance(ParameterGroupEntryService.class).update(patient, parameterGroupEntriesToUpdate);
        List<FXParameterGroupEntry> deletedEntries = injector.getInstance(ParameterGroupEntryService.class).delete(patient, parameterGroupEntriesToDelete);
        assert savedParameterGroup.getParameterGroupEntries().containsAll(createdEntries);
        assert savedParameterGroup.getParameterGroupEntries().containsAll(updatedEntries);
        assert savedParameterGroup.getParameterGroupEntries().containsAll(deletedEntries);

        return savedParameterGroup;
    }

    /**
     * On the contact screen, physio tenants link only the current sub-contact and other tenants
     * link all visible ones. Elsewhere the item gets a hidden FILE_UPDATE sub-contact.
     */
    private static void linkSubContact(final FXSubContactItem item, final boolean isFromContactScreen, final SubContactBehaviourHelper subContactBehaviourHelper, final LocalContext context) {
        if (isFromContactScreen) {
            if (context.isPhysioTenant()) {
                subContactBehaviourHelper.linkCurrentSubContact(item);
            } else {
                subContactBehaviourHelper.linkVisibleSubContacts(item);
            }
        } else {
            subContactBehaviourHelper.linkHiddenSubContact(item, null, ContactType.FILE_UPDATE);
        }
    }

    /**
     * Uses the same contact-screen split as linkSubContact. Off that screen, the entry's health
     * approaches are worked out from the current revision of its sub-contacts and the patient's
     * context, or left empty when there is no patient, and then linked as FILE_UPDATE.
     */
    private static void updateLinkedHealthApproaches(final FXParameterGroupEntry entry, final boolean isFromContactScreen, final SubContactBehaviourHelper subContactBehaviourHelper, final FXPatient patient, final LocalContext context) {
        if (isFromContactScreen) {
            if (context.isPhysioTenant()) {
                subContactBehaviourHelper.linkCurrentSubContact(entry);
            } else {
                subContactBehaviourHelper.linkVisibleSubContacts(entry);
            }
        } else {
            final List<FXHealthApproach> healthApproaches;
            if (patient != null) {
                final Context.PatientContext patientContext = context.getPatientContext(patient);
                healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(entry.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes());
            } else {
                healthApproaches = Collections.emptyList();
            }
            subContactBehaviourHelper.updateLinkedHealthApproaches(entry, healthApproaches, ContactType.FILE_UPDATE);
        }
    }

    /**
     * True when any coded entry carries a Tinetti score code. Values are not checked, so an empty
     * Tinetti entry also counts.
     */
    public static boolean containsTinettiParameters(final FXParameterGroup parameterGroup) {
        return parameterGroup.getParameterGroupEntries().stream()
                .filter(pge -> pge.getEntry().getCode() != null)
                .map(pge -> pge.getEntry().getCode())
                .anyMatch(code -> Arrays.asList(ParametersUtility.TINETTI_SCORE_CODES).contains(code));
    }

    /**
     * Links the letter and creates it through LetterService. Then each document of the input
     * letter is pointed at the created letter and created too. The documents are read from the
     * input letter, so they must be attached before this call.
     */
    public static FXLetter saveTinettiDocument(final FXLetter tinettiLetter, final boolean fromContactScreen, final SubContactBehaviourHelper subContactBehaviourHelper, final Injector injector, final LocalContext context) {
        linkSubContact(tinettiLetter, fromContactScreen, subContactBehaviourHelper, context);

        FXLetter letter = injector.getInstance(LetterService.class).create(tinettiLetter);

        tinettiLetter.getDocuments().forEach(fxLetterDocument -> {
            fxLetterDocument.setLetter(letter);
            injector.getInstance(LetterDocumentService.class).create(fxLetterDocument);
        });

        return letter;
    }

    /**
     * Fills the bundled Tinetti form, which is FR for FR and NL for any other language, in a copy
     * placed in the temp directory. Each score field gets its enum ranking minus one, and blank or
     * missing ones get "". Balance and walk totals are summed from those numbers. Total score,
     * patient name and group date complete the form. The group must hold an entry with code 9822
     * whose entry is a value.
     */
    public static FXLetter generateTinettiDocument(final FXParameterGroup parameterGroup, final Language language, final FXPatient patient) throws IOException {
        // 9822 is the Tinetti total score code
        String tinettiScore = ((FXResultValue) getParameterGroupEntry(parameterGroup, 9822L).getEntry()).getValue();
        // The file name uses the total score exactly as stored.
        String fileName = "Tinetti [score " + tinettiScore + " 28].pdf";

        File tinetti = new File(System.getProperty("java.io.tmpdir"), fileName);
        InputStream fileInputStream = language == Language.FR ? FXParametersUtility.class.getResourceAsStream("/pdfs/Tinetti_FR.pdf") : FXParametersUtility.class.getResourceAsStream("/pdfs/Tinetti_NL.pdf");

        FileUtils.copyInputStreamToFile(fileInputStream, tinetti);

        Map<String, String> fields = new HashMap<>();

        fields.put("9822", tinettiScore);

        int balanceScore = 0;
        int walkScore = 0;

        for (Long code : ParametersUtility.TINETTI_SCORE_CODES) {
            FXParameterGroupEntry parameterGroupEntry = getParameterGroupEntry(parameterGroup, code);
            if (parameterGroupEntry == null) {
                fields.put(code.toString(), "");
                continue;
            }
            FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();

            String value = resultValue.getValue();
            if (StringUtils.isNotBlank(value)) {
                // A set value must parse as a long, and every enum value needs a code.
                ResultEnumValue enumValue = resultValue.getResultCode().getResultEnumValues().stream()
                        .filter(resultEnumValue -> resultEnumValue.getResultEnumCode().equals(Long.parseLong(value)))
                        .findFirst()
                        .orElse(null);

                // Example: ranking 3 writes "2" and ranking 1 writes "0". A value with no matching
                // enum counts as 0.
                int integerValue = enumValue != null ? enumValue.getRanking().intValue() - 1 : 0;

                fields.put(code.toString(), Integer.toString(integerValue));

                if (Arrays.asList(ParametersUtility.BALANCE_TINETTI_CODES).contains(code)) {
                    balanceScore += integerValue;
                } else if (Arrays.asList(ParametersUtility.WALK_TINETTI_CODES).contains(code)) {
                    walkScore += integerValue;
                }
            } else {
                fields.put(code.toString(), "");
            }
        }

        // balance and walk sub-score fields
        fields.put("9829", "" + balanceScore);
        fields.put("9818", "" + walkScore);

        fields.put("PatientName", patient.getPerson().getFirstName() + " " + patient.getPerson().getLastName());
        fields.put("CreationDate", DateTimeUtils.formatDate(parameterGroup.getActionDate(), "dd/MM/yyyy"));

        // The filled document is saved over the same temp file that was used as the template copy.
        try (PDDocument document = new PDFFormFiller().fillForm(tinetti, fields)) {
            // The temp file stays on disk until the JVM exits.
            tinetti.deleteOnExit();
            document.save(tinetti);
        }

        FXLetter tinettiLetter = FXLetterUtility.createAttachmentLetter(tinetti, patient, language, LetterDirectionType.OUT);
        tinettiLetter.setFreeTextContent("Tinetti [score "+ tinettiScore + " / 28].pdf");
        tinettiLetter.setType(LetterType.TINETTI);

        return tinettiLetter;
    }

    /**
     * Returns the first entry whose code equals the given one, or null; entries without a code are
     * skipped.
     */
    private static FXParameterGroupEntry getParameterGroupEntry(final FXParameterGroup parameterGroup, final Long code) {
        return parameterGroup.getParameterGroupEntries().stream().filter(pge -> pge.getEntry().getCode() != null
                && pge.getEntry().getCode().equals(code))
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns the sub-contact's first parameter group with exactly this OKIDO type, or null. A
     * null type matches groups that have none.
     */
    public static FXParameterGroup findOKIDParameterGroup(final FXSubContact subContact, final OKIDOType okidoType) {
        return subContact.getSubContactItems().stream()
                .filter(FXParameterGroup.class::isInstance)
                .map(FXParameterGroup.class::cast)
                .filter(pg -> pg.getOkidoType() == okidoType)
                .findFirst()
                .orElse(null);
    }

    /**
     * Copies a group as a new one dated now, with its ids cleared. Each entry is copied through
     * cloneEntryFromAnotherEntry, so it keeps its previous value. Every entry is cast to
     * FXResultValue, so the group must not hold title entries.
     */
    public static FXParameterGroup createNewParameterGroup(final FXParameterGroup previousParameterGroup) {
        FXParameterGroup parameterGroup = previousParameterGroup.clone();

        parameterGroup.setId(null);
        parameterGroup.setOrigId(null);
        parameterGroup.setLocalId(0L);
        parameterGroup.setLocalOrigId(null);
        parameterGroup.setActionDate(new Date());

        List<FXParameterGroupEntry> parameterGroupEntries = parameterGroup.getParameterGroupEntries().stream()
                .map(FXParametersUtility::cloneEntryFromAnotherEntry)
                .collect(Collectors.toList());

        // set formattedValue to null so the value gets formatted again
        parameterGroupEntries.forEach(pge -> ((FXResultValue) pge.getEntry()).setFormattedValue(null));

        parameterGroup.setParameterGroupEntries(parameterGroupEntries);

        return parameterGroup;
    }

    /**
     * Returns the codes of value entries whose code's parent equals the parent value's result
     * code. parentValue must not be null, and every value entry needs a ResultCode.
     */
    public static List<ResultCode> findChildResultCodes(final List<FXParameterGroupEntry> entries, final ResultEnumValue parentValue) {
        final ResultCode resultCode = parentValue != null ? parentValue.getResultCode() : null;

        return entries.stream()
                .filter(entry -> entry.getEntry() instanceof FXResultValue
                        && resultCode.equals(entry.getEntry().getResultCode().getParentResultCode()))
                .map(entry -> entry.getEntry().getResultCode())
                .collect(Collectors.toList());
    }

    /**
     * True when the sub-contact already holds a non-empty parameter entry with the same code.
     * Empty entries and other item types are ignored.
     */
    public static boolean alreadyExists(final FXSubContact subContact, final FXParameterGroupEntry entry) {
        return subContact.getSubContactItems().stream()
                .filter(subContactItem -> subContactItem instanceof FXParameterGroupEntry)
                .map(FXParameterGroupEntry.class::cast)
                .filter(parameterGroupEntry -> !isParameterGroupEntryEmpty(parameterGroupEntry))
                .anyMatch(existingEntry -> Objects.equals(existingEntry.getEntry().getCode(), entry.getEntry().getCode()));
    }

    /**
     * Returns the sub-contact's first parameter group. If there is none, it creates one named
     * after the patient's record language (French for FR, Dutch otherwise), with the sub-contact's
     * date and confidentiality, and adds it to the sub-contact's items. The new group is linked
     * one way only: the sub-contact lists it, but the group's own sub-contact list is not filled
     * here.
     */
    public static FXParameterGroup findOrCreateParameterGroup(final FXPatient patient, final FXSubContact subContact) {
        final Optional<FXParameterGroup> existingParameterGroup = subContact.getSubContactItems().stream()
                .filter(subContactItem -> subContactItem instanceof FXParameterGroup)
                .map(FXParameterGroup.class::cast)
                .findFirst();
        String parameterGroupName = patient.getRecordLanguage() == Language.FR ? "Set de base" : "Basis set";
        FXParameterGroup parameterGroup = existingParameterGroup.orElseGet(() -> {
            FXParameterGroup newParameterGroup = createParameterGroup(patient, parameterGroupName, subContact.getActionDate(), subContact.getConfidentiality());
            newParameterGroup.setPatient(patient);
            subContact.getSubContactItems().add(newParameterGroup);

            return newParameterGroup;
        });

        return parameterGroup;
    }

    /**
     * Attached to a contact's sub-contact list. Any change triggers a full relink of the contact's
     * panel, so added or hidden sub-contacts are reflected. The details of the change are not
     * read.
     */
    public static class UpdateParameterPanelListener implements ListChangeListener<FXSubContact> {
        private final FXContact contact;

        public UpdateParameterPanelListener(final FXContact contact) {
            this.contact = contact;
        }

        @Override
        public void onChanged(final ListChangeListener.Change<? extends FXSubContact> change) {
            // The lookup may return null, and updateParameterPanelLinking then does nothing.
            final FXParameterGroup parameterPanel = FXParametersUtility.findParameterGroupWithDefaultEntries(contact);

            FXParametersUtility.updateParameterPanelLinking(contact, parameterPanel);
        }
    }

}
