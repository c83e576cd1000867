/*
 * Returns the 1_34 release values for KmehrVersion, each getter handing back one private static
 * final string with no state or computation, so instances can be shared. Next to the 1_28 class,
 * the table values that move are SV_CD_ADMINISTRATIONUNIT, SV_CD_DRUG_ROUTE, SV_CD_HCPARTY,
 * SV_CD_TRANSACTION and SV_CD_VACCINEINDICATION. The three standard fields also change; the rest
 * repeat.
 */
package be.seldetor.emr.common.kmehr;

public class KmehrVersion_1_34 implements KmehrVersion {
    /**
     * Underscore form, one step below SV_CD_STANDARD: 1_34 here, 1.35 on the next line. The two
     * are separate literals, and nothing in code keeps them in step.
     */
    private static final String FILE_VERSION = "1_34";
    private static final String SV_CD_STANDARD = "1.35";
    /**
     * Eight-digit string returned as is by getSvCdStandardValue and not checked against
     * SV_CD_STANDARD.
     */
    private static final String SV_CD_STANDARD_VALUE = "20210120";
    private static final String SV_CD_ADDRESS = "1.1";
    private static final String SV_CD_ADMINISTRATIONUNIT = "1.4";
    private static final String SV_CD_ATC = "2010-08-06";
    private static final String SV_CD_CONTENT = "1.0";
    private static final String SV_CD_COUNTRY = "1.0";
    private static final String SV_CD_DAYPERIOD = "1.2";
    private static final String SV_CD_DIARY = "1.3";
    private static final String SV_CD_DRUG_CNK = "2010-08-10";
    /**
     * 2.1 here, moving past the 2.0 used by the 1_3, 1_19 and 1_28 classes.
     */
    private static final String SV_CD_DRUG_ROUTE = "2.1";
    private static final String SV_CD_FED_COUNTRY = "1.2";
    /**
     * 1.16 follows 1.2 in the run of values shown (1.2, 1.11, 1.15, 1.16, 1.17), yet as text 1.16
     * sorts before 1.2, so these values cannot be ordered with String comparison.
     */
    private static final String SV_CD_HCPARTY = "1.16";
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
     * 1.15, unchanged in the 1_37 class, while SV_CD_HCPARTY and SV_CD_VACCINEINDICATION do change
     * there.
     */
    private static final String SV_CD_TRANSACTION = "1.15";
    private static final String SV_CD_TRANSACTION_TYPE = "1.3";
    private static final String SV_CD_UNIT = "1.7";
    /**
     * 1.2 here, up from 1.1 in 1_28 and below 1.4 in 1_37.
     */
    private static final String SV_CD_VACCINEINDICATION = "1.2";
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

    /**
     * Returns 1.3, the same as 1_19 and 1_28; only the 1_3 class gives null here.
     */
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

    @Override
    public String getSvCdVaccineIndications() {
        return SV_CD_VACCINEINDICATION;
    }
}
