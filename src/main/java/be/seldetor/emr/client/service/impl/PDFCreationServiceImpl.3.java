/*
 * Builds printable documents (an absence certificate, a lab result overview, a diabetes document,
 * a reimbursement label and a WMH attest) by filling a print data object with patient, caregiver
 * and translated label values. Each method picks an XSL template path and hands both to
 * buildAndReturnFile, or buildAndReturnFileForSickLeave for the certificate, which returns the
 * File. Labels come from I18NUtility in a language taken from the input, the user settings in
 * LocalContext or the patient record. Printer configuration in LocalContext chooses the
 * certificate template and the reimbursement label size.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasData;
import be.seldetor.emr.client.service.impl.printing.LabResultOverviewData;
import be.seldetor.emr.client.service.impl.printing.LabResultOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LabResultOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ReimbursmentPrintData;
import be.seldetor.emr.client.service.impl.printing.SickLeavePrintData;
import be.seldetor.emr.client.service.impl.printing.WMHPrintData;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.client.utils.SickLeaveAbsenceUtil;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrinterConfigurationData;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;

/**
 * Guice keeps one instance per injector, so the three fields are shared by all callers; the
 * methods only read them and keep no other state between calls.
 */
@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {

  /**
   * Supplies the user language, the digital signature, the per-patient record language and the
   * client printer configuration.
   */
  private final LocalContext context;

  /**
   * Used to look up AddressService when a certificate is built, not at construction.
   */
  private final Injector injector;

  /**
   * Reports the page size of the label printer for reimbursement labels.
   */
  private final PrinterService printerService;

  /**
   * Resolves the language first, then fills every label and value of SickLeavePrintData, then
   * picks a template from the prescription printer format. The leave must have a patient with a
   * person, since its fields are read without null checks.
   */
  @Override
  public File createAbsenceCertificate(final FXSickLeave leave) throws Exception {
    // The leave's own language wins; when it is null the user's language is used for most labels.
    final Language language = leave.getLanguage() != null ? leave.getLanguage() : context.getUserLanguage();

    SickLeavePrintData printData = new SickLeavePrintData();

    FXPerson patient = leave.getPatient().getPerson();

    printData.setTitle(I18NUtility.getMessageForLanguage("documents.title.absencecertificate", language));
    printData.setUndersignedText(I18NUtility.getMessageForLanguage("documents.absencecertificate.undersigned2", language));
    printData.setName(patient.getLastName());
    printData.setFirstName(patient.getFirstName());
    // LocalMaskedDate applies the stored birth-date mask, so a partly known birth date prints only
    // the known parts.
    printData.setBirthDay(new LocalMaskedDate(patient.getBirthDate(), patient.getBirthDateMask()).toString());
    printData.setInsz(patient.getInss());

    // With no domicile address the patient address fields stay unset rather than blank.
    FXAddress address = FXAddressUtility.getLatestDomicileAddress(patient.getAddresses());

    if (address != null) {
      printData.setStreetPatient(address.getStreet());
      printData.setStreetNumberPatient(address.getNumber());
      printData.setBusPatient(address.getBox());
      printData.setMunicipalityPatient(address.getMunicipality());
      printData.setZipCodePatient(address.getZip());

    }

    // inability text
    String inabilityKey;
    // Any gender other than MALE or FEMALE, including null, uses the neutral wording.
    if (patient.getGender() == Gender.MALE) {
      inabilityKey = "documents.absencecertificate.inability.him";
    } else if (patient.getGender() == Gender.FEMALE) {
      inabilityKey = "documents.absencecertificate.inability.her";
    } else {
      inabilityKey = "documents.absencecertificate.inability.unknown";
    }

    // This branch reads leave.getLanguage() directly, not the resolved language, so a leave
    // without its own language takes the else branch.
    if (Language.FR == leave.getLanguage()) {
      printData.setInabilityLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.inability.text",
          new String[] { I18NUtility.getMessageForLanguage(inabilityKey, leave.getLanguage()) }, leave.getLanguage()));
      // For French the percentage becomes a separate label: the consultation text, the number and
      // a percent sign joined with no spaces, so 50 gives that text followed by "50%".
      printData.setPercentageLabel(String.join("", new String[] { I18NUtility.getMessageForLanguage("documents.absencecertificate.reason.consulton", leave.getLanguage()),
          String.valueOf(leave.getInabilityPercentage()), "%" }));
    } else {
      // In other languages the percentage is the second argument of the inability message and the
      // separate percentage label is blank.
      printData.setInabilityLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.inability.text",
          new String[] { I18NUtility.getMessageForLanguage(inabilityKey, leave.getLanguage()), String.valueOf(leave.getInabilityPercentage()) }, leave.getLanguage()));
      printData.setPercentageLabel("");
    }

    // inhibition
    List<String> inhibition = new ArrayList<>();
    List<FXSickLeaveInhibitionEntry> inhibitionEntries = leave.getSickLeaveInhibitionEntries();
    for (FXSickLeaveInhibitionEntry inhibitionEntry : inhibitionEntries) {
      // A null or OTHER inhibition prints the free text typed by the user; any other value prints
      // its translation. Entry order is kept.
      if (inhibitionEntry.getInhibition() == null || inhibitionEntry.getInhibition() == SickLeaveInhibitionType.OTHER) {
        inhibition.add(inhibitionEntry.getInhibitionValue());
      } else {
        inhibition.add(I18NUtility.getMessageForLanguage(inhibitionEntry.getInhibition(), language));
      }
    }

    printData.setInhibition(inhibition);
    printData.setDueTo(I18NUtility.getMessageForLanguage("documents.absencecertificate.dueto", language));

    String reason;
    // The reason is built from up to four pieces separated by spaces; for example CONSULT, a
    // non-FIRST period and a consultation time give "<reason> (<period>) <consult text> <time>".
    if (leave.getReason() != null) {
      StringBuilder builder = new StringBuilder();
      if (leave.getReason().equals(SickLeaveReasonType.OTHER)) {
        builder.append(leave.getReasonValue());
      } else {
        builder.append(I18NUtility.getMessageForLanguage(leave.getReason(), language));
      }
      // Only reason types listed by SickLeaveAbsenceUtil carry a date, and it is added only when
      // set; the null mask leaves the format to MaskedDate.
      if (SickLeaveAbsenceUtil.getSickLeaveReasonTypesWithDates().contains(leave.getReason())) {
        if (leave.getReasonDate() != null) {
          builder.append(" ").append("(").append(new MaskedDate(leave.getReasonDate(), null).toString()).append(")");
        }
      }

      // The FIRST period is the default and is not printed; any later period is added in
      // parentheses.
      if (leave.getPeriodType() != null && !leave.getPeriodType().equals(SickLeavePeriodType.FIRST)) {
        builder.append(" ").append("(").append(I18NUtility.getMessageForLanguage(leave.getPeriodType(), language)).append(")");
      }

      if (leave.getReason().equals(SickLeaveReasonType.CONSULT)) {
        if (leave.getConsultationAt() != null) {
          builder.append(" ").append(I18NUtility.getMessageForLanguage("documents.absencecertificate.reason.consulton", language)).append(" ").append(leave.getConsultationAt());
        }
      }
      reason = builder.toString();
    } else {
      // Without a reason type the free text is used as is and may be null.
      reason = leave.getReasonValue();
    }
    printData.setReason(reason);
    printData.setBirthLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.birth", language));
    printData.setFromLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.from", language));
    // Start and end dates always use the day-month-year mask, unlike the action date below, which
    // keeps its stored mask.
    printData.setFromDate(new MaskedDate(leave.getDateFrom(), DateMaskEnum.DDMMYYYY).toString());
    printData.setToLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.toandincluding", language));
    printData.setInclusLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.inclus", language));
    printData.setToDate(new MaskedDate(leave.getDateTo(), DateMaskEnum.DDMMYYYY).toString());
    printData.setDayPart(I18NUtility.getMessageForLanguage(leave.getDayPart(), language));
    printData.setDayPartLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.during", language));
    printData.setOn(I18NUtility.getMessageForLanguage("documents.absencecertificate.ondate", language));

    // Only FEMALE gets the female wording; MALE and any other value share the default key.
    if (patient.getGender() == Gender.MALE) {
      printData.setThePatient(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient", language));
    } else if (patient.getGender() == Gender.FEMALE) {
      printData.setThePatient(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient.female", language));
    } else {
      printData.setThePatient(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient", language));
    }

    printData.setMayOrNot(
        leave.getHomeLeave() ? I18NUtility.getMessageForLanguage("documents.absencecertificate.may", language) : I18NUtility.getMessageForLanguage("documents.absencecertificate.maynot", language));
    printData.setLeavehome(I18NUtility.getMessageForLanguage("documents.absencecertificate.leavehome", language));

    // Without an author the signature, NIHII and doctor address stay unset.
    FXUser user = leave.getAuthor();
    if (user != null) {
      printData.setSignature(user.getPerson().getDisplayName());
      String formattedNihii = "";
      String nihii = user.getPerson().getNihii();
      if (StringUtils.isNotEmpty(nihii)) {
        // Splits the NIHII into 1, 5, 2 and remaining digits, so "12345678901" becomes
        // "1-23456-78-901"; it requires at least eight characters.
        formattedNihii = nihii.substring(0, 1) + "-" + nihii.substring(1, 6) + "-" + nihii.substring(6, 8) + "-" + nihii.substring(8);
      }
      printData.setNihii(formattedNihii);

      // The latest work address among the user's address book entries is the doctor's address; if
      // none exists the doctor fields stay unset.
      Set<FXAddress> addresses = injector.getInstance(AddressService.class).getUserAddressBookEntries(user);
      FXAddress addressUser = FXAddressUtility.getLatestWorkAddress(addresses);
      if (addressUser != null) {
        printData.setStreetNameDoctor(FXAddressUtility.getTranslatedStreet(addressUser, language));
        printData.setStreetNumberDoctor(addressUser.getNumber());
        // An empty box prints nothing; otherwise the translated box label and the box value are
        // joined by a space.
        printData.setBusDoctor(addressUser.getBox().isEmpty() ? "" : I18NUtility.getMessageForLanguage("documents.absencecertificate.box", language) + " " + addressUser.getBox());
        printData.setZipCodeDoctor(addressUser.getZip());
        printData.setMunicipalityDoctor(FXAddressUtility.getTranslatedMunicipality(addressUser, language));
        printData.setTelNumberDoctor(addressUser.getFixedNumber());
      }
    }

    printData.setDateLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.date", language));
    printData.setDate(new MaskedDate(leave.getActionDate(), leave.getActionDateMask()).toString());
    printData.setSignatureLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.signatureLabel", language));

    printData.setExtraInformationLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.extra", language));
    printData.setExtraInformation(leave.getExtraInformation());

    // The signature image is added only when the leave asks for it and the context holds one.
    if (leave.getUseDigitalSignature() && context.getDigitalSignature() != null) {
      printData.setDigitalSignatureImage(context.getDigitalSignature().getContent());
    }

    // DL is used when no format is configured; a configured format must be A4, DL or A5.
    String printingTemplateURL = "/xsl/sickleave_DL.xsl"; // default
    PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig().getFormat();
    if (prescriptionFormat != null) {
      switch (prescriptionFormat) {
        case A4:
          printingTemplateURL = "/xsl/sickleave.xsl";
          break;
        case DL:
          printingTemplateURL = "/xsl/sickleave_DL.xsl";
          break;
        case A5:
          printingTemplateURL = "/xsl/sickleave_A5.xsl";
          break;
        default:
          // Any other configured format stops the build instead of falling back to a template.
          throw new IllegalArgumentException("Unsupported printerFormat " + prescriptionFormat);
      }
    }

    // The certificate goes through its own build method rather than buildAndReturnFile.
    return buildAndReturnFileForSickLeave(printData, printingTemplateURL);
  }

  @Override
  public File createLabResultOverview(final List<FXLabResult> labResults, final FXPatient patient) throws Exception {
    // Labels use the record language of this patient's context, not the user language.
    final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();

    LabResultOverviewPrintData printData = new LabResultOverviewPrintData(patient);
    printData.setCompleteImage(FXTools.getResource("/images/greendot.png"));
    printData.setIncompleteImage(FXTools.getResource("/images/yellowdot.fw.png"));
    printData.setCompleteLabel(I18NUtility.getMessageForLanguage("lab.overview.complete", recordLanguage));
    printData.setIncompleteLabel(I18NUtility.getMessageForLanguage("lab.overview.incomplete", recordLanguage));
    printData.setDateLabel(I18NUtility.getMessageForLanguage("lab.overview.table.date", recordLanguage));
    printData.setLabLabel(I18NUtility.getMessageForLanguage("lab.overview.table.lab", recordLanguage));
    printData.setReferenceNumberLabel(I18NUtility.getMessageForLanguage("lab.overview.table.reference", recordLanguage));
    List<LabResultOverviewData> labDatas = new ArrayList<>();

    LabResultOverviewData labResultData = null;
    for (FXLabResult labResult : labResults) {
      labResultData = new LabResultOverviewData();
      // The visitor fills a fresh data object per result, so the overview has one row per input in
      // input order; an empty list gives an empty table.
      labResult.accept(new LabResultOverviewDataVisitor(labResultData));
      labDatas.add(labResultData);
    }

    printData.setValues(labDatas);
    return buildAndReturnFile(printData, "/xsl/labresultoverview.xsl");
  }

  @Override
  public File createDiabetesPas(final DiabetesPasData printData) throws Exception {

    // This local JAXB context shadows the field, which is why the language check below uses
    // this.context.
    JAXBContext context = JAXBContext.newInstance(DiabetesPasData.class);
    Marshaller marshaller = context.createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    // The data is written as indented XML to standard output before the front-page image is set,
    // so that output lacks the image.
    marshaller.marshal(printData, System.out);

    // Only French gets the French template and image; every other user language, including null,
    // gets the Dutch ones.
    if (Language.FR.equals(this.context.getUserLanguage())) {
      printData.setFirstPageImage(FXTools.getResource("/images/diabetespas_frontpage_fr.png"));
      return this.buildAndReturnFile(printData, "/xsl/diabetespas_fr.xsl");
    } else {
      printData.setFirstPageImage(FXTools.getResource("/images/diabetespas_frontpage.png"));
      return this.buildAndReturnFile(printData, "/xsl/diabetespas_nl.xsl");
    }
  }

  @Override
  public File createReimbursment(final ReimbursmentPrintData reimbursmentPrintData) throws Exception {
    // Width and height are strings passed to the template; each falls back on its own when the
    // size is null or not all digits, so a reported width of "29.5" becomes "29".
    String width = null;
    String height = null;
    FXPrinterConfigurationData labelPrinterConfig = context.getClientConfigurationData().getLabelPrinterConfig();
    PrinterPageSize pageSize = printerService.getPageSizeForCurrentPrinter(labelPrinterConfig.getName(), labelPrinterConfig.getFormatKey());
    width = pageSize != null && StringUtils.isNumeric(pageSize.getWidth()) ? pageSize.getWidth() : "29";
    height = pageSize != null && StringUtils.isNumeric(pageSize.getHeight()) ? pageSize.getHeight() : "90";

    // A missing orientation counts as landscape.
    PageOrientation orientation = labelPrinterConfig.getOrientation() != null ? labelPrinterConfig.getOrientation() : PageOrientation.LANDSCAPE;
    // Landscape swaps the two sizes, so with the fallbacks the page is "90" wide and "29" high;
    // the margins also rotate between sides.
    switch (orientation) {
      case LANDSCAPE:
        reimbursmentPrintData.setPageWidth(height);
        reimbursmentPrintData.setPageHeight(width);
        reimbursmentPrintData.setMarginBottom("0");
        reimbursmentPrintData.setMarginTop("2");
        reimbursmentPrintData.setMarginRight("2");
        reimbursmentPrintData.setMarginLeft("3.5");
        break;
      default:
        reimbursmentPrintData.setPageWidth(width);
        reimbursmentPrintData.setPageHeight(height);
        reimbursmentPrintData.setMarginBottom("2");
        reimbursmentPrintData.setMarginTop("3.5");
        reimbursmentPrintData.setMarginRight("2");
        reimbursmentPrintData.setMarginLeft("0");
        break;
    }

    // The literal tells the template which orientation was applied.
    reimbursmentPrintData.setPageOrientation(orientation.getLiteral());

    File file = this.buildAndReturnFile(reimbursmentPrintData, "/xsl/reimbursment_label.xsl");
    return file;
  }

  @Override
  public File createWMHAttest(final FXHealthInsurance healthInsurance, final FXUser user, final Language language) throws Exception {
    WMHPrintData printData = new WMHPrintData();
    FXPerson person = healthInsurance.getPatient().getPerson();
    // Both the begin date and the attest date are today, formatted with the patient's birth-date
    // mask, so their precision follows that mask.
    printData.setBeginDate(new MaskedDate(new Date(), person.getBirthDateMask()).toString());
    printData.setFirstName(person.getFirstName());
    printData.setLastName(person.getLastName());
    printData.setBirthdayDate(new LocalMaskedDate(person.getBirthDate(), person.getBirthDateMask()).toString());
    // The caregiver NIHII is passed as stored, without the dashes added on the absence
    // certificate.
    printData.setNihii(user.getPerson().getNihii());
    printData.setSsin(person.getInss());
    printData.setNameCaregiver(user.getPerson().getLastName());
    printData.setFirstNameCaregiver(user.getPerson().getFirstName());
    printData.setAttestDate(new MaskedDate(new Date(), person.getBirthDateMask()).toString());

    // The eight type labels are added in a fixed order that the template receives as a list.
    List<String> typeList = new ArrayList<>();
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.hospital", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.ambulant", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.consult", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.medication", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.paramedic", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.prothese", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.medicaltransport", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.other", language));

    printData.setTitle(I18NUtility.getMessageForLanguage("WMH.attest.title", language));
    printData.setProvisionLabel(I18NUtility.getMessageForLanguage("WMH.attest.provision", language));
    printData.setBeginDateLabel(I18NUtility.getMessageForLanguage("WMH.attest.startdate", language));
    printData.setTypeLabel(I18NUtility.getMessageForLanguage("WMH.attest.type", language));
    printData.setTypeLabels(typeList);
    printData.setRemarksLabel(I18NUtility.getMessageForLanguage("WMH.attest.type.remarks", language));
    printData.setPatientinfoLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo", language));
    printData.setInszLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo.insz", language));
    printData.setPatientNameLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo.name", language));
    printData.setBirthdayLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo.birthdate", language));
    printData.setCaregiverinfoLabel(I18NUtility.getMessageForLanguage("WMH.attest.caregiver", language));
    printData.setRizivLabel(I18NUtility.getMessageForLanguage("WMH.attest.caregiver.riziv", language));
    printData.setCaregiverNameLabel(I18NUtility.getMessageForLanguage("WMH.attest.caregiver.name", language));
    printData.setAttestDateLabel(I18NUtility.getMessageForLanguage("WMH.attest.creationdate", language));
    printData.setSignatureLabel(I18NUtility.getMessageForLanguage("WMH.attest.sign", language));
    printData.setStickPatientLabel(I18NUtility.getMessageForLanguage("WMH.attest.stick.patient", language));
    printData.setStickCaregiverLabel(I18NUtility.getMessageForLanguage("WMH.attest.stick.caregiver", language));
    printData.setExtraInfoLabel(I18NUtility.getMessageForLanguage("WMH.attest.extraInformation", language));

    // All labels use the language argument; the patient and user must be non-null, as their
    // persons are read directly.
    return this.buildAndReturnFile(printData, "/xsl/wmhattest.xsl");
  }

}
