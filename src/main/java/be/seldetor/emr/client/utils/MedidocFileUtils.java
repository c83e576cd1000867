/*
 * Converts between letters and Medidoc files in both directions. buildMedidocFileFromLetter fills
 * a file header, request header and result block from a letter. The other static builders read
 * those same blocks back into a patient, a summary, a receiver, a sender and message locations,
 * splitting fixed-width fields at column 24 for names and streets and at column 10 for zip and
 * city. Line formatting and NIHII cleanup come from the same-named class in the common medidoc
 * package, written with its full name to avoid the clash with this class. Only
 * getIdentifierTranslation needs an instance, for its injected LookupService.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.MedidocType;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterStatusINType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.medidocfile.FileHeader;
import be.seldetor.emr.medidocfile.MedidocFile;
import be.seldetor.emr.medidocfile.RequestHeader;
import be.seldetor.emr.medidocfile.ResultBlock;

import jakarta.inject.Inject;

import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MedidocFileUtils {

    /**
     * Used only to warn when a patient birth date cannot be parsed.
     */
    private final static Logger LOG = Logger.getLogger(MedidocFileUtils.class.getName());

    /**
     * Needed only by getIdentifierTranslation; the static builders never touch it.
     */
    private final LookupService lookupService;

    @Inject
    public MedidocFileUtils(final LookupService lookupService) {
        this.lookupService = lookupService;
    }

    /**
     * Builds a medidoc file from this letter.
     *
     * @param letter the FX-based letter
     * @return a medidoc file
     */
    public static MedidocFile buildMedidocFileFromLetter(final FXLetter letter) {
        // The body is checked before anything is built, so a letter without one fails fast with
        // IllegalArgumentException.
        FXLetterDocument body = FXLetterUtility.getBody(letter);
        if (body == null) {
            throw new IllegalArgumentException("Cannot create a REP file for a letter without a body");
        }
        MedidocFile medidocFile = new MedidocFile();
        FileHeader fileHeader = new FileHeader();
        // from location goes into executive caregiver in fileheader

        if (letter.getFromLocation() != null) {
            // The sender becomes the executive caregiver: NIHII, name line, street line and
            // zip/city line.
            FXLetterLocation fromLocation = letter.getFromLocation();
            fileHeader.setExecutiveCaregiverNIHII(fromLocation.getNihii());
            fileHeader.setExecutiveCaregiverName(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildNameLine(fromLocation.getFirstName(), fromLocation.getLastName()));
            fileHeader.setExecutiveCaregiverStreet(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildStreetAndNumberLine(fromLocation.getStreetWithNumber()));
            fileHeader.setExecutiveCaregiverZipCity(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildZipCityLine(fromLocation.getZip(), fromLocation.getCity()));
        }
        // to location goes into requesting caregiver in fileheader
        if (CollectionUtils.isNotEmpty(letter.getLetterReceivers())) {
            // Only the first receiver is written; any further receivers are dropped. Its location
            // must be non-null.
            FXLetterLocation receiverLocation = letter.getLetterReceivers().get(0).getLocation();
            FXLetterSubLocation letterSubLocation = receiverLocation.getLetterSubLocation();
            // When the sub-location is a doctor with an identifier, that identifier is appended
            // after a dot. For example, NIHII "123" and identifier "45" give "123.45".
            if (letterSubLocation != null && StringUtils.isNotBlank(letterSubLocation.getIdentifier())
                    && QualityType.DOCTOR == letterSubLocation.getType()) {
                fileHeader.setRequestingCaregiverNIHII(receiverLocation.getNihii() + "." + letterSubLocation.getIdentifier());

            } else {
                fileHeader.setRequestingCaregiverNIHII(receiverLocation.getNihii());
            }
            fileHeader.setRequestingCaregiverName(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildNameLine(receiverLocation.getFirstName(), receiverLocation.getLastName()));
        }
        medidocFile.setFileHeader(fileHeader);
        // fill patient data in the request header
        FXPerson patientPerson = letter.getPatient().getPerson();
        RequestHeader requestHeader = new RequestHeader();
        // The "#A" prefix is the marker that buildPatientFromMedidocFile strips again when it
        // reads a file.
        requestHeader.setPatientINSS("#A" + StringUtils.trim(patientPerson.getInss()));
        requestHeader.setPatientName(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildNameLine(patientPerson.getFirstName(), patientPerson.getLastName()));
        requestHeader.setPatientDateOfBirth(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildDateLine(patientPerson.getBirthDate()));
        requestHeader.setPatientGender(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildGenderLine(patientPerson.getGender()));
        // request date is action date
        requestHeader.setRequestDate(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.buildDateLine(letter.getActionDate()));

        // external ids
        requestHeader.setExternalID(letter.getExternalId());
        // External ids are copied as-is, with no formatting.
        requestHeader.setExternalEpisodeID(letter.getExternalEpisodeId());

        // Only the latest domicile address is used; without one, the patient street, postal and
        // municipality fields stay unset.
        FXAddress domicileAddress = FXAddressUtility.getLatestDomicileAddress(patientPerson.getAddresses());
        if (domicileAddress != null) {
            // The fixed widths passed here are 7, 24 and 24; the street width matches the
            // column-24 split used when reading the street back.
            requestHeader.setPatientPostal(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.padToLength(domicileAddress.getZip(), 7));
            requestHeader.setPatientMunicipality(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.padToLength(domicileAddress.getMunicipality(), 24));
            requestHeader.setPatientStreet(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.padToLength(domicileAddress.getStreet(), 24)
                    + StringUtils.defaultString(domicileAddress.getNumber()));
        }
        medidocFile.setRequestHeader(requestHeader);
        // getIdentifierTranslation later reads this identifier to look up a description.
        ResultBlock resultBlock = new ResultBlock();
        // free text content is used as identifier
        resultBlock.setIdentifier("!" + letter.getFreeTextContent());
        // strip all HTML formatting if present
        String letterContent = body.getTextContent();
        // Plain text is passed through unchanged; only content that HTMLUtils detects as HTML is
        // converted.
        if (HTMLUtils.isHTML(letterContent)) {
            letterContent = HTMLUtils.getFormattedText(letterContent);
        }
        resultBlock.setResultValue(letterContent);
        medidocFile.setResultBlock(resultBlock);

        return medidocFile;
    }

    /*
     * Build a patient object (person, no episodes) from the given medidoc file (surname:firstname:inss in request
     * header).
     */
    public static FXPatient buildPatientFromMedidocFile(final MedidocFile medidocFile) {
        // if no request header OR if no patient inss AND no patient name, no patient should be created
        if (medidocFile.getRequestHeader() == null || (StringUtils.isBlank(medidocFile.getRequestHeader().getPatientINSS())
                && StringUtils.isBlank(medidocFile.getRequestHeader().getPatientName()))) {
            // Null means "no patient in this file", so callers must handle it.
            return null;
        }
        // build patient
        FXPatient patient = new FXPatient();
        FXPerson person = new FXPerson();
        patient.setPerson(person);
        String patientName = medidocFile.getRequestHeader().getPatientName();
        // split the patient name as a first and last name
        String[] names = MedidocFileUtils.getFirstAndLastName(patientName);
        person.setFirstName(names[0]);
        person.setLastName(names[1]);
        String patientInss = medidocFile.getRequestHeader().getPatientINSS();
        if (StringUtils.isNotBlank(patientInss)) {
            // String.replace removes every "#A", not just a leading one, before trimming.
            String inssOrMedidocCode = patientInss.replace("#A", "").trim();
            // only set possible SSIN
            Identifier.Type.SSIN.of(inssOrMedidocCode).ifPresent(ssin -> person.setInss(ssin.asString()));
        }
        // The pattern is yyyyMMdd, so "19850312" becomes 12 March 1985. The mask is set after the
        // parse inside the try, so on a parse failure neither the birth date nor the mask is set,
        // and only a warning is logged.
        try {
            person.setBirthDate(DateTimeUtils.parseLocalDate(medidocFile.getRequestHeader().getPatientDateOfBirth(),
                    "yyyyMMdd"));
            person.setBirthDateMask(DateMaskEnum.DDMMYYYY);
        } catch (DateTimeParseException e) {
            LOG.log(Level.WARNING, "Exception during parsing of patient birth date", e);
        }
        // Y is always male
        person.setGender("Y".equalsIgnoreCase(medidocFile.getRequestHeader().getPatientGender()) ?
                Gender.MALE : Gender.FEMALE);
        // create DOMICILE address
        Set<FXAddress> addresses = new HashSet<>();
        // A domicile address is always added, even when every field of it stays empty.
        FXAddress domicileAddress = new FXAddress();
        domicileAddress.setAddressType(AddressType.DOMICILE);
        String streetAndNumber = medidocFile.getRequestHeader().getPatientStreet();
        if (StringUtils.isNotBlank(streetAndNumber)) {
            // The first 24 characters hold the street and the rest holds the number, with runs of
            // whitespace collapsed to one space. For example, "Main St" padded to 24 characters
            // followed by "12" gives street "Main St" and number "12". A value of 24 characters or
            // fewer is all street.
            if (streetAndNumber.length() > 24) {
                domicileAddress.setStreet(streetAndNumber.substring(0, 24).replaceAll("\\s+", " ").trim());
                domicileAddress.setNumber(streetAndNumber.substring(24).replaceAll("\\s+", " ").trim());
            } else {
                domicileAddress.setStreet(streetAndNumber.replaceAll("\\s+", " ").trim());
            }
        }
        String municipality = medidocFile.getRequestHeader().getPatientMunicipality();
        if (StringUtils.isNotBlank(municipality)) {
            // Whitespace runs are collapsed and trimmed, matching the other address fields.
            domicileAddress.setMunicipality(municipality.replaceAll("\\s+", " ").trim());
        }
        addresses.add(domicileAddress);
        person.setAddresses(addresses);
        return patient;
    }

    /**
     * Splits a fixed-width name line: the first 24 characters are the last name and the remainder
     * is the first name, each with whitespace collapsed and trimmed. A line of 24 characters or
     * fewer is all last name with an empty first name, and a blank or null line gives two empty
     * strings. Results are returned as {first, last}, the reverse of their order in the line.
     */
    public static String[] getFirstAndLastName(final String nameLine) {
        String[] names = new String[]{"", ""};
        String firstName = "";
        String lastName = "";
        if (StringUtils.isNotBlank(nameLine)) {
            if (nameLine.length() > 24) {
                lastName = nameLine.substring(0, 24).replaceAll("\\s+", " ").trim();
                firstName = nameLine.substring(24).replaceAll("\\s+", " ").trim();
            } else {
                lastName = nameLine.replaceAll("\\s+", " ").trim();
            }
        }
        names[0] = firstName;
        names[1] = lastName;
        return names;
    }

    /*
     * Build a letter summary, this is a concatenation of all lines that start with a ']'
     */
    public static String buildLetterSummary(final MedidocFile medidocFile) {
        // The result is an empty string when there is no result block, no result value or no
        // matching line.
        StringBuilder summaryBuilder = new StringBuilder();
        String resultValue = medidocFile.getResultBlock() != null ? medidocFile.getResultBlock().getResultValue() : null;
        if (StringUtils.isNotBlank(resultValue)) {
            // Lines are split on both \n and \r\n line endings.
            String[] splitResultBlock = resultValue.split("\\r?\\n");
            for (String resultLine : splitResultBlock) {
                // Leading whitespace is ignored when testing for ']' but kept in the output, so "
                // ]B" contributes " B".
                if (resultLine.trim().startsWith("]")) {
                    // remove the first ']' and join the rest onto the summary
                    resultLine = resultLine.replaceFirst("]", "");
                    // Lines are joined with "\n" and no trailing newline. For example, "]A\nx\n]B"
                    // gives "A\nB".
                    summaryBuilder.append(summaryBuilder.length() == 0 ? resultLine : "\n" + resultLine);
                }
            }
        }
        return summaryBuilder.toString();
    }

    public static FXLetterReceiver buildLetterReceiver(final MedidocFile medidocFile) {
        // The file header must be present, because it is read without a null check.
        FXLetterReceiver newReceiver = new FXLetterReceiver();
        // first build the receiver location, this is the requesting caregiver data in the fileheader
        FXLetterLocation toLocation = new FXLetterLocation();
        String nihii = medidocFile.getFileHeader().getRequestingCaregiverNIHII();
        if (StringUtils.isNotBlank(nihii)) {
            // The NIHII is sanitized and set only when it is not blank; otherwise it stays unset.
            toLocation.setNihii(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.sanitizeNihii(nihii));
        }
        String requestingCaregiverName = medidocFile.getFileHeader().getRequestingCaregiverName();
        // split the caregiver name as a first and last name
        String[] names = MedidocFileUtils.getFirstAndLastName(requestingCaregiverName);
        toLocation.setFirstName(names[0]);
        toLocation.setLastName(names[1]);
        // we can assume this is a PRIVATE PRACTICE location
        toLocation.setType(QualityType.PRIVATE_PRACTICE);
        newReceiver.setLocation(toLocation);
        // new receiver status is always UNREAD
        newReceiver.setStatus(LetterStatusINType.UNREAD);
        // we assume a receiver is always a TO
        newReceiver.setType(LetterReceiverType.TO);
        return newReceiver;
    }

    public static FXLetterLocation buildFromLocation(final MedidocFile medidocFile) {
        FXLetterLocation fromLocation = new FXLetterLocation();
        String nihii = medidocFile.getFileHeader().getExecutiveCaregiverNIHII();
        if (StringUtils.isNotBlank(nihii)) {
            fromLocation.setNihii(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.sanitizeNihii(nihii));
        }
        String executiveCaregiverName = medidocFile.getFileHeader().getExecutiveCaregiverName();
        // split the caregiver name as a first and last name
        String[] names = MedidocFileUtils.getFirstAndLastName(executiveCaregiverName);
        // if the firstname is empty, we assume this is an institution
        if (StringUtils.isEmpty(names[0])) {
            fromLocation.setInstitutionName(names[1]);
        } else {
            fromLocation.setFirstName(names[0]);
            fromLocation.setLastName(names[1]);
        }
        String streetWithNumber = medidocFile.getFileHeader().getExecutiveCaregiverStreet();
        if (StringUtils.isNotBlank(streetWithNumber)) {
            fromLocation.setStreetWithNumber(streetWithNumber.replaceAll("\\s+", " ").trim());
        }
        String zipCity = medidocFile.getFileHeader().getExecutiveCaregiverZipCity();
        // The first 10 characters are the zip and the rest is the city. For example, "1000" padded
        // to 10 characters followed by "CITY" gives zip "1000" and city "CITY". A shorter
        // non-blank value is all city with no zip, and StringUtils.length treats null as 0.
        if (StringUtils.length(zipCity) >= 10) {
            fromLocation.setZip(zipCity.substring(0, 10).replaceAll("\\s+", " ").trim());
            fromLocation.setCity(zipCity.substring(10).replaceAll("\\s+", " ").trim());
        } else if (StringUtils.isNotBlank(zipCity)) {
            fromLocation.setCity(zipCity.replaceAll("\\s+", " ").trim());
        }
        // we can assume this is a DOCTOR or PRIVATE PRACTICE location
        fromLocation.setType(QualityType.PRIVATE_PRACTICE);
        return fromLocation;
    }

    public static FXMessageLocation buildMessageLocation(final MedidocFile medidocFile, final MessageLocationType type) {
        // Follows the same steps as buildFromLocation but fills an FXMessageLocation, where the
        // caller's type, when given, overrides the default INSTITUTION or PRIVATE_PRACTICE choice.
        FXMessageLocation fromLocation = new FXMessageLocation();
        String nihii = medidocFile.getFileHeader().getExecutiveCaregiverNIHII();
        if (StringUtils.isNotBlank(nihii)) {
            fromLocation.setNihii(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.sanitizeNihii(nihii));
        }
        String executiveCaregiverName = medidocFile.getFileHeader().getExecutiveCaregiverName();
        // split the caregiver name as a first and last name
        String[] names = MedidocFileUtils.getFirstAndLastName(executiveCaregiverName);
        // if the firstname is empty, we assume this is an institution unless something else was injected
        if (StringUtils.isEmpty(names[0])) {
            fromLocation.setInstitutionName(names[1]);
            fromLocation.setType(type != null ? type : MessageLocationType.INSTITUTION);
        } else {
            fromLocation.setFirstName(names[0]);
            fromLocation.setLastName(names[1]);
            fromLocation.setType(type != null ? type : MessageLocationType.PRIVATE_PRACTICE);
        }
        String streetWithNumber = medidocFile.getFileHeader().getExecutiveCaregiverStreet();
        if (StringUtils.isNotBlank(streetWithNumber)) {
            fromLocation.setStreetWithNumber(streetWithNumber.replaceAll("\\s+", " ").trim());
        }
        String zipCity = medidocFile.getFileHeader().getExecutiveCaregiverZipCity();
        if (StringUtils.length(zipCity) >= 10) {
            fromLocation.setZip(zipCity.substring(0, 10).replaceAll("\\s+", " ").trim());
            fromLocation.setCity(zipCity.substring(10).replaceAll("\\s+", " ").trim());
        } else if (StringUtils.isNotBlank(zipCity)) {
            fromLocation.setCity(zipCity.replaceAll("\\s+", " ").trim());
        }
        // by default, we do not set the quality type
        return fromLocation;
    }

    public static FXMessageLocation buildMessageRequestor(final MedidocFile medidocFile, final MessageLocationType type) {
        // Unlike the other builders, this one passes the NIHII to sanitizeNihii without a blank
        // check. It also splits the name with the common class's helpers instead of
        // getFirstAndLastName. The type is stored as given, null included.
        FXMessageLocation requestor = new FXMessageLocation();
        String nihii = medidocFile.getFileHeader().getRequestingCaregiverNIHII();
        String name = medidocFile.getFileHeader().getRequestingCaregiverName();
        requestor.setNihii(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.sanitizeNihii(nihii));
        requestor.setLastName(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.getLastNameFromName(name));
        requestor.setFirstName(be.seldetor.emr.common.utils.medidoc.MedidocFileUtils.getFirstNameFromName(name));
        requestor.setType(type);
        return requestor;
    }

    public String getIdentifierTranslation(final MedidocFile medidocFile, final MedidocType medidocType) {
        // Null is returned when there is no result block or its identifier is blank; the lookup
        // service is then never called.
        if (medidocFile.getResultBlock() == null || StringUtils.isBlank(medidocFile.getResultBlock().getIdentifier())) {
            return null;
        }

        String identifier = medidocFile.getResultBlock().getIdentifier();
        String translation = null;

        // Each supported Medidoc type maps to its own lookup, and any other type is rejected with
        // IllegalArgumentException.
        switch (medidocType) {
            case MEDIDOC_IMA:
                translation = lookupService.translateMedidocRadiologyDescription(identifier);
                break;

            case MEDIDOC_REP:
                translation = lookupService.translateMedidocReportDescription(identifier);
                break;

            case MEDIDOC_TEC:
                translation = lookupService.translateMedidocTechnicalDescription(identifier);
                break;

            default:
                throw new IllegalArgumentException("Unknown medidoc type: " + medidocType);
        }

        return translation;
    }
}
