/*
 * Turns in-memory display objects into printable files: each public method fills its own
 * print-data object with localized labels and rows, then passes it with a stylesheet path to
 * buildAndReturnFile, or hands the letter to getLetterAsPDF, and returns the File that comes back.
 * The shared LocalContext supplies the online flag, the user configuration's user limit and the
 * prescription printer format. The medication scheme resolves every label in an explicit language,
 * while the overview prints use getMessage without one. Statistics, letter-template and
 * medication-template rows are filled by visitors on each source object, whereas library-document
 * and prescription-template rows are copied field by field.
 */
package be.seldetor.emr.client.service.impl;

import static be.seldetor.emr.client.utils.PatientExportPreferenceHelper.shouldExport;
import static be.seldetor.emr.common.enums.management.SyncState.ERROR;
import static be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType.HUBS;
import static be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType.MEDICATION_SCHEMA;
import static be.seldetor.emr.common.utils.AdvancedStringUtils.getFirstWord;
import static be.seldetor.emr.common.utils.DateTimeUtils.formatDate;
import static be.seldetor.emr.common.utils.DateTimeUtils.toEuropeanDate;
import static be.seldetor.emr.common.utils.HTMLUtils.isHTML;
import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.impl.printing.LetterPrintData;
import be.seldetor.emr.client.service.impl.printing.LetterTemplateOverviewData;
import be.seldetor.emr.client.service.impl.printing.LetterTemplateOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LetterTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LibraryDocumentOverviewData;
import be.seldetor.emr.client.service.impl.printing.LibraryDocumentOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationSchemePrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationTemplateOverviewData;
import be.seldetor.emr.client.service.impl.printing.MedicationTemplateOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.MedicationTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PrescriptionTemplateOverviewData;
import be.seldetor.emr.client.service.impl.printing.PrescriptionTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.StatisticsOverviewData;
import be.seldetor.emr.client.service.impl.printing.StatisticsOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.StatisticsOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.UserOverviewData;
import be.seldetor.emr.client.service.impl.printing.UserOverviewPrintData;
import be.seldetor.emr.common.dto.PrinterPageConstraints;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.user.FxUserData;
import be.seldetor.javafx.util.FXTools;
import com.google.inject.Singleton;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 * As a Guice singleton one instance serves every caller; its only state is the final context
 * field, so separate print calls share nothing but that context.
 */
@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {

    /**
     * Read on each call rather than cached, so online state and configuration are taken as they
     * are at print time.
     */
    private final LocalContext context;

    /**
     * The patient's person and the author's person are dereferenced without null checks, so both
     * must be present on the scheme. The footer labels depend on online state and export
     * preference, but the printed-by and printed-at labels are always set.
     */
    @Override
    public File createMedicationSchemeData(final FXMedicationSchemeData medicationSchemeData, final Language language) throws Exception {
        final MedicationSchemePrintData printData = new MedicationSchemePrintData();

        final FXPerson patient = medicationSchemeData.getPatient().getPerson();
        // Each present name part is followed by a space, so last name A and first name B give "A B
        // " with a trailing space; if both are null the name is an empty string.
        final StringBuilder sb = new StringBuilder();
        if (patient.getLastName() != null) {
            sb.append(patient.getLastName()).append(" ");
        }
        if (patient.getFirstName() != null) {
            sb.append(patient.getFirstName()).append(" ");
        }
        // The INSS is wrapped in parentheses only when it is non-null and non-empty; otherwise
        // patientInss is never set on the print data.
        if (patient.getInss() != null && !patient.getInss().isEmpty()) {
            printData.setPatientInss("(" + patient.getInss() + ")");
        }
        printData.setPatientName(sb.toString());
        printData.setPrintingDate(toEuropeanDate(new Date(), null));

        final FXPerson author = medicationSchemeData.getAuthor().getPerson();
        // Builds "<author label>: <dr label> " and then appends the last name with a space and the
        // first name passed through getFirstWord, without a trailing space. This differs from the
        // patient line, which appends the full first name.
        final StringBuilder name = new StringBuilder(getMessageForLanguage("Medical.author", language) + ": "
                + getMessageForLanguage("documents.absencecertificate.overview.dr", language) + " ");
        if (author.getLastName() != null) {
            name.append(author.getLastName()).append(" ");
        }
        if (author.getFirstName() != null) {
            name.append(getFirstWord(author.getFirstName()));
        }
        printData.setAuthorName(name.toString());

        printData.setChronicLabel(getMessageForLanguage("medication.scheme.chronic", language));
        printData.setAcuteLabel(getMessageForLanguage("medication.scheme.acute", language));
        printData.setOneshotLabel(getMessageForLanguage("medication.scheme.ifneeded", language));
        printData.setFrequencyLabel(getMessageForLanguage("medication.scheme.frequency", language));
        printData.setStartLabel(getMessageForLanguage("medication.scheme.start", language));
        printData.setEndLabel(getMessageForLanguage("medication.scheme.end", language));
        printData.setAdminUnitLabel(getMessageForLanguage("medication.scheme.adminstrationrouteunit", language));
        printData.setSoberLabel(getMessageForLanguage("medication.new.simple.moments.sober", language));
        printData.setBreakfastLabel(getMessageForLanguage("medication.new.simple.moments.breakfast", language));
        printData.setBeforeLabel(getMessageForLanguage("medication.scheme.before", language));
        printData.setDuringLabel(getMessageForLanguage("medication.scheme.during", language));
        printData.setAfterLabel(getMessageForLanguage("medication.scheme.after", language));
        // The three period labels at this line and the two below all use the same message key, so
        // they print identical text and only the field they fill tells them apart.
        printData.setPeriod10hLabel(getMessageForLanguage("medication.new.simple.moments.between", language));
        printData.setLunchLabel(getMessageForLanguage("medication.new.simple.moments.lunch", language));
        printData.setPeriod16hLabel(getMessageForLanguage("medication.new.simple.moments.between", language));
        printData.setDinnerLabel(getMessageForLanguage("medication.new.simple.moments.dinner", language));
        printData.setPeriod20hLabel(getMessageForLanguage("medication.new.simple.moments.between", language));
        printData.setEveningLabel(getMessageForLanguage("medication.new.simple.moments.bed", language));
        printData.setRemarksLabel(getMessageForLanguage("medication.scheme.remarks", language));

        printData.setMedicationSchemeData(medicationSchemeData);
        // computeValues is called on the scheme after it has been attached to the print data but
        // before the file is built at the end of the method.
        medicationSchemeData.computeValues();

        // Footer
        if (context.isOnline() && shouldExport(medicationSchemeData.getPatient(), MEDICATION_SCHEMA, HUBS)) {
            // The Vitalink footer and disclaimer, joined by a newline, are added only when a
            // patient sync exists and its state is anything but ERROR. A null sync or a failed
            // sync leaves the footer text unset even when export to hubs applies.
            if (medicationSchemeData.getPatientSync() != null
                    && medicationSchemeData.getPatientSync().getSyncState() != ERROR) {
                printData.setFooterText(getMessageForLanguage("medication.scheme.vitalink.footer", language) + "\n"
                        + getMessageForLanguage("medication.scheme.disclaimer", language));
            }
            // last modified
            final FXUser lastAuthor = medicationSchemeData.getLastAuthor();
            // The last-modified name is chosen in this order: the person's display name if not
            // blank, else "last first". Without a person it falls back to the institution, as
            // "name (nihii)", so name X and NIHII 123 give "X (123)", or the bare NIHII if the
            // name is blank. With neither a person nor an institution the user's triagram is used.
            if (lastAuthor != null) {
                final FXPerson person = lastAuthor.getPerson();
                final FXInstitution institution = lastAuthor.getInstitution();
                final String authorName;
                if (person != null) {
                    if (StringUtils.isNotBlank(person.getDisplayName())) {
                        authorName = person.getDisplayName();
                    } else {
                        authorName = "%s %s".formatted(person.getLastName(), person.getFirstName());
                    }
                } else if (institution != null) {
                    if (StringUtils.isNotBlank(institution.getName())) {
                        authorName = "%s (%s)".formatted(institution.getName(), institution.getNihii());
                    } else {
                        authorName = institution.getNihii();
                    }
                } else {
                    authorName = lastAuthor.getTriagram();
                }
                printData.setLastModifiedByLabel(getMessageForLanguage("medication.scheme.lastModifiedBy", language)
                        + " " + authorName);
                // The last-modified-at label is added only when a date exists; the
                // last-modified-by label above is set whenever a last author exists, even if it
                // has no date.
                if (medicationSchemeData.getLastAuthorDate() != null) {
                    printData.setLastModifiedAtLabel(getMessageForLanguage("medication.scheme.lastModifiedAt", language)
                            + " " + formatDate(medicationSchemeData.getLastAuthorDate(), DateMaskEnum.DDMMYYYYHHMM));
                }
            }
            // version
            final FXPatientSync patientSync = medicationSchemeData.getPatientSync();
            // The version label appears only when a patient sync exists and its external version
            // is not blank. This is independent of the sync-state check above, so an ERROR sync
            // still prints its version.
            if (patientSync != null) {
                final String version = patientSync.getExternalVersion();
                if (StringUtils.isNotBlank(version)) {
                    printData.setVersionLabel(getMessageForLanguage("medication.scheme.version", language) + " "
                            + version);
                }
            }
        }
        // printed by
        printData.setPrintedByLabel(getMessageForLanguage("medication.scheme.printedBy", language) + " "
                + medicationSchemeData.getAuthor().getPerson().getDisplayName());
        // The printed-by label above and this printed-at label are set outside the online block,
        // so every print carries them. Printed-by uses the author's display name rather than the
        // last-name and first-word form built earlier, and printed-at uses the current time in the
        // DDMMYYYYHHMM mask.
        printData.setPrintedAtLabel(getMessageForLanguage("medication.scheme.printedAt", language) + " "
                + formatDate(new Date(), DateMaskEnum.DDMMYYYYHHMM));

        // The filled print data goes with the medication scheme stylesheet path to
        // buildAndReturnFile, whose File is returned unchanged.
        return buildAndReturnFile(printData, "/xsl/medicationscheme.xsl");
    }

    /**
     * Labels come from getMessage without a language argument, unlike the medication scheme. The
     * active column header is deliberately empty because that column shows icons.
     */
    @Override
    public File createUsers(final List<FxUserData> users) throws Exception {
        final UserOverviewPrintData printData = new UserOverviewPrintData();
        printData.setUserNameLbl(getMessage("usermanagement.overview.username"));
        printData.setFamilyNameLbl(getMessage("usermanagement.overview.familyname"));
        printData.setFirstNameLbl(getMessage("usermanagement.overview.firstname"));
        printData.setRolesLbl(getMessage("usermanagement.overview.role"));
        printData.setActiveLbl("");

        // Set Active caregiver information
        long nbActiveCaregiversGPs = 0;

        // Counts active users holding CAREGIVER or GP_IN_TRAINING. A user with both roles is
        // counted once, because the two checks are joined in a single condition.
        for (final FxUserData userResponse : users) {
            if (userResponse.getUser().getActive() && (userResponse.getRoles().contains(RoleType.CAREGIVER)
                    || userResponse.getRoles().contains(RoleType.GP_IN_TRAINING))) {
                nbActiveCaregiversGPs += 1;
            }
        }

        final String maxNbUsers;
        // A positive limit is appended as "/N", so 3 active users with a limit of 5 give "3/5"; a
        // limit of zero or less shows just "3". The count follows the message directly, so any
        // separating space must come from the message text itself.
        if (context.getUserConfiguration().getMaxNbUsers() > 0) {
            maxNbUsers = "/" + context.getUserConfiguration().getMaxNbUsers();
        } else {
            maxNbUsers = "";
        }

        printData.setActiveUsersMsgLabel(
                getMessage("usermanagement.overview.active-caregivers") + nbActiveCaregiversGPs + maxNbUsers);

        // Rows keep the order of the input list, one per user, including inactive ones.
        printData.setUsers(users.stream()
                .map(userData -> mapToUserOverviewData(userData))
                .collect(Collectors.toList()));

        return buildAndReturnFile(printData, "/xsl/useroverview.xsl");
    }

    /**
     * The user and the user's person must be non-null. The active column receives an image
     * resource, the receipt icon for active users and the close icon for inactive ones, rather
     * than text.
     */
    private UserOverviewData mapToUserOverviewData(final FxUserData fxUserData) {
        final UserOverviewData userData = new UserOverviewData();
        userData.setUserName(fxUserData.getUser().getUsername());
        userData.setFamilyName(fxUserData.getUser().getPerson().getLastName());
        userData.setFirstName(fxUserData.getUser().getPerson().getFirstName());
        userData.setRole(mapRoles(fxUserData.getRoles()));
        userData.setActive(fxUserData.getUser().getActive()
                ? FXTools.getResource("/images/receipt_icon.fw.png")
                : FXTools.getResource("/images/close.png"));

        return userData;
    }

    /**
     * Joins the display texts of recognized roles with ", " in list order, for example [CAREGIVER,
     * ADMINISTRATOR] gives "<caregiver>, <administrator>". Duplicates repeat, and an empty list or
     * a list with no recognized role gives "".
     */
    private String mapRoles(final List<RoleType> rolesList) {
        final StringBuilder result = new StringBuilder();
        // The flag suppresses the separator before the first visible role, so the result never
        // starts with ", ". It is cleared only when a role is actually shown.
        boolean firstRole = true;
        for (final RoleType roleType : rolesList) {
            boolean roleVisible = false;
            String roleText = "";
            switch (roleType) {
                case ADMINISTRATIVE:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.administrative");
                    break;
                case ADMINISTRATOR:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.administrator");
                    break;
                case CAREGIVER:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.caregiver");
                    break;
                case ASSISTANT:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.assistant");
                    break;
                case GP_IN_TRAINING:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.Gpintraining");
                    break;
                // Any other role type adds neither text nor a separator, so it leaves no gap in
                // the joined string.
                default:
                    break;
            }

            if (roleVisible) {
                if (firstRole) {
                    firstRole = false;
                } else {
                    result.append(", ");
                }

                result.append(roleText);
            }
        }
        return result.toString();
    }

    /**
     * Each query fills a fresh data object through the statistics visitor, and the rows keep the
     * input order; an empty list yields an overview with labels and no rows.
     */
    @Override
    public File createStatistics(final List<FXStatisticsQuery> statisticsQueries) throws Exception {
        final StatisticsOverviewPrintData printData = new StatisticsOverviewPrintData();

        printData.setTitleLabel(getMessage("Statistics.overview.title"));
        printData.setAuthorLabel(getMessage("Statistics.overview.author"));

        final List<StatisticsOverviewData> dataList = new ArrayList<>();
        StatisticsOverviewData data = null;
        for (final FXStatisticsQuery query : statisticsQueries) {
            // A new instance is created on every pass even though the variable is declared outside
            // the loop, so each list entry is a distinct object.
            data = new StatisticsOverviewData();
            query.accept(new StatisticsOverviewDataVisitor(data));
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/statisticsoverview.xsl");
    }

    /**
     * HTML content is passed as the root element of the DOM that tidyHTML returns, while any other
     * content is passed as the raw string. The isHTML result is stored on the print data, so the
     * flag and the content type always match.
     */
    @Override
    public File createLetterTemplate(final FXLetterTemplate letterTemplate) throws Exception {
        final LetterPrintData letterPrintData = new LetterPrintData();
        letterPrintData.setTitle(letterTemplate.getTitle());

        letterPrintData.setPrintHtml(isHTML(letterTemplate.getContent()));
        if (letterPrintData.isPrintHtml()) {
            final Document htmlDocument = HTMLUtils.tidyHTML(letterTemplate.getContent());
            letterPrintData.setTextContent(htmlDocument.getDocumentElement());
        } else {
            letterPrintData.setTextContent(letterTemplate.getContent());
        }

        letterPrintData.setSize(letterTemplate.getSize());
        // Only prescription-sized letters are recentred, always with DL as the reference design
        // and with the page set by the prescription printer format. A4 and A5 map to their own
        // constraints, and any other format falls back to DL on DL; other sizes keep their layout.
        if (letterPrintData.getSize() == LetterTemplateSize.PRESCRIPTION) {
            final PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig()
                    .getFormat();
            if (prescriptionFormat == PrinterFormat.A4) {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.A4, PrinterPageConstraints.DL);
            } else if (prescriptionFormat == PrinterFormat.A5) {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.A5, PrinterPageConstraints.DL);
            } else {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.DL, PrinterPageConstraints.DL);
            }
        }

        // Letters go through getLetterAsPDF instead of buildAndReturnFile and take no stylesheet
        // path here.
        return getLetterAsPDF(letterPrintData);
    }

    /**
     * Rows follow the same visitor pattern as the statistics overview, with each template filling
     * a new LetterTemplateOverviewData in input order.
     */
    @Override
    public File createLetterTemplates(final List<FXLetterTemplate> letterTemplates) throws Exception {
        final LetterTemplateOverviewPrintData printData = new LetterTemplateOverviewPrintData();

        printData.setTitleLabel(getMessage("letterstemplates.overview.title"));
        printData.setDateLabel(getMessage("letterstemplates.overview.date"));
        printData.setAuthorLabel(getMessage("letterstemplates.overview.author"));

        final List<LetterTemplateOverviewData> dataList = new ArrayList<>();
        LetterTemplateOverviewData data = null;
        for (final FXLetterTemplate template : letterTemplates) {
            data = new LetterTemplateOverviewData();
            template.accept(new LetterTemplateOverviewDataVisitor(data));
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/lettertemplatesoverview.xsl");
    }

    /**
     * Each custom medication template fills a new row through
     * MedicationTemplateOverviewDataVisitor, and the list order is preserved.
     */
    @Override
    public File createMedicationTemplates(final List<FXCustomMedicationTemplate> medicationTemplates) throws Exception {
        final MedicationTemplateOverviewPrintData printData = new MedicationTemplateOverviewPrintData();

        printData.setTitleLabel(getMessage("mycareconnect.medication.title"));
        printData.setTypeLabel(getMessage("mycareconnect.medication.type"));
        printData.setAuthorLabel(getMessage("mycareconnect.medication.author"));

        final List<MedicationTemplateOverviewData> dataList = new ArrayList<>();
        MedicationTemplateOverviewData data = null;
        for (final FXCustomMedicationTemplate template : medicationTemplates) {
            data = new MedicationTemplateOverviewData();
            template.accept(new MedicationTemplateOverviewDataVisitor(data));
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/medicationtemplatesoverview.xsl");
    }

    /**
     * Rows are copied directly from the display data without a visitor.
     */
    @Override
    public File createLibraryDocuments(final List<FXLibraryDocumentOverviewDisplayData> libraryDocuments)
            throws Exception {
        final LibraryDocumentOverviewPrintData printData = new LibraryDocumentOverviewPrintData();

        printData.setTitleLabel(getMessage("library.overview.title"));
        printData.setSourceLabel(getMessage("library.overview.source"));
        printData.setAuthorLabel(getMessage("library.overview.author"));

        final List<LibraryDocumentOverviewData> dataList = new ArrayList<>();
        for (final FXLibraryDocumentOverviewDisplayData libraryDocument : libraryDocuments) {
            final LibraryDocumentOverviewData data = new LibraryDocumentOverviewData();
            data.setTitle(libraryDocument.getTitle());
            data.setSource(libraryDocument.getSource());
            // A document without an author gets the literal "EXT" in the author column instead of
            // a triagram.
            if (libraryDocument.getAuthor() != null) {
                data.setAuthor(libraryDocument.getAuthor().getTriagram());
            } else {
                data.setAuthor("EXT");
            }
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/librarydocumentsoverview.xsl");
    }

    /**
     * The source column is filled with the template's medication name, matching the medication
     * label set below, and a missing author prints "EXT" just as in the library-document overview.
     */
    @Override
    public File createPrescriptionTemplates(final List<FXPrescriptionTemplate> prescriptionTemplates)
            throws Exception {
        final PrescriptionTemplateOverviewPrintData printData = new PrescriptionTemplateOverviewPrintData();

        printData.setTitleLabel(getMessage("config.mycareconnect.prescriptions.overview.title"));
        printData.setSourceLabel(getMessage("config.mycareconnect.prescriptions.overview.medication"));
        printData.setAuthorLabel(getMessage("config.mycareconnect.prescriptions.overview.author"));

        final List<PrescriptionTemplateOverviewData> dataList = new ArrayList<>();
        for (final FXPrescriptionTemplate libraryDocument : prescriptionTemplates) {
            final PrescriptionTemplateOverviewData data = new PrescriptionTemplateOverviewData();
            data.setTitle(libraryDocument.getTitle());
            data.setSource(libraryDocument.getMedicationName());
            if (libraryDocument.getAuthor() != null) {
                data.setAuthor(libraryDocument.getAuthor().getTriagram());
            } else {
                data.setAuthor("EXT");
            }
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/prescriptiontemplatesoverview.xsl");
    }

}
