/*
 * Gives KmehrVersion its values for the 1_3 release by returning one private static final string
 * per getter, with no computation or state. It differs from the other classes shown in many table
 * values. It also leaves SV_CD_TRANSACTION_TYPE null, so getSvCdTransactionType here is the one
 * getter among the shown classes that can hand a caller null.
 */
package be.seldetor.emr.common.kmehr;

public class KmehrVersion_1_3 implements KmehrVersion {
    /**
     * 1_3 here, one step below SV_CD_STANDARD, 1.4, the same offset of one used by every release
     * class shown.
     */
    private static final String FILE_VERSION = "1_3";
    private static final String SV_CD_STANDARD = "1.4";
    private static final String SV_CD_STANDARD_VALUE = "20120401";
    /**
     * Declared near the top here instead of last as in the other classes; the order of the
     * constants has no effect on the values returned.
     */
    private static final String SV_ID = "1.0";
    /**
     * 1.0, where every other class shown uses 1.1.
     */
    private static final String SV_CD_ADDRESS = "1.0";
    private static final String SV_CD_ADMINISTRATIONUNIT = "1.0";
    private static final String SV_CD_ATC = "2010-08-06";
    private static final String SV_CD_CONTENT = "1.0";
    private static final String SV_CD_COUNTRY = "1.0";
    private static final String SV_CD_DAYPERIOD = "1.1";
    private static final String SV_CD_DRUG_CNK = "2010-08-10";
    private static final String SV_CD_DRUG_ROUTE = "2.0";
    private static final String SV_CD_FED_COUNTRY = "1.2";
    /**
     * 1.2 here against 1.11 in 1_19; as strings, 1.11 sorts before 1.2, so string order does not
     * follow release order for these values.
     */
    private static final String SV_CD_HCPARTY = "1.2";
    private static final String SV_CD_HEADING = "1.1";
    private static final String SV_CD_INNCLUSTER = "2010-08-10";
    private static final String SV_CD_ITEM = "1.11";
    /**
     * 1.2 here; the 1_19 and later classes shown use 1.9.
     */
    private static final String SV_CD_LIFECYCLE = "1.2";
    private static final String SV_CD_PERIODICITY = "1.1";
    private static final String SV_CD_SEX = "1.1";
    private static final String SV_CD_SITE = "1.1";
    private static final String SV_CD_TELECOM = "1.0";
    private static final String SV_CD_TEMPORALITY = "1.0";
    private static final String SV_CD_TIMEUNIT = "2.0";
    private static final String SV_CD_TRANSACTION = "1.4";
    /**
     * Null, not a version string: getSvCdTransactionType returns this null unchanged. Any caller
     * must test for null before calling methods on the result, or it will throw a
     * NullPointerException.
     */
    private static final String SV_CD_TRANSACTION_TYPE = null;
    private static final String SV_CD_UNIT = "1.3";
    private static final String SV_CD_VACCINEINDICATION = "1.0";
    private static final String SV_CD_WEEKDAY = "1.0";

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
     * Returns the null above for this release; each other class shown returns 1.3 here.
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
