/*
 * Declares the strings a kmehr 1.x release supplies: a file version token and one version string
 * per Sv getter. Each implementing class answers every getter from its own constants, so callers
 * hold one instance and read all values from it.
 */
package be.seldetor.emr.common.kmehr;

/**
 * Base interface for the versions of the kmehr 1.x releases.
 */
public interface KmehrVersion {
    String getFileVersion();

    String getSvId();

    String getSvCdStandard();

    String getSvCdStandardValue();

    String getSvCdHcparty();

    String getSvCdSex();

    String getSvCdTransaction();

    String getSvCdHeading();

    String getSvCdItem();

    String getSvCdLifecycle();

    String getSvCdUnit();

    String getSvCdWeekday();

    String getSvCdDayPeriod();

    String getSvCdTemporality();

    String getSvCdDrugRoute();

    String getSvCdPeriodicity();

    String getSvCdAdministrationUnit();

    String getSvCdTimeUnit();

    String getSvCdAddress();

    String getSvCdCountry();

    String getSvCdFedCountry();

    String getSvCdTelecom();

    /**
     * May return null; the 1_3 implementation does.
     */
    String getSvCdTransactionType();

    String getSvCdSite();

    String getSvCdContent();

    String getSvCdDrugCnk();

    String getSvCdInnCluster();

    String getSvCdAtc();

    String getSvCdVaccineIndications();
}
