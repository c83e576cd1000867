/*
 * Pre-fills a CHA2DS2-VASc parameter group from patient data and writes the user's answers back to
 * the patient record. Two static tables link ICPC-2 episode codes to score result codes, and each
 * score result code to a pair of enum value ids (present, absent). prefillParameters seeds the
 * entries from episodes, birth date and gender. updatePatientRecordData turns entries marked
 * absent into passive episodes and stores a chosen gender when the patient's gender is unknown.
 * getWarning compares a single entry with the episodes or the patient gender and returns a
 * translation key to show.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import jakarta.inject.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

@Singleton
public class ChadsVascCalculator {

    public static final Long CHADS_VASC_SCORE_GENDER = 10293L;
    public static final Long CHADS_VASC_RESULT_CODE_GENDER_FEMALE = 4113L;
    public static final Long CHADS_VASC_RESULT_CODE_GENDER_MALE = 4114L;

    /**
     * Many-to-one: several ICPC-2 codes share a result code, so a reverse lookup from result code
     * to ICPC-2 code is not unique.
     */
    public static final Map<String, Long> ICPC2_RESULT_CODE_MAP = new HashMap<>();
    /**
     * The left id is the enum value for "present" and the right id the one for "absent";
     * isPresent, isAbsent and prefillEpisodes all rely on this order.
     */
    public static final Map<Long, ImmutablePair<Long, Long>> RESULT_CODE_ENUM_VALUE_MAP = new HashMap<>();
    private static final Long CHADS_VASC_SCORE_AGE = 10292L;


    static {
        // ICPC-2 code -> CHA2DS2-VASc result code
        ICPC2_RESULT_CODE_MAP.put("K77", 10287L);
        ICPC2_RESULT_CODE_MAP.put("K85", 10288L);
        ICPC2_RESULT_CODE_MAP.put("K86", 10288L);
        ICPC2_RESULT_CODE_MAP.put("K87", 10288L);
        ICPC2_RESULT_CODE_MAP.put("T89", 10289L);
        ICPC2_RESULT_CODE_MAP.put("T90", 10289L);
        ICPC2_RESULT_CODE_MAP.put("K89", 10290L);
        ICPC2_RESULT_CODE_MAP.put("K90", 10290L);
        ICPC2_RESULT_CODE_MAP.put("K74", 10291L);
        ICPC2_RESULT_CODE_MAP.put("K76", 10291L);
        ICPC2_RESULT_CODE_MAP.put("K92", 10291L);

        // result code -> (enum value id for present, enum value id for absent)
        RESULT_CODE_ENUM_VALUE_MAP.put(10287L, new ImmutablePair<>(4100L, 4101L));
        RESULT_CODE_ENUM_VALUE_MAP.put(10288L, new ImmutablePair<>(4102L, 4103L));
        RESULT_CODE_ENUM_VALUE_MAP.put(10289L, new ImmutablePair<>(4104L, 4105L));
        RESULT_CODE_ENUM_VALUE_MAP.put(10290L, new ImmutablePair<>(4106L, 4107L));
        RESULT_CODE_ENUM_VALUE_MAP.put(10291L, new ImmutablePair<>(4108L, 4109L));
    }

    /**
     * Episode entries are seeded first and only where blank, while age and gender always overwrite
     * their own entries, so a later call can still refresh those two entries.
     */
    public void prefillParameters(final FXPatient patient, final FXParameterGroup parameterGroup, final List<FXEpisode> episodes) {
        prefillEpisodes(parameterGroup, episodes);
        prefillAgeValue(patient, parameterGroup);
        prefillGenderValue(patient, parameterGroup);
    }

    /**
     * Age is not written back; only episode status and gender flow from the group to the record.
     */
    public void updatePatientRecordData(final FXPatient patient, final FXParameterGroup parameterGroup, final List<FXEpisode> episodes) {
        updateEpisodes(parameterGroup, episodes);
        updateGenderValue(patient, parameterGroup);
    }

    public boolean isPresent(final FXResultValue resultValue) {
        // Entries whose result code is not in the enum value table are never considered present.
        final ImmutablePair<Long, Long> enumValues = RESULT_CODE_ENUM_VALUE_MAP.get(resultValue.getResultCode().getId());
        if (enumValues == null) {
            return false;
        }

        String value = resultValue.getValue();
        // A non-numeric or blank value counts as neither present nor absent.
        if (NumberUtils.isParsable(value)) {
            return enumValues.getLeft().equals(Long.valueOf(value));
        } else {
            return false;
        }
    }

    public boolean isAbsent(final FXResultValue resultValue) {
        final ImmutablePair<Long, Long> enumValues = RESULT_CODE_ENUM_VALUE_MAP.get(resultValue.getResultCode().getId());
        if (enumValues == null) {
            return false;
        }
        String value = resultValue.getValue();
        if (NumberUtils.isParsable(value)) {
            return enumValues.getRight().equals(Long.valueOf(value));
        } else {
            return false;
        }
    }

    /**
     * Returns null when the entry is neither an episode-based code nor the gender code. Otherwise
     * it returns the result code id with a key that is an empty string when no warning applies.
     */
    public Pair<Long, String> getWarning(final FXResultValue resultValue, final FXPatient patient, final List<FXEpisode> episodes) {
        if (isIcpc2ResultCode(resultValue)) {
            return new ImmutablePair<>(resultValue.getResultCode().getId(), getIcpc2WarningTranslationKey(resultValue, episodes));
        }
        if (isGender(resultValue)) {
            return new ImmutablePair<>(resultValue.getResultCode().getId(), getGenderWarningTranslationKey(resultValue, patient));
        }

        return null;
    }

    protected void updateEpisodes(final FXParameterGroup parameterGroup, final List<FXEpisode> episodes) {
        // Keeps every episode whose ICPC-2 code maps to a result code, whatever its current
        // status.
        final List<FXEpisode> activeEpisodes = episodes.stream().filter(e -> ICPC2_RESULT_CODE_MAP.containsKey(e.getIcpc2Code())).collect(Collectors.toList());

        // Episodes whose result code is marked absent become passive
        parameterGroup.getParameterGroupEntries()
                .stream()
                .filter(pge -> {
                    // The cast assumes every entry in the group holds an FXResultValue.
                    final FXResultValue resultValue = (FXResultValue) pge.getEntry();
                    return resultValue.getResultCode() != null && isAbsent(resultValue);
                }).forEach(pge ->
                        activeEpisodes.stream().filter(e -> {
                            final Long resultCode = ICPC2_RESULT_CODE_MAP.get(e.getIcpc2Code());
                            return Objects.equals(resultCode, pge.getEntry().getResultCode().getId());
                        }).forEach(e -> {
                            e.setStatus(StatusType.PASSIVE);
                            // The dirty flag is raised so the changed episodes are picked up as
                            // modified.
                            e.dirtyProperty().setValue(Boolean.TRUE);
                        })
                );

    }

    protected void updateGenderValue(final FXPatient patient, final FXParameterGroup parameterGroup) {
        // A known gender is never overwritten; the entry value is only used to fill an unknown
        // one.
        if (Gender.UNKNOWN.equals(patient.getPerson().getGender())) {
            parameterGroup.getParameterGroupEntries().stream()
                    .filter(pe -> pe.getEntry().getResultCode() != null)
                    .filter(pe -> Objects.equals(pe.getEntry().getResultCode().getId(), CHADS_VASC_SCORE_GENDER))
                    .findFirst()
                    .ifPresent(pe -> {
                        final String value = ((FXResultValue) pe.getEntry()).getValue();
                        if (NumberUtils.isParsable(value)) {
                            final Long selectedGenderResultCode = Long.valueOf(value);
                            // Any other parsable value leaves the gender unknown.
                            if (CHADS_VASC_RESULT_CODE_GENDER_FEMALE.equals(selectedGenderResultCode)) {
                                patient.getPerson().setGender(Gender.FEMALE);
                            } else if (CHADS_VASC_RESULT_CODE_GENDER_MALE.equals(selectedGenderResultCode)) {
                                patient.getPerson().setGender(Gender.MALE);
                            }
                        }
                    });

        }
    }

    protected boolean isIcpc2ResultCode(final FXResultValue resultValue) {
        // containsValue scans the map values, so this is true for a result code reachable from any
        // ICPC-2 code.
        return ICPC2_RESULT_CODE_MAP.containsValue(resultValue.getResultCode().getId());
    }

    protected boolean isGender(final FXResultValue resultValue) {
        return CHADS_VASC_SCORE_GENDER.equals(resultValue.getResultCode().getId());
    }

    protected boolean displayGenderWarning(final FXResultValue resultValue, final FXPatient patient) {
        boolean genderPresentInValue = false;

        final String value = resultValue.getValue();
        if (NumberUtils.isParsable(value)) {
            final Long valueAsLong = Long.valueOf(value);
            genderPresentInValue = (CHADS_VASC_RESULT_CODE_GENDER_FEMALE.equals(valueAsLong) || CHADS_VASC_RESULT_CODE_GENDER_MALE.equals(valueAsLong));
        }
        // Warns only when the entry names female or male while the patient's gender is still
        // unknown, meaning a save would set it.
        return genderPresentInValue && Gender.UNKNOWN == patient.getPerson().getGender();
    }

    protected boolean displayIcp2Warning(final FXResultValue resultValue, final List<FXEpisode> episodes) {
        final boolean present = isPresent(resultValue);
        final boolean absent = isAbsent(resultValue);
        final boolean hasActiveEpisode = hasActiveEpisode(resultValue, episodes);

        // An entry with no answer never warns.
        if (!present && !absent) {
            return false;
        }
        // Warns on a mismatch: present with no matching episode (an episode would be enabled), or
        // absent while one exists (it would be disabled). Present and matched, or absent and
        // unmatched, give false.
        return present != hasActiveEpisode;
    }

    protected boolean hasActiveEpisode(final FXResultValue resultValue, final List<FXEpisode> episodes) {
        // Any episode in the list counts, whatever its status; the status is not read here.
        return episodes.stream().anyMatch(e -> {
            final Long resultCode = ICPC2_RESULT_CODE_MAP.get(e.getIcpc2Code());
            return Objects.equals(resultCode, resultValue.getResultCode().getId());
        });
    }

    protected String getGenderWarningTranslationKey(final FXResultValue resultValue, final FXPatient patient) {
        if (displayGenderWarning(resultValue, patient)) {
            return "parameters.chadsvasc.warning.gender.changed";
        }
        return "";
    }

    protected String getIcpc2WarningTranslationKey(final FXResultValue resultValue, final List<FXEpisode> episodes) {
        if (displayIcp2Warning(resultValue, episodes)) {
            // displayIcp2Warning already ruled out entries that are neither present nor absent, so
            // one of these branches always applies.
            if (isPresent(resultValue)) {
                return "parameters.chadsvasc.warning.enable";
            } else if (isAbsent(resultValue)) {
                return "parameters.chadsvasc.warning.disable";
            }
        }

        return "";
    }

    /**
     * getLiteral is compared with each enum value's gender string.
     */
    private void prefillGenderValue(final FXPatient patient, final FXParameterGroup parameterGroup) {
        final Gender gender = patient.getPerson().getGender();
        parameterGroup.getParameterGroupEntries().stream()
                .filter(pe -> pe.getEntry().getResultCode() != null)
                .filter(pe -> Objects.equals(pe.getEntry().getResultCode().getId(), CHADS_VASC_SCORE_GENDER))
                .findFirst()
                .ifPresent(pe -> {
                    boolean prefilled = false;
                    // Every matching enum value overwrites the previous one, so the last match in
                    // list order wins.
                    for (final ResultEnumValue enumValue : pe.getEntry().getResultCode().getResultEnumValues()) {
                        if (StringUtils.equals(enumValue.getGender(), gender.getLiteral())) {
                            prefilled = true;
                            ((FXResultValue) pe.getEntry()).setValue(enumValue.getResultEnumCode().toString());
                        }
                    }
                    // Clears the entry when no enum value matches the patient's gender, so a stale
                    // value is never kept.
                    if (!prefilled) {
                        ((FXResultValue) pe.getEntry()).setValue("");
                    }
                });
    }

    private void prefillEpisodes(final FXParameterGroup parameterGroup, final List<FXEpisode> episodes) {
        // Nulls are dropped for episodes whose ICPC-2 code has no mapped result code; duplicates
        // do no harm because only contains is used.
        final List<Long> foundResultCodes = episodes.stream()
                .map(e -> ICPC2_RESULT_CODE_MAP.get(e.getIcpc2Code()))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        parameterGroup.getParameterGroupEntries().stream().filter(pe -> pe.getEntry().getResultCode() != null)
                .filter(pe -> RESULT_CODE_ENUM_VALUE_MAP.containsKey(pe.getEntry().getResultCode().getId()))
                .forEach(pe -> {
                    final Long resultEnumValueId;
                    // A result code found among the episodes selects the left (present) enum value
                    // id, and all others select the right (absent) one.
                    if (foundResultCodes.contains(pe.getEntry().getResultCode().getId())) {
                        resultEnumValueId = RESULT_CODE_ENUM_VALUE_MAP.get(pe.getEntry().getResultCode().getId()).getLeft();
                    } else {
                        resultEnumValueId = RESULT_CODE_ENUM_VALUE_MAP.get(pe.getEntry().getResultCode().getId()).getRight();
                    }
                    selectEnumValue(pe, resultEnumValueId);
                });
    }

    private void prefillAgeValue(final FXPatient patient, final FXParameterGroup parameterGroup) {
        final int age = DateTimeUtils.getAge(patient.getPerson().getBirthDate());
        parameterGroup.getParameterGroupEntries().stream()
                .filter(pe -> pe.getEntry().getResultCode() != null)
                .filter(pe -> Objects.equals(pe.getEntry().getResultCode().getId(), CHADS_VASC_SCORE_AGE))
                .findFirst()
                .ifPresent(pe -> {
                    for (final ResultEnumValue enumValue : pe.getEntry().getResultCode().getResultEnumValues()) {
                        // Both bounds are strict and a null maximum means no upper limit. For
                        // example, a band with minimum 64 and maximum 75 matches ages 65 to 74,
                        // while age 64 or 75 falls outside it. A later matching band overwrites an
                        // earlier one.
                        if (enumValue.getMinAge().intValue() < age && (enumValue.getMaxAge() == null || enumValue.getMaxAge().intValue() > age)) {
                            ((FXResultValue) pe.getEntry()).setValue(enumValue.getResultEnumCode().toString());
                        }
                    }
                });
    }

    private void selectEnumValue(final FXParameterGroupEntry parameterGroupEntry, final Long enumValueId) {
        // Looks up the enum value by id but stores its result enum code, not the id.
        parameterGroupEntry.getEntry().getResultCode().getResultEnumValues().stream()
                .filter(v -> Objects.equals(v.getId(), enumValueId))
                .findFirst()
                .ifPresent(resultEnumValue -> {
                    // Only a blank entry is filled, so a value already chosen by the user survives
                    // pre-filling.
                    if (StringUtils.isBlank(((FXResultValue) parameterGroupEntry.getEntry()).getValue())) {
                        ((FXResultValue) parameterGroupEntry.getEntry()).setValue(resultEnumValue.getResultEnumCode().toString());
                    }
                });
    }

}
