/*
 * Provides the 1_37 release values through KmehrVersion, each getter returning a private static
 * final string unchanged, with no instance state or computation. Apart from FILE_VERSION,
 * SV_CD_STANDARD and SV_CD_STANDARD_VALUE, it differs from the 1_34 class only in SV_CD_HCPARTY
 * and SV_CD_VACCINEINDICATION. Comparing the two classes line by line therefore shows exactly
 * which tables changed.
 */
package be.seldetor.emr.common.kmehr;

public class KmehrVersion_1_37 implements KmehrVersion {
    /**
     * 1_37 with an underscore; SV_CD_STANDARD on the next line is 1.38, one step up, the same
     * offset as in every release class shown.
     */
    private static final String FILE_VERSION = "1_37";
    private static final String SV_CD_STANDARD = "1.38";
    private static final String SV_CD_STANDARD_VALUE = "20220117";
    private static final String SV_CD_ADDRESS = "1.1";
    private static final String SV_CD_ADMINISTRATIONUNIT = "1.4";
    private static final String SV_CD_ATC = "2010-08-06";
    private static final String SV_CD_CONTENT = "1.0";
    private static final String SV_CD_COUNTRY = "1.0";
    private static final String SV_CD_DAYPERIOD = "1.2";
    private static final String SV_CD_DIARY = "1.3";
    private static final String SV_CD_DRUG_CNK = "2010-08-10";
    private static final String SV_CD_DRUG_ROUTE = "2.1";
    private static final String SV_CD_FED_COUNTRY = "1.2";
    /**
     * 1.17, the highest of the values shown for this constant (1.2, 1.11, 1.15, 1.16, 1.17).
     * Compared as a string it would still sort before 1.2, so numeric order needs the parts split
     * on the dot.
     */
    private static final String SV_CD_HCPARTY = "1.17";
    private static final String SV_CD_HEADING = "1.2";
    private static final String SV_CD_INNCLUSTER = "2010-08-10";
    private static final String SV_CD_ITEM = "1.11";
    private static final String SV_CD_LIFECYCLE = "1.9";
    private static final String SV_CD_PERIODICITY = "1.1";
    private static final String SV_CD_SEX = "1.1";
    private static final String SV_CD_SITE = "1.2";
    private static final String SV_CD_TELECOM = "1.0";
    private static final String SV_CD_TEMPORALITY = "1.0";
    private static final String SV_CD_TIMEUNIT = "2.1";
    /**
     * 1.15, the same as in 1_34, while 1_19 has 1.10 and 1_28 has 1.13.
     */
    private static final String SV_CD_TRANSACTION = "1.15";
    private static final String SV_CD_TRANSACTION_TYPE = "1.3";
    private static final String SV_CD_UNIT = "1.7";
    /**
     * 1.4 here, jumping from 1.2 in the 1_34 class; no 1.3 appears among the classes shown.
     */
    private static final String SV_CD_VACCINEINDICATION = "1.4";
    private static final String SV_CD_WEEKDAY = "1.0";
    private static final String SV_ID = "1.0";

    @Override
    public String getFileVersion() {
        return FILE_VERSION;
    }

    @Override
    public String getSvId() {
        return SV_ID;
    }

    @Override
    public String getSvCdStandard() {
        return SV_CD_STANDARD;
    }

    @Override
    public String getSvCdStandardValue() {
        return SV_CD_STANDARD_VALUE;
    }

    /**
     * Returns SV_CD_HCPARTY as is. Like every getter here, it gives the caller the same shared
     * String on each call; String is immutable, so the value cannot be altered through the result.
     */
    @Override
    public String getSvCdHcparty() {
        return SV_CD_HCPARTY;
    }

    @Override
    public String getSvCdSex() {
        return SV_CD_SEX;
    }

    @Override
    public String getSvCdTransaction() {
        return SV_CD_TRANSACTION;
    }

    @Override
    public String getSvCdHeading() {
        return SV_CD_HEADING;
    }

    @Override
    public String getSvCdItem() {
        return SV_CD_ITEM;
    }

    @Override
    public String getSvCdLifecycle() {
        return SV_CD_LIFECYCLE;
    }

    @Override
    public String getSvCdUnit() {
        return SV_CD_UNIT;
    }

    @Override
    public String getSvCdWeekday() {
        return SV_CD_WEEKDAY;
    }

    @Override
    public String getSvCdDayPeriod() {
        return SV_CD_DAYPERIOD;
    }

    @Override
    public String getSvCdTemporality() {
        return SV_CD_TEMPORALITY;
    }

    @Override
    public String getSvCdDrugRoute() {
        return SV_CD_DRUG_ROUTE;
    }

    @Override
    public String getSvCdPeriodicity() {
        return SV_CD_PERIODICITY;
    }

    @Override
    public String getSvCdAdministrationUnit() {
        return SV_CD_ADMINISTRATIONUNIT;
    }

    @Override
    public String getSvCdTimeUnit() {
        return SV_CD_TIMEUNIT;
    }

    @Override
    public String getSvCdAddress() {
        return SV_CD_ADDRESS;
    }

    @Override
    public String getSvCdCountry() {
        return SV_CD_COUNTRY;
    }

    @Override
    public String getSvCdFedCountry() {
        return SV_CD_FED_COUNTRY;
    }

    @Override
    public String getSvCdTelecom() {
        return SV_CD_TELECOM;
    }

    @Override
    public String getSvCdTransactionType() {
        return SV_CD_TRANSACTION_TYPE;
    }

    @Override
    public String getSvCdSite() {
        return SV_CD_SITE;
    }

    @Override
    public String getSvCdContent() {
        return SV_CD_CONTENT;
    }

    @Override
    public String getSvCdDrugCnk() {
        return SV_CD_DRUG_CNK;
    }

    @Override
    public String getSvCdInnCluster() {
        return SV_CD_INNCLUSTER;
    }

    @Override
    public String getSvCdAtc() {
        return SV_CD_ATC;
    }

    /**
     * Reads the singular-named SV_CD_VACCINEINDICATION, although the getter name is plural; the
     * value returned for this release is 1.4.
     */
    @Override
    public String getSvCdVaccineIndications() {
        return SV_CD_VACCINEINDICATION;
    }
}
