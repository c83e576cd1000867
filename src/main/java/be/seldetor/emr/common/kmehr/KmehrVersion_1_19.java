/*
 * Answers every KmehrVersion getter for the 1_19 release with one private static final string.
 * Each getter returns its string unchanged, with no computation or per-instance state, so
 * instances are interchangeable and the getters can be called in any order. The constants are
 * plain literals with no link between them. Changing one, say SV_CD_STANDARD, leaves the related
 * FILE_VERSION and SV_CD_STANDARD_VALUE as they were, so they must be matched by hand.
 */
package be.seldetor.emr.common.kmehr;

public class KmehrVersion_1_19 implements KmehrVersion {
    /**
     * Written with an underscore, not a dot, and one step below SV_CD_STANDARD: 1_19 here against
     * 1.20 on the next line. The same offset of one holds in every release class shown.
     */
    private static final String FILE_VERSION = "1_19";
    private static final String SV_CD_STANDARD = "1.20";
    private static final String SV_CD_STANDARD_VALUE = "20161201";
    private static final String SV_CD_ADDRESS = "1.1";
    private static final String SV_CD_ADMINISTRATIONUNIT = "1.2";
    /**
     * Unlike most entries, this is not a dotted number. This string, SV_CD_DRUG_CNK and
     * SV_CD_INNCLUSTER are identical in all the release classes shown.
     */
    private static final String SV_CD_ATC = "2010-08-06";
    private static final String SV_CD_CONTENT = "1.0";
    private static final String SV_CD_COUNTRY = "1.0";
    private static final String SV_CD_DAYPERIOD = "1.1";
    private static final String SV_CD_DRUG_CNK = "2010-08-10";
    private static final String SV_CD_DRUG_ROUTE = "2.0";
    private static final String SV_CD_FED_COUNTRY = "1.2";
    /**
     * 1.11 here, 1.2 in the 1_3 class and 1.15 in the 1_28 class, so this is one of the values
     * that moves from release to release.
     */
    private static final String SV_CD_HCPARTY = "1.11";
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
     * Held as text, so 1.10 keeps its trailing zero and stays distinct from 1.1; parsed as a
     * number, the two would be equal.
     */
    private static final String SV_CD_TRANSACTION = "1.10";
    private static final String SV_CD_TRANSACTION_TYPE = "1.3";
    private static final String SV_CD_UNIT = "1.7";
    private static final String SV_CD_VACCINEINDICATION = "1.0";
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
     * Returns 1.3, while the 1_3 class returns null from this same getter, so code handling any
     * KmehrVersion has to allow for a null result here.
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

    /**
     * The getter name is plural while the constant it returns, SV_CD_VACCINEINDICATION, is
     * singular; search by both when tracing the value.
     */
    @Override
    public String getSvCdVaccineIndications() {
        return SV_CD_VACCINEINDICATION;
    }
}
