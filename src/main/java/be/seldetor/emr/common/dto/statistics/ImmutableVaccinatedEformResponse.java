package be.seldetor.emr.common.dto.statistics;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "VaccinatedEformResponse", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableVaccinatedEformResponse implements VaccinatedEformResponse {
  private final String eHR;
  private final VaccinatedEformEntry patientsAbove65;
  private final int numberOfPatientsWithCMR;
  private final VaccinatedEformEntry patients45To64WithRisk;
  private final VaccinatedEformEntry patients18To44WithRisk;
  private final VaccinatedEformEntry patients45To64NoRisk;
  private final VaccinatedEformEntry patients18To44NoRisk;
  private final VaccinatedEformEntry patients12To17;
  private final VaccinatedEformEntry patients05To11;
  private final VaccinatedEformEntry patientsIncreasedCompensation;
  private final VaccinatedEformEntry patientsDiabetes;
  private final VaccinatedEformEntry patientsKidneyCondition;
  private final VaccinatedEformEntry patientsLungCondition;
  private final VaccinatedEformEntry patientsLiverCondition;
  private final VaccinatedEformEntry patientsCardiovascularCondition;
  private final VaccinatedEformEntry patientsObesity;
  private final VaccinatedEformEntry patientsNeurologicalCondition;
  private final VaccinatedEformEntry patientsCancer;

  private ImmutableVaccinatedEformResponse(
      String eHR,
      VaccinatedEformEntry patientsAbove65,
      int numberOfPatientsWithCMR,
      VaccinatedEformEntry patients45To64WithRisk,
      VaccinatedEformEntry patients18To44WithRisk,
      VaccinatedEformEntry patients45To64NoRisk,
      VaccinatedEformEntry patients18To44NoRisk,
      VaccinatedEformEntry patients12To17,
      VaccinatedEformEntry patients05To11,
      VaccinatedEformEntry patientsIncreasedCompensation,
      VaccinatedEformEntry patientsDiabetes,
      VaccinatedEformEntry patientsKidneyCondition,
      VaccinatedEformEntry patientsLungCondition,
      VaccinatedEformEntry patientsLiverCondition,
      VaccinatedEformEntry patientsCardiovascularCondition,
      VaccinatedEformEntry patientsObesity,
      VaccinatedEformEntry patientsNeurologicalCondition,
      VaccinatedEformEntry patientsCancer) {
    this.eHR = eHR;
    this.patientsAbove65 = patientsAbove65;
    this.numberOfPatientsWithCMR = numberOfPatientsWithCMR;
    this.patients45To64WithRisk = patients45To64WithRisk;
    this.patients18To44WithRisk = patients18To44WithRisk;
    this.patients45To64NoRisk = patients45To64NoRisk;
    this.patients18To44NoRisk = patients18To44NoRisk;
    this.patients12To17 = patients12To17;
    this.patients05To11 = patients05To11;
    this.patientsIncreasedCompensation = patientsIncreasedCompensation;
    this.patientsDiabetes = patientsDiabetes;
    this.patientsKidneyCondition = patientsKidneyCondition;
    this.patientsLungCondition = patientsLungCondition;
    this.patientsLiverCondition = patientsLiverCondition;
    this.patientsCardiovascularCondition = patientsCardiovascularCondition;
    this.patientsObesity = patientsObesity;
    this.patientsNeurologicalCondition = patientsNeurologicalCondition;
    this.patientsCancer = patientsCancer;
  }

  @Override
  public String getEHR() {
    return eHR;
  }

  @Override
  public VaccinatedEformEntry getPatientsAbove65() {
    return patientsAbove65;
  }

  @Override
  public int getNumberOfPatientsWithCMR() {
    return numberOfPatientsWithCMR;
  }

  @Override
  public VaccinatedEformEntry getPatients45To64WithRisk() {
    return patients45To64WithRisk;
  }

  @Override
  public VaccinatedEformEntry getPatients18To44WithRisk() {
    return patients18To44WithRisk;
  }

  @Override
  public VaccinatedEformEntry getPatients45To64NoRisk() {
    return patients45To64NoRisk;
  }

  @Override
  public VaccinatedEformEntry getPatients18To44NoRisk() {
    return patients18To44NoRisk;
  }

  @Override
  public VaccinatedEformEntry getPatients12To17() {
    return patients12To17;
  }

  @Override
  public VaccinatedEformEntry getPatients05To11() {
    return patients05To11;
  }

  @Override
  public VaccinatedEformEntry getPatientsIncreasedCompensation() {
    return patientsIncreasedCompensation;
  }

  @Override
  public VaccinatedEformEntry getPatientsDiabetes() {
    return patientsDiabetes;
  }

  @Override
  public VaccinatedEformEntry getPatientsKidneyCondition() {
    return patientsKidneyCondition;
  }

  @Override
  public VaccinatedEformEntry getPatientsLungCondition() {
    return patientsLungCondition;
  }

  @Override
  public VaccinatedEformEntry getPatientsLiverCondition() {
    return patientsLiverCondition;
  }

  @Override
  public VaccinatedEformEntry getPatientsCardiovascularCondition() {
    return patientsCardiovascularCondition;
  }

  @Override
  public VaccinatedEformEntry getPatientsObesity() {
    return patientsObesity;
  }

  @Override
  public VaccinatedEformEntry getPatientsNeurologicalCondition() {
    return patientsNeurologicalCondition;
  }

  @Override
  public VaccinatedEformEntry getPatientsCancer() {
    return patientsCancer;
  }

  public final ImmutableVaccinatedEformResponse withEHR(String value) {
    if (Objects.equals(this.eHR, value)) return this;
    return new ImmutableVaccinatedEformResponse(
        value,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsAbove65(VaccinatedEformEntry value) {
    if (this.patientsAbove65 == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        value,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withNumberOfPatientsWithCMR(int value) {
    if (this.numberOfPatientsWithCMR == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        value,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatients45To64WithRisk(VaccinatedEformEntry value) {
    if (this.patients45To64WithRisk == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        value,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatients18To44WithRisk(VaccinatedEformEntry value) {
    if (this.patients18To44WithRisk == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        value,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatients45To64NoRisk(VaccinatedEformEntry value) {
    if (this.patients45To64NoRisk == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        value,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatients18To44NoRisk(VaccinatedEformEntry value) {
    if (this.patients18To44NoRisk == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        value,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatients12To17(VaccinatedEformEntry value) {
    if (this.patients12To17 == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        value,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatients05To11(VaccinatedEformEntry value) {
    if (this.patients05To11 == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        value,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsIncreasedCompensation(VaccinatedEformEntry value) {
    if (this.patientsIncreasedCompensation == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        value,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsDiabetes(VaccinatedEformEntry value) {
    if (this.patientsDiabetes == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        value,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsKidneyCondition(VaccinatedEformEntry value) {
    if (this.patientsKidneyCondition == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        value,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsLungCondition(VaccinatedEformEntry value) {
    if (this.patientsLungCondition == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        value,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsLiverCondition(VaccinatedEformEntry value) {
    if (this.patientsLiverCondition == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        value,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsCardiovascularCondition(VaccinatedEformEntry value) {
    if (this.patientsCardiovascularCondition == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        value,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsObesity(VaccinatedEformEntry value) {
    if (this.patientsObesity == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        value,
        this.patientsNeurologicalCondition,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsNeurologicalCondition(VaccinatedEformEntry value) {
    if (this.patientsNeurologicalCondition == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        value,
        this.patientsCancer);
  }

  public final ImmutableVaccinatedEformResponse withPatientsCancer(VaccinatedEformEntry value) {
    if (this.patientsCancer == value) return this;
    return new ImmutableVaccinatedEformResponse(
        this.eHR,
        this.patientsAbove65,
        this.numberOfPatientsWithCMR,
        this.patients45To64WithRisk,
        this.patients18To44WithRisk,
        this.patients45To64NoRisk,
        this.patients18To44NoRisk,
        this.patients12To17,
        this.patients05To11,
        this.patientsIncreasedCompensation,
        this.patientsDiabetes,
        this.patientsKidneyCondition,
        this.patientsLungCondition,
        this.patientsLiverCondition,
        this.patientsCardiovascularCondition,
        this.patientsObesity,
        this.patientsNeurologicalCondition,
        value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVaccinatedEformResponse
        && equalTo(0, (ImmutableVaccinatedEformResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableVaccinatedEformResponse another) {
    return Objects.equals(eHR, another.eHR)
        && Objects.equals(patientsAbove65, another.patientsAbove65)
        && numberOfPatientsWithCMR == another.numberOfPatientsWithCMR
        && Objects.equals(patients45To64WithRisk, another.patients45To64WithRisk)
        && Objects.equals(patients18To44WithRisk, another.patients18To44WithRisk)
        && Objects.equals(patients45To64NoRisk, another.patients45To64NoRisk)
        && Objects.equals(patients18To44NoRisk, another.patients18To44NoRisk)
        && Objects.equals(patients12To17, another.patients12To17)
        && Objects.equals(patients05To11, another.patients05To11)
        && Objects.equals(patientsIncreasedCompensation, another.patientsIncreasedCompensation)
        && Objects.equals(patientsDiabetes, another.patientsDiabetes)
        && Objects.equals(patientsKidneyCondition, another.patientsKidneyCondition)
        && Objects.equals(patientsLungCondition, another.patientsLungCondition)
        && Objects.equals(patientsLiverCondition, another.patientsLiverCondition)
        && Objects.equals(patientsCardiovascularCondition, another.patientsCardiovascularCondition)
        && Objects.equals(patientsObesity, another.patientsObesity)
        && Objects.equals(patientsNeurologicalCondition, another.patientsNeurologicalCondition)
        && Objects.equals(patientsCancer, another.patientsCancer);
  }

  /**
   * Computes a hash code from attributes: {@code eHR}, {@code patientsAbove65}, {@code numberOfPatientsWithCMR}, {@code patients45To64WithRisk}, {@code patients18To44WithRisk}, {@code patients45To64NoRisk}, {@code patients18To44NoRisk}, {@code patients12To17}, {@code patients05To11}, {@code patientsIncreasedCompensation}, {@code patientsDiabetes}, {@code patientsKidneyCondition}, {@code patientsLungCondition}, {@code patientsLiverCondition}, {@code patientsCardiovascularCondition}, {@code patientsObesity}, {@code patientsNeurologicalCondition}, {@code patientsCancer}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(eHR);
    h += (h << 5) + Objects.hashCode(patientsAbove65);
    h += (h << 5) + numberOfPatientsWithCMR;
    h += (h << 5) + Objects.hashCode(patients45To64WithRisk);
    h += (h << 5) + Objects.hashCode(patients18To44WithRisk);
    h += (h << 5) + Objects.hashCode(patients45To64NoRisk);
    h += (h << 5) + Objects.hashCode(patients18To44NoRisk);
    h += (h << 5) + Objects.hashCode(patients12To17);
    h += (h << 5) + Objects.hashCode(patients05To11);
    h += (h << 5) + Objects.hashCode(patientsIncreasedCompensation);
    h += (h << 5) + Objects.hashCode(patientsDiabetes);
    h += (h << 5) + Objects.hashCode(patientsKidneyCondition);
    h += (h << 5) + Objects.hashCode(patientsLungCondition);
    h += (h << 5) + Objects.hashCode(patientsLiverCondition);
    h += (h << 5) + Objects.hashCode(patientsCardiovascularCondition);
    h += (h << 5) + Objects.hashCode(patientsObesity);
    h += (h << 5) + Objects.hashCode(patientsNeurologicalCondition);
    h += (h << 5) + Objects.hashCode(patientsCancer);
    return h;
  }

  /**
   * Prints the immutable value {@code VaccinatedEformResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VaccinatedEformResponse{"
        + "eHR=" + eHR
        + ", patientsAbove65=" + patientsAbove65
        + ", numberOfPatientsWithCMR=" + numberOfPatientsWithCMR
        + ", patients45To64WithRisk=" + patients45To64WithRisk
        + ", patients18To44WithRisk=" + patients18To44WithRisk
        + ", patients45To64NoRisk=" + patients45To64NoRisk
        + ", patients18To44NoRisk=" + patients18To44NoRisk
        + ", patients12To17=" + patients12To17
        + ", patients05To11=" + patients05To11
        + ", patientsIncreasedCompensation=" + patientsIncreasedCompensation
        + ", patientsDiabetes=" + patientsDiabetes
        + ", patientsKidneyCondition=" + patientsKidneyCondition
        + ", patientsLungCondition=" + patientsLungCondition
        + ", patientsLiverCondition=" + patientsLiverCondition
        + ", patientsCardiovascularCondition=" + patientsCardiovascularCondition
        + ", patientsObesity=" + patientsObesity
        + ", patientsNeurologicalCondition=" + patientsNeurologicalCondition
        + ", patientsCancer=" + patientsCancer
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link VaccinatedEformResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VaccinatedEformResponse instance
   */
  public static ImmutableVaccinatedEformResponse copyOf(VaccinatedEformResponse instance) {
    if (instance instanceof ImmutableVaccinatedEformResponse) {
      return (ImmutableVaccinatedEformResponse) instance;
    }
    return ImmutableVaccinatedEformResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVaccinatedEformResponse ImmutableVaccinatedEformResponse}.
   * <pre>
   * ImmutableVaccinatedEformResponse.builder()
   *    .eHR(String) // {@link VaccinatedEformResponse#getEHR() eHR}
   *    .patientsAbove65(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsAbove65() patientsAbove65}
   *    .numberOfPatientsWithCMR(int) // {@link VaccinatedEformResponse#getNumberOfPatientsWithCMR() numberOfPatientsWithCMR}
   *    .patients45To64WithRisk(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatients45To64WithRisk() patients45To64WithRisk}
   *    .patients18To44WithRisk(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatients18To44WithRisk() patients18To44WithRisk}
   *    .patients45To64NoRisk(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatients45To64NoRisk() patients45To64NoRisk}
   *    .patients18To44NoRisk(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatients18To44NoRisk() patients18To44NoRisk}
   *    .patients12To17(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatients12To17() patients12To17}
   *    .patients05To11(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatients05To11() patients05To11}
   *    .patientsIncreasedCompensation(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsIncreasedCompensation() patientsIncreasedCompensation}
   *    .patientsDiabetes(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsDiabetes() patientsDiabetes}
   *    .patientsKidneyCondition(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsKidneyCondition() patientsKidneyCondition}
   *    .patientsLungCondition(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsLungCondition() patientsLungCondition}
   *    .patientsLiverCondition(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsLiverCondition() patientsLiverCondition}
   *    .patientsCardiovascularCondition(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsCardiovascularCondition() patientsCardiovascularCondition}
   *    .patientsObesity(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsObesity() patientsObesity}
   *    .patientsNeurologicalCondition(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsNeurologicalCondition() patientsNeurologicalCondition}
   *    .patientsCancer(be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry) // {@link VaccinatedEformResponse#getPatientsCancer() patientsCancer}
   *    .build();
   * </pre>
   * @return A new ImmutableVaccinatedEformResponse builder
   */
  public static ImmutableVaccinatedEformResponse.Builder builder() {
    return new ImmutableVaccinatedEformResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVaccinatedEformResponse ImmutableVaccinatedEformResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "VaccinatedEformResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String eHR;
    @Nullable private VaccinatedEformEntry patientsAbove65;
    private int numberOfPatientsWithCMR;
    @Nullable private VaccinatedEformEntry patients45To64WithRisk;
    @Nullable private VaccinatedEformEntry patients18To44WithRisk;
    @Nullable private VaccinatedEformEntry patients45To64NoRisk;
    @Nullable private VaccinatedEformEntry patients18To44NoRisk;
    @Nullable private VaccinatedEformEntry patients12To17;
    @Nullable private VaccinatedEformEntry patients05To11;
    @Nullable private VaccinatedEformEntry patientsIncreasedCompensation;
    @Nullable private VaccinatedEformEntry patientsDiabetes;
    @Nullable private VaccinatedEformEntry patientsKidneyCondition;
    @Nullable private VaccinatedEformEntry patientsLungCondition;
    @Nullable private VaccinatedEformEntry patientsLiverCondition;
    @Nullable private VaccinatedEformEntry patientsCardiovascularCondition;
    @Nullable private VaccinatedEformEntry patientsObesity;
    @Nullable private VaccinatedEformEntry patientsNeurologicalCondition;
    @Nullable private VaccinatedEformEntry patientsCancer;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VaccinatedEformResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(VaccinatedEformResponse instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String eHRValue = instance.getEHR();
      if (eHRValue != null) {
        eHR(eHRValue);
      }
      @Nullable VaccinatedEformEntry patientsAbove65Value = instance.getPatientsAbove65();
      if (patientsAbove65Value != null) {
        patientsAbove65(patientsAbove65Value);
      }
      numberOfPatientsWithCMR(instance.getNumberOfPatientsWithCMR());
      @Nullable VaccinatedEformEntry patients45To64WithRiskValue = instance.getPatients45To64WithRisk();
      if (patients45To64WithRiskValue != null) {
        patients45To64WithRisk(patients45To64WithRiskValue);
      }
      @Nullable VaccinatedEformEntry patients18To44WithRiskValue = instance.getPatients18To44WithRisk();
      if (patients18To44WithRiskValue != null) {
        patients18To44WithRisk(patients18To44WithRiskValue);
      }
      @Nullable VaccinatedEformEntry patients45To64NoRiskValue = instance.getPatients45To64NoRisk();
      if (patients45To64NoRiskValue != null) {
        patients45To64NoRisk(patients45To64NoRiskValue);
      }
      @Nullable VaccinatedEformEntry patients18To44NoRiskValue = instance.getPatients18To44NoRisk();
      if (patients18To44NoRiskValue != null) {
        patients18To44NoRisk(patients18To44NoRiskValue);
      }
      @Nullable VaccinatedEformEntry patients12To17Value = instance.getPatients12To17();
      if (patients12To17Value != null) {
        patients12To17(patients12To17Value);
      }
      @Nullable VaccinatedEformEntry patients05To11Value = instance.getPatients05To11();
      if (patients05To11Value != null) {
        patients05To11(patients05To11Value);
      }
      @Nullable VaccinatedEformEntry patientsIncreasedCompensationValue = instance.getPatientsIncreasedCompensation();
      if (patientsIncreasedCompensationValue != null) {
        patientsIncreasedCompensation(patientsIncreasedCompensationValue);
      }
      @Nullable VaccinatedEformEntry patientsDiabetesValue = instance.getPatientsDiabetes();
      if (patientsDiabetesValue != null) {
        patientsDiabetes(patientsDiabetesValue);
      }
      @Nullable VaccinatedEformEntry patientsKidneyConditionValue = instance.getPatientsKidneyCondition();
      if (patientsKidneyConditionValue != null) {
        patientsKidneyCondition(patientsKidneyConditionValue);
      }
      @Nullable VaccinatedEformEntry patientsLungConditionValue = instance.getPatientsLungCondition();
      if (patientsLungConditionValue != null) {
        patientsLungCondition(patientsLungConditionValue);
      }
      @Nullable VaccinatedEformEntry patientsLiverConditionValue = instance.getPatientsLiverCondition();
      if (patientsLiverConditionValue != null) {
        patientsLiverCondition(patientsLiverConditionValue);
      }
      @Nullable VaccinatedEformEntry patientsCardiovascularConditionValue = instance.getPatientsCardiovascularCondition();
      if (patientsCardiovascularConditionValue != null) {
        patientsCardiovascularCondition(patientsCardiovascularConditionValue);
      }
      @Nullable VaccinatedEformEntry patientsObesityValue = instance.getPatientsObesity();
      if (patientsObesityValue != null) {
        patientsObesity(patientsObesityValue);
      }
      @Nullable VaccinatedEformEntry patientsNeurologicalConditionValue = instance.getPatientsNeurologicalCondition();
      if (patientsNeurologicalConditionValue != null) {
        patientsNeurologicalCondition(patientsNeurologicalConditionValue);
      }
      @Nullable VaccinatedEformEntry patientsCancerValue = instance.getPatientsCancer();
      if (patientsCancerValue != null) {
        patientsCancer(patientsCancerValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getEHR() eHR} attribute.
     * @param eHR The value for eHR 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder eHR(String eHR) {
      this.eHR = eHR;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsAbove65() patientsAbove65} attribute.
     * @param patientsAbove65 The value for patientsAbove65 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsAbove65(VaccinatedEformEntry patientsAbove65) {
      this.patientsAbove65 = patientsAbove65;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getNumberOfPatientsWithCMR() numberOfPatientsWithCMR} attribute.
     * @param numberOfPatientsWithCMR The value for numberOfPatientsWithCMR 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder numberOfPatientsWithCMR(int numberOfPatientsWithCMR) {
      this.numberOfPatientsWithCMR = numberOfPatientsWithCMR;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatients45To64WithRisk() patients45To64WithRisk} attribute.
     * @param patients45To64WithRisk The value for patients45To64WithRisk 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patients45To64WithRisk(VaccinatedEformEntry patients45To64WithRisk) {
      this.patients45To64WithRisk = patients45To64WithRisk;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatients18To44WithRisk() patients18To44WithRisk} attribute.
     * @param patients18To44WithRisk The value for patients18To44WithRisk 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patients18To44WithRisk(VaccinatedEformEntry patients18To44WithRisk) {
      this.patients18To44WithRisk = patients18To44WithRisk;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatients45To64NoRisk() patients45To64NoRisk} attribute.
     * @param patients45To64NoRisk The value for patients45To64NoRisk 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patients45To64NoRisk(VaccinatedEformEntry patients45To64NoRisk) {
      this.patients45To64NoRisk = patients45To64NoRisk;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatients18To44NoRisk() patients18To44NoRisk} attribute.
     * @param patients18To44NoRisk The value for patients18To44NoRisk 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patients18To44NoRisk(VaccinatedEformEntry patients18To44NoRisk) {
      this.patients18To44NoRisk = patients18To44NoRisk;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatients12To17() patients12To17} attribute.
     * @param patients12To17 The value for patients12To17 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patients12To17(VaccinatedEformEntry patients12To17) {
      this.patients12To17 = patients12To17;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatients05To11() patients05To11} attribute.
     * @param patients05To11 The value for patients05To11 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patients05To11(VaccinatedEformEntry patients05To11) {
      this.patients05To11 = patients05To11;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsIncreasedCompensation() patientsIncreasedCompensation} attribute.
     * @param patientsIncreasedCompensation The value for patientsIncreasedCompensation 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsIncreasedCompensation(VaccinatedEformEntry patientsIncreasedCompensation) {
      this.patientsIncreasedCompensation = patientsIncreasedCompensation;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsDiabetes() patientsDiabetes} attribute.
     * @param patientsDiabetes The value for patientsDiabetes 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsDiabetes(VaccinatedEformEntry patientsDiabetes) {
      this.patientsDiabetes = patientsDiabetes;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsKidneyCondition() patientsKidneyCondition} attribute.
     * @param patientsKidneyCondition The value for patientsKidneyCondition 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsKidneyCondition(VaccinatedEformEntry patientsKidneyCondition) {
      this.patientsKidneyCondition = patientsKidneyCondition;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsLungCondition() patientsLungCondition} attribute.
     * @param patientsLungCondition The value for patientsLungCondition 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsLungCondition(VaccinatedEformEntry patientsLungCondition) {
      this.patientsLungCondition = patientsLungCondition;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsLiverCondition() patientsLiverCondition} attribute.
     * @param patientsLiverCondition The value for patientsLiverCondition 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsLiverCondition(VaccinatedEformEntry patientsLiverCondition) {
      this.patientsLiverCondition = patientsLiverCondition;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsCardiovascularCondition() patientsCardiovascularCondition} attribute.
     * @param patientsCardiovascularCondition The value for patientsCardiovascularCondition 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsCardiovascularCondition(VaccinatedEformEntry patientsCardiovascularCondition) {
      this.patientsCardiovascularCondition = patientsCardiovascularCondition;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsObesity() patientsObesity} attribute.
     * @param patientsObesity The value for patientsObesity 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsObesity(VaccinatedEformEntry patientsObesity) {
      this.patientsObesity = patientsObesity;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsNeurologicalCondition() patientsNeurologicalCondition} attribute.
     * @param patientsNeurologicalCondition The value for patientsNeurologicalCondition 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsNeurologicalCondition(VaccinatedEformEntry patientsNeurologicalCondition) {
      this.patientsNeurologicalCondition = patientsNeurologicalCondition;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccinatedEformResponse#getPatientsCancer() patientsCancer} attribute.
     * @param patientsCancer The value for patientsCancer 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientsCancer(VaccinatedEformEntry patientsCancer) {
      this.patientsCancer = patientsCancer;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVaccinatedEformResponse ImmutableVaccinatedEformResponse}.
     * @return An immutable instance of VaccinatedEformResponse
     */
    public ImmutableVaccinatedEformResponse build() {
      return new ImmutableVaccinatedEformResponse(
          eHR, 
          patientsAbove65, 
          numberOfPatientsWithCMR, 
          patients45To64WithRisk, 
          patients18To44WithRisk, 
          patients45To64NoRisk, 
          patients18To44NoRisk, 
          patients12To17, 
          patients05To11, 
          patientsIncreasedCompensation, 
          patientsDiabetes, 
          patientsKidneyCondition, 
          patientsLungCondition, 
          patientsLiverCondition, 
          patientsCardiovascularCondition, 
          patientsObesity, 
          patientsNeurologicalCondition, 
          patientsCancer);
    }
  }
}
