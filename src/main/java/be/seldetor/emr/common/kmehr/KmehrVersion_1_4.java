/*
 * Supplies one fixed set of version strings through the KmehrVersion interface: FILE_VERSION plus
 * one constant per code list, each returned unchanged by its own getter. All values are static
 * final constants, so every instance answers the same way, holds no state and needs no particular
 * order of calls. Nothing is computed or looked up at run time.
 */
package be.seldetor.emr.common.kmehr;

public class KmehrVersion_1_4 implements KmehrVersion
{
	/**
	 * Returned by getFileVersion; the other constants are likewise each returned by exactly one
	 * getter.
	 */
	private static final String FILE_VERSION = "1_4";

	private static final String SV_CD_STANDARD = "1.5";
	/**
	 * Kept apart from SV_CD_STANDARD and returned through getSvCdStandardValue, so the two strings
	 * are independent and changing one leaves the other untouched.
	 */
	private static final String SV_CD_STANDARD_VALUE = "20120701";
	private static final String SV_ID = "1.0";
	private static final String SV_CD_ADDRESS = "1.0";
	private static final String SV_CD_ADMINISTRATIONUNIT = "1.0";
	/**
	 * The values do not share one form: some are dotted numbers and some are hyphenated, so treat
	 * each as an opaque string and never compare or sort them numerically.
	 */
	private static final String SV_CD_ATC = "2010-08-06";
	private static final String SV_CD_CONTENT = "1.0";
	private static final String SV_CD_COUNTRY = "1.0";
	private static final String SV_CD_DAYPERIOD = "1.1";
	private static final String SV_CD_DRUG_CNK = "2010-08-10";
	private static final String SV_CD_DRUG_ROUTE = "2.0";
	private static final String SV_CD_FED_COUNTRY = "1.2";
	private static final String SV_CD_HCPARTY = "1.3";
	private static final String SV_CD_HEADING = "1.1";
	private static final String SV_CD_INNCLUSTER = "2010-08-10";
	private static final String SV_CD_ITEM = "1.11";
	private static final String SV_CD_LIFECYCLE = "1.3";
	private static final String SV_CD_PERIODICITY = "1.1";
	private static final String SV_CD_SEX = "1.1";
	private static final String SV_CD_SITE = "1.1";
	private static final String SV_CD_TELECOM = "1.0";
	private static final String SV_CD_TEMPORALITY = "1.0";
	private static final String SV_CD_TIMEUNIT = "2.0";
	private static final String SV_CD_TRANSACTION = "1.4";
	/**
	 * The only constant set to null, so getSvCdTransactionType returns null on every call and any
	 * caller writing it out must handle null.
	 */
	private static final String SV_CD_TRANSACTION_TYPE = null;
	private static final String SV_CD_UNIT = "1.3";
	private static final String SV_CD_VACCINEINDICATION = "1.0";
	private static final String SV_CD_WEEKDAY = "1.0";

	@Override
	public String getFileVersion()
	{
		return FILE_VERSION;
	}

	@Override
	public String getSvId()
	{
		return SV_ID;
	}

	@Override
	public String getSvCdStandard()
	{
		return SV_CD_STANDARD;
	}

	@Override
	public String getSvCdStandardValue()
	{
		return SV_CD_STANDARD_VALUE;
	}

	@Override
	public String getSvCdHcparty()
	{
		return SV_CD_HCPARTY;
	}

	@Override
	public String getSvCdSex()
	{
		return SV_CD_SEX;
	}

	@Override
	public String getSvCdTransaction()
	{
		return SV_CD_TRANSACTION;
	}

	@Override
	public String getSvCdHeading()
	{
		return SV_CD_HEADING;
	}

	@Override
	public String getSvCdItem()
	{
		return SV_CD_ITEM;
	}

	@Override
	public String getSvCdLifecycle()
	{
		return SV_CD_LIFECYCLE;
	}

	@Override
	public String getSvCdUnit()
	{
		return SV_CD_UNIT;
	}

	@Override
	public String getSvCdWeekday()
	{
		return SV_CD_WEEKDAY;
	}

	@Override
	public String getSvCdDayPeriod()
	{
		return SV_CD_DAYPERIOD;
	}

	@Override
	public String getSvCdTemporality()
	{
		return SV_CD_TEMPORALITY;
	}

	@Override
	public String getSvCdDrugRoute()
	{
		return SV_CD_DRUG_ROUTE;
	}

	@Override
	public String getSvCdPeriodicity()
	{
		return SV_CD_PERIODICITY;
	}

	@Override
	public String getSvCdAdministrationUnit()
	{
		return SV_CD_ADMINISTRATIONUNIT;
	}

	@Override
	public String getSvCdTimeUnit()
	{
		return SV_CD_TIMEUNIT;
	}

	@Override
	public String getSvCdAddress()
	{
		return SV_CD_ADDRESS;
	}

	@Override
	public String getSvCdCountry()
	{
		return SV_CD_COUNTRY;
	}

	@Override
	public String getSvCdFedCountry()
	{
		return SV_CD_FED_COUNTRY;
	}

	@Override
	public String getSvCdTelecom()
	{
		return SV_CD_TELECOM;
	}

	@Override
	public String getSvCdTransactionType()
	{
		// Unlike every other getter here, this one always yields null.
		return SV_CD_TRANSACTION_TYPE;
	}

	@Override
	public String getSvCdSite()
	{
		return SV_CD_SITE;
	}

	@Override
	public String getSvCdContent()
	{
		return SV_CD_CONTENT;
	}

	@Override
	public String getSvCdDrugCnk()
	{
		return SV_CD_DRUG_CNK;
	}

	@Override
	public String getSvCdInnCluster()
	{
		return SV_CD_INNCLUSTER;
	}

	@Override
	public String getSvCdAtc()
	{
		return SV_CD_ATC;
	}

	@Override
	public String getSvCdVaccineIndications()
	{
		return SV_CD_VACCINEINDICATION;
	}
}
