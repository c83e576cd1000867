/*
 * Builds and drives the child vaccination scheme screen: a disease template becomes a table with
 * one row per disease and one column group per age header in months or years. The patient's
 * validated vaccinations are then placed into cells by indication and age. Column spans come from
 * a least common multiple so headers with different dose counts line up, and repeated vaccinations
 * down a column become row spans. activate pushes patient and language to the view, then loads the
 * scheme and sync status in background tasks whose results reach the view only while the
 * controller is active. The controller also prints, shows or uploads the scheme as a PDF, and
 * creates planned items from all vaccination plannings, telling its listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.VaccinationChildSchemeController;
import be.seldetor.emr.client.controller.VaccinationSchemeChildControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationSchemeView;
import be.seldetor.emr.common.enums.BirthType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.lookup.VaccinDisease;
import be.seldetor.emr.common.lookup.VaccinIndScheme;
import be.seldetor.emr.common.lookup.VaccinationPlanning;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXChildVaccinationSchemeData;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeCellData;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeHeaderData;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeRowData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Period;

public class VaccinationChildSchemeControllerImpl extends ControllerWithListenersImpl<VaccinationSchemeChildControllerListener> implements VaccinationChildSchemeController  {
    protected final VaccinationSchemeView vaccinationSchemeView;
    private final HostServicesDelegate hostServicesDelegate;
    /**
     * Orders month cells before year cells, then by ascending age. Boolean.compare(true, false) is
     * 1 and the minus sign flips it, so a 12 month cell sorts before a 5 year cell. Cells of the
     * same age compare equal, so a stable sort keeps their insertion order.
     */
    private final Comparator<FXVaccinationSchemeCellData> cellComparator = (cell1, cell2) -> {
        if (cell1.isMonths() == cell2.isMonths()){
            return Integer.compare(cell1.getAge(),cell2.getAge());
        } else {
            return Boolean.compare(cell1.isMonths(),cell2.isMonths())*-1;
        }
    };
    /**
     * Patient whose scheme is shown; setPatient also derives the record language from it.
     */
    private FXPatient patient;
    /**
     * Last computed scheme, read by onPrintClicked when building the PDF.
     */
    private FXChildVaccinationSchemeData scheme;
    /**
     * Cached template lookup, started once by getSchemaTemplate and reused by every later load.
     */
    private Future<List<VaccinDisease>> schemaTemplate;
    private Language recordLanguage;

    @Inject
    public VaccinationChildSchemeControllerImpl(final Injector injector, LocalContext context, final VaccinationSchemeView vaccinationSchemeView, final Dialogs dialogs, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, vaccinationSchemeView);
        this.vaccinationSchemeView = vaccinationSchemeView;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    /**
     * Euclid's algorithm, e.g. gcd(4, 6): (4,6) -> (6,4) -> (4,2) -> (2,0), giving 2. It expects
     * non-negative arguments.
     */
    private static long gcd(long a, long b)
    {
        while (b > 0)
        {
            long temp = b;
            b = a % b; // % is remainder
            a = temp;
        }
        return a;
    }

    /**
     * Divides before multiplying to keep the intermediate value small, e.g. lcm(4, 6) = 4 * (6 /
     * 2) = 12.
     */
    private static long lcm(long a, long b)
    {
        return a * (b / gcd(a, b));
    }

    @Override
    public void activate() {
        super.activate();
        // The view gets its disable state, language and patient before the async loads start, and
        // it is attached only after the listener is registered.
        updateViewDisable(this.isViewDisable());

        vaccinationSchemeView.setRecordLanguage(getRecordLanguage());
        vaccinationSchemeView.setPatient(getPatient());
        loadVaccinations();
        loadPatientSync();

        vaccinationSchemeView.addListener(this);
        vaccinationSchemeView.attach();
    }

    @Override
    public void deactivate() {
        // Undoes activate in reverse order and clears the model, patient and sync on the view so
        // nothing from this patient stays shown.
        vaccinationSchemeView.detach();
        vaccinationSchemeView.removeListener(this);
        vaccinationSchemeView.setModel(null);
        vaccinationSchemeView.setPatient(null);
        vaccinationSchemeView.setPatientSync(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onPrintOverview() {
        onPrintClicked(PrintPreferenceType.PRINT);
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        // A null patient is stored but leaves the view and the record language unchanged. The view
        // is only pushed to while active; activate pushes it otherwise.
        if (patient != null) {
            if (isActive()) {
                vaccinationSchemeView.setPatient(patient);
            }
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onPlanAllVaccinations() {
        // The view stays disabled across two background steps; createPlannedItems re-enables it
        // only after every item is created.
        setViewDisable(true);
        doAsync(injector.getInstance(LookupService.class)::findVaccinationPlannings, this::createPlannedItems);
    }

    @Override
    public void onPrintClicked(PrintPreferenceType printPreference) {
        // Scheme, patient and Helena id are captured on the calling thread so the background task
        // works on a fixed snapshot.
        FXChildVaccinationSchemeData scheme = this.getScheme();
        FXPatient patient = this.getPatient();
        String helenaId = this.context.getHelenaIdFor(patient);
        setViewDisable(true);
        doAsync(() -> {
            // A PDF is always created first, then the preference decides what happens to it; PDF
            // and PRINT only use the file, while HELENA also sends its bytes.
            File pdf = injector.getInstance(PDFCreationService.class).createVaccinationScheme(scheme, patient);
            switch (printPreference) {
                case PDF:
                    hostServicesDelegate.showDocument(pdf);
                    break;
                case PRINT:
                    injector.getInstance(PrinterService.class).printLetter(pdf, PageOrientation.LANDSCAPE);
                    break;
                case HELENA:
                    // These ids come from the list calculateScheme stored as extra vaccinations,
                    // which is the whole validated list.
                    List<Long> vaccinationIds = scheme.getExtraVaccinations().stream().map(FXAbstractEntity::getId).collect(Collectors.toList());
                    injector.getInstance(HelenaService.class).uploadVaccinations(patient, vaccinationIds, Files.readAllBytes(pdf.toPath()), helenaId);
                    break;
            }
            return null;
        }, ignore -> {
            setViewDisable(false);
            // After an upload the sync record is reloaded so the view shows the new Helena sync
            // status.
            if (printPreference == PrintPreferenceType.HELENA) {
                loadPatientSync();
            }
        });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Pushed only while active; activate sends the stored value otherwise.
        if (isActive()) {
            vaccinationSchemeView.setRecordLanguage(recordLanguage);
        }
    }

    private void loadVaccinations() {
        FXPatient patient = this.getPatient();
        setViewDisable(true);
        doAsync(() -> {
            // Only validated vaccinations are placed in the scheme.
            List<FXVaccination> vaccinations = injector.getInstance(VaccinationService.class).findByPatient(patient).stream()
                    .filter(FXVaccination::getValidated)
                    .collect(Collectors.toList());
            // get() blocks this background task until the shared template lookup finishes.
            return calculateScheme(getSchemaTemplate().get(), vaccinations);
        }, scheme -> {
            setViewDisable(false);
            // The result is dropped if the patient was cleared or changed while loading.
            if (getPatient() != null && getPatient() == patient) {
                setScheme(scheme);
            }
        });
    }

    private FXChildVaccinationSchemeData getScheme() {
        return scheme;
    }

    protected void setScheme(FXChildVaccinationSchemeData scheme) {
        this.scheme = scheme;
        if (isActive()) {
            vaccinationSchemeView.setModel(scheme);
        }
    }

    private Future<List<VaccinDisease>> getSchemaTemplate() {
        // Not synchronized; only the first call starts the lookup, and later calls return the same
        // Future.
        if (schemaTemplate == null) {
            schemaTemplate = doAsync(injector.getInstance(MedicationLookupService.class)::lookupSchemeTemplate);
        }
        return schemaTemplate;
    }

    private void createPlannedItems(Collection<VaccinationPlanning> plannings) {
        FXPatient patient = this.getPatient();
        // Each planning becomes a planned item, is linked to a hidden FILE_UPDATE sub-contact and
        // then persisted. The created items are what listeners receive.
        doAsync(() -> plannings.stream()
                .map(planning -> FXPlannedItemUtility.mapVaccinationPlanningToPlannedItem(planning, patient, this.context))
                .map(fxPlannedItem -> injector.getInstance(SubContactBehaviourHelper.class).linkHiddenSubContact(fxPlannedItem, null, ContactType.FILE_UPDATE))
                .map(fxPlannedItem -> injector.getInstance(PlannedItemService.class).create(fxPlannedItem))
                .collect(Collectors.toList()), value -> {
            this.setViewDisable(false);
            for (FXPlannedItem plannedItem : value) {
                listeners.forEach(listener -> listener.onPlannedItemCreated(plannedItem));
            }
        });
    }

    private FXChildVaccinationSchemeData calculateScheme(List<VaccinDisease> schemaTemplate, List<FXVaccination> vaccinations) {
        // Sorts the caller's list in place, so cells are claimed in this order and the same
        // ordered list is stored as extra vaccinations.
        vaccinations.sort(FXEntityUtils.REVERSE_ACTION_DATE_COMPARATOR);
        FXChildVaccinationSchemeData result = new FXChildVaccinationSchemeData();
        // TreeMap ordered by HeaderKey.compareTo keeps headers as month columns ascending, then
        // year columns ascending.
        Map<HeaderKey, FXVaccinationSchemeHeaderData> headers = new TreeMap<>();
        List<FXVaccinationSchemeRowData> rows = new ArrayList<>();
        List<FXVaccinationSchemeCellData> cells = new ArrayList<>();

        calculateTableLayout(schemaTemplate, headers, rows, cells);
        fillCellsWithVaccinations(cells, vaccinations);

        result.setExtraVaccinations(vaccinations);

        // Dummy cells are added only after filling, so they never receive a vaccination. Header
        // spans are set afterwards so the dummy cells get them too.
        fillRowsWithDummyCells(cells, rows, headers.keySet());
        setHeaderColSpans(cells, headers);

        // calculate lcm of all headers
        long baseColSpan = 1;
        // Example: a header with colspan 3 and lcmColspans 6 gives a ratio of 2, and baseColSpan
        // becomes the lcm of all such ratios. With a base of 2 that header spans 3 * 2 = 6 base
        // columns.
        for (FXVaccinationSchemeHeaderData header : headers.values()) {
            baseColSpan = lcm(baseColSpan, header.getLcmColspans() / header.getColspan());
        }
        for (FXVaccinationSchemeHeaderData header : headers.values()) {
            header.setCalculatedColspan((int) (header.getColspan() * baseColSpan));
        }
        for (FXVaccinationSchemeCellData cell : cells) {
            // Continuing the example, a cell with header colspan 3 and 2 siblings spans 3 * 2 / 2
            // = 3 columns, and one with 3 siblings spans 2. The division is exact only when the
            // base makes it so.
            cell.setColumnSpan((int) ((cell.getHeaderColSpan() * baseColSpan) / cell.getNumberOfSiblingsUnderHeader()));
        }

        mergeCells(rows, new ArrayList<>(headers.values()));

        result.setBaseColspan(baseColSpan);
        result.setHeaders(new ArrayList<>(headers.values()));
        result.setRows(rows);
        return result;
    }

    private void calculateTableLayout(List<VaccinDisease> schemaTemplate, Map<HeaderKey, FXVaccinationSchemeHeaderData> headers, List<FXVaccinationSchemeRowData> rows, List<FXVaccinationSchemeCellData> cells) {
        // Row index follows template order; the disease label uses the context's user language,
        // not the record language.
        int rowIndex = 0;
        for (VaccinDisease vaccinDisease : schemaTemplate) {
            String disease = vaccinDisease.getDisease(context.getUserLanguage());
            FXVaccinationSchemeRowData row = new FXVaccinationSchemeRowData();
            row.setDisease(disease);
            row.setIndex(rowIndex++);

            vaccinDisease.getVaccinDiseaseSchemes().stream()
                    .filter(vds -> vds.getType() == BirthType.CHILD)
                    .forEach(vaccinDiseaseScheme -> {
                // Only CHILD schemes count. Each one yields a header candidate plus one cell per
                // dose number.
                FXVaccinationSchemeHeaderData header = new FXVaccinationSchemeHeaderData(vaccinDiseaseScheme.getAgeInMonths(), vaccinDiseaseScheme.getAgeInYears(), vaccinDiseaseScheme.getNumber());
                HeaderKey key = new HeaderKey(header);
                // For a duplicate age, the header with the larger colspan is kept, and it carries
                // the lcm of both lcmColspans values so no dose count at that age is lost.
                if (headers.containsKey(key)) {
                    long lcm = lcm(headers.get(key).getLcmColspans(), header.getLcmColspans());
                    if (headers.get(key).getColspan() < header.getColspan()) {
                        header.setLcmColspans(lcm);
                        headers.put(key, header);
                    } else {
                        headers.get(key).setLcmColspans(lcm);
                    }
                } else {
                    headers.put(key, header);
                }
                // All cells of one scheme share age, unit and sibling count. Indications come from
                // toIndicationCodeSet, and each cell is kept both in its row and in the flat list
                // used for matching.
                for (int i = 0; i < vaccinDiseaseScheme.getNumber(); i++) {
                    FXVaccinationSchemeCellData cell = new FXVaccinationSchemeCellData();
                    cell.setMonths(key.isMonth());
                    cell.setAge(key.getAge());
                    cell.setNumberOfSiblingsUnderHeader(vaccinDiseaseScheme.getNumber());
                    cell.setIndications(toIndicationCodeSet(vaccinDiseaseScheme.getVaccinIndSchemes()));
                    row.addCell(cell);
                    cells.add(cell);
                }
            });
            rows.add(row);
        }
        // Sorting lets findFirst in the matching methods return the youngest suitable cell.
        cells.sort(cellComparator);
    }

    private void fillCellsWithVaccinations(List<FXVaccinationSchemeCellData> cells, List<FXVaccination> vaccinations) {
        final LocalDate patientBirthDate = getPatient().getPerson().getBirthDate();
        // Without a birth date no cell is filled, but the table is still built.
        if(patientBirthDate == null){
            LOG.warning("Cannot generate vaccination schema, because patient birthdate is not known");
            return;
        }
        Date birthDate = DateTimeUtils.convertToDate(patientBirthDate);
        for (FXVaccination vaccination : vaccinations) {
            Date actionDate = DateTimeUtils.removeTimePortion(vaccination.getActionDate());
            // ageInMonths counts total months, e.g. 2 years 3 months gives 27.
            Period ageAtVaccination = new Period(birthDate.getTime(), actionDate.getTime());
            int ageInYears = ageAtVaccination.getYears();
            int ageInMonths = ageInYears > 0 ? ageInYears * 12 + ageAtVaccination.getMonths() : ageAtVaccination.getMonths();
            // Age 18 is still placed; only vaccinations at 19 years or older are skipped.
            if(ageInYears>18) {
                continue; //skip vaccination AFTER scheme
            }
            // Up to 15 months the age is measured from one week before birth so a dose given a few
            // days early counts for its month. Example: birth Jan 10, dose Mar 5 gives 1 month 23
            // days, but from Jan 3 it gives 2 months 2 days, so month 2.
            if (ageInMonths <= 15) {
                Date offsetDate = DateTimeUtils.addWeekToDate(birthDate, -1);
                ageAtVaccination = new Period(offsetDate.getTime(), actionDate.getTime());
                ageInYears = ageAtVaccination.getYears();
                ageInMonths = ageInYears > 0 ? ageAtVaccination.getYears() * 12 + ageAtVaccination.getMonths() : ageAtVaccination.getMonths();
            }
            Set<String> indications = new HashSet<>(vaccination.getIndications());
            // Reset per vaccination. Once a cell is filled, all of its indications are marked, so
            // a combined vaccine fills one cell instead of one per indication.
            Set<String> indicationsAlreadyFilledOut = new HashSet<>();
            for (String indication : indications) {
                if (!indicationsAlreadyFilledOut.contains(indication)) {
                    List<FXVaccinationSchemeCellData> indicationCells = cells.stream()
                            .filter(c -> c.getIndications().contains(indication))
                            .collect(Collectors.toList());
                    // An exact band match wins. Otherwise the nearest earlier or later cell is
                    // chosen, and a missing neighbour counts as a diff of 0.
                    FXVaccinationSchemeCellData matchingCell = findMatchingCell(ageInYears, ageInMonths, indicationCells);
                    if(matchingCell == null) {
                        FXVaccinationSchemeCellData nextCell = findNextMatchingCell(ageInYears, ageInMonths, indicationCells);
                        FXVaccinationSchemeCellData previousCell = findPrevMatchingCell(ageInYears, ageInMonths, indicationCells);
                        int nextCellAgeDiff;
                        int prevCellAgeDiff;
                        if (nextCell != null) {
                            int age = nextCell.isMonths() ? ageInMonths : ageInYears;
                            nextCellAgeDiff = nextCell.getAge() - age;
                        } else {
                            nextCellAgeDiff = 0;
                        }
                        if (previousCell != null) {
                            // The distance to the previous cell is measured from the end of its
                            // band, taken from getEndAge.
                            int endAge = getEndAge(previousCell.isMonths(), previousCell.getAge());
                            int age = previousCell.isMonths() ? ageInMonths : ageInYears;
                            prevCellAgeDiff = age - endAge;
                        } else {
                            prevCellAgeDiff = 0;
                        }
                        // Example with cells at 2 and 4 months and a dose at 3 months: no band
                        // matches, so next is 4 (diff 1) and previous is 2 (end 2, diff 1). The
                        // tie goes to the next cell, 4 months.
                        if(nextCellAgeDiff == 0){
                            matchingCell = previousCell;
                        } else if(prevCellAgeDiff == 0) {
                            matchingCell = nextCell;
                        } else if(prevCellAgeDiff < nextCellAgeDiff) {
                            matchingCell = previousCell;
                        } else {
                            matchingCell = nextCell;
                        }
                    }
                    // When the chosen cell is taken and its header holds several doses, the first
                    // empty sibling of the same age and unit is used. If none is empty, nothing is
                    // filled.
                    if(matchingCell != null && !matchingCell.isEmpty() && matchingCell.getNumberOfSiblingsUnderHeader() > 1){
                        FXVaccinationSchemeCellData match = matchingCell;
                        matchingCell = indicationCells.stream()
                                .filter(cell -> Objects.equals(cell.getAge(), match.getAge()) && (cell.isMonths()==match.isMonths()))
                                .filter(FXVaccinationSchemeCellData::isEmpty)
                                .findFirst()
                                .orElse(matchingCell);
                    }

                    if (matchingCell != null && matchingCell.isEmpty()) {
                        indicationsAlreadyFilledOut.addAll(matchingCell.getIndications());
                        // Unsaved vaccinations are referenced by their local id.
                        matchingCell.setVaccinationId(vaccination.getId()==null?vaccination.getLocalId():vaccination.getId());
                        matchingCell.setVaccinationDate(DateTimeUtils.getShortFormattedDate(actionDate, vaccination.getActionDateMask()));
                    }
                }
            }
        }
    }

    /**
     * Under 5 years it steps back one month at a time until a band matches or month 0 is passed.
     * From 5 years it steps back by years, and once the year drops below 5 it continues in the
     * month branch at month 0.
     */
    private FXVaccinationSchemeCellData findPrevMatchingCell(int ageInYears, int ageInMonths, List<FXVaccinationSchemeCellData> indicationCells) {
        if(ageInYears<5){
            if(ageInMonths>0){
                int tempAgeInMonths = ageInMonths-1;
                FXVaccinationSchemeCellData matchingCell = findMatchingCell(0, tempAgeInMonths, indicationCells);
                return matchingCell != null?matchingCell:findPrevMatchingCell(0, tempAgeInMonths, indicationCells);
            } else {
                return null;
            }
        } else {
            int tempAgeInYears = ageInYears-1;
            FXVaccinationSchemeCellData matchingCell = findMatchingCell(tempAgeInYears, 0, indicationCells);
            return matchingCell != null?matchingCell:findPrevMatchingCell(tempAgeInYears, 0, indicationCells);
        }
    }

    /**
     * Steps forward month by month up to 60 under 5 years, and year by year up to 19 otherwise.
     * The month branch stops at 60 and does not continue into year cells.
     */
    private FXVaccinationSchemeCellData findNextMatchingCell(int ageInYears, int ageInMonths, List<FXVaccinationSchemeCellData> indicationCells) {
        if(ageInYears<5){
            if(ageInMonths<60){
                int tempAgeInMonths = ageInMonths+1;
                FXVaccinationSchemeCellData matchingCell = findMatchingCell(0, tempAgeInMonths, indicationCells);
                return matchingCell != null?matchingCell:findNextMatchingCell(0, tempAgeInMonths, indicationCells);
            } else {
                return null;
            }
        } else if (ageInYears<=18){
            int tempAgeInYears = ageInYears+1;
            FXVaccinationSchemeCellData matchingCell = findMatchingCell(tempAgeInYears, 0, indicationCells);
            return matchingCell != null?matchingCell:findNextMatchingCell(tempAgeInYears, 0, indicationCells);
        } else {
            return null;
        }
    }

    /**
     * A cell matches when the cell's age and the patient's age fall in the same band. Month bands
     * are [0,2), [2,3), [3,4), [4,12), [12,15) and [15,60); year bands are [5,10), [10,14) and
     * [14,16). For example, a 12 month cell matches ages 12 to 14 months but not 15, and from 16
     * years no cell matches directly.
     */
    private FXVaccinationSchemeCellData findMatchingCell(int ageInYears, int ageInMonths, List<FXVaccinationSchemeCellData> cells) {
        if(ageInYears<5) {
            return cells.stream()
                    .filter(cell ->
                            checkAgeMonths(cell, ageInMonths, 0, 2) ||
                            checkAgeMonths(cell, ageInMonths, 2, 3) ||
                            checkAgeMonths(cell, ageInMonths, 3, 4) ||
                            checkAgeMonths(cell, ageInMonths, 4, 12) ||
                            checkAgeMonths(cell, ageInMonths, 12, 15) ||
                            checkAgeMonths(cell, ageInMonths, 15, 60))
                    .findFirst()
                    .orElse(null);
        } else {
            return cells.stream()
                    .filter(cell ->
                            checkAgeYears(cell, ageInYears, 5, 10) ||
                            checkAgeYears(cell, ageInYears, 10, 14) ||
                            checkAgeYears(cell, ageInYears, 14, 16))
                    .findFirst()
                    .orElse(null);
        }
    }

    /**
     * Last age credited to a cell starting at startAge, used for the distance to a previous cell.
     * Any unlisted start age gives 0, so the distance becomes the full age.
     */
    private int getEndAge(boolean isMonths, int startAge){
        if(isMonths){
            switch (startAge){
                case 2: return 2;
                case 3: return 3;
                case 4: return 11;
                case 12: return 14;
                case 15: return 59;
                default: return 0;
            }
        } else {
            switch (startAge){
                case 5: return 9;
                case 10: return 13;
                case 14: return 18;
                default: return 0;
            }
        }
    }

    /**
     * Applies only to year cells; a null bound leaves that side open.
     */
    private boolean checkAgeYears(FXVaccinationSchemeCellData cell, int ageInYears, Integer startAge, Integer endAge) {
        if(!cell.isMonths()){
            boolean startAgeOk = true;
            if(startAge != null) {
                startAgeOk = (cell.getAge() >=startAge) && ageInYears >= startAge;
            }
            if(endAge != null) {
                return startAgeOk && (cell.getAge() < endAge) && ageInYears < endAge;
            }
            return startAgeOk;
        }
        return false;
    }

    private boolean checkAgeMonths(FXVaccinationSchemeCellData cell, int ageInMonths, Integer startAge, Integer endAge) {
        // Applies only to month cells, and only while the patient is under 60 months.
        if(cell.isMonths() && ageInMonths < 60){
            boolean startAgeOk = true;
            if(startAge != null) {
                startAgeOk = (cell.getAge() >=startAge) && ageInMonths >= startAge;
            }
            if(endAge != null) {
                return startAgeOk && (cell.getAge() < endAge) && ageInMonths < endAge;
            }
            return startAgeOk;
        }
        return false;
    }

    private void setHeaderColSpans(List<FXVaccinationSchemeCellData> cells, Map<HeaderKey, FXVaccinationSchemeHeaderData> headers) {
        for (FXVaccinationSchemeCellData cell : cells) {
            HeaderKey key = new HeaderKey(cell.getAge(), cell.isMonths());
            // Every cell's age and unit come from an existing header key, so this lookup finds a
            // header.
            cell.setHeaderColSpan(headers.get(key).getColspan());
        }
    }

    private void mergeCells(List<FXVaccinationSchemeRowData> rows, List<FXVaccinationSchemeHeaderData> headers) {
        // The sort is stable, so doses under one header keep their creation order and line up by
        // index across rows.
        rows.forEach(row -> row.getCells().sort(cellComparator));
        //find columns to merge
        for (FXVaccinationSchemeHeaderData header : headers) {
            // One slot per column under the header, holding the top cell of the current vertical
            // run.
            List<FXVaccinationSchemeCellData> topCells = new ArrayList<>();

            for (int i = 0; i < header.getColspan(); i++) {
                topCells.add(null);
            }
            for (FXVaccinationSchemeRowData row : rows) {
                List<FXVaccinationSchemeCellData> cellsForHeader = row.getCells().stream().filter(cell -> cell.matchHeader(header)).collect(Collectors.toList());
                for (int index = 0; index < cellsForHeader.size(); index++) {
                    FXVaccinationSchemeCellData topCell = topCells.get(index);
                    FXVaccinationSchemeCellData rowCell = cellsForHeader.get(index);
                    // A row cell with the same vaccination id and sibling count as the slot's top
                    // cell extends that cell's rowSpan. It gets rowSpan 0 so it is covered rather
                    // than drawn.
                    if (topCell != null && topCell.hasSameVaccinationId(rowCell) && topCell.getNumberOfSiblingsUnderHeader() == rowCell.getNumberOfSiblingsUnderHeader()) {
                        topCell.setRowSpan(topCell.getRowSpan() + 1);
                        rowCell.setRowSpan(0);
                    } else {
                        topCells.set(index, rowCell);
                    }
                }
                // Slots beyond this row's cell count are cleared so a run never jumps over a row
                // with fewer cells.
                for (int i = 0; i < header.getColspan() - cellsForHeader.size(); i++) {
                    topCells.set(cellsForHeader.size() + i, null);
                }
            }
        }
    }

    /**
     * Gives every row a cell under every header so the table stays rectangular. Placeholders have
     * one sibling and no indications.
     */
    private void fillRowsWithDummyCells(List<FXVaccinationSchemeCellData> cells, List<FXVaccinationSchemeRowData> rows, Collection<HeaderKey> headers) {
        for (HeaderKey header : headers) {
            for (FXVaccinationSchemeRowData row : rows) {
                if (hasNoCellFor(header, row)) {
                    FXVaccinationSchemeCellData newCell = new FXVaccinationSchemeCellData();
                    newCell.setAge(header.getAge());
                    newCell.setMonths(header.isMonth());
                    newCell.setNumberOfSiblingsUnderHeader(1);
                    newCell.setDummyCell(true);
                    row.addCell(newCell);
                    cells.add(newCell);
                }
            }
        }
    }

    private boolean hasNoCellFor(HeaderKey header, FXVaccinationSchemeRowData row) {
        return row.getCells().stream().noneMatch(cell -> cell.getAge().equals(header.getAge()) && cell.isMonths() == header.isMonth());
    }

    private Set<String> toIndicationCodeSet(Set<VaccinIndScheme> indicationsSchemes) {
        // StringUtils.containsAny drops any code containing one of these meningitis strings, so no
        // cell takes those indications.
        return indicationsSchemes.stream().map(VaccinIndScheme::getIndicationCode)
                .filter(indication -> !StringUtils.containsAny(indication, "meningitisA", "meningitisAC", "meningitisB", "meningitisWY"))
                .collect(Collectors.toSet());
    }

    private void loadPatientSync() {
        FXPatient patient = getPatient();
        doAsync(() -> {
            List<FXPatientSync> patientSyncs = injector.getInstance(PatientSyncService.class).findByPatient(patient);
            // The first HELENA_VACCINATION sync, or null when there is none. It is shown only if
            // the controller is still active and still on the same patient.
            return patientSyncs.stream()
                    .filter(sync -> sync.getServiceType() == SyncServiceType.HELENA_VACCINATION)
                    .findFirst()
                    .orElse(null);
        }, helenaVaccinationSync -> {
            if (isActive() && getPatient() == patient) {
                vaccinationSchemeView.setPatientSync(helenaVaccinationSync);
            }
        });
    }

    /**
     * Identifies a column by age and unit. compareTo orders the headers TreeMap, while equals and
     * hashCode also compare the enclosing controller instance.
     */
    private class HeaderKey implements Comparable<VaccinationChildSchemeControllerImpl.HeaderKey> {
        private final int age;
        private final boolean month;

        public HeaderKey(FXVaccinationSchemeHeaderData header) {
            // A nonzero month age makes a month key; otherwise the year age is used, so a header
            // with both ages at 0 becomes year 0.
            if (header.getAgeInMonths() != 0) {
                month = true;
                age = header.getAgeInMonths();
            } else {
                month = false;
                age = header.getAgeInYears();
            }
        }

        public HeaderKey(Integer age, boolean months) {
            this.month = months;
            this.age = age;
        }

        public int getAge() {
            return age;
        }

        public boolean isMonth() {
            return month;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + age;
            result = prime * result + (month?1231:1237);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null) {
                return false;
            } else if (getClass() != obj.getClass()) {
                return false;
            } else {
                HeaderKey other = (HeaderKey)obj;
                return getOuterType().equals(other.getOuterType()) && age == other.age && month == other.month;
            }
        }

        @Override
        public int compareTo(HeaderKey o) {
            // Month keys sort before year keys, then by ascending age; subtraction is fine for
            // these small ages.
            if(month && !o.month){
                return -1;
            } else if(!month && o.month){
                return 1;
            } else {
                return this.age-o.age;
            }
        }

        private VaccinationChildSchemeControllerImpl getOuterType() {
            return VaccinationChildSchemeControllerImpl.this;
        }
    }
}
