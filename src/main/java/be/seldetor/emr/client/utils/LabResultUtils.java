/*
 * Turns parsed lab result files into patient, lab-location and requestor objects, and decides
 * whether the lab request and lab result features are active. It writes an INI request file for a
 * locally configured lab executable. For web-based lab apps it builds template variable maps and
 * turns classpath templates into a request URL or HTML file. It can fetch a key from a remote hash
 * service and chain HMAC-SHA256 over it. It also pivots lab result entries into date-by-parameter
 * grids for display and export. Everything is static. The shared inputs are the Configuration
 * properties under "webbasedlabrequest.<appName>.*", and patient contact data always passes
 * through removePersonalData before it reaches an INI file or a template.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.filehelper.IniFileHelper;
import be.seldetor.emr.common.templates.data.LabResultData;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLabParameterDescription;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLabResultSetsCellData;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.medidoclab.LabResult;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static helper only; the private constructor below means it is never instantiated.
 */
public class LabResultUtils {

    /**
     * Section names of the INI file written by generateLabRequestFile; the parameter keys that
     * follow are written verbatim as keys inside these sections, so renaming a value changes the
     * file the receiving program reads.
     */
    static final String SECTION_PATIENT = "PATIENT";
    static final String SECTION_DOCTOR = "DOCTOR";

    static final String PATIENT_PARAM_NAME = "NAME";
    static final String PATIENT_PARAM_FNAME = "FNAME";
    static final String PATIENT_PARAM_GENDER = "GENDER";
    static final String PATIENT_PARAM_BIRTHDATE = "DOB";
    static final String PATIENT_PARAM_ADDRESS = "ADRESS";
    static final String PATIENT_PARAM_ZIP = "ZIP";
    static final String PATIENT_PARAM_CITY = "CITY";
    static final String PATIENT_PARAM_MUT = "MUT";
    static final String PATIENT_PARAM_INSS = "RRN";
    static final String PATIENT_PARAM_PHONE = "PTEL1";
    static final String PATIENT_PARAM_MOBILE = "PGSM";
    static final String PATIENT_PARAM_FAX = "PFAX";
    static final String PATIENT_PARAM_EMAIL = "PEMAIL";
    static final String DOCTOR_PARAM_NAME = "DNAME";
    static final String DOCTOR_PARAM_FNAME = "DFNAME";
    static final String DOCTOR_PARAM_NIHII = "RIZIV";
    static final String DOCTOR_PARAM_PHONE = "PHONE";
    static final String DOCTOR_PARAM_FAX = "FAX";
    static final String DOCTOR_PARAM_EMAIL = "EMAIL";
    static final String DOCTOR_PARAM_ADDRESS = "STREET";
    static final String DOCTOR_PARAM_ZIP = "ZIPCODE";
    /**
     * Same key text as PATIENT_PARAM_CITY, but the two are written in different sections, so they
     * do not collide.
     */
    static final String DOCTOR_PARAM_CITY = "CITY";
    static final String EMPTY_STRING = "";
    static final String SPACE = " ";
    static final String DASH = "-";
    /**
     * Gender codes written into the INI GENDER key by formatObject(Gender): MALE gives M, FEMALE
     * gives V, UNKNOWN gives O.
     */
    static final String M = "M";
    static final String V = "V";
    static final String O = "O";

    private static final Logger LOG = Logger.getLogger(LabResultUtils.class.getName());
    /**
     * HTML wrapped around non-normal values in the cells built by
     * getResultDataFromParameterGroups.
     */
    private static final String RED_TEXT_START_TAG = "<span style=\"color:red\"><strong>";
    private static final String RED_TEXT_END_TAG = "</strong></span>";
    private static final String LINE_BREAK = "<br/>";
    /**
     * Web app names for which buildLabTemplateParameters adds a dotted "formattedInss" template
     * variable.
     */
    private static final List<String> LIST_FORMATTED_INSS = List.of("CMA", "LMO", "MEDINA", "LKO", "AKL");
    /**
     * Both date parsers try the four-digit-year pattern first and fall back to the two-digit-year
     * pattern.
     */
    private static final String SDF_YYYYMMdd = "yyyyMMdd";
    private static final String SDF_YYMMdd = "yyMMdd";

    private LabResultUtils(){}

    /**
     * Returns null when the request header is missing, or when both its INSS field and its name
     * are blank; otherwise it always returns a patient with exactly one DOMICILE address, even if
     * street and municipality are blank. A non-null labResult is required.
     */
    public static FXPatient buildPatient(final LabResult labResult) {
        if(labResult.getRequestHeader() == null ||
                (StringUtils.isBlank(labResult.getRequestHeader().getPatientINSS()) &&
                StringUtils.isBlank(labResult.getRequestHeader().getPatientName()))) {
            return null;
        }
        FXPatient patient = new FXPatient();
        FXPerson person = new FXPerson();
        patient.setPerson(person);
        String patientName = labResult.getRequestHeader().getPatientName();
        // The unqualified MedidocFileUtils has no import, so it resolves to a class in this
        // package, not to the common.utils.medidoc one used in buildRequestor; index 0 of the
        // result becomes the first name and index 1 the last name.
        String[] names = MedidocFileUtils.getFirstAndLastName(patientName);
        person.setFirstName(names[0]);
        person.setLastName(names[1]);
        //labResult.getRequestHeader().getPatientINSS() contain the INSS or the MedidocCode
        String inssOrMedidocCode = labResult.getRequestHeader().getPatientINSS();
        // The INSS is set only when the value is accepted as an SSIN; any other content, such as a
        // Medidoc code, leaves the person without an INSS.
        Identifier.Type.SSIN.of(inssOrMedidocCode).ifPresent(ssin -> person.setInss(ssin.asString()));
        person.setBirthDate(LabResultUtils.stringToLocalDate(labResult.getRequestHeader().getPatientDateOfBirth()));
        // The mask is set to DDMMYYYY even when the birth date could not be parsed and is null.
        person.setBirthDateMask(DateMaskEnum.DDMMYYYY);
        person.setGender(computeGender(labResult.getRequestHeader().getPatientGender()));
        Set<FXAddress> addresses = new HashSet<>();
        FXAddress domicileAddress = new FXAddress();
        domicileAddress.setAddressType(AddressType.DOMICILE);
        String streetAndNumber = labResult.getRequestHeader().getPatientStreet();
        if (StringUtils.isNotBlank(streetAndNumber)) {
            // Fixed-width field: the first 24 characters hold the street, the rest the number
            if (streetAndNumber.length() > 24) {
                // Example: a 30-character field gives characters 0 to 23 as the street and 24 to
                // 29 as the number, each with whitespace runs collapsed to one space and trimmed.
                domicileAddress.setStreet(streetAndNumber.substring(0, 24).replaceAll("\\s+", " ").trim());
                domicileAddress.setNumber(streetAndNumber.substring(24).replaceAll("\\s+", " ").trim());
            } else {
                // A field of 24 characters or fewer is taken wholly as the street and leaves the
                // number unset.
                domicileAddress.setStreet(streetAndNumber.replaceAll("\\s+", " ").trim());
            }
        }
        String municipality = labResult.getRequestHeader().getPatientMunicipality();
        if (StringUtils.isNotBlank(municipality)) {
            domicileAddress.setMunicipality(municipality.replaceAll("\\s+", " ").trim());
        }
        addresses.add(domicileAddress);
        person.setAddresses(addresses);
        return patient;
    }

    /**
     * Returns null without a file header; the lab is typed LABO, its institute number goes into
     * the inss field, and its name is whitespace-normalised by extractInstituteName.
     */
    public static FXMessageLocation buildMessageLocation(final LabResult labResult) {
        if(labResult == null || labResult.getFileHeader() == null) {
            return null;
        }
        FXMessageLocation location = new FXMessageLocation();
        location.setType(MessageLocationType.LABO);
        location.setInstitutionName(extractInstituteName(labResult));
        location.setInss(labResult.getFileHeader().getInstituteNumber());
        return location;
    }

    /**
     * Builds the requesting caregiver from the file header: the NIHII is sanitised and the name is
     * split into last and first name by the common Medidoc helper. Returns null when the result or
     * its file header is missing.
     */
    public static FXMessageLocation buildRequestor(final LabResult labResult) {
        if(labResult == null || labResult.getFileHeader() == null) {
            return null;
        }
        FXMessageLocation requestor = new FXMessageLocation();
        String nihii = labResult.getFileHeader().getRequestingCaregiverNIHII();
        String name = labResult.getFileHeader().getRequestingCaregiverName();
        requestor.setNihii(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.sanitizeNihii(nihii));
        requestor.setLastName(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.getLastNameFromName(name));
        requestor.setFirstName(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.getFirstNameFromName(name));
        requestor.setType(MessageLocationType.LABO);
        return requestor;
    }

    /**
     * True when a local executable is configured, or when web labs are on and at least one web app
     * allows requests. Null is passed as the executable list so that only the web apps are
     * counted.
     */
    public static boolean isLabRequestEnabled(final FXClientConfigurationData clientConfigurationData,
            final FXUserConfiguration userConfiguration) {
        return isLabsEnabled(clientConfigurationData) || (isWebLabsEnabled(userConfiguration) &&
                CollectionUtils.isNotEmpty(getAllLabRequestApps(null, userConfiguration)));
    }

    /**
     * Same rule as isLabRequestEnabled, but only web apps whose hasResultServer property is true
     * count, and that property defaults to false.
     */
    public static boolean isLabResultEnabled(final FXClientConfigurationData clientConfigurationData,
            final FXUserConfiguration userConfiguration) {
        return isLabsEnabled(clientConfigurationData) || (isWebLabsEnabled(userConfiguration) &&
                CollectionUtils.isNotEmpty(getAllLabResultServerApps(null, userConfiguration)));
    }

    /**
     * Requires the flag to be exactly TRUE (null counts as off) and a non-blank executable folder.
     */
    private static boolean isLabsEnabled(final FXClientConfigurationData clientConfigurationData) {
        return clientConfigurationData != null && Boolean.TRUE.equals(clientConfigurationData.getLabRequestEnabled()) &&
                StringUtils.isNotBlank(clientConfigurationData.getLabRequestExeFolder());
    }

    /**
     * Requires the user flag to be exactly TRUE and at least one web app configuration.
     */
    private static boolean isWebLabsEnabled(final FXUserConfiguration userConfiguration) {
        return userConfiguration != null && Boolean.TRUE.equals(userConfiguration.getWebBasedLabRequestEnabled()) &&
                CollectionUtils.isNotEmpty(userConfiguration.getWebBasedLabRequestConfigurations());
    }

    /**
     * Writes a temporary INI file with a PATIENT and a DOCTOR section and returns it. Patient,
     * doctor and clientConfigurationData must be non-null, as must patient and doctor persons,
     * since their getters are called directly.
     */
    public static File generateLabRequestFile(final FXPatient patient,
                                              final FXHealthInsurance healthInsurance,
                                              final FXUser doctor,
                                              final Set<FXAddress> doctorAddresses,
                                              final FXClientConfigurationData clientConfigurationData,
                                              final boolean consentForPatientData) throws IOException {
        File iniFile = FileUtils.createTmpFile("labrequest", ".ini", true);
        IniFileHelper iniFileHelper = new IniFileHelper();

        FXPerson patientPerson = patient.getPerson();
        // Must run before the contact keys below: it returns the patient's latest domicile
        // address, or a new empty one, with phone, mobile, fax and email blanked unless both
        // consent and the client flag allow them.
        FXAddress patientDomicileAddress = removePersonalData(patientPerson, clientConfigurationData, consentForPatientData);

        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_NAME, patient.getPerson().getLastName());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_FNAME, patient.getPerson().getFirstName());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_GENDER, formatObject(patientPerson.getGender()));
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_BIRTHDATE, formatObject(patientPerson.getBirthDate()));
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_ADDRESS, formatObject(patientDomicileAddress));
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_ZIP, patientDomicileAddress.getZip());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_CITY, patientDomicileAddress.getMunicipality());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_MUT, formatObject(healthInsurance));
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_INSS, patientPerson.getInss());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_PHONE, patientDomicileAddress.getFixedNumber());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_MOBILE, patientDomicileAddress.getCellPhoneNumber());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_FAX, patientDomicileAddress.getFaxNumber());
        iniFileHelper.addParameter(SECTION_PATIENT, PATIENT_PARAM_EMAIL, patientDomicileAddress.getEmail());

        FXPerson doctorPerson = doctor.getPerson();
        iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_NAME, doctorPerson.getLastName());
        iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_FNAME, doctorPerson.getFirstName());
        iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_NIHII, doctorPerson.getNihii());

        // Without a work address, all six doctor contact keys are still written, with empty
        // values, so the DOCTOR section always has the same keys.
        FXAddress doctorWorkAddress = FXAddressUtility.getLatestWorkAddress(doctorAddresses);

        if (doctorWorkAddress != null) {
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_PHONE, doctorWorkAddress.getFixedNumber());
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_FAX, doctorWorkAddress.getFaxNumber());
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_EMAIL, doctorWorkAddress.getEmail());
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_ADDRESS, formatObject(doctorWorkAddress));
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_ZIP, doctorWorkAddress.getZip());
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_CITY, doctorWorkAddress.getMunicipality());
        } else {
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_PHONE, EMPTY_STRING);
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_FAX, EMPTY_STRING);
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_EMAIL, EMPTY_STRING);
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_ADDRESS, EMPTY_STRING);
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_ZIP, EMPTY_STRING);
            iniFileHelper.addParameter(SECTION_DOCTOR, DOCTOR_PARAM_CITY, EMPTY_STRING);
        }
        // Parameters are only collected in the helper until this call writes them to the file.
        iniFileHelper.write(iniFile);
        return iniFile;
    }

    /**
     * Null gives an empty string. The switch expression has no default, so adding a Gender
     * constant breaks compilation until it is mapped here.
     */
    private static String formatObject(final Gender o) {
        if (o != null) {
            return switch (o) {
                case MALE -> M;
                case FEMALE -> V;
                case UNKNOWN -> O;
            };
        }
        return EMPTY_STRING;
    }

    /**
     * Written as dd/MM/yyyy; day 5 of month 3 becomes 05/03/ followed by the four-digit year.
     */
    private static String formatObject(final LocalDate o) {
        if (o != null) {
            return DateTimeUtils.formatDate(o, "dd/MM/yyyy");
        }
        return EMPTY_STRING;
    }

    /**
     * Produces "street number", plus " box" only when the box is non-blank. A null street or
     * number is appended as an empty string.
     */
    private static String formatObject(final FXAddress o) {
        if (o != null) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(StringUtils.defaultString(o.getStreet()));
            buffer.append(SPACE);
            buffer.append(StringUtils.defaultString(o.getNumber()));
            if (o.getBox() != null && !o.getBox().trim().isEmpty()) {
                buffer.append(SPACE);
                buffer.append(o.getBox());
            }
            return buffer.toString();
        }
        return EMPTY_STRING;
    }

    /**
     * Produces companyId-registrationId-ct1ct2, with ct1 and ct2 joined without a separator; for
     * example "100", "X", "110", "110" gives "100-X-110110".
     */
    private static String formatObject(final FXHealthInsurance o) {
        if (o != null) {
            StringBuilder buffer = new StringBuilder(0);
            buffer.append(o.getCompanyId());
            buffer.append(DASH);
            buffer.append(o.getRegistrationId());
            buffer.append(DASH);
            buffer.append(o.getCt1());
            buffer.append(o.getCt2());
            return buffer.toString();
        }
        return EMPTY_STRING;
    }

    /**
     * Returns null for blank input, and also when neither pattern parses. A new SimpleDateFormat
     * is created on each call, so no formatter instance is shared between calls.
     */
    public static Date stringToDate(final String string) {
        if (StringUtils.isBlank(string)) {
            LOG.log(Level.FINE, "Not parsing empty date");
            return null;
        }
        Date date;
        try {
            date = new SimpleDateFormat(SDF_YYYYMMdd).parse(string);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat(SDF_YYMMdd).parse(string);
            } catch (ParseException ex) {
                LOG.log(Level.WARNING, "Exception during parsing of date", e);
                return null;
            }
        }
        return date;
    }

    /**
     * The java.time variant of stringToDate. An 8-digit string matches yyyyMMdd; a 6-digit string
     * fails it and falls back to yyMMdd, parsed as in stringToDate, so the two-digit year follows
     * the same rolling century.
     */
    public static LocalDate stringToLocalDate(final String string) {
        if (StringUtils.isBlank(string)) {
            LOG.log(Level.FINE, "Not parsing empty date");
            return null;
        }
        try {
            return LocalDate.parse(string, DateTimeFormatter.ofPattern(SDF_YYYYMMdd));
        } catch (DateTimeParseException e) {
            try {
                return new SimpleDateFormat(SDF_YYMMdd).parse(string).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            } catch (ParseException ex) {
                LOG.log(Level.WARNING, "Exception during parsing of date", e);
                return null;
            }
        }
    }

    /**
     * Web apps come first, each as "<appName>.url" when its allowsRequests property is true (the
     * default). The pipe-separated executables follow, so "a.exe|b.exe" plus app X gives [X.url,
     * a.exe, b.exe]. Null executables add nothing.
     */
    public static List<String> getAllLabRequestApps(final String labRequestExecutables,
            final FXUserConfiguration userConfiguration) {
        List<String> allExecutables = new ArrayList<>();
        if (userConfiguration != null && Boolean.TRUE.equals(userConfiguration.getWebBasedLabRequestEnabled())) {
            for (FXWebBasedLabRequestConfiguration webBasedApp : userConfiguration.getWebBasedLabRequestConfigurations()) {
                if (Configuration.getBooleanProperty("webbasedlabrequest." + webBasedApp.getAppName() + ".allowsRequests", true)) {
                    allExecutables.add(webBasedApp.getAppName() + ".url");
                }
            }
        }
        if (labRequestExecutables != null) {
            String[] executables = labRequestExecutables.split("\\|");
            allExecutables.addAll(Arrays.asList(executables));
        }
        return allExecutables;
    }

    /**
     * Same as getAllLabRequestApps, but a web app is listed only when its hasResultServer property
     * is true, which defaults to false.
     */
    public static List<String> getAllLabResultServerApps(final String labResultExecutables,
            final FXUserConfiguration userConfiguration) {
        List<String> allExecutables = new ArrayList<>();
        if (userConfiguration != null && Boolean.TRUE.equals(userConfiguration.getWebBasedLabRequestEnabled())) {
            for (FXWebBasedLabRequestConfiguration webBasedApp : userConfiguration.getWebBasedLabRequestConfigurations()) {
                if (Configuration.getBooleanProperty("webbasedlabrequest." + webBasedApp.getAppName() + ".hasResultServer", false)) {
                    allExecutables.add(webBasedApp.getAppName() + ".url");
                }
            }
        }
        if (labResultExecutables != null) {
            String[] executables = labResultExecutables.split("\\|");
            allExecutables.addAll(Arrays.asList(executables));
        }
        return allExecutables;
    }

    /**
     * Pivots entries into a grid. Row 0 holds the dates, column 0 the parameter names, and there
     * is one column per distinct FXLabResult, newest display date first. Parameter rows appear in
     * first-seen order within that sorted stream, and duplicates are merged through
     * FXLabParameterDescription equality. Example: 2 results and 3 parameters give 4 rows of 3
     * cells. Empty or null input gives an empty list.
     */
    public static List<FXLabResultSetsRowData> getLabResultSets(final List<FXLabResultEntry> labResultEntries, final Language language) {
        if (CollectionUtils.isEmpty(labResultEntries)) {
            return Collections.emptyList();
        }
        // List of unique involved lab parameter names
        List<FXLabParameterDescription> labParameterDescriptionList = new ArrayList<>();
        // To keep results (sorted by date desc) along with their lab parameter names and actual result values
        Map<FXLabResult, List<Pair<FXLabParameterDescription, FXResultValue>>> mappings = new LinkedHashMap<>();

        // Build a map with each (unique) lab result as a key along with the list of (lab parameter name, result) as values
        // The list of labresult entries will keep lab results ordered by date (desc).
        labResultEntries
                .stream()
                .sorted((key1, key2) -> getLabDisplayDateForSet(key2.getLabResult()).compareTo(getLabDisplayDateForSet(key1.getLabResult())))
                .forEach(labResultEntry -> {
                    // The column is created before the type check, so a lab result whose entries
                    // are all non-value entries still gets a column of empty cells.
                    mappings.computeIfAbsent(labResultEntry.getLabResult(), key -> new ArrayList<>());
                    FXResultEntry resultEntry = labResultEntry.getResultEntry();
                    if (resultEntry instanceof FXResultValue resultValue) {
                        FXLabParameterDescription labParameterDescription = new FXLabParameterDescription(resultEntry);
                        if (!labParameterDescriptionList.contains(labParameterDescription)) {
                            labParameterDescriptionList.add(labParameterDescription);
                        }
                        // Several values for the same parameter in the same result are all kept
                        // here, but the filling loop below lets the last one overwrite the cell.
                        mappings.get(labResultEntry.getLabResult()).add(new Pair<>(labParameterDescription, resultValue));
                    }
                });
        // One extra row for the date header and one extra column for the parameter names.
        FXLabResultSetsCellData[][] rows = new FXLabResultSetsCellData[labParameterDescriptionList.size() + 1][mappings.size() + 1];

        // Add labResult column headers (date, sorted desc)
        List<FXLabResultSetsCellData> headers = mappings.keySet().stream()
                .map(labResult -> new FXLabResultSetsCellData(DateTimeUtils.toShortDate(getLabDisplayDateForSet(labResult))))
                .collect(Collectors.toList());
        // The header list is built from the map keys, so inserting the label at index 0 keeps
        // every date aligned with its column.
        headers.add(0, new FXLabResultSetsCellData(I18NUtility.getMessage("lab.sets.spreadsheet.parameter", language)));
        // Replaces row 0 with an array of the same length, mappings.size() + 1, as the
        // preallocated one.
        rows[0] = headers.toArray(new FXLabResultSetsCellData[0]);

        IntStream.rangeClosed(1, labParameterDescriptionList.size())
                .forEach(i -> {
                    rows[i][0] = new FXLabResultSetsCellData(labParameterDescriptionList.get(i -1).getDescription(language),
                            labParameterDescriptionList.get(i -1).getId(), labParameterDescriptionList.get(i -1).getExternalCode());
                });
        // Row 0 is the date header row. Col 0 is the labparam names column
        for (int row = 1; row < rows.length; row++) {
            for (int col = 1; col < rows[row].length; col++) {
                // Like in Excel, default should be empty string
                rows[row][col] = new FXLabResultSetsCellData("");
            }
        }
        // Actual lab result values
        int col = 1;
        // The column counter follows the LinkedHashMap insertion order, which is the same order
        // used for the header dates.
        for (Map.Entry<FXLabResult, List<Pair<FXLabParameterDescription, FXResultValue>>> entry : mappings.entrySet()) {
            for (Pair<FXLabParameterDescription, FXResultValue> pair : entry.getValue()) {
                // The index is always found because every pair's key was added to the list, and
                // the +1 skips the header row.
                int row = labParameterDescriptionList.indexOf(pair.getKey()) + 1;
                FXResultValue resultValue = pair.getValue();
                rows[row][col] = new FXLabResultSetsCellData(resultValue.getFormattedAberrant(), resultValue.getFormattedValue(),
                        resultValue.getFormattedReferenceValues(),
                        resultValue.getUnitDescription());
            }
            col++;
        }
        return Stream.of(rows).map(row -> new FXLabResultSetsRowData(Arrays.asList(row))).collect(Collectors.toList());
    }

    /**
     * The request date takes precedence; the action date is used only when the request date is
     * null.
     */
    private static Date getLabDisplayDateForSet(final FXLabResult labResult) {
        return labResult.getRequestDate() != null ? labResult.getRequestDate() : labResult.getActionDate();
    }

    /**
     * Builds one cell's text: the aberrant flag first, wrapped in parentheses for CSV; then the
     * value; then, only when expanded, a newline with the reference values and a space with the
     * unit. Example: flag H, value 5.2, reference 3-5, unit mmol/L, expanded CSV gives "(H) 5.2"
     * followed by a line "3-5 mmol/L".
     */
    public static String buildLabResultSetsCellContent(final FXLabResultSetsCellData cellData,
                                                       final boolean expanded,
                                                       final boolean exportToCSV) {
        StringBuilder cellContent = new StringBuilder();
        if (StringUtils.isNotEmpty(cellData.getAberrant())) {
            if (exportToCSV) {
                cellContent.append("(").append(cellData.getAberrant()).append(")").append(SPACE);
            } else {
                cellContent.append(cellData.getAberrant()).append(SPACE);
            }
        }
        cellContent.append(cellData.getValue());
        if (expanded && StringUtils.isNotEmpty(cellData.getReferenceValues())) {
            cellContent.append("\n").append(cellData.getReferenceValues());
        }
        if (expanded && StringUtils.isNotEmpty(cellData.getUnit())) {
            cellContent.append(SPACE).append(cellData.getUnit());
        }
        return cellContent.toString();
    }

    /**
     * A missing aberrant flag counts as normal.
     */
    public static boolean isNormalResultValue(final FXResultValue resultValue) {
        return resultValue.getAberrant() == null || resultValue.getAberrant() == AberrantType.NORMAL;
    }

    /**
     * Trims and collapses whitespace runs to one space; a null or empty name is returned
     * unchanged.
     */
    private static String extractInstituteName(final LabResult parsedLabResult) {
        String instituteName = parsedLabResult.getFileHeader().getInstituteName();
        if (StringUtils.isNotEmpty(instituteName)) {
            instituteName = instituteName.trim().replaceAll("\\s+", SPACE);
        }
        return instituteName;
    }

    /**
     * "Z", null or blank gives UNKNOWN and "Y" gives MALE; every other value gives FEMALE.
     */
    private static Gender computeGender(final String gender) {
        if ("Z".equals(gender) || StringUtils.isBlank(gender)) {
            return Gender.UNKNOWN;
        }
        if("Y".equals(gender)) {
            return Gender.MALE;
        }
        return Gender.FEMALE;
    }

    /**
     * Builds a column-major table. Element 0 is the title column, the header label followed by the
     * distinct parameter descriptions in alphabetical order. Each further element is one calendar
     * day, newest first, holding a value per title row. Every entry must hold an FXResultValue,
     * because of the cast below.
     */
    public static List<LabResultData> getResultDataFromParameterGroups(final List<FXParameterGroupEntry> entries,
                                                                       final Language language) {
        List<LabResultData> data = new ArrayList<>();
        Set<String> titles = new HashSet<>();
        Set<Date> dates = new HashSet<>();

        entries.forEach(it -> {
            titles.add(it.getEntry().getResultCode().getDescription(language));
            dates.add(DateTimeUtils.removeTimePortion(it.getActionDate()));
        });

        List<Date> dateList = dates.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());
        // Sorting ascending and then reversing gives newest-first date columns.
        Collections.reverse(dateList);

        List<String> titleColumn = new ArrayList<>();
        titleColumn.add(I18NUtility.getMessageForLanguage("lab.sets.parameter.spreadsheet.parameter", language));
        titleColumn.addAll(titles.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList()));
        data.add(new LabResultData(titleColumn));

        for (Date date : dateList) {
            // Pre-filling with empty strings sizes each column to match the title column and lets
            // the isEmpty check below detect unfilled cells.
            List<String> dateColumn = new ArrayList<>(Collections.nCopies(titleColumn.size(), EMPTY_STRING));
            dateColumn.set(0, DateTimeUtils.toShortDate(date));
            data.add(new LabResultData(dateColumn));
        }

        for (FXParameterGroupEntry entry: entries) {
            // The time part is removed so that entries from the same day share a column, and the
            // +1 skips the title column. The title index needs no offset because the header label
            // already sits at index 0.
            int x = dateList.indexOf(DateTimeUtils.removeTimePortion(entry.getActionDate())) + 1;
            int y = titleColumn.indexOf(entry.getEntry().getResultCode().getDescription(language));

            FXResultValue resultValue = (FXResultValue) entry.getEntry();
            StringBuilder element = new StringBuilder();
            // Non-normal values get the formatted aberrant flag, and the value, unit and
            // additional information are then wrapped in red bold tags, closed at the end.
            if (!isNormalResultValue(resultValue)) {
                element.append(resultValue.getFormattedAberrant())
                        .append(SPACE)
                        .append(RED_TEXT_START_TAG);
            }
            element.append(resultValue.getFormattedValue());
            if (StringUtils.isNotEmpty(resultValue.getUnitDescription())) {
                element.append(SPACE).append(resultValue.getUnitDescription());
            }
            if (StringUtils.isNotEmpty(resultValue.getAdditionalInformation())) {
                element.append(LINE_BREAK).append(resultValue.getAdditionalInformation());
            }
            if (!isNormalResultValue(resultValue)) {
                element.append(RED_TEXT_END_TAG);
            }

            // Only the first entry for a given day and parameter fills the cell, so the order of
            // the entries decides which value is shown.
            if (StringUtils.isEmpty(data.get(x).getElements().get(y))) {
                data.get(x).getElements().set(y, element.toString());
            }
        }
        return data;
    }

    /**
     * Reads the classpath template, replaces its placeholders with the parameters, strips
     * surrounding whitespace and writes the result to a temporary .html file, which it returns.
     * The stream is closed by try-with-resources.
     */
    public static File createLabPostRequestFile(final String templatePath, final Map<String, Object> labRequestParameters) throws IOException {
        try(InputStream is = LabResultUtils.class.getResourceAsStream(templatePath)) {
            String template = IOUtils.readCharacterStream(is);
            String labRequestUrlOrHtml = TemplatingUtils.replaceContents(template, labRequestParameters).strip();
            File labRequestFile = FileUtils.createTmpFile("labrequest", ".html", true);
            IOUtils.writeCharacterFile(labRequestFile, labRequestUrlOrHtml);
            return labRequestFile;
        }
    }

    /**
     * Same template processing as createLabPostRequestFile, but the stripped result is returned as
     * a URL string instead of being written to a file.
     */
    public static String createLabGetRequestUrl(final String templatePath, final Map<String, Object> labRequestParameters) throws IOException {
        try(InputStream is = LabResultUtils.class.getResourceAsStream(templatePath)) {
            String template = IOUtils.readCharacterStream(is);
            return TemplatingUtils.replaceContents(template, labRequestParameters).strip();
        }
    }

    public static Map<String, Object> buildCreateLabRequestParameters(final FXUser user,
                                                                      final FXUserConfiguration userConfiguration,
                                                                      final FXClientConfigurationData clientConfigurationData,
                                                                      final boolean consentForPatientData,
                                                                      final Language userLanguage,
                                                                      final FXPatient patient,
                                                                      final FXHealthInsurance healthInsurance,
                                                                      final String appName) {
        // A missing ".url" property throws IllegalArgumentException before any parameters are
        // built.
        String url = Configuration.getProperty("webbasedlabrequest." + appName + ".url");
        if(url == null) {
            throw new IllegalArgumentException("Web-based lab request app URL unknown for "+appName);
        }
        // Hashing is opt-in per app and is off unless usesHash is set.
        boolean useHash = Configuration.getBooleanProperty("webbasedlabrequest." + appName + ".usesHash", false);
        return buildLabTemplateParameters(user, userConfiguration, clientConfigurationData, consentForPatientData,
                userLanguage, patient, healthInsurance, appName, url, useHash);
    }

    public static Map<String, Object> buildResultLabRequestParameters(final FXUser user,
                                                                      final FXUserConfiguration userConfiguration,
                                                                      final FXClientConfigurationData clientConfigurationData,
                                                                      final boolean consentForPatientData,
                                                                      final Language userLanguage,
                                                                      final FXPatient patient,
                                                                      final FXHealthInsurance healthInsurance,
                                                                      final String appName) {
        // Uses the app's resultServer.url instead of its request URL; otherwise it matches
        // buildCreateLabRequestParameters.
        String url = Configuration.getProperty("webbasedlabrequest." + appName + ".resultServer.url");
        if(url == null) {
            throw new IllegalArgumentException("Result server URL unknown for "+appName);
        }
        boolean useHash = Configuration.getBooleanProperty("webbasedlabrequest." + appName + ".usesHash", false);
        return buildLabTemplateParameters(user, userConfiguration, clientConfigurationData, consentForPatientData,
                userLanguage, patient, healthInsurance, appName, url, useHash);
    }

    /**
     * Collects the objects the templates read. The url entry is itself templated against the map
     * as filled so far, so URL placeholders can use user, language, userAddress, patient,
     * patientAddress and healthInsurance. They cannot use version, labRequestConfiguration, count,
     * hash, salt or formattedInss, which are added later.
     */
    private static Map<String, Object> buildLabTemplateParameters(final FXUser user,
                                                                  final FXUserConfiguration userConfiguration,
                                                                  final FXClientConfigurationData clientConfigurationData,
                                                                  final boolean consentForPatientData,
                                                                  final Language userLanguage,
                                                                  final FXPatient patient,
                                                                  final FXHealthInsurance healthInsurance,
                                                                  final String appName,
                                                                  final String url,
                                                                  final boolean useHash) {
        Map<String, Object> vars = new HashMap<>();
        vars.put("user", user);
        // Stores the lowercase language code of the user's locale, not the Language constant.
        vars.put("language", userLanguage.getLocale().getLanguage());
        FXAddress userAddress = FXAddressUtility.getLatestWorkAddress(user.getPerson().getAddresses());
        vars.put("userAddress", userAddress);
        vars.put("patient", patient);
        vars.put("patientAddress", removePersonalData(patient.getPerson(), clientConfigurationData, consentForPatientData));
        vars.put("healthInsurance", healthInsurance);
        vars.put("url", TemplatingUtils.replaceContents(url, vars));
        vars.put("version", "3");

        // Only the first configuration whose app name matches is used; with no match, none of the
        // configuration, hash or formattedInss variables are set.
        userConfiguration.getWebBasedLabRequestConfigurations().stream()
                .filter(configuration -> StringUtils.equals(appName, configuration.getAppName()))
                .findFirst()
                .ifPresent(labRequestConfiguration -> {
                    vars.put("labRequestConfiguration", labRequestConfiguration);
                    if (useHash) {
                        String calculateHashUrl = Configuration.getProperty("webbasedlabrequest." + appName + ".calculateHash.url",
                                "https://services.macsys.be/Result/CalculateHash.svc/CalculateHashForUsername");
                        // The salt is the current local time to the minute (12 digits); it is only
                        // placed in the map and is not passed to createHash.
                        String salt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
                        // The round count is drawn from 768 to 2047 inclusive and is also exposed
                        // as "count", so the template sees the count that was actually used.
                        int count = ThreadLocalRandom.current().nextInt(768, 2048);
                        String urlHash = createHash(calculateHashUrl,
                                labRequestConfiguration.getUserName(), labRequestConfiguration.getPassword(), count);
                        vars.put("count", count);
                        vars.put("hash", urlHash);
                        vars.put("salt", salt);
                    }
                    if(labRequestConfiguration.getAppName() != null && LIST_FORMATTED_INSS.contains(labRequestConfiguration.getAppName())) {
                        String patientInss = patient.getPerson().getInss();
                        // A blank INSS yields an empty formattedInss rather than calling
                        // formatInss.
                        vars.put("formattedInss", StringUtils.isNotBlank(patientInss)? formatInss(patientInss) : EMPTY_STRING);
                    }
                });
        return vars;
    }

    /**
     * Picks the latest domicile address, or a new empty one, and works on address.clone() rather
     * than the stored object. Contact fields are blanked unless the caller has consent and the
     * client flag is exactly TRUE; a null flag counts as not allowed.
     */
    private static FXAddress removePersonalData(final FXPerson person, final FXClientConfigurationData clientConfigurationData, final boolean consentForPatientData) {
        FXAddress address = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        address = address != null ? address.clone() : new FXAddress();
        boolean removePersonalDataGlobal = !Boolean.TRUE.equals(clientConfigurationData.getLabRequestAddEmailPhoneNumber());
        if(!consentForPatientData || removePersonalDataGlobal) {
            address.setCellPhoneNumber(EMPTY_STRING);
            address.setFixedNumber(EMPTY_STRING);
            address.setFaxNumber(EMPTY_STRING);
            address.setEmail(EMPTY_STRING);
        }
        return address;
    }

    /**
     * Fetches a hex key from the hash service, decodes it, then runs count HMAC-SHA256 rounds,
     * each keyed with the previous output and applied to that same output. The result is encoded
     * in URL-safe Base64 without padding, so a 32-byte output becomes 43 characters. Returns null
     * when the key is not valid hex; any exception is rethrown as IllegalStateException.
     */
    private static String createHash(final String url, final String username, final String password, final int count) {
        try {
            String hash = getCalculateHashForUsername(url, username, password);
            byte[] keyBytes = hexStringToByteArray(hash);
            if (keyBytes == null) {
                return null;
            }
            Mac hmac = Mac.getInstance("HmacSHA256");
            byte[] currentKey = keyBytes;
            for (int i = 0; i < count; i++) {
                // Re-initialising with the new key each round also resets the Mac, so no round
                // carries state from the one before.
                hmac.init(new SecretKeySpec(currentKey, "HmacSHA256"));
                currentKey = hmac.doFinal(currentKey);
            }
            return Base64.getEncoder().encodeToString(currentKey)
                    .replace('+', '-')
                    .replace('/', '_')
                    .replace("=", "");
        } catch (Exception e) {
            throw new IllegalStateException("failed to generate hash: " + e.getMessage(), e);
        }
    }

    /**
     * Returns null for null, the text "null", an empty string or an odd length. The "null" check
     * covers JsonNode.asText() on a JSON null. Example: "0aff" gives bytes 10 and -1. Non-hex
     * characters throw NumberFormatException.
     */
    private static byte[] hexStringToByteArray(final String hexString) {
        if (hexString == null || "null".equalsIgnoreCase(hexString) || hexString.isEmpty() || (hexString.length() & 1) != 0) {
            return null;
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i += 2) {
            bytes[i / 2] = (byte) Integer.parseInt(hexString.substring(i, i + 2), 16);
        }
        return bytes;
    }

    /**
     * POSTs the credentials as JSON and returns the CalculateHashForUsernameResult field as text.
     * The status code is not checked. A missing field makes get return null, and the resulting
     * NullPointerException, like every other failure, is wrapped in a RuntimeException.
     */
    private static String getCalculateHashForUsername(final String url, final String username, final String password) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            HttpClient client = HttpClient.newHttpClient();
            Credentials cred = new Credentials(username, password);
            String jsonBody = objectMapper.writeValueAsString(cred);
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(url))
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(jsonBody))
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            JsonNode root = objectMapper.readTree(response.body());
            return root.get("CalculateHashForUsernameResult").asText();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts a dot after the sixth character and then at index 10 of the lengthened string;
     * "abcdefghijk" becomes "abcdef.ghi.jk". Inputs shorter than 9 characters throw
     * StringIndexOutOfBoundsException.
     */
    private static String formatInss(final String inss) {
        return new StringBuilder(inss).insert(6, ".").insert(10, ".").toString();
    }

    /**
     * Fills the given labResult in place from the letter and returns the same instance. The
     * request date falls back to the letter's action date, and the letter's sub-contacts are
     * appended to any already present.
     */
    public static FXLabResult buildLabResult(final Date requestDate,
            final ConfidentialityType confidentialityType, final FXLetter letter, final FXLabResult labResult) {

        FXPatient patient = letter.getPatient();
        labResult.setPatientFirstName(patient.getPerson().getFirstName());
        labResult.setPatientLastName(patient.getPerson().getLastName());
        labResult.setPatient(patient);
        labResult.setIncomingLetter(letter);
        labResult.setConfidentiality(confidentialityType);
        labResult.setStatus(StatusType.ACTIVE);
        labResult.setActionDate(letter.getActionDate());
        labResult.setActionDateMask(letter.getActionDateMask());
        labResult.setRequestDate(requestDate != null ? requestDate : letter.getActionDate());
        labResult.setConclusion(letter.getSummary());

        labResult.getSubContacts().addAll(letter.getSubContacts());

        return labResult;
    }

    /**
     * Request body for the hash service; Jackson serialises it from the record's two components.
     */
    private record Credentials(String username, String password) {
    }
}
