/*
 * Decides whether a tarification session may be created for a physiotherapy contact. It returns
 * true with a null message, or false with a translated reason. Presential contacts always pass.
 * Video and telephone contacts are refused before a fixed start date. After that date they are
 * checked against how many other remote consultations of each kind the patient has in the
 * contact's week, as counted by OKIDORuleService.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.tuple.Pair;

public class PhysioRemoteConsultationUtility {

  /**
   * Computed once when the class loads, with the time of day stripped so that day comparisons are
   * not skewed.
   */
  private static final Date REMOTE_CONSULTATION_START_DATE = getRemoteConsultationStartDate();

  public static Pair<Boolean, String> canCreateTarificationSession(final FXContact contact, final Language language, final OKIDORuleService okidoRuleService) {
    // Any location type other than video or telephone, including null, counts as presential.
    boolean isVideoConsultation = ContactLocationType.VIDEO_CONSULTATION.equals(contact.getLocationType());
    boolean isTelephoneConsultation = ContactLocationType.TELEPHONE_CONSULTATION.equals(contact.getLocationType());

    // Presential consultations are always permitted
    if (!isVideoConsultation && !isTelephoneConsultation) {
      return Pair.of(true, null);
    }

    // Non-presential consultations before the remote consultation start date are not permitted
    if (DateTimeUtils.isLessThanExcludingTime(contact.getActionDate(), REMOTE_CONSULTATION_START_DATE)) {
      String key = isVideoConsultation
          ? "physio.contact.noTarificationSessionReason.videoConsultationBefore14March"
          : "physio.contact.noTarificationSessionReason.telephoneConsultationBefore14March";
      return Pair.of(false, I18NUtility.getMessageForLanguage(key, language));
    }

    // Non-presential consultations after the start date are limited per week
    Counts counts = getConsultationCounts(contact, okidoRuleService);
    // The counts exclude the current contact, so two means two other consultations of that type
    // this week. Video is checked first, so a telephone contact with two other video consultations
    // is refused with the video reason.
    if (counts.videoConsultation >= 2) {
      String key = "physio.contact.noTarificationSessionReason.moreThan2VideoConsultations";
      return Pair.of(false, I18NUtility.getMessageForLanguage(key, language, counts.videoConsultation));
    } else if (counts.telephoneConsultation >= 2) {
      String key = "physio.contact.noTarificationSessionReason.moreThan2TelephoneConsultations";
      return Pair.of(false, I18NUtility.getMessageForLanguage(key, language, counts.telephoneConsultation));
    }

    // The first consultation of a type in the week is refused, with a reason depending on earlier consultations of the other type
    String key;
    // Past the limit checks, each count here is below two. For example, a video contact with a
    // video count of 1 is allowed. With video 0 and telephone 1 it is refused as already having a
    // telephone consultation, and with both at 0 it is refused as the first video consultation.
    if (isVideoConsultation) {
      if (counts.videoConsultation == 0) {
        if (counts.telephoneConsultation == 1) {
          key = "physio.contact.noTarificationSessionReason.alreadyOneTelephoneConsultation";
          return Pair.of(false, I18NUtility.getMessageForLanguage(key, language));
        } else {
          key = "physio.contact.noTarificationSessionReason.firstVideoConsultation";
          return Pair.of(false, I18NUtility.getMessageForLanguage(key, language));
        }
      } else {
        return Pair.of(true, null);
      }
    } else {
      if (counts.telephoneConsultation == 0) {
        if (counts.videoConsultation == 1) {
          key = "physio.contact.noTarificationSessionReason.alreadyOneVideoConsultation";
          return Pair.of(false, I18NUtility.getMessageForLanguage(key, language));
        } else {
          key = "physio.contact.noTarificationSessionReason.firstTelephoneConsultation";
          return Pair.of(false, I18NUtility.getMessageForLanguage(key, language));
        }
      } else {
        return Pair.of(true, null);
      }
    }
  }

  private static Counts getConsultationCounts(final FXContact contact, final OKIDORuleService okidoRuleService) {
    // Count from the first day of the week, or from the remote consultation start date if that is not earlier
    Date firstDayOfWeek = DateTimeUtils.getFirstDayOfWeek(contact.getActionDate());
    // Starts at the later of the week's first day and the start date, so days before the start
    // date are never counted.
    Date startDate = DateTimeUtils.isGreaterThanExcludingTime(firstDayOfWeek, REMOTE_CONSULTATION_START_DATE)
        ? firstDayOfWeek
        : REMOTE_CONSULTATION_START_DATE;

    // The window ends on the last day of the contact's week, and both counts cover the patient
    // over this same window.
    Date endDate = DateTimeUtils.getLastDayOfWeek(contact.getActionDate());
    int videoConsultationCount = okidoRuleService.getVideoConsultationCount(contact.getPatient(), startDate, endDate);
    int telephoneConsultationCount = okidoRuleService.getTelephoneConsultationCount(contact.getPatient(), startDate, endDate);

    // Exclude the current contact from the counts
    if (ContactLocationType.VIDEO_CONSULTATION.equals(contact.getLocationType())) {
      videoConsultationCount--;
    } else {
      telephoneConsultationCount--;
    }

    return new Counts(videoConsultationCount, telephoneConsultationCount);
  }

  private static Date getRemoteConsultationStartDate() {
    Calendar calendar = new GregorianCalendar();
    // Only the date fields are set, so the time of day stays at the current time until
    // removeTimePortion clears it.
    calendar.set(2020, Calendar.MARCH, 14);
    return DateTimeUtils.removeTimePortion(calendar.getTime());
  }

  /**
   * Immutable pair of the week's counts, which already exclude the contact being checked.
   */
  private static class Counts {
    private final int videoConsultation;
    private final int telephoneConsultation;

    private Counts(final int videoConsultation, final int telephoneConsultation) {
      this.videoConsultation = videoConsultation;
      this.telephoneConsultation = telephoneConsultation;
    }
  }
}
