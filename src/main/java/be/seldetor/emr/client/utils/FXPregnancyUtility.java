/*
 * Builds and reads pregnancy records for the JavaFX client: default pregnancies, their episode,
 * per-child info, follow-up entries and a one-line summary of a follow-up. buildDefaultPregnancy
 * fills a pregnancy from the patient's blood group and from an HIV result read by getHIVStatus,
 * and creates a coded pregnancy episode when none is given. buildDefaultFollowUpModel either makes
 * one child holding one fresh entry, or gives each existing child one new entry seeded from that
 * child's latest entry. The free-text builder reads back the child number, the gestation week from
 * calculatePregnancyWeek and the entry's findings. All methods are static and share only the code
 * constants.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.HIVStatusType;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResultValue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static helpers and constants.
 */
public class FXPregnancyUtility {

  /**
   * Episode codes in three coding systems. buildDefaultPregnancyEpisode stamps the first three
   * onto new episodes, and isPregnancyEpisode accepts a match on any of the six, planned or
   * unwanted.
   */
  public static final String PREGNANCY_IBUICODE = "30001552";

  public static final String PREGNANCY_ICD10 = "Z32.1";

  public static final String PREGNANCY_ICPC2 = "W78";
  
  public static final String UNWANTED_PREGNANCY_IBUICODE = "10074509";

  public static final String UNWANTED_PREGNANCY_ICD10 = "Z64.0";

  public static final String UNWANTED_PREGNANCY_ICPC2 = "W79";
  
  public static final Long HIV_RESULT_CODE_A = 4175L;

  public static final Long HIV_RESULT_CODE_B = 4176L;

  private FXPregnancyUtility() {
    // Throwing here stops instantiation even through reflection, not only through the private
    // access.
    throw new AssertionError();
  }

  /**
   * This method calculates the gestation week based on the last menstruation date and the given
   * contact date. Returns -1 if one of the two is missing.
   */
  public static int calculatePregnancyWeek(final Date lastMenstruationDate,
      final Date contactDate) {
    if (lastMenstruationDate != null && contactDate != null) {
      LocalDate lastMenstruation = DateTimeUtils.toLocalDate(lastMenstruationDate);
      LocalDate contact = DateTimeUtils.toLocalDate(contactDate);
      // WEEKS.between counts only whole weeks and truncates, so 20 days apart gives 2. A contact
      // date before the last menstruation gives zero or a negative count.
      long between = ChronoUnit.WEEKS.between(lastMenstruation, contact);
      // toIntExact throws ArithmeticException if the week count does not fit in an int.
      return Math.toIntExact(between);
    }
    return -1;
  }

  /**
   * This method builds a default pregnancy object based on the available information (patient,
   * bloodgroup, latest HIV status).
   * 
   * <p>
   * If no episode is provided, a default pregnancy related episode is created.
   */
  public static FXPregnancy buildDefaultPregnancy(final FXPatient patient, final FXEpisode episode,
      final FXResultValue latestHivValue, final Language currentLanguage,
      final ConfidentialityType confidentiality) {
    FXPregnancy pregnancy = new FXPregnancy();
    pregnancy.setPatient(patient);
    // A caller's episode is attached as given; only a null episode triggers a new coded pregnancy
    // episode.
    if (episode != null) {
      pregnancy.setEpisode(episode);
    } else {
      pregnancy.setEpisode(buildDefaultPregnancyEpisode(patient, currentLanguage, confidentiality));
    }
    // The patient must be non-null. The mother's blood group and rhesus factor both come from the
    // patient's blood group, or both become UNKNOWN.
    if (patient.getBloodGroup() != null) {
      pregnancy.setBloodGroupMother(patient.getBloodGroup().getType());
      pregnancy.setRhesusFactorMother(patient.getBloodGroup().getRhFactor());
    } else {
      pregnancy.setBloodGroupMother(BloodGroupType.UNKNOWN);
      pregnancy.setRhesusFactorMother(RhFactorType.UNKNOWN);
    }
    // Only the mother's HIV status is derived; every father field starts as UNKNOWN because no
    // father data is passed in.
    pregnancy.setHivStatusMother(getHIVStatus(latestHivValue));
    pregnancy.setBloodGroupFather(BloodGroupType.UNKNOWN);
    pregnancy.setRhesusFactorFather(RhFactorType.UNKNOWN);
    pregnancy.setHivStatusFather(HIVStatusType.UNKNOWN);
    pregnancy.setState(PregnancyStatusType.ONGOING);
    pregnancy.setConfidentiality(confidentiality);
    pregnancy.setStatus(StatusType.ACTIVE);
    // Uses the current time with a full date-time mask, whereas follow-up entries carry only the
    // contact day.
    pregnancy.setActionDate(new Date());
    pregnancy.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
    return pregnancy;
  }

  /**
   * This method interprets the given HIV result value and returns a corresponding HIVStatusType.
   * Values that are neither positive nor negative result in UNKNOWN.
   */
  public static HIVStatusType getHIVStatus(final FXResultValue hivResultValue) {
    if (hivResultValue != null) {
      // Matching ignores case but needs the exact Dutch or French word, so "POSITIEF" counts as
      // positive while "positive" or a padded value gives UNKNOWN. A null result or a null value
      // also ends in UNKNOWN.
      if ("positief".equalsIgnoreCase(hivResultValue.getValue())
          || "positif".equalsIgnoreCase(hivResultValue.getValue())) {
        return HIVStatusType.POSITIVE;
      } else if ("negatief".equalsIgnoreCase(hivResultValue.getValue())
          || "négatif".equalsIgnoreCase(hivResultValue.getValue())) {
        return HIVStatusType.NEGATIVE;
      }
    }
    return HIVStatusType.UNKNOWN;
  }

  /**
   * This method constructs a default pregnancy related episode for a given patient. The codes are
   * set to the pregnancy codes and the title is initialized based on the current language.
   */
  private static FXEpisode buildDefaultPregnancyEpisode(final FXPatient patient,
      final Language currentLanguage, final ConfidentialityType confidentiality) {
    FXEpisode episode = new FXEpisode();
    episode.setPatient(patient);
    episode.setActionDate(new Date());
    episode.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);  
    episode.setStatus(StatusType.ACTIVE);
    episode.setConfidentiality(confidentiality);
    episode.setIbuiCode(PREGNANCY_IBUICODE);
    episode.setIcd10Code(PREGNANCY_ICD10);
    episode.setIcpc2Code(PREGNANCY_ICPC2);
    // If the message lookup returns null, defaultString turns it into an empty title rather than a
    // null one.
    episode.setTitle(StringUtils
        .defaultString(I18NUtility.getMessageForLanguage("tab.title.pregnancy", currentLanguage)));
    episode.setLanguage(currentLanguage);
    return episode;
  }

  /**
   * This method constructs an 'empty' pregnancy child info object. This child info is initialized
   * by default and the caller is responsible for setting further values such as the pregnancy and
   * the follow-up entries.
   */
  public static FXPregnancyChildInfo buildDefaultPregnancyChildInfo(final FXPatient patient, final int sequenceNumber, final ConfidentialityType confidentiality) {
    FXPregnancyChildInfo defaultChild = new FXPregnancyChildInfo();
    // This number is what the free-text summary prints after the current-child label.
    defaultChild.setChildSequenceNumber(sequenceNumber);
    defaultChild.setPatient(patient);
    defaultChild.setConfidentiality(confidentiality);
    defaultChild.setStatus(StatusType.ACTIVE);
    defaultChild.setActionDate(new Date());
    defaultChild.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
    return defaultChild;
  }

  /**
   * This method constructs a default follow up entry for a given patient. This follow up entry is
   * initialized by default and the caller is responsible for setting further values such as the
   * child info.
   */
  public static FXPregnancyFollowUpEntry buildDefaultPregnancyFollowUpEntry(final FXPatient patient,
      final Date contactDate, final FXPregnancyFollowUpEntry previousEntry,
      final Language currentLanguage, final ConfidentialityType confidentiality) {
    FXPregnancyFollowUpEntry defaultEntry = new FXPregnancyFollowUpEntry();
    defaultEntry.setPatient(patient);
    defaultEntry.setConfidentiality(confidentiality);
    defaultEntry.setStatus(StatusType.ACTIVE);
    // startOfDay drops the time part, and the DDMMYYYY mask marks the entry as day-precise.
    defaultEntry.setActionDate(DateTimeUtils.startOfDay(contactDate));
    defaultEntry.setActionDateMask(DateMaskEnum.DDMMYYYY);
    defaultEntry.setLanguage(currentLanguage);
    // Only gender, movements and heart tones carry over from the previous visit; echo, position
    // and remarks start empty.
    if (previousEntry != null) {
      defaultEntry.setGender(previousEntry.getGender());
      defaultEntry.setMovements(previousEntry.getMovements());
      defaultEntry.setHeartTones(previousEntry.getHeartTones());
    } else {
      // Without a previous entry, gender stays unset but movements and heart tones are NO. As a
      // result, every entry built here has the non-null movements and heart tones that the
      // free-text builder dereferences.
      defaultEntry.setMovements(MovementType.NO);
      defaultEntry.setHeartTones(HeartToneType.NO);
    }
    return defaultEntry;
  }

  /**
   * Delegates with a null previous entry, so gender stays unset and movements and heart tones
   * default to NO.
   */
  public static FXPregnancyFollowUpEntry buildDefaultPregnancyFollowUpEntry(final FXPatient patient,
      final Date contactDate, final Language currentLanguage,
      final ConfidentialityType confidentiality) {
    return buildDefaultPregnancyFollowUpEntry(patient, contactDate, null, currentLanguage, confidentiality);
  }

  /**
   * This method constructs a default follow-up model for the given patient. As a default, this
   * method returns a one-dimensional list of FXPregnancyChildInfo where each object has one
   * 'empty' follow-up entry. In other words, only one child with one follow up is added.
   */
  public static List<FXPregnancyChildInfo> buildDefaultFollowUpModel(final FXPatient patient,
      final Date contactDate, final Language currentLanguage,
      final ConfidentialityType confidentiality) {
    // The single child always gets sequence number 1 and one entry for the contact day.
    List<FXPregnancyChildInfo> result = new ArrayList<>();
    List<FXPregnancyFollowUpEntry> entry = new ArrayList<>();
    FXPregnancyChildInfo defaultChild = buildDefaultPregnancyChildInfo(patient, 1, confidentiality);
    FXPregnancyFollowUpEntry defaultEntry = buildDefaultPregnancyFollowUpEntry(patient, contactDate,
        currentLanguage, confidentiality);
    entry.add(defaultEntry);
    defaultChild.setFollowUpEntries(entry);
    result.add(defaultChild);
    return result;
  }

  /**
   * Changes the given children in place and returns the same list. Each child must have a non-null
   * follow-up list. A child with an empty list gets an entry with default values, as in the
   * single-child overload.
   */
  public static List<FXPregnancyChildInfo> buildDefaultFollowUpModel(final FXPatient patient,
      final List<FXPregnancyChildInfo> childInfos, final Date contactDate, final Language currentLanguage, final ConfidentialityType confidentiality) {
    childInfos.forEach((c) -> {
      // most recent entry first, entries without date last
      Optional<FXPregnancyFollowUpEntry> lastEntry = c.getFollowUpEntries().stream().sorted(Comparator.comparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.reverseOrder()))).findFirst();
      List<FXPregnancyFollowUpEntry> entries = new ArrayList<>();
      if (lastEntry.isPresent()) {
        // For example, a child with entries from week 12, week 16 and one undated entry is seeded
        // from the week-16 entry, because undated entries sort last.
        entries.add(FXPregnancyUtility.buildDefaultPregnancyFollowUpEntry(patient, contactDate,
                lastEntry.get(), currentLanguage, confidentiality));
      } else {
        entries.add(FXPregnancyUtility.buildDefaultPregnancyFollowUpEntry(patient, contactDate, currentLanguage, confidentiality));
      }
      // The child's entries are replaced rather than extended, so the child object ends up holding
      // only the new entry.
      c.setFollowUpEntries(entries);
    });

    return childInfos;
  }
  
  /**
   * Joins the entry's localized labels and values into one comma-separated line and returns an
   * empty string for a null entry. The result keeps a trailing ", ".
   */
  public static String buildPregnancyFollowUpEntryFreeText(
      final FXPregnancyFollowUpEntry followUpEntry, final Language currentLanguage) {
    if (followUpEntry != null) {
      StringBuilder builder = new StringBuilder();
      builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.child", currentLanguage));
      builder.append(" ");
      // Without child info, the child label is followed directly by ", " with no number.
      if (followUpEntry.getChildInfo() != null) {
        builder.append(followUpEntry.getChildInfo().getChildSequenceNumber());
      }
      builder.append(", ");      
      // The week is computed only when the entry reaches a pregnancy through its child info. For
      // example, a last menstruation 84 days before the entry's action date gives week 12.
      if (followUpEntry.getChildInfo() != null && followUpEntry.getChildInfo().getPregnancy() != null) {
        int week = FXPregnancyUtility.calculatePregnancyWeek(
                followUpEntry.getChildInfo().getPregnancy().getLastMenstruationDate(),
                followUpEntry.getActionDate());
        // Missing dates give -1 and negative counts also fail this test, so only weeks of zero or
        // more are printed.
        if (week > -1) {
          builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.week", currentLanguage));
          builder.append(" ");
          builder.append(week);
          builder.append(", ");
        }
      }
      if (followUpEntry.getGender() != null) {
        builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.gender", currentLanguage));
        builder.append(": ");
        // The gender value itself is passed to the message lookup to get its localized label.
        builder.append(I18NUtility.getMessageForLanguage(followUpEntry.getGender(), currentLanguage));
        builder.append(", ");
      }
      if (StringUtils.isNotBlank(followUpEntry.getEcho())) {
        builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.echo", currentLanguage));
        builder.append(": ");
        builder.append(followUpEntry.getEcho());
        builder.append(", ");
      }
      builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.movements", currentLanguage));
      builder.append(": ");
      // The free-text frequency is shown only when movements are YES and a frequency was typed;
      // otherwise the localized movement value is shown. Movements must be non-null here.
      builder.append(followUpEntry.getMovements().equals(MovementType.YES)
          && StringUtils.isNotBlank(followUpEntry.getMovementsFrequency())
              ? followUpEntry.getMovementsFrequency()
              : I18NUtility.getMessageForLanguage(followUpEntry.getMovements(), currentLanguage));
      builder.append(", ");
      builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.hearttones", currentLanguage));
      builder.append(": ");
      // Same rule as movements, using the heart frequency. Heart tones must be non-null.
      builder.append(followUpEntry.getHeartTones().equals(HeartToneType.YES)
          && StringUtils.isNotBlank(followUpEntry.getHeartFrequency())
              ? followUpEntry.getHeartFrequency()
              : I18NUtility.getMessageForLanguage(followUpEntry.getHeartTones(), currentLanguage));
      builder.append(", ");
      // The position section appears when either the position or its remarks are present.
      if (followUpEntry.getPosition() != null
          || StringUtils.isNotBlank(followUpEntry.getPositionRemarks())) {
        builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.position", currentLanguage));
        builder.append(": ");
        if (followUpEntry.getPosition() != null) {
          builder.append(
              I18NUtility.getMessageForLanguage(followUpEntry.getPosition(), currentLanguage));
          builder.append(" ");
        }
        if (StringUtils.isNotBlank(followUpEntry.getPositionRemarks())) {
          builder.append(followUpEntry.getPositionRemarks());
          builder.append(", ");
        }
      }
      if (StringUtils.isNotBlank(followUpEntry.getRemarks())) {
        builder.append(I18NUtility.getMessageForLanguage("pregnancy.current.remarks", currentLanguage));
        builder.append(": ");
        builder.append(followUpEntry.getRemarks());
        builder.append(", ");
      }      
      // The trailing separator from the last section is kept in the returned text.
      return builder.toString();
    }
    return "";
  }
  
  /**
   * Returns true as soon as any code field matches a planned or unwanted pregnancy code. The
   * episode must be non-null.
   */
  public static boolean isPregnancyEpisode(final FXEpisode episode) {
    return PREGNANCY_IBUICODE.equals(episode.getIbuiCode()) || PREGNANCY_ICD10.equals(episode.getIcd10Code())
            || PREGNANCY_ICPC2.equals(episode.getIcpc2Code()) || UNWANTED_PREGNANCY_IBUICODE.equals(episode.getIbuiCode())
            || UNWANTED_PREGNANCY_ICD10.equals(episode.getIcd10Code()) || UNWANTED_PREGNANCY_ICPC2.equals(episode.getIcpc2Code());    
  }
}
