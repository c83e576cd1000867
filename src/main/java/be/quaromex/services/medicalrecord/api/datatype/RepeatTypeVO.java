/*
 * Describes when a repeated action happens: an event time or bounding period, how many times, how
 * long each occurrence lasts, how often per period, and on which weekdays, times of day or days of
 * the month. Scalar fields are plain nullable wrappers. The three list getters create an empty
 * list on first access, so callers can add to it directly. Only the event getter wraps its value
 * in an Optional.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class RepeatTypeVO {

  private DateTimeType event;
  private PeriodTypeVO boundsPeriod;
  /**
   * Numeric fields are boxed, so a getter returns null for an unset field, and unboxing that null
   * into a primitive throws NullPointerException.
   */
  private Integer count;
  private Integer countMax;

  private Double duration;
  private Double durationMax;
  private UnitOfTime durationUnit;

  private Integer frequency;
  private Integer frequencyMax;
  private Double period;
  private Double periodMax;
  private UnitOfTime periodUnit;

  private List<DayOfWeek> daysOfWeek;
  private List<TimeType> timesOfDay;
  private List<Integer> daysOfMonth;

  private Integer offset;

  public PeriodTypeVO getBoundsPeriod() {
    return boundsPeriod;
  }

  public void setBoundsPeriod(final PeriodTypeVO boundsPeriod) {
    this.boundsPeriod = boundsPeriod;
  }

  public Integer getCount() {
    return count;
  }

  public void setCount(final Integer count) {
    this.count = count;
  }

  public Integer getCountMax() {
    return countMax;
  }

  public void setCountMax(final Integer countMax) {
    this.countMax = countMax;
  }

  public Double getDuration() {
    return duration;
  }

  public void setDuration(final Double duration) {
    this.duration = duration;
  }

  public Double getDurationMax() {
    return durationMax;
  }

  public void setDurationMax(final Double durationMax) {
    this.durationMax = durationMax;
  }

  public UnitOfTime getDurationUnit() {
    return durationUnit;
  }

  public void setDurationUnit(final UnitOfTime durationUnit) {
    this.durationUnit = durationUnit;
  }

  public Integer getFrequency() {
    return frequency;
  }

  public void setFrequency(final Integer frequency) {
    this.frequency = frequency;
  }

  public Integer getFrequencyMax() {
    return frequencyMax;
  }

  public void setFrequencyMax(final Integer frequencyMax) {
    this.frequencyMax = frequencyMax;
  }

  public Double getPeriod() {
    return period;
  }

  public void setPeriod(final Double period) {
    this.period = period;
  }

  public Double getPeriodMax() {
    return periodMax;
  }

  public void setPeriodMax(final Double periodMax) {
    this.periodMax = periodMax;
  }

  public UnitOfTime getPeriodUnit() {
    return periodUnit;
  }

  public void setPeriodUnit(final UnitOfTime periodUnit) {
    this.periodUnit = periodUnit;
  }

  /**
   * Replaces a null list with an empty ArrayList and keeps it, so repeated calls return the same
   * list and items added to it stay on this object. The other two list getters work the same way.
   */
  public List<DayOfWeek> getDaysOfWeek() {
    if(daysOfWeek == null) {
      daysOfWeek = new ArrayList<>();
    }
    return daysOfWeek;
  }

  /**
   * Passing null here does not stick from a caller's view, because the next get call swaps in a
   * fresh empty list.
   */
  public void setDaysOfWeek(final List<DayOfWeek> daysOfWeek) {
    this.daysOfWeek = daysOfWeek;
  }

  public List<TimeType> getTimesOfDay() {
    if(timesOfDay == null) {
      timesOfDay = new ArrayList<>();
    }
    return timesOfDay;
  }

  public void setTimesOfDay(final List<TimeType> timesOfDay) {
    this.timesOfDay = timesOfDay;
  }

  public List<Integer> getDaysOfMonth() {
    if(daysOfMonth == null) {
      daysOfMonth = new ArrayList<>();
    }
    return daysOfMonth;
  }

  public void setDaysOfMonth(final List<Integer> daysOfMonth) {
    this.daysOfMonth = daysOfMonth;
  }

  public Integer getOffset() {
    return offset;
  }

  public void setOffset(final Integer offset) {
    this.offset = offset;
  }

  /**
   * The event is the only field read through an Optional; it is empty when no event was set.
   */
  public Optional<DateTimeType> getEvent() {
    return Optional.ofNullable(event);
  }

  public void setEvent(final DateTimeType event) {
    this.event = event;
  }
}
