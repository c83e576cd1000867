/*
 * Builds printable data objects for pregnancy overviews, lab result spreadsheets and
 * prescriptions, and renders prescriptions to PDF files through XSL templates. Prescriptions are
 * first split by whether they carry a recipe id (normal versus proof printouts) and then by action
 * date against a fixed cutoff day, and each non-empty group goes through its own template via
 * buildAndReturnFile. mergePdfs joins several resulting files into one temporary PDF. The shared
 * context supplies the record language, the current user and the printer configuration, while the
 * injector and numberTranslator feed the visitors that fill prescription data.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.printing.MedicationPrintDataVisitor;
import be.seldetor.emr.client.printing.PrescriptionPrintData;
import be.seldetor.emr.client.printing.PrescriptionPrintDataJob;
import be.seldetor.emr.client.printing.PrescriptionPrintDataVisitor;
import be.seldetor.emr.client.printing.PrescriptionProofPrintData;
import be.seldetor.emr.client.printing.PrescriptionProofPrintDataJob;
import be.seldetor.emr.client.printing.PrescriptionProofPrintDataVisitor;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.impl.printing.GeneralPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultSetsPageData;
import be.seldetor.emr.client.service.impl.printing.LabResultSetsPrintData;
import be.seldetor.emr.client.service.impl.printing.PregnancyChildInfoPrintData;
import be.seldetor.emr.client.service.impl.printing.PregnancyFollowUpPrintData;
import be.seldetor.emr.client.service.impl.printing.PregnancyPrintData;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.client.validation.MultEmediattValidator;
import be.seldetor.emr.common.dto.PrinterPageConstraints;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLabResultSetsCellData;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {
	/**
	 * Passed to each PrescriptionPrintDataVisitor and used to fetch the MultEmediattValidator on
	 * first use.
	 */
	private final Injector injector;
	/**
	 * Source of the patient's record language, the logged-in user named as lab printout author,
	 * and the prescription printer format.
	 */
	private final LocalContext context;
	/**
	 * Handed to every MedicationPrintDataVisitor that is created.
	 */
	private final NumberTranslator numberTranslator;
	/**
	 * Not final because getMultEmediattValidator fills it on its first call.
	 */
	private MultEmediattValidator multEmediattValidator;
	/**
	 * Cutoff day for choosing templates: a prescription dated on this day itself already uses the
	 * later templates.
	 */
	private static final LocalDate DATE_01112019 = LocalDate.of(2019, Month.NOVEMBER, 1);

	/**
	 * Every label and translated value uses the record language of the pregnancy's patient, so the
	 * whole printout is in one language.
	 */
	private PregnancyPrintData buildPregnancyOverview(final FXPregnancy pregnancy, final List<FXPregnancyChildInfo> childeren) {
		Language recordLanguage = context.getPatientContext(pregnancy.getPatient()).getRecordLanguage();
		PregnancyPrintData result = new PregnancyPrintData(pregnancy.getPatient());
		result.setPregnancyLabel(I18NUtility.getMessageForLanguage("tab.title.pregnancy", recordLanguage));
		result.setMotherLabel(I18NUtility.getMessageForLanguage("pregnancy.current.mother", recordLanguage));
		result.setFatherLabel(I18NUtility.getMessageForLanguage("pregnancy.current.father", recordLanguage));
		result.setLastMensesLabel(I18NUtility.getMessageForLanguage("pregnancy.current.lastMenstruationDate", recordLanguage));
		result.setDueDateLabel(I18NUtility.getMessageForLanguage("pregnancy.current.termeDate", recordLanguage));
		result.setBloodgroupLabel(I18NUtility.getMessageForLanguage("pregnancy.overview.details.bloodgroup", recordLanguage));
		result.setRhLabel(I18NUtility.getMessageForLanguage("pregnancy.current.rhesus", recordLanguage));
		result.setHivLabel(I18NUtility.getMessageForLanguage("pregnancy.current.hiv", recordLanguage));
		result.setEndReasonLabel(I18NUtility.getMessageForLanguage("pregnancy.overview.table.endreason", recordLanguage));
		result.setWeekLabel(I18NUtility.getMessageForLanguage("pregnancy.current.week", recordLanguage));
		result.setGenderLabel(I18NUtility.getMessageForLanguage("pregnancy.current.gender", recordLanguage));
		result.setEchoLabel(I18NUtility.getMessageForLanguage("pregnancy.current.echo", recordLanguage));
		result.setMovementLabel(I18NUtility.getMessageForLanguage("pregnancy.current.movements", recordLanguage));
		result.setHearttonesLabel(I18NUtility.getMessageForLanguage("pregnancy.current.hearttones", recordLanguage));
		result.setPositionLabel(I18NUtility.getMessageForLanguage("pregnancy.current.position", recordLanguage));
		result.setRemarksLabel(I18NUtility.getMessageForLanguage("pregnancy.current.remarks", recordLanguage));
		// A non-blank display name wins; otherwise first and last name are joined, e.g. blank
		// display name, first "An", last "Peeters" gives "An Peeters". Father and children follow
		// the same rule.
		result.setNameMother(StringUtils.isNotBlank(pregnancy.getPatient().getPerson().getDisplayName()) ? pregnancy.getPatient().getPerson().getDisplayName() : pregnancy.getPatient().getPerson().getFirstName() + " " + pregnancy.getPatient().getPerson().getLastName());
		// The blood group type and rhesus factor are passed as message keys and printed in
		// translated form.
		result.setBloodgroupMother(I18NUtility.getMessageForLanguage(pregnancy.getPatient().getBloodGroup().getType(), recordLanguage));
		result.setRhMother(I18NUtility.getMessageForLanguage(pregnancy.getPatient().getBloodGroup().getRhFactor(), recordLanguage));
		result.setHivMother(I18NUtility.getMessageForLanguage(pregnancy.getHivStatusMother(), recordLanguage));
		// A linked father patient is named like the mother; otherwise the free-text father name
		// stored on the pregnancy is printed.
		if(pregnancy.getFather() != null) {
			result.setNameFather(StringUtils.isNotBlank(pregnancy.getFather().getPerson().getDisplayName()) ? pregnancy.getFather().getPerson().getDisplayName() : pregnancy.getFather().getPerson().getFirstName() + " " + pregnancy.getFather().getPerson().getLastName());
		}
		else {
			result.setNameFather(pregnancy.getNameFather());
		}
		// Each date is turned into a European-style date string.
		result.setLastMenses(DateTimeUtils.toEuropeanDate(pregnancy.getLastMenstruationDate(), null));
		result.setDueDate(DateTimeUtils.toEuropeanDate(pregnancy.getDueDate(), null));
		result.setStartDate(DateTimeUtils.toEuropeanDate(pregnancy.getActionDate(), null));
		result.setEndDate(DateTimeUtils.toEuropeanDate(pregnancy.getEndDate(), null));
		// Only a pregnancy that is no longer ongoing gets an end reason: the translated state, a
		// space, then the free-text reason. Ongoing pregnancies leave it unset.
		if(pregnancy.getState() != PregnancyStatusType.ONGOING) {
			result.setEndReason(I18NUtility.getMessageForLanguage(pregnancy.getState(), recordLanguage) + " " + pregnancy.getEndReason());
		}
		List<PregnancyChildInfoPrintData> childerenResult = new ArrayList<>();
		for (FXPregnancyChildInfo child : childeren) {
			PregnancyChildInfoPrintData childResult = new PregnancyChildInfoPrintData();
			if(child.getChild() != null) {
				childResult.setName(StringUtils.isNotBlank(child.getChild().getPerson().getDisplayName()) ? child.getChild().getPerson().getDisplayName() : child.getChild().getPerson().getFirstName() + " " + child.getChild().getPerson().getLastName());
			}
			else {
				// A child without a linked patient is labelled with the translated "child" text
				// and its sequence number, e.g. sequence 2 gives "<label> 2".
				childResult.setName(I18NUtility.getMessageForLanguage("pregnancy.current.child", recordLanguage) + " " + child.getChildSequenceNumber());
			}
			List<PregnancyFollowUpPrintData> followupEntries = new ArrayList<>();
			for (FXPregnancyFollowUpEntry entry : child.getFollowUpEntries()) {
				PregnancyFollowUpPrintData followup = new PregnancyFollowUpPrintData();
				followup.setDate(entry.getActionDate());
				// The week counts from the last menstruation date to the entry date and is clamped
				// at 0, so an entry dated before that date prints "0" rather than a negative week.
				followup.setWeek(Integer.toString(Math.max(0, FXPregnancyUtility.calculatePregnancyWeek(pregnancy.getLastMenstruationDate(), entry.getActionDate()))));
				followup.setGender(I18NUtility.getMessageForLanguage(entry.getGender(), recordLanguage));
				followup.setEcho(entry.getEcho());
				// The movement frequency is appended only when movements are YES; for other values
				// the text ends with a trailing space.
				followup.setMovements(I18NUtility.getMessageForLanguage(entry.getMovements(), recordLanguage) + " " + (entry.getMovements() == MovementType.YES ? entry.getMovementsFrequency() : ""));
				// Only for YES are the heart frequency and its translated unit appended after the
				// translated value.
				followup.setHearttones(I18NUtility.getMessageForLanguage(entry.getHeartTones(), recordLanguage) + " " + (entry.getHeartTones() == HeartToneType.YES ? entry.getHeartFrequency() + " " + I18NUtility.getMessageForLanguage("pregnancy.current.hearttones.frequency.unit", recordLanguage) : ""));
				// Position and its remarks are printed only when a position is set; otherwise the
				// field stays unset.
				if(entry.getPosition() != null) {
					followup.setPosition(I18NUtility.getMessageForLanguage(entry.getPosition(), recordLanguage) + " " + entry.getPositionRemarks());	
				}
				followup.setRemarks(entry.getRemarks());
				followupEntries.add(followup);
			}
			childResult.setFollowUpEntries(followupEntries);
			childerenResult.add(childResult);
		}
		result.setChilderen(childerenResult);
		return result;
	}

	/**
	 * Cuts the lab spreadsheet into pages of at most 8 result columns each, repeating the
	 * analysis-name column on every page; row 0 of the spreadsheet is the header row.
	 */
	private LabResultSetsPrintData buildLabResultSetsPrintData(final List<FXLabResultSetsRowData> spreadsheetData, final boolean expanded, final FXPatient patient) {
		List<LabResultSetsPageData> pages = new ArrayList<>();
		// A null or empty spreadsheet yields no pages, but the printing date and author are still
		// filled.
		if (CollectionUtils.isNotEmpty(spreadsheetData)) {
			// Kept as a double so the division below is not integer division and the ceiling
			// rounds up partial pages.
			double nbCols = spreadsheetData.get(0).getCells().size() - 1; // cell 0 = analysis name
			// Example: 19 cells per row means 18 result columns, ceil(18 / 8) = 3 pages holding 8,
			// 8 and 2 columns.
			double d = Math.ceil(nbCols / 8); // page = 8 columns
			for (int i = 0; i < d; i++) {
				// Page i covers cells i*8+1 through i*8+8; with 19 cells, page 2 takes cells 17
				// and 18.
				int skipCount = i * 8 + 1; // + 1 = skip the analysis name column
				List<FXLabResultSetsRowData> tempData = spreadsheetData.stream().map(row -> {
					// Clamped to the row's own size so the last, shorter page stops at the final
					// cell.
					int maxIndex = Math.min(row.getCells().size(), skipCount + 8);
					// Copied into a new list because subList is a view; inserting the name cell
					// directly would alter the original row.
					List<FXLabResultSetsCellData> cells = new ArrayList<>(row.getCells().subList(skipCount, maxIndex));
					cells.add(0, row.getCells().get(0)); // in each row, clone first cell
					return new FXLabResultSetsRowData(cells);
				}).collect(Collectors.toList());
				LabResultSetsPageData page = new LabResultSetsPageData(patient);
				// After slicing, the first row still holds the headers for this page's columns,
				// and the remaining rows are the results.
				page.setHeaders(tempData.get(0)); // first row holds the headers
				page.setRows(tempData.subList(1, tempData.size())); // skip headers
				pages.add(page);
			}
		}
		// The printing date is today as dd/MM/yyyy; the author is the current user as "last
		// first".
		String printingDate = DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy");
		String author = context.getUser().getPerson().getLastName() + " " + context.getUser().getPerson().getFirstName();
		LabResultSetsPrintData labResultSetsPrintData = new LabResultSetsPrintData();
		labResultSetsPrintData.setPrintingDate(printingDate);
		labResultSetsPrintData.setAuthor(author);
		labResultSetsPrintData.setPages(pages);
		labResultSetsPrintData.setExpanded(expanded);
		return labResultSetsPrintData;
	}

	/**
	 * Null entries are dropped, and only prescriptions with a blank recipe id count as normal
	 * prescriptions here.
	 */
	private List<File> createNormalPrescriptions(final List<FXPrescription> prescriptions) throws Exception {
		// Filter normal prescriptions which has no recipeId
		List<FXPrescription> normalPrescriptions = prescriptions.stream().filter(p -> p != null && StringUtils.isBlank(p.getRecipeId())).collect(Collectors.toList()); 
		// Prescriptions with a null action date match neither date filter, so they are not printed
		// by this method.
		List<FXPrescription> normalPrescriptionsPre01112019 = normalPrescriptions.stream().filter(p -> (p.getActionDate() != null && DateTimeUtils.toLocalDate(p.getActionDate()).isBefore(DATE_01112019))).collect(Collectors.toList());
		// isAfter or isEqual amounts to "not before", so every dated prescription lands in exactly
		// one of the two lists.
		List<FXPrescription> normalPrescriptionsPost01112019 = normalPrescriptions.stream().filter(p -> p.getActionDate() != null && (DateTimeUtils.toLocalDate(p.getActionDate()).isAfter(DATE_01112019) || DateTimeUtils.toLocalDate(p.getActionDate()).isEqual(DATE_01112019))).collect(Collectors.toList());

		// Generate pdf file for prescriptions which has no recipeId pre 01112019
		List<File> prescriptionFiles = new ArrayList<>();
		// Each group yields at most one file and an empty group yields none, so the result holds
		// 0, 1 or 2 files with the older template's file first.
		getPrescriptionFile(getPrescriptionPageConstraints(), normalPrescriptionsPre01112019, "/xsl/prescription_pre_01_11_2019.xsl").ifPresent(file -> prescriptionFiles.add(file));
		// Generate pdf file for prescriptions which has no recipeId from 01112019 on
		getPrescriptionFile(getPrescriptionPageConstraints(), normalPrescriptionsPost01112019, "/xsl/prescription.xsl").ifPresent(file -> prescriptionFiles.add(file));
		return prescriptionFiles;
	}

	/**
	 * Same split as for normal prescriptions, but only for prescriptions with a non-blank recipe
	 * id, which are rendered as proofs.
	 */
	private List<File> createRecipePrescriptions(final List<FXPrescription> prescriptions) throws Exception {
		// Filter recipe prescriptions which has recipeId
		List<FXPrescription> recipePrescriptions = prescriptions.stream().filter(p -> p != null && StringUtils.isNotBlank(p.getRecipeId())).collect(Collectors.toList());
		List<FXPrescription> recipePrescriptionsPre01112019 = recipePrescriptions.stream().filter(p -> (p.getActionDate() != null && DateTimeUtils.toLocalDate(p.getActionDate()).isBefore(DATE_01112019))).collect(Collectors.toList());
		List<FXPrescription> recipePrescriptionsPost01112019 = recipePrescriptions.stream().filter(p -> p.getActionDate() != null && (DateTimeUtils.toLocalDate(p.getActionDate()).isAfter(DATE_01112019) || DateTimeUtils.toLocalDate(p.getActionDate()).isEqual(DATE_01112019))).collect(Collectors.toList());

		// Generate pdf file for prescriptions which has recipeId pre 01112019
		List<File> prescriptionFiles = new ArrayList<>();
		getPrescriptionProofFile(getPrescriptionPageConstraints(), recipePrescriptionsPre01112019, "/xsl/prescription_proof_pre_01_11_2019.xsl").ifPresent(file -> prescriptionFiles.add(file));
		// Generate pdf file for prescriptions which has recipeId from 01112019 on
		getPrescriptionProofFile(getPrescriptionPageConstraints(), recipePrescriptionsPost01112019, "/xsl/prescription_proof.xsl").ifPresent(file -> prescriptionFiles.add(file));
		return prescriptionFiles;
	}

	/**
	 * Returns null for an empty list and the single file itself when there is one; only two or
	 * more files produce a new merged PDF.
	 */
	private File mergePdfs(final List<File> prescriptionFiles) throws IOException {
		if (prescriptionFiles.isEmpty()) return null;
		if (prescriptionFiles.size() == 1) return prescriptionFiles.get(0);

		// A random UUID gives each merged file a distinct temporary name.
		File file = FileUtils.createTmpFile(
				UUID.randomUUID().toString(), ".pdf", true);
		// Try-with-resources closes the output stream after the merge, also when merging throws.
		try (OutputStream outputStream = new FileOutputStream(file)) {
			PDFMergerUtility pdfMerger = new PDFMergerUtility();

			// Sources are added in list order, so pages appear in the same order as the input
			// files.
			for (File prescriptionFile : prescriptionFiles) {
				pdfMerger.addSource(prescriptionFile);
			}
			pdfMerger.setDestinationStream(outputStream);
			// PDFBox mixed mode keeps up to 0x100000 bytes (1 MiB) in main memory and uses
			// temporary files beyond that.
			pdfMerger.mergeDocuments(MemoryUsageSetting.setupMixed(0x100000));
		}
		return file;
	}

	/**
	 * Despite the parameter names, this serves any group: it renders the given list with the given
	 * template.
	 */
	private Optional<File> getPrescriptionFile(final PrinterPageConstraints pageConstraints, final List<FXPrescription> normalPrescriptionsPre01112019,
			final String printPrescriptionTemplateUrlPre01112019) throws Exception {
		Optional<File> normalPrescriptionsFilePre01112019;
		// An empty list builds nothing and returns an empty Optional, so no blank PDF is produced.
		if(!normalPrescriptionsPre01112019.isEmpty()) {
			GeneralPrintData printData = buildPrescriptionPrintData(normalPrescriptionsPre01112019, pageConstraints);
			normalPrescriptionsFilePre01112019 = Optional.of(buildAndReturnFile(printData, printPrescriptionTemplateUrlPre01112019));
		}
		else {
			normalPrescriptionsFilePre01112019 = Optional.empty();
		}
		return normalPrescriptionsFilePre01112019;
	}

	/**
	 * Same as getPrescriptionFile, but the data comes from buildPrescriptionProofPrintData.
	 */
	private Optional<File> getPrescriptionProofFile(final PrinterPageConstraints pageConstraints, final List<FXPrescription> normalPrescriptionsPre01112019,
			final String printPrescriptionTemplateUrlPre01112019) throws Exception {
		Optional<File> normalPrescriptionsFilePre01112019;
		if(!normalPrescriptionsPre01112019.isEmpty()) {
			GeneralPrintData printData = buildPrescriptionProofPrintData(normalPrescriptionsPre01112019, pageConstraints);
			normalPrescriptionsFilePre01112019 = Optional.of(buildAndReturnFile(printData, printPrescriptionTemplateUrlPre01112019));
		}
		else {
			normalPrescriptionsFilePre01112019 = Optional.empty();
		}
		return normalPrescriptionsFilePre01112019;
	}

	/**
	 * Builds one job holding the print data for each prescription, in input order.
	 */
	private PrescriptionPrintDataJob buildPrescriptionPrintData(final List<FXPrescription> prescriptions, final PrinterPageConstraints pageConstraints) {
		PrescriptionPrintDataJob job = new PrescriptionPrintDataJob();
		// The configured page size is passed together with DL as the reference design for the
		// layout.
		job.centerWithReferenceDesign(pageConstraints, PrinterPageConstraints.DL);
		// These margins are set only on normal prescription jobs; the proof job leaves its margins
		// untouched.
		job.setMarginTop("-2mm");
		job.setMarginBottom("12mm");
		List<PrescriptionPrintData> prescriptionPrintDataList = new ArrayList<>(prescriptions.size());
		for (FXPrescription fxPrescription : prescriptions) {
			Language language = fxPrescription.getLanguage();
			PrescriptionPrintData prescriptionPrintData = new PrescriptionPrintData(language);
			// Each prescription gets its own data object and visitor, which first visits the
			// prescription's nested objects and then its patient.
			PrescriptionPrintDataVisitor prescriptionVisitor = new PrescriptionPrintDataVisitor(injector, prescriptionPrintData);
			fxPrescription.acceptNested(prescriptionVisitor);
			fxPrescription.getPatient().accept(prescriptionVisitor);
			for (FXPrescriptionEntry prescriptionEntry : fxPrescription.getPrescriptionEntries()) {
				// A new medication visitor for each entry, in the prescription's language, so
				// nothing carries over between entries; medications are appended in entry order.
				MedicationPrintDataVisitor medicationPrintVisitor = new MedicationPrintDataVisitor(numberTranslator, language);
				prescriptionEntry.accept(medicationPrintVisitor);
				prescriptionPrintData.getMedications().add(medicationPrintVisitor.buildMedicationData());
			}
			// For normal prescriptions this recipe id is blank because of the earlier filter.
			prescriptionPrintData.setRecipeId(fxPrescription.getRecipeId());
			prescriptionPrintDataList.add(prescriptionPrintData);
		}
		job.setPrescriptions(prescriptionPrintDataList);
		return job;
	}

	private PrescriptionProofPrintDataJob buildPrescriptionProofPrintData(final List<FXPrescription> prescriptions, final PrinterPageConstraints pageConstraints) {
		PrescriptionProofPrintDataJob job = new PrescriptionProofPrintDataJob();
		job.centerWithReferenceDesign(pageConstraints, PrinterPageConstraints.DL);
		List<PrescriptionProofPrintData> prescriptionPrintData = new ArrayList<>(prescriptions.size());
		for (FXPrescription fxPrescription : prescriptions) {
			Language language = fxPrescription.getLanguage();
			PrescriptionProofPrintData prescriptionProofPrintData = new PrescriptionProofPrintData(language);
			// Unlike the normal visitor, the proof visitor receives only its data object, not the
			// injector.
			PrescriptionProofPrintDataVisitor prescriptionVisitor = new PrescriptionProofPrintDataVisitor(prescriptionProofPrintData);
			fxPrescription.acceptNested(prescriptionVisitor);
			fxPrescription.getPatient().accept(prescriptionVisitor);
			for (FXPrescriptionEntry prescriptionEntry : fxPrescription.getPrescriptionEntries()) {
				MedicationPrintDataVisitor medicationPrintVisitor = new MedicationPrintDataVisitor(numberTranslator, language);
				prescriptionEntry.accept(medicationPrintVisitor);
				prescriptionProofPrintData.getMedications().add(medicationPrintVisitor.buildMedicationData());
			}
			prescriptionProofPrintData.setRecipeId(fxPrescription.getRecipeId());
			prescriptionPrintData.add(prescriptionProofPrintData);
		}
		job.setPrescriptions(prescriptionPrintData);
		return job;
	}

	/**
	 * Reads the configured printer format on every call; A4, DL and A5 map to matching page
	 * constraints.
	 */
	private PrinterPageConstraints getPrescriptionPageConstraints() {
		PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig().getFormat();
		if (prescriptionFormat != null) {
			switch (prescriptionFormat) {
			case A4:
				return PrinterPageConstraints.A4;
			case DL:
				return PrinterPageConstraints.DL;
			case A5:
				return PrinterPageConstraints.A5;
			default:
				// Any other enum value stops printing with an exception instead of guessing a page
				// size.
				throw new IllegalArgumentException("Unsupported printerFormat " + prescriptionFormat);
			}
		}
		// defaults
		return PrinterPageConstraints.DL;
	}

	/**
	 * Fetched from the injector on the first call and cached in the field for all later calls.
	 */
	private MultEmediattValidator getMultEmediattValidator() {
		if (multEmediattValidator == null) {
			multEmediattValidator = injector.getInstance(MultEmediattValidator.class);
		}
		return multEmediattValidator;
	}

	/**
	 * True when the text content is non-blank, or when binary content has a media type starting
	 * with "text" and a non-blank charset, e.g. "text/plain" with "UTF-8".
	 */
	private boolean isTextDocument(final FXLetterDocument document) {
		return StringUtils.isNotBlank(document.getTextContent()) || (document.getBinaryContent() != null && StringUtils.startsWith(document.getMediaType(), "text") && StringUtils.isNotBlank(document.getCharset()));
	}

	/**
	 * True only for binary content whose media type starts with "image/"; a null media type gives
	 * false because StringUtils.startsWith accepts null.
	 */
	private boolean hasImageContent(final FXLetterDocument document) {
		return Objects.nonNull(document.getBinaryContent()) && StringUtils.startsWith(document.getMediaType(), "image/");
	}
}
