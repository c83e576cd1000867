/*
 * Supplies the 1_28 release values behind KmehrVersion, each getter returning its matching private
 * static final string as is, with no state or computation, so one instance can be shared freely.
 * Against the 1_19 class, only five table values move: SV_CD_ADMINISTRATIONUNIT, SV_CD_DAYPERIOD,
 * SV_CD_HCPARTY, SV_CD_TRANSACTION and SV_CD_VACCINEINDICATION. The three standard fields also
 * change; every other constant repeats its value.
 */
package be.seldetor.emr.common.kmehr;

public class KmehrVersion_1_28 implements KmehrVersion {
    /**
     * Underscore form used for the file version; SV_CD_STANDARD below is one step higher, 1_28
     * against 1.29, and nothing in code ties the two together.
     */
    private static final String FILE_VERSION = "1_28";
    private static final String SV_CD_STANDARD = "1.29";
    /**
     * Eight-digit string handed out unchanged by getSvCdStandardValue; it is a separate literal
     * from SV_CD_STANDARD and is not checked against it.
     */
    private static final String SV_CD_STANDARD_VALUE = "20190301";
    private static final String SV_CD_ADDRESS = "1.1";
    /**
     * 1.3 here, up from 1.2 in the 1_19 class and below 1.4 in the 1_34 class.
     */
    private static final String SV_CD_ADMINISTRATIONUNIT = "1.3";
    private static final String SV_CD_ATC = "2010-08-06";
    private static final String SV_CD_CONTENT = "1.0";
    private static final String SV_CD_COUNTRY = "1.0";
    private static final String SV_CD_DAYPERIOD = "1.2";
    private static final String SV_CD_DRUG_CNK = "2010-08-10";
    private static final String SV_CD_DRUG_ROUTE = "2.0";
    private static final String SV_CD_FED_COUNTRY = "1.2";
    private static final String SV_CD_HCPARTY = "1.15";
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
     * As a string, 1.13 sorts before 1.4 although its second part is larger, so these values are
     * not put in release order by String comparison.
     */
    private static final String SV_CD_TRANSACTION = "1.13";
    private static final String SV_CD_TRANSACTION_TYPE = "1.3";
    private static final String SV_CD_UNIT = "1.7";
    /**
     * 1.1 here; this value rises in each later class shown, to 1.2 in 1_34 and 1.4 in 1_37.
     */
    private static final String SV_CD_VACCINEINDICATION = "1.1";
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
     * Like every getter here, it returns a shared String constant, so callers receive the same
     * instance on each call.
     */
    @Override
    public String getSvCdVaccineIndications() {
        return SV_CD_VACCINEINDICATION;
    }
}
