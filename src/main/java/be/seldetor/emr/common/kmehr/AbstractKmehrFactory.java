/*
 * Builds the JAXB objects of KMEHR messages, such as headers, parties, transactions, items, ids
 * and coded values, each filled in from a KmehrVersion. The version is given once to the
 * constructor, and almost every builder reads its SV value from it, so one factory instance always
 * produces codes for one version. Builders nest: type builders such as buildLifeCycleType or
 * buildTimeUnitType call the matching code builder and wrap the result. A few static members hold
 * shared version instances and convert between the internal day-period and weekday enums and the
 * binding enums. Every builder returns a new object and keeps no state between calls.
 */
package be.seldetor.emr.common.kmehr;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESS;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESSschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESSvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADMINISTRATIONUNIT;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCONSENT;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCONSENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCONSENTvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCONTENT;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCONTENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCOUNTRY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCOUNTRYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDDAYPERIOD;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDDAYPERIODvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDDRUGCNK;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDDRUGCNKschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDDRUGROUTE;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDENCRYPTIONMETHOD;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDENCRYPTIONMETHODschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDENCRYPTIONMETHODvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDERROR;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDERRORschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDEXTERNALSOURCE;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDEXTERNALSOURCEschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHEADING;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHEADINGschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHEADINGvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDINNCLUSTER;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDINNCLUSTERschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEM;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEMschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEMvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDLIFECYCLE;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDLIFECYCLEvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDLNKvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDMEDIATYPEvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDMESSAGE;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDMESSAGEvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDPERIODICITY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEVERITY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEVERITYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEX;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEXvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSITE;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSITEschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSTANDARD;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTELECOM;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTELECOMschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTELECOMvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTEMPORALITY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTEMPORALITYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTIMEUNIT;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTIMEUNITschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTION;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDUNIT;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDUNITschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDWEEKDAY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDWEEKDAYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.LnkType;
import be.seldetor.emr.bindings.ehealth.kmehr.dt.v1.TextType;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDINSURANCE;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDINSURANCEschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHRschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AdministrationquantityType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AdministrationunitType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AuthorType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ContentType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.CountryType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.DateType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.DayperiodType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.DurationType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FrequencyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HeaderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HeadingType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ItemType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.LifecycleType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PeriodicityType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.QuantityType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.RecipientType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.RouteType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SenderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SeverityType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SiteType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.StandardType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TelecomType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TemporalityType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TextWithLayoutType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TimeunitType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.UnitType;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractKmehrFactory {

    /**
     * Scheme names for the code types whose S attribute is a plain String; the builders below set
     * these literally, while the other code types take their scheme from a generated schemes enum.
     */
    public static final String CD_STANDARD = "CD-STANDARD";
    public static final String CD_SEX = "CD-SEX";
    public static final String CD_LIFECYCLE = "CD-LIFECYCLE";
    public static final String CD_TEMPORALITY = "CD-TEMPORALITY";
    public static final String CD_DRUG_ROUTE = "CD-DRUG-ROUTE";
    public static final String CD_PERIODICITY = "CD-PERIODICITY";
    public static final String CD_ADMINISTRATIONUNIT = "CD-ADMINISTRATIONUNIT";
    public static final String CD_DAYPERIOD = "CD-DAYPERIOD";
    public static final String CD_WEEKDAY = "CD-WEEKDAY";
    public static final String CD_MESSAGE = "CD-MESSAGE";
    public static final String SL_APPLICATION_VERSION = "ApplicationVersion";
    public static final String RECIPE = "RECIPE";
    public static final String RECIPE_NAME = "Recip-e";
    public static final String QUAROMEX_NAME = "QuaroMex";
    public static final String QUAROMEX_PHONE = "+32 (0)0 000 00 00";
    public static final String QUAROMEX_MAIL = "info@supplier.example";
    public static final String APPLICATION = "application";
    public static final String HUB = "hub";
    public static final String ID_QUAROMEX = "ID-QUAROMEX";
    public static final String MF_ID = "MF-ID";
    public static final String SAMPROOF = "SAMPROOF";

    /**
     * Namespace URI shared by the QName constants below, so every one of them resolves within the
     * same schema namespace.
     */
    public static final String KMEHR_SCHEMA_URI = "http://www.ehealth.belrarex.be/standards/kmehr/schema/v1";

    /**
     * Qualified element names within KMEHR_SCHEMA_URI; each pairs that namespace with a local
     * name, so two names with the same local part but another namespace would not be equal.
     */
    public static final QName WEEKDAY = new QName(KMEHR_SCHEMA_URI, "weekday");
    public static final QName DAY_NUMBER = new QName(KMEHR_SCHEMA_URI, "daynumber");
    public static final QName DATE = new QName(KMEHR_SCHEMA_URI, "date");
    public static final QName QUANTITY = new QName(KMEHR_SCHEMA_URI, "quantity");
    public static final QName DAYTIME = new QName(KMEHR_SCHEMA_URI, "daytime");

    /**
     * Version instances are static and shared by every factory and subclass, so each one is
     * created only once per class loader rather than once per factory.
     */
    protected static final KmehrVersion kmehrVersion_1_3 = new KmehrVersion_1_3();

    protected static final KmehrVersion kmehrVersion_1_4 = new KmehrVersion_1_4();

    protected static final KmehrVersion kmehrVersion_1_19 = new KmehrVersion_1_19();

    protected static final KmehrVersion kmehrVersion_1_28 = new KmehrVersion_1_28();

    protected static final KmehrVersion kmehrVersion_1_34 = new KmehrVersion_1_34();

    protected static final KmehrVersion kmehrVersion_1_37 = new KmehrVersion_1_37();

    /**
     * Always returns the same shared 1.37 instance, so identity comparisons against
     * kmehrVersion_1_37 hold for its result.
     */
    public static KmehrVersion getLatestVersion() {
        return kmehrVersion_1_37;
    }

    /**
     * Converts a binding day-period value back to the internal enum; it is roughly the reverse of
     * mapDayPeriod, but the round trip loses detail, since AFTERNOON goes out as
     * BETWEENLUNCHANDDINNER and comes back as BETWEEN_LUNCH_AND_DINNER, and EVENING comes back as
     * BETWEEN_DINNER_AND_SLEEP. A null argument throws NullPointerException from the switch before
     * any case runs, and a binding constant not listed here throws IllegalArgumentException.
     */
    public static DayPeriodType mapToDayPeriod(CDDAYPERIODvalues cddayperiodValues) {
        return switch (cddayperiodValues) {
            case MORNING -> DayPeriodType.MORNING;
            case BEFOREBREAKFAST -> DayPeriodType.BEFORE_BREAKFAST;
            case DURINGBREAKFAST -> DayPeriodType.DURING_BREAKFAST;
            case AFTERBREAKFAST -> DayPeriodType.AFTER_BREAKFAST;
            case BETWEENBREAKFASTANDLUNCH -> DayPeriodType.BETWEEN_BREAKFAST_AND_LUNCH;
            case BEFORELUNCH -> DayPeriodType.BEFORE_LUNCH;
            case DURINGLUNCH -> DayPeriodType.DURING_LUNCH;
            case AFTERLUNCH -> DayPeriodType.AFTER_LUNCH;
            case BETWEENLUNCHANDDINNER -> DayPeriodType.BETWEEN_LUNCH_AND_DINNER;
            case BEFOREDINNER -> DayPeriodType.BEFORE_DINNER;
            case DURINGDINNER -> DayPeriodType.DURING_DINNER;
            case AFTERDINNER -> DayPeriodType.AFTER_DINNER;
            case BETWEENDINNERANDSLEEP -> DayPeriodType.BETWEEN_DINNER_AND_SLEEP;
            case THEHOUROFSLEEP -> DayPeriodType.THE_HOUR_OF_SLEEP;
            default -> throw new IllegalArgumentException("Illegal value: " + cddayperiodValues);
        };
    }

    /**
     * Maps the internal weekday enum onto the binding enum one to one; null throws
     * NullPointerException from the switch, and only a constant outside the seven listed reaches
     * the default branch and its IllegalArgumentException.
     */
    public static CDWEEKDAYvalues mapWeekDayType(WeekDayType weekDayType) {
        return switch (weekDayType) {
            case MONDAY -> CDWEEKDAYvalues.MONDAY;
            case TUESDAY -> CDWEEKDAYvalues.TUESDAY;
            case WEDNESDAY -> CDWEEKDAYvalues.WEDNESDAY;
            case THURSDAY -> CDWEEKDAYvalues.THURSDAY;
            case FRIDAY -> CDWEEKDAYvalues.FRIDAY;
            case SATURDAY -> CDWEEKDAYvalues.SATURDAY;
            case SUNDAY -> CDWEEKDAYvalues.SUNDAY;
            default -> throw new IllegalArgumentException("No mapping found for week day type [%s]".formatted(weekDayType.getLiteral()));

        };
    }


    /**
     * Fixed at construction; every builder that sets an SV without taking one as an argument reads
     * it from here.
     */
    private final KmehrVersion version;

    /**
     * The version is not checked; a null version only fails later, with a NullPointerException on
     * the first builder that asks it for an SV value.
     */
    public AbstractKmehrFactory(KmehrVersion version) {
        this.version = version;
    }

    public KmehrVersion getVersion() {
        return version;
    }

    /**
     * Wraps a language code and a plain string; neither argument is checked, so null is stored as
     * given.
     */
    public TextType buildTextType(String language, String value) {
        TextType textType = new TextType();
        textType.setL(language);
        textType.setValue(value);
        return textType;
    }

    /**
     * Appends every element of contents to the layout text's live content list; a null list throws
     * NullPointerException from addAll.
     */
    public TextWithLayoutType buildTextWithLayoutType(String language, List<Object> contents) {
        TextWithLayoutType textType = new TextWithLayoutType();
        textType.setL(language);
        textType.getContent().addAll(contents);
        return textType;
    }

    /**
     * Stores the byte array reference as given together with its media type and link type.
     */
    public LnkType createLnkType(byte[] byteArray, CDMEDIATYPEvalues mediaType, CDLNKvalues type) {
        LnkType lnkType = new LnkType();
        lnkType.setValue(byteArray);
        lnkType.setMEDIATYPE(mediaType);
        lnkType.setTYPE(type);
        return lnkType;
    }

    /**
     * Creates an item carrying a single ID-KMEHR id whose SV comes from the version and whose SL
     * is left unset; the other item builders start from the same id.
     */
    public ItemType buildItemType(String kmehrId) {
        ItemType itemType = new ItemType();
        itemType.getIds().add(this.buildKmehrId(IDKMEHRschemes.ID_KMEHR, version.getSvId(), kmehrId, null));
        return itemType;
    }

    /**
     * Same id as buildItemType, plus a LOCAL item code whose SL is set because that argument is
     * not blank; the code's SV comes from getSvCdItem, not from getSvId.
     */
    public ItemType buildItemTypeHelenaRenewal(String kmehrId) {
        ItemType itemType = new ItemType();
        itemType.getIds().add(this.buildKmehrId(IDKMEHRschemes.ID_KMEHR, version.getSvId(), kmehrId, null));
        itemType.getCds().add(this.buildItemCd(CDITEMschemes.LOCAL, "renewal", "HELENA-ITEM"));
        return itemType;
    }

    /**
     * Reuses buildItemType and then appends a new random MF-ID, so the ID-KMEHR id always comes
     * first in the ids list and the local id second.
     */
    public ItemType buildItemTypeWithMFid(String kmehrId) {
        ItemType itemType = buildItemType(kmehrId);
        itemType.getIds().add(buildMFId());
        return itemType;
    }

    /**
     * Central item-code builder that the two overloads below call with a null SL. The SL attribute
     * is set only when sl is not blank, so null, empty and whitespace values all leave it unset
     * instead of writing an empty attribute.
     */
    public CDITEM buildItemCd(CDITEMschemes scheme, String value, String sl) {
        CDITEM cdItem = new CDITEM();
        cdItem.setS(scheme);
        cdItem.setSV(version.getSvCdItem());
        if (StringUtils.isNotBlank(sl)) {
            cdItem.setSL(sl);
        }
        cdItem.setValue(value);
        return cdItem;
    }

    /**
     * Uses the enum's schema string through value(); a null value throws NullPointerException
     * before any code is built.
     */
    public CDITEM buildItemCd(CDITEMschemes scheme, CDITEMvalues value) {
        return this.buildItemCd(scheme, value.value(), null);
    }

    public CDITEM buildItemCd(CDITEMschemes scheme, String value) {
        return this.buildItemCd(scheme, value, null);
    }

    /**
     * Shortcut with the version's id SV and no SL.
     */
    public IDKMEHR buildKmehrId(IDKMEHRschemes scheme, String value) {
        return buildKmehrId(scheme, version.getSvId(), value, null);
    }

    public IDKMEHR buildKmehrId(IDKMEHRschemes scheme, String value, String sl) {
        return buildKmehrId(scheme, version.getSvId(), value, sl);
    }

    /**
     * Core id builder used by the overloads above and by the item, folder, heading, transaction
     * and telecom builders; the caller chooses the SV here, and the SL follows the same rule as in
     * buildItemCd, so for example buildKmehrId(LOCAL, sv, "42", " ") leaves SL unset.
     */
    public IDKMEHR buildKmehrId(IDKMEHRschemes scheme, String sv, String value, String sl) {
        IDKMEHR idKmehr = new IDKMEHR();
        idKmehr.setS(scheme);
        idKmehr.setSV(sv);
        if (StringUtils.isNotBlank(sl)) {
            idKmehr.setSL(sl);
        }
        idKmehr.setValue(value);
        return idKmehr;
    }

    /**
     * Each call draws a fresh random UUID, so two calls never share a value in practice; the id
     * uses the LOCAL scheme with MF_ID as its SL.
     */
    public IDKMEHR buildMFId() {
        IDKMEHR idkmehr = new IDKMEHR();
        idkmehr.setS(IDKMEHRschemes.LOCAL);
        idkmehr.setSL(AbstractKmehrFactory.MF_ID);
        idkmehr.setSV(version.getSvId());
        idkmehr.setValue(UUID.randomUUID().toString());
        return idkmehr;
    }

    public IDHCPARTY buildHcPartyId(IDHCPARTYschemes scheme, String value) {
        return buildHcPartyId(scheme, value, null);
    }

    /**
     * Like buildKmehrId, the SL is written only when it is not blank, while the SV always comes
     * from the version's id SV.
     */
    public IDHCPARTY buildHcPartyId(IDHCPARTYschemes scheme, String value, String sl) {
        IDHCPARTY idHCParty = new IDHCPARTY();
        idHCParty.setS(scheme);
        idHCParty.setSV(version.getSvId());
        if (StringUtils.isNotBlank(sl)) {
            idHCParty.setSL(sl);
        }
        idHCParty.setValue(value);
        return idHCParty;
    }

    public CDHCPARTY buildHCPartyCd(CDHCPARTYschemes scheme, CDHCPARTYvalues value) {
        return this.buildHCPartyCd(scheme, value.value());
    }

    /**
     * SV comes from getSvCdHcparty, unlike the three-argument overload below, where the caller
     * gives it.
     */
    public CDHCPARTY buildHCPartyCd(CDHCPARTYschemes scheme, String value) {
        CDHCPARTY cdHCParty = new CDHCPARTY();
        cdHCParty.setS(scheme);
        cdHCParty.setSV(version.getSvCdHcparty());
        cdHCParty.setValue(value);
        return cdHCParty;
    }

    /**
     * Takes the SV from the caller and never consults the factory version.
     */
    public CDHCPARTY buildHCPartyCd(CDHCPARTYschemes scheme, String sv, String value) {
        CDHCPARTY cdHCParty = new CDHCPARTY();
        cdHCParty.setS(scheme);
        cdHCParty.setSV(sv);
        cdHCParty.setValue(value);
        return cdHCParty;
    }

    public IDPATIENT buildPatientId(IDPATIENTschemes scheme, String value) {
        return this.buildPatientId(scheme, value, null);
    }

    /**
     * Unlike the other id builders, SL is assigned unconditionally, so a null or blank sl is
     * stored on the id as given instead of being skipped.
     */
    public IDPATIENT buildPatientId(IDPATIENTschemes scheme, String value, String sl) {
        IDPATIENT idPatient = new IDPATIENT();
        idPatient.setS(scheme);
        idPatient.setSV(version.getSvId());
        idPatient.setValue(value);
        idPatient.setSL(sl);
        return idPatient;
    }

    /**
     * Formats the header date and time with new SimpleDateFormat instances on each call, in the
     * JVM default time zone; a null date throws NullPointerException from format. Blank standard
     * arguments fall back to the version defaults in buildHeaderStandardTag.
     */
    public HeaderType buildHeader(Date date, String svStandard, String standardTag) {
        HeaderType headerType = new HeaderType();
        headerType.setStandard(this.buildHeaderStandardTag(svStandard, standardTag));
        headerType.setDate(new SimpleDateFormat("yyyy-MM-dd").format(date));
        headerType.setTime(new SimpleDateFormat("HH:mm:ss").format(date));
        return headerType;
    }

    /**
     * Passing nulls makes both the standard SV and the standard value come from the version.
     */
    public HeaderType buildHeader(Date date) {
        return this.buildHeader(date, null, null);
    }

    /**
     * Adds the given parties as they are, null elements included; compare buildAuthor, which drops
     * them.
     */
    public SenderType buildSender(HcpartyType... hcParties) {
        SenderType senderType = new SenderType();
        senderType.getHcparties().addAll(Arrays.asList(hcParties));
        return senderType;
    }

    /**
     * Null entries are filtered out before adding, so buildAuthor(a, null) yields an author with
     * only a, and an all-null call yields an author with an empty party list.
     */
    public AuthorType buildAuthor(HcpartyType... hcParties) {
        AuthorType authorType = new AuthorType();
        authorType.getHcparties().addAll(Arrays.stream(hcParties)
                .filter(Objects::nonNull)
                .collect(Collectors.toList()));
        return authorType;
    }

    public HcpartyType buildHcPartyType(String name) {
        HcpartyType hcpartyType = new HcpartyType();
        hcpartyType.setName(name);
        return hcpartyType;
    }

    /**
     * Like buildSender, nulls in the argument list are kept in the recipient.
     */
    public RecipientType buildRecipient(HcpartyType... recipients) {
        RecipientType recipientType = new RecipientType();
        recipientType.getHcparties().addAll(Arrays.asList(recipients));
        return recipientType;
    }

    /**
     * The folder id goes through the three-argument buildKmehrId, so its SV is the version's id SV
     * and its SL stays unset.
     */
    public FolderType buildFolder(String id, PersonType patient) {
        FolderType folderType = new FolderType();
        folderType.getIds().add(this.buildKmehrId(IDKMEHRschemes.ID_KMEHR, id, null));
        folderType.setPatient(patient);
        return folderType;
    }

    public CDTRANSACTION buildTransactionCd(CDTRANSACTIONschemes scheme, CDTRANSACTIONvalues value) {
        return this.buildTransactionCd(scheme, value.value());
    }

    /**
     * SV comes from getSvCdTransaction.
     */
    public CDTRANSACTION buildTransactionCd(CDTRANSACTIONschemes scheme, String value) {
        CDTRANSACTION cdTransaction = new CDTRANSACTION();
        cdTransaction.setS(scheme);
        cdTransaction.setSV(version.getSvCdTransaction());
        cdTransaction.setValue(value);
        return cdTransaction;
    }

    /**
     * This overload takes its SV from getSvCdTransactionType instead of getSvCdTransaction and
     * always assigns the SL, null included.
     */
    public CDTRANSACTION buildTransactionCd(CDTRANSACTIONschemes scheme, String value, String sl) {
        CDTRANSACTION cdTransaction = new CDTRANSACTION();
        cdTransaction.setS(scheme);
        cdTransaction.setSV(version.getSvCdTransactionType());
        cdTransaction.setSL(sl);
        cdTransaction.setValue(value);
        return cdTransaction;
    }

    public HeadingType buildHeadingType(String kmehrId, CDHEADINGvalues value) {
        return this.buildHeadingType(kmehrId, value.value());
    }

    /**
     * Builds a heading with one ID-KMEHR id and one CD-HEADING code, both with version SV values.
     */
    public HeadingType buildHeadingType(String kmehrId, String value) {
        HeadingType headingType = new HeadingType();
        headingType.getIds().add(this.buildKmehrId(IDKMEHRschemes.ID_KMEHR, kmehrId, null));
        headingType.getCds().add(this.buildHeadingCd(CDHEADINGschemes.CD_HEADING, value));
        return headingType;
    }

    /**
     * The version parameter shadows the field: the source's version text is the argument, while
     * the code inside the source still takes its SV from the factory's KmehrVersion through
     * buildExternalSourceCD.
     */
    public HeaderType.Externalsource buildExternalSource(String version, String cdValue) {
        HeaderType.Externalsource.Source source = new HeaderType.Externalsource.Source();
        source.getCds().add(this.buildExternalSourceCD(cdValue));
        source.setVersion(version);
        HeaderType.Externalsource externalSource = new HeaderType.Externalsource();
        externalSource.getSources().add(source);
        return externalSource;
    }

    public CDHEADING buildHeadingCd(CDHEADINGschemes scheme, String value) {
        CDHEADING cdHeading = new CDHEADING();
        cdHeading.setS(scheme);
        cdHeading.setSV(version.getSvCdHeading());
        cdHeading.setValue(value);
        return cdHeading;
    }

    /**
     * The error code's SV is the version's id SV, not a code-specific value.
     */
    public CDERROR buildErrorCd(CDERRORschemes scheme, String value) {
        CDERROR cdError = new CDERROR();
        cdError.setS(scheme);
        cdError.setSV(version.getSvId());
        cdError.setValue(value);
        return cdError;
    }

    /**
     * The scheme is the literal CD_LIFECYCLE string because the S attribute of this code type is a
     * String.
     */
    public CDLIFECYCLE buildLifeCycleCd(CDLIFECYCLEvalues value) {
        CDLIFECYCLE cdLifeCycle = new CDLIFECYCLE();
        cdLifeCycle.setS(CD_LIFECYCLE);
        cdLifeCycle.setSV(version.getSvCdLifecycle());
        cdLifeCycle.setValue(value);
        return cdLifeCycle;
    }

    /**
     * Wraps a lifecycle code built with the version's lifecycle SV.
     */
    public LifecycleType buildLifeCycleType(CDLIFECYCLEvalues value) {
        LifecycleType lifecycleType = new LifecycleType();
        lifecycleType.setCd(this.buildLifeCycleCd(value));
        return lifecycleType;
    }

    /**
     * Same pattern as the lifecycle code: literal scheme string, version-specific SV and an enum
     * value.
     */
    public CDTEMPORALITY buildTemporalityCd(CDTEMPORALITYvalues value) {
        CDTEMPORALITY cdtemporality = new CDTEMPORALITY();
        cdtemporality.setS(CD_TEMPORALITY);
        cdtemporality.setSV(version.getSvCdTemporality());
        cdtemporality.setValue(value);
        return cdtemporality;
    }

    public TemporalityType buildTemporalityType(CDTEMPORALITYvalues value) {
        TemporalityType temporalityType = new TemporalityType();
        temporalityType.setCd(this.buildTemporalityCd(value));
        return temporalityType;
    }

    /**
     * SV comes from getSvCdUnit whatever scheme is passed.
     */
    public CDUNIT buildUnitCd(CDUNITschemes scheme, String value) {
        CDUNIT cdUnit = new CDUNIT();
        cdUnit.setSV(version.getSvCdUnit());
        cdUnit.setS(scheme);
        cdUnit.setValue(value);
        return cdUnit;
    }

    public UnitType buildUnitType(CDUNITschemes scheme, String value) {
        UnitType unitType = new UnitType();
        unitType.setCd(this.buildUnitCd(scheme, value));
        return unitType;
    }

    /**
     * Stores the decimal as given; unlike buildAdministrationQuantityType it does not strip
     * trailing zeros.
     */
    public QuantityType buildQuantityType(UnitType unitType, BigDecimal value) {
        QuantityType quantityType = new QuantityType();
        quantityType.setUnit(unitType);
        quantityType.setDecimal(value);
        return quantityType;
    }

    /**
     * Caller-supplied SV, for codes whose version differs from the factory's drug CNK SV.
     */
    public CDDRUGCNK buildDrugCNKCd(CDDRUGCNKschemes scheme, String sv, String value) {
        CDDRUGCNK cdDrugCNK = new CDDRUGCNK();
        cdDrugCNK.setS(scheme);
        cdDrugCNK.setSV(sv);
        cdDrugCNK.setValue(value);
        return cdDrugCNK;
    }

    /**
     * Same as the overload above, with the SV taken from getSvCdDrugCnk.
     */
    public CDDRUGCNK buildDrugCNKCd(CDDRUGCNKschemes scheme, String value) {
        CDDRUGCNK cdDrugCNK = new CDDRUGCNK();
        cdDrugCNK.setS(scheme);
        cdDrugCNK.setSV(version.getSvCdDrugCnk());
        cdDrugCNK.setValue(value);
        return cdDrugCNK;
    }

    public ContentType buildContentType() {
        return new ContentType();
    }

    /**
     * Delegates with the version's content SV.
     */
    public CDCONTENT buildContentCd(CDCONTENTschemes scheme, String value) {
        return buildContentCd(scheme, version.getSvCdContent(), value);
    }

    public CDCONTENT buildContentCd(CDCONTENTschemes scheme, String sv, String value) {
        CDCONTENT cdcontent = new CDCONTENT();
        cdcontent.setS(scheme);
        cdcontent.setSV(sv);
        cdcontent.setValue(value);
        return cdcontent;
    }

    /**
     * Delegates with getSvCdContent as the SV, the same source buildContentCd uses.
     */
    public CDCONSENT buildConsentCd(CDCONSENTschemes scheme, CDCONSENTvalues value) {
        return buildConsentCd(scheme, version.getSvCdContent(), value);
    }

    public CDCONSENT buildConsentCd(CDCONSENTschemes scheme, String sv, CDCONSENTvalues value) {
        CDCONSENT cdcontent = new CDCONSENT();
        cdcontent.setS(scheme);
        cdcontent.setSV(sv);
        cdcontent.setValue(value);
        return cdcontent;
    }

    /**
     * A null or blank sv is replaced with an empty string, so the SV attribute is never null on
     * this code.
     */
    public CDINNCLUSTER buildINNClusterCd(CDINNCLUSTERschemes s, String sv, String value) {
        CDINNCLUSTER cdInnCluster = new CDINNCLUSTER();
        cdInnCluster.setS(s);
        cdInnCluster.setSV(StringUtils.isNotBlank(sv) ? sv : "");
        cdInnCluster.setValue(value);
        return cdInnCluster;
    }

    /**
     * Wraps a drug-route code with the literal CD_DRUG_ROUTE scheme and the version's route SV.
     */
    public RouteType buildDrugRouteType(String value) {
        RouteType routeType = new RouteType();
        routeType.setCd(this.buildDrugRouteCd(value));
        return routeType;
    }

    public CDDRUGROUTE buildDrugRouteCd(String value) {
        CDDRUGROUTE cdDrugRoute = new CDDRUGROUTE();
        cdDrugRoute.setS(CD_DRUG_ROUTE);
        cdDrugRoute.setSV(version.getSvCdDrugRoute());
        cdDrugRoute.setValue(value);
        return cdDrugRoute;
    }

    /**
     * The periodicity value is a free string, not checked against any list here.
     */
    public CDPERIODICITY buildPeriodicityCd(String value) {
        CDPERIODICITY cdperiodicity = new CDPERIODICITY();
        cdperiodicity.setS(CD_PERIODICITY);
        cdperiodicity.setSV(version.getSvCdPeriodicity());
        cdperiodicity.setValue(value);
        return cdperiodicity;
    }

    public PeriodicityType buildPeriodicityType(String value) {
        PeriodicityType periodicityType = new PeriodicityType();
        periodicityType.setCd(this.buildPeriodicityCd(value));
        return periodicityType;
    }

    /**
     * Builds a frequency whose only part is the periodicity, going through buildPeriodicityType
     * and buildPeriodicityCd.
     */
    public FrequencyType buildFrequencyType(String value) {
        FrequencyType frequencyType = new FrequencyType();
        frequencyType.setPeriodicity(this.buildPeriodicityType(value));
        return frequencyType;
    }

    /**
     * Literal CD_ADMINISTRATIONUNIT scheme with the version's administration-unit SV.
     */
    public CDADMINISTRATIONUNIT buildAdministrationUnitCd(String value) {
        CDADMINISTRATIONUNIT cdadministrationunit = new CDADMINISTRATIONUNIT();
        cdadministrationunit.setS(CD_ADMINISTRATIONUNIT);
        cdadministrationunit.setSV(version.getSvCdAdministrationUnit());
        cdadministrationunit.setValue(value);
        return cdadministrationunit;
    }

    public AdministrationunitType buildAdministrationUnitType(String value) {
        AdministrationunitType administrationunitType = new AdministrationunitType();
        administrationunitType.setCd(this.buildAdministrationUnitCd(value));
        return administrationunitType;
    }

    /**
     * Translates the internal enum through mapDayPeriod before storing, so an unmapped or null
     * period throws and no code is returned.
     */
    public CDDAYPERIOD buildDayPeriodCd(DayPeriodType value) {
        CDDAYPERIOD cddayperiod = new CDDAYPERIOD();
        cddayperiod.setS(CD_DAYPERIOD);
        cddayperiod.setSV(version.getSvCdDayPeriod());
        cddayperiod.setValue(mapDayPeriod(value));
        return cddayperiod;
    }

    public DayperiodType buildDayperiodType(DayPeriodType value) {
        DayperiodType dayperiodType = new DayperiodType();
        dayperiodType.setCd(this.buildDayPeriodCd(value));
        return dayperiodType;
    }

    /**
     * Stores the binding weekday as given with the literal CD_WEEKDAY scheme.
     */
    public CDWEEKDAY buildWeekDayCd(CDWEEKDAYvalues value) {
        CDWEEKDAY cdweekday = new CDWEEKDAY();
        cdweekday.setS(CD_WEEKDAY);
        cdweekday.setSV(version.getSvCdWeekday());
        cdweekday.setValue(value);
        return cdweekday;
    }

    /**
     * Converts the internal weekday first, so mapWeekDayType's exceptions apply here too.
     */
    public CDWEEKDAY buildWeekDayCd(WeekDayType weekDayType) {
        return buildWeekDayCd(mapWeekDayType(weekDayType));
    }

    /**
     * Always uses 1 as the transaction's KMEHR id and adds no local id.
     */
    public TransactionType buildTransactionType(CDTRANSACTIONvalues transactionValue, Date date) {
        return this.buildTransactionType(transactionValue, 1, null, date);
    }

    /**
     * The ids list gets the ID-KMEHR id first and, only when internalId is set, a LOCAL id tagged
     * with ID_QUAROMEX as its SL; for example kmehrId 3 and internalId 42 give ids "3" and
     * "42". A null kmehrId throws NullPointerException when unboxed for Integer.toString. The
     * transaction is always marked complete and validated.
     */
    public TransactionType buildTransactionType(CDTRANSACTIONvalues transactionValue, Integer kmehrId, Long internalId, Date date) {
        TransactionType transactionType = new TransactionType();
        transactionType.getIds().add(this.buildKmehrId(IDKMEHRschemes.ID_KMEHR, Integer.toString(kmehrId)));
        if (internalId != null) {
            transactionType.getIds().add(this.buildKmehrId(IDKMEHRschemes.LOCAL, Long.toString(internalId), ID_QUAROMEX));
        }
        transactionType.getCds().add(this.buildTransactionCd(CDTRANSACTIONschemes.CD_TRANSACTION, transactionValue.value()));
        transactionType.setIscomplete(true);
        transactionType.setIsvalidated(true);
        transactionType.setDate(DateTimeUtils.formatDate(date, "yyyy-MM-dd"));
        transactionType.setTime(DateTimeUtils.formatDate(date, "HH:mm:ss"));
        return transactionType;
    }

    /**
     * A non-null quantity loses trailing zeros, so 1.50 is stored as 1.5 and 2.00 as 2; a null
     * quantity is kept as null instead of failing.
     */
    public AdministrationquantityType buildAdministrationQuantityType(BigDecimal quantity, AdministrationunitType unit) {
        AdministrationquantityType adminQuantityType = new AdministrationquantityType();
        adminQuantityType.setDecimal(quantity != null ? quantity.stripTrailingZeros() : null);
        adminQuantityType.setUnit(unit);
        return adminQuantityType;
    }

    /**
     * The scheme comes from the CD_TIMEUNIT enum constant and the SV from getSvCdTimeUnit.
     */
    public CDTIMEUNIT buildTimeUnitCd(String value) {
        CDTIMEUNIT cdtimeunit = new CDTIMEUNIT();
        cdtimeunit.setS(CDTIMEUNITschemes.CD_TIMEUNIT);
        cdtimeunit.setSV(version.getSvCdTimeUnit());
        cdtimeunit.setValue(value);
        return cdtimeunit;
    }

    public TimeunitType buildTimeUnitType(String value) {
        TimeunitType timeunitType = new TimeunitType();
        timeunitType.setCd(this.buildTimeUnitCd(value));
        return timeunitType;
    }

    /**
     * setScale(2) without a rounding mode pads but never rounds: 3 becomes 3.00, while 1.234
     * throws ArithmeticException, and a null duration throws NullPointerException.
     */
    public DurationType buildDurationType(BigDecimal duration, String value) {
        DurationType durationType = new DurationType();
        durationType.setDecimal(duration.setScale(2));
        durationType.setUnit(this.buildTimeUnitType(value));
        return durationType;
    }

    /**
     * The encryption-method code's SV is the version's id SV.
     */
    public CDENCRYPTIONMETHOD buildEncryptionMethod(CDENCRYPTIONMETHODvalues encryptionValue) {
        CDENCRYPTIONMETHOD encryptionMethod = new CDENCRYPTIONMETHOD();
        encryptionMethod.setS(CDENCRYPTIONMETHODschemes.CD_ENCRYPTION_METHOD);
        encryptionMethod.setSV(version.getSvId());
        encryptionMethod.setValue(encryptionValue);
        return encryptionMethod;
    }

    public CountryType buildFedCountryType(String country) {
        CountryType countryType = new CountryType();
        countryType.setCd(this.buildFedCountryCD(country));
        return countryType;
    }

    /**
     * Fixed CD-FED-COUNTRY scheme with the version's country SV; the country value is not checked
     * here.
     */
    public CDCOUNTRY buildFedCountryCD(String value) {
        CDCOUNTRY cdCountry = new CDCOUNTRY();
        cdCountry.setS(CDCOUNTRYschemes.CD_FED_COUNTRY);
        cdCountry.setSV(version.getSvCdFedCountry());
        cdCountry.setValue(value);
        return cdCountry;
    }

    /**
     * The address-type code is added before the telecom code, so callers reading the cds list by
     * position find the address type first.
     */
    public TelecomType buildTelecomType(CDTELECOMvalues value, String telecomNumber, CDADDRESSvalues addressType) {
        TelecomType telecomType = new TelecomType();
        telecomType.getCds().add(this.buildTelecomCDAddress(addressType));
        telecomType.getCds().add(this.buildTelecomCDTelecom(value));
        telecomType.setTelecomnumber(telecomNumber);
        return telecomType;
    }

    /**
     * Builds the telecom as above and then appends an ID-KMEHR id with the version's id SV.
     */
    public TelecomType buildTelecomType(String id, CDTELECOMvalues value, String telecomNumber, CDADDRESSvalues addressType) {
        TelecomType telecomType = buildTelecomType(value, telecomNumber, addressType);
        telecomType.getIds().add(this.buildKmehrId(IDKMEHRschemes.ID_KMEHR, id, null));
        return telecomType;
    }

    /**
     * Literal CD_MESSAGE scheme with the version's id SV.
     */
    public CDMESSAGE buildCDMessage(CDMESSAGEvalues value) {
        CDMESSAGE cdMessage = new CDMESSAGE();
        cdMessage.setS(CD_MESSAGE);
        cdMessage.setSV(version.getSvId());
        cdMessage.setValue(value);
        return cdMessage;
    }

    /**
     * Uses the ID-INSURANCE scheme and leaves SL unset.
     */
    public IDINSURANCE buildIDInsurance(String value) {
        IDINSURANCE idInsurance = new IDINSURANCE();
        idInsurance.setS(IDINSURANCEschemes.ID_INSURANCE);
        idInsurance.setSV(version.getSvId());
        idInsurance.setValue(value);
        return idInsurance;
    }

    /**
     * LOCAL scheme, so localScheme is assigned as the SL as given, null included.
     */
    public IDINSURANCE buildIDInsuranceLocal(String value, String localScheme) {
        IDINSURANCE idInsurance = new IDINSURANCE();
        idInsurance.setS(IDINSURANCEschemes.LOCAL);
        idInsurance.setSL(localScheme);
        idInsurance.setSV(version.getSvId());
        idInsurance.setValue(value);
        return idInsurance;
    }

    /**
     * The severity code carries a display name from dn next to its value, and its SV is the
     * version's id SV.
     */
    public SeverityType buildSeverityType(String value, String dn) {
        SeverityType severityType = new SeverityType();
        CDSEVERITY cdseverity = new CDSEVERITY();
        cdseverity.setS(CDSEVERITYschemes.CD_SEVERITY);
        cdseverity.setSV(version.getSvId());
        cdseverity.setDN(dn);
        cdseverity.setValue(value);
        severityType.setCd(cdseverity);
        return severityType;
    }

    /**
     * The code is attached before it is filled; that works because the site holds the same object
     * reference that is filled afterwards.
     */
    public SiteType buildSiteType(String value) {
        SiteType siteType = new SiteType();
        CDSITE cdSite = new CDSITE();
        siteType.setCd(cdSite);
        cdSite.setS(CDSITEschemes.CD_SITE);
        cdSite.setSV(version.getSvCdSite());
        cdSite.setValue(value);
        return siteType;
    }

    public SenderType buildQuaroMexSenderType() {
        HcpartyType quaroMexHCParty = this.buildQuaroMexHCParty();
        SenderType senderType = new SenderType();
        senderType.getHcparties().add(quaroMexHCParty);
        return senderType;
    }

    /**
     * Describes the application itself as a party: an APPLICATION party code plus a LOCAL id whose
     * SV and value are read from the quaromex.version and quaromex.UUID configuration
     * properties on each call, not from the factory version.
     */
    public HcpartyType buildQuaroMexHCParty() {
        CDHCPARTY quaroMexCDHCParty = this.buildHCPartyCd(CDHCPARTYschemes.CD_HCPARTY, CDHCPARTYvalues.APPLICATION.value());
        IDHCPARTY quaroMexIDHCParty = new IDHCPARTY();
        quaroMexIDHCParty.setS(IDHCPARTYschemes.LOCAL);
        quaroMexIDHCParty.setSV(Configuration.getProperty("quaromex.version"));
        quaroMexIDHCParty.setValue(Configuration.getProperty("quaromex.UUID"));
        HcpartyType quaroMexHCParty = new HcpartyType();
        quaroMexHCParty.setName(QUAROMEX_NAME);
        quaroMexHCParty.getCds().add(quaroMexCDHCParty);
        quaroMexHCParty.getIds().add(quaroMexIDHCParty);
        return quaroMexHCParty;
    }

    /**
     * Returns null for a null date instead of an empty DateType, so callers can pass the result
     * straight to optional fields.
     */
    public DateType formatAsDateType(Date date) {
        if (date == null) {
            return null;
        }

        DateType dt = new DateType();
        dt.setDate(DateTimeUtils.formatDate(date, "yyyy-MM-dd"));
        return dt;
    }

    /**
     * Maps the internal address kinds onto binding address values; DOMICILE becomes HOME and
     * RESIDENCE becomes VACATION, and any other non-null kind falls back to OTHER, while null
     * throws NullPointerException from the switch.
     */
    protected CDADDRESSvalues mapAddressTypeToCDAddressValue(AddressType addressType) {
        CDADDRESSvalues cdAddress;
        switch (addressType) {
            case DOMICILE:
                cdAddress = CDADDRESSvalues.HOME;
                break;
            case WORK:
                cdAddress = CDADDRESSvalues.WORK;
                break;
            case RESIDENCE:
                cdAddress = CDADDRESSvalues.VACATION;
                break;
            case INSTITUTE:
                cdAddress = CDADDRESSvalues.CAREADDRESS;
                break;
            default:
                cdAddress = CDADDRESSvalues.OTHER;
        }
        return cdAddress;
    }

    /**
     * Literal CD_SEX scheme with the version's sex SV.
     */
    protected CDSEX buildSexCd(CDSEXvalues value) {
        CDSEX cdSex = new CDSEX();
        cdSex.setS(CD_SEX);
        cdSex.setSV(version.getSvCdSex());
        cdSex.setValue(value);
        return cdSex;
    }

    /**
     * Stores the enum's schema string through value() rather than the enum itself.
     */
    protected CDADDRESS buildAddressCD(CDADDRESSvalues value) {
        CDADDRESS cdAddress = new CDADDRESS();
        cdAddress.setS(CDADDRESSschemes.CD_ADDRESS);
        cdAddress.setSV(version.getSvCdAddress());
        cdAddress.setValue(value.value());
        return cdAddress;
    }

    /**
     * Used only by buildExternalSource; its SV comes from the factory's version, not from that
     * method's version argument.
     */
    private CDEXTERNALSOURCE buildExternalSourceCD(String value) {
        CDEXTERNALSOURCE cdexternalsource = new CDEXTERNALSOURCE();
        cdexternalsource.setValue(value);
        cdexternalsource.setSV(version.getSvId());
        cdexternalsource.setS(CDEXTERNALSOURCEschemes.CD_EXTERNALSOURCE);
        return cdexternalsource;
    }


    /**
     * Internal-to-binding day-period mapping used by buildDayPeriodCd. AFTERNOON shares
     * BETWEENLUNCHANDDINNER with BETWEEN_LUNCH_AND_DINNER and EVENING shares BETWEENDINNERANDSLEEP
     * with BETWEEN_DINNER_AND_SLEEP, because the binding enum has no separate values for them;
     * null throws NullPointerException and a constant not listed throws IllegalArgumentException.
     */
    private CDDAYPERIODvalues mapDayPeriod(DayPeriodType dayPeriod) {
        return switch (dayPeriod) {
            case MORNING -> CDDAYPERIODvalues.MORNING;
            case BEFORE_BREAKFAST -> CDDAYPERIODvalues.BEFOREBREAKFAST;
            case DURING_BREAKFAST -> CDDAYPERIODvalues.DURINGBREAKFAST;
            case AFTER_BREAKFAST -> CDDAYPERIODvalues.AFTERBREAKFAST;
            case BETWEEN_BREAKFAST_AND_LUNCH -> CDDAYPERIODvalues.BETWEENBREAKFASTANDLUNCH;
            case BEFORE_LUNCH -> CDDAYPERIODvalues.BEFORELUNCH;
            case DURING_LUNCH -> CDDAYPERIODvalues.DURINGLUNCH;
            case AFTER_LUNCH -> CDDAYPERIODvalues.AFTERLUNCH;
            case AFTERNOON, BETWEEN_LUNCH_AND_DINNER -> CDDAYPERIODvalues.BETWEENLUNCHANDDINNER;
            case BEFORE_DINNER -> CDDAYPERIODvalues.BEFOREDINNER;
            case DURING_DINNER -> CDDAYPERIODvalues.DURINGDINNER;
            case AFTER_DINNER -> CDDAYPERIODvalues.AFTERDINNER;
            case EVENING, BETWEEN_DINNER_AND_SLEEP -> CDDAYPERIODvalues.BETWEENDINNERANDSLEEP;
            case THE_HOUR_OF_SLEEP -> CDDAYPERIODvalues.THEHOUROFSLEEP;
            default -> throw new IllegalArgumentException("Illegal day period: " + dayPeriod);
        };
    }

    /**
     * Each argument falls back to the version on its own, so buildHeader(date, "x", null) keeps
     * "x" as SV but takes getSvCdStandardValue for the value; blank strings count as missing.
     */
    private StandardType buildHeaderStandardTag(String svStandard, String standardValue) {
        StandardType standardType = new StandardType();
        CDSTANDARD cdstandard = new CDSTANDARD();
        standardType.setCd(cdstandard);
        cdstandard.setS(CD_STANDARD);
        cdstandard.setSV(StringUtils.isBlank(svStandard) ? version.getSvCdStandard() : svStandard);
        cdstandard.setValue(StringUtils.isBlank(standardValue) ? version.getSvCdStandardValue() : standardValue);
        return standardType;
    }

    /**
     * Address-type code inside a telecom: a CDTELECOM with the CD-ADDRESS scheme and the version's
     * address SV.
     */
    private CDTELECOM buildTelecomCDAddress(CDADDRESSvalues value) {
        CDTELECOM cdtelecom = new CDTELECOM();
        cdtelecom.setS(CDTELECOMschemes.CD_ADDRESS);
        cdtelecom.setSV(version.getSvCdAddress());
        cdtelecom.setValue(value.value());
        return cdtelecom;
    }

    /**
     * Telecom-kind code paired with the address code in buildTelecomType; its SV comes from
     * getSvCdTelecom.
     */
    private CDTELECOM buildTelecomCDTelecom(CDTELECOMvalues value) {
        CDTELECOM cdtelecom = new CDTELECOM();
        cdtelecom.setS(CDTELECOMschemes.CD_TELECOM);
        cdtelecom.setSV(version.getSvCdTelecom());
        cdtelecom.setValue(value.value());
        return cdtelecom;
    }


}
