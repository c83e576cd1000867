/*
 * Holds license counts per caregiver category as plain long fields, mostly pairs of a current
 * number and a total, plus a lone total of temporary licenses. The fields are not JavaFX
 * properties, so setting one notifies nothing and a view must read the values again after they
 * change. All counts start at 0, and nothing checks that a number stays within its total or stays
 * non-negative.
 */
package be.seldetor.emr.client.view.data;

/**
 * Each setter writes only its own field, so filling the object takes one call per count and the
 * order of calls does not matter.
 */
public class FXLicenseNumbers {
  /**
   * Each numberOf field pairs with the totalNumberOf field of the same category only by name; no
   * code here compares or derives one from the other.
   */
  private long numberOfCaregivers;
  private long totalNumberOfCaregivers;
  private long numberOfHaios;
  private long totalNumberOfHaios;

  private long numberOfParamedics;

  private long totalNumberOfParamedics;

  private long numberOfPhysiotherapists;

  private long totalNumberOfPhysiotherapists;

  /**
   * Half-time physiotherapists are counted apart from numberOfPhysiotherapists; no code adds the
   * two, so a caller wanting every physiotherapist has to combine them.
   */
  private long numberOfHalfTimePhysiotherapists;

  private long totalNumberOfHalfTimePhysiotherapists;

  /**
   * The only total with no matching numberOf field, so this object holds no count of temporary
   * licenses in use.
   */
  private long totalNumberOfTemporaryLicenses;

  /**
   * Practice nurses form a separate pair, not part of the caregiver or paramedic counts, since no
   * code sums categories.
   */
  private long numberOfPracticeNurses;

  private long totalNumberOfPracticeNurses;

  public long getNumberOfCaregivers() {
    return numberOfCaregivers;
  }

  public void setNumberOfCaregivers(final long numberOfCaregivers) {
    this.numberOfCaregivers = numberOfCaregivers;
  }

  public long getTotalNumberOfCaregivers() {
    return totalNumberOfCaregivers;
  }

  public void setTotalNumberOfCaregivers(final long totalNumberOfCaregivers) {
    this.totalNumberOfCaregivers = totalNumberOfCaregivers;
  }

  public long getNumberOfHaios() {
    return numberOfHaios;
  }

  public void setNumberOfHaios(final long numberOfHaios) {
    this.numberOfHaios = numberOfHaios;
  }

  public long getTotalNumberOfHaios() {
    return totalNumberOfHaios;
  }

  public void setTotalNumberOfHaios(final long totalNumberOfHaios) {
    this.totalNumberOfHaios = totalNumberOfHaios;
  }

  public long getNumberOfParamedics() {
    return numberOfParamedics;
  }

  public void setNumberOfParamedics(final long numberOfParamedics) {
    this.numberOfParamedics = numberOfParamedics;
  }

  public long getTotalNumberOfParamedics() {
    return totalNumberOfParamedics;
  }

  public void setTotalNumberOfParamedics(final long totalNumberOfParamedics) {
    this.totalNumberOfParamedics = totalNumberOfParamedics;
  }

  public long getNumberOfPhysiotherapists() {
    return numberOfPhysiotherapists;
  }

  public void setNumberOfPhysiotherapists(final long numberOfPhysiotherapists) {
    this.numberOfPhysiotherapists = numberOfPhysiotherapists;
  }

  public long getTotalNumberOfPhysiotherapists() {
    return totalNumberOfPhysiotherapists;
  }

  public void setTotalNumberOfPhysiotherapists(final long totalNumberOfPhysiotherapists) {
    this.totalNumberOfPhysiotherapists = totalNumberOfPhysiotherapists;
  }

  public long getNumberOfHalfTimePhysiotherapists() {
    return numberOfHalfTimePhysiotherapists;
  }

  public void setNumberOfHalfTimePhysiotherapists(final long numberOfHalfTimePhysiotherapists) {
    this.numberOfHalfTimePhysiotherapists = numberOfHalfTimePhysiotherapists;
  }

  public long getTotalNumberOfHalfTimePhysiotherapists() {
    return totalNumberOfHalfTimePhysiotherapists;
  }

  public void setTotalNumberOfHalfTimePhysiotherapists(final long totalNumberOfHalfTimePhysiotherapists) {
    this.totalNumberOfHalfTimePhysiotherapists = totalNumberOfHalfTimePhysiotherapists;
  }

  public long getTotalNumberOfTemporaryLicenses() {
    return totalNumberOfTemporaryLicenses;
  }

  public void setTotalNumberOfTemporaryLicenses(final long totalNumberOfTemporaryLicenses) {
    this.totalNumberOfTemporaryLicenses = totalNumberOfTemporaryLicenses;
  }

  public long getNumberOfPracticeNurses() {
    return numberOfPracticeNurses;
  }

  public void setNumberOfPracticeNurses(final long numberOfPracticeNurses) {
    this.numberOfPracticeNurses = numberOfPracticeNurses;
  }

  public long getTotalNumberOfPracticeNurses() {
    return totalNumberOfPracticeNurses;
  }

  public void setTotalNumberOfPracticeNurses(final long totalNumberOfPracticeNurses) {
    this.totalNumberOfPracticeNurses = totalNumberOfPracticeNurses;
  }
}
