/*
 * Backs the statistics editing screen, where a query is run and its patient results are acted on:
 * saving the query, cancelling with a confirmation, sending invitations, planning items for many
 * patients and exporting to CSV. Server work runs through doAsync, with the background step first
 * and then a callback that re-enables the view or notifies the listeners. The model field from the
 * base class is shared by every action. For GMR queries executeQuery fetches nothing, and the rows
 * arrive through setQueryStatisticsResults instead. There they are merged per patient. The
 * gmrPerPatientQuery flag decides which CSV columns are written.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractStatisticsControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.EditStatisticsController;
import be.seldetor.emr.client.controller.EditStatisticsControllerListener;
import be.seldetor.emr.client.controller.ExportHealthApproachPopupController;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.StatisticsExportPopupController;
import be.seldetor.emr.client.controller.StatisticsInvitationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.service.StatisticsQueryService;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditStatisticsView;
import be.seldetor.emr.client.view.EditStatisticsViewListener;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.enums.statistics.StatisticsInternalQueries;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXDetail;
import be.seldetor.emr.dto.javafx.FXIO;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXStatisticsID;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;

import com.csvreader.CsvWriter;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class EditStatisticsControllerImpl extends AbstractStatisticsControllerImpl<EditStatisticsControllerListener> implements EditStatisticsController, EditStatisticsViewListener, CodeLookupControllerListener {
    /**
     * Passed as the Dutch and French titles to look up when preselecting the invitation letter
     * template in onStatisticsSendInvite.
     */
    protected static final String HELENA_INVITATION_WITH_DOCUMENT_TEMPLATE_TITLE_NL = "Uitnodiging voor het gebruik van Helena";
    protected static final String HELENA_INVITATION_WITH_DOCUMENT_TEMPLATE_TITLE_FR = "Invitation à utiliser Helena";
    /**
     * The fault code that makes processResponse list the insurers involved instead of the fault
     * details.
     */
    private static final String FAULT_CODE_MULTI_IO = "MULTIIO_ERROR";
    /**
     * The header writer and the row writer both use this delimiter and charset through the one
     * CsvWriter, so the header and data rows always match.
     */
    private static final char CSV_DELIMITER = ';';
    private static final String CSV_CHARSET = "windows-1252";
    private final EditStatisticsView editStatisticsView;
    private final HostServicesDelegate hostServicesDelegate;
    /**
     * Drops the payment date and payment reference columns from both the CSV header and the rows
     * when true, so both writers must read the same value during one export.
     */
    private boolean gmrPerPatientQuery = false;

    @Inject
    public EditStatisticsControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, EditStatisticsView view,
                                        PlanningPopupController planningPopupController,
                                        StatisticsExportPopupController statisticsExportPopupController,
                                        StatisticsInvitationPopupController statisticsInvitationPopupController,
                                        SubContactBehaviourHelper subContactBehaviourHelper,
                                        PDFCreationService pdfCreationService,
                                        CodeLookupController parameterCodeLookupController,
                                        HostServicesDelegate hostServicesDelegate,
                                        ExportHealthApproachPopupController exportHealthApproachPopupController,
                                        CreatePrescriptionHelper createPrescriptionHelper,
                                        HealthApproachHelper healthApproachHelper,
                                        SendInformationToPatientHelper sendInformationToPatientHelper) {
        super(injector, context, dialogs, view, planningPopupController, parameterCodeLookupController, statisticsExportPopupController, statisticsInvitationPopupController, subContactBehaviourHelper, pdfCreationService, exportHealthApproachPopupController, createPrescriptionHelper, healthApproachHelper, sendInformationToPatientHelper);
        editStatisticsView = view;
        this.hostServicesDelegate = hostServicesDelegate;
        // The listener is registered once for the whole life of the controller, and deactivate
        // does not remove it.
        editStatisticsView.addListener(this);
    }

    @Override
    public void activate() {
        // The base class is activated before the view is attached, and the nested popup controller
        // is activated last; deactivate undoes these steps in the reverse order.
        super.activate();
        editStatisticsView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        editStatisticsView.detach();
        super.deactivate();
    }

    @Override
    public boolean isDirty() {
        FXStatisticsQuery statisticsQuery = getModel();
        return statisticsQuery != null && statisticsQuery.getDirty();
    }

    @Override
    public void setModel(FXStatisticsQuery statisticsQuery) {
        this.statisticsQuery = statisticsQuery;
        // While the controller is inactive, only the field is stored and the view is not updated
        // here.
        if (isActive()) {
            editStatisticsView.setModel(statisticsQuery);
        }
    }

    @Override
    public void onStatisticsCancel() {
        // A clean model skips the dialog and goes straight to statisticsCancel with OK, so the
        // listeners still receive onEditCancel.
        if (isDirty()) {
            dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"), I18NUtility.getMessage("application.popup.close.confirm.title"),
                    true, this::statisticsCancel);
        } else {
            statisticsCancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onStatisticsSave() {
        final FXStatisticsQuery statisticsQuery = getModel();
        // The model is captured before the async call, so the update sends the query as it was
        // when Save was pressed.
        doAsync(() -> injector.getInstance(StatisticsQueryService.class).update(statisticsQuery), value -> {
            setViewDisable(false);
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsUpdated);
        }, exception -> {
            // The offline case gets its own handling; every other failure goes to the shared
            // onFailure handler.
            if (exception instanceof UnsupportedOfflineException) {
                onOperationPerformedInOfflineMode();
            } else {
                onFailure.response(exception);
            }
        });
    }

    @Override
    public void onStatisticsSendInvite(List<Long> selectedPatientIDs) {
        if (!this.context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            // The selection is stored before the popup opens, so the popup's later actions can
            // read it back through getSelectedPatients.
            setSelectedPatients(selectedPatientIDs);
            final List<LetterTemplateBase> letterTemplates = this.context.getContext().getLetterTemplates();
            statisticsInvitationPopupController.setTemplates(letterTemplates);

            // The template is preselected only for the two internal query ids checked by
            // isHelenaInvitation; for every other query the popup opens with no preselection.
            if (isHelenaInvitation(getModel())) {
                LetterTemplateBase fxLetterTemplate = findLetterTemplateByTitle(letterTemplates, HELENA_INVITATION_WITH_DOCUMENT_TEMPLATE_TITLE_NL, HELENA_INVITATION_WITH_DOCUMENT_TEMPLATE_TITLE_FR);
                statisticsInvitationPopupController.setSelectedTemplate(fxLetterTemplate, false);
            }
            activeControllerHelper.activateController(statisticsInvitationPopupController);
        }
    }

    @Override
    public void onStatisticsExportToCSV(final List<FXStatisticsID> selectedPatientIds) {
        if (!this.context.isOnline()) {
            onOperationPerformedInOfflineMode();
            return;
        }

        // A clone is exported, so edits made in the export popup cannot change the query being
        // edited.
        FXStatisticsQuery exportStatisticsQuery = getModel().clone();

        //In MCN export has no projections
        List<FXStatisticsQuery> projectionQueries = new ArrayList<>();

        FXStatisticsRequest request = new FXStatisticsRequest();
        request.setStatisticsIDs(selectedPatientIds);
        request.setStatisticsQuery(exportStatisticsQuery);
        request.setProjections(projectionQueries);

        //Show the CSV export properties popup
        activeControllerHelper.activateController(statisticsExportPopupController);
        statisticsExportPopupController.setModel(request);
    }

    @Override
    public void onPlanningSaved(final FXPlannedItem plannedItem) {
        // The planning popup is closed and the helper is reset before the per-patient loop starts.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        final List<Long> selectedPatients = getSelectedPatients();
        doAsync(() -> {
            // The counter is reset for each run and goes up only when a patient succeeds, so
            // patients that fail leave the progress below the total.
            exportProgress = 0;
            resetTaskProgression("statistics.actions.progress", selectedPatients.size());
            for (Long patientID : selectedPatients) {
                try {
                    //Reset the subcontacts before linking the hidden subcontact for this patient
                    plannedItem.getSubContacts().clear();

                    FXPatient patient = injector.getInstance(PatientService.class).findById(patientID);
                    plannedItem.setPatient(patient);
                    plannedItem.setLanguage(patient.getRecordLanguage());

                    // For each patient a linked copy is built from the shared item and saved on
                    // its own, giving one planned item per selected patient.
                    FXPlannedItem linkedPlannedItem = subContactBehaviourHelper.linkHiddenSubContact(plannedItem, null);
                    injector.getInstance(PlannedItemService.class).create(linkedPlannedItem);

                    updateExportProgress(++exportProgress);
                } catch (AccessDeniedException e) {
                    LOG.log(Level.WARNING, e.getMessage(), e);
                    getPatientIDsInError().add(patientID);
                }
            }
            return null;
        }, nothing -> {
            setViewDisable(false);
            showPatientIdsInError();
        });
    }

    @Override
    public void setGmrPerPatientQuery(boolean perPatientQuery) {
        this.gmrPerPatientQuery = perPatientQuery;
    }

    @Override
    public void setQueryStatisticsResults(List<FXStatisticsResponseDTO> responses) {
        // The population is loaded first, and the results are stored only in its callback, so the
        // population is always set before the results.
        doAsync(() -> injector.getInstance(StatisticsExecutionService.class).getPopulation(),
                response -> {
                    setPopulationResponseDTO(response);
                    setQueryResults(responses);
                    if (isGmrQuery()) {
                        // For a GMR query the view also gets a merged list with one entry per
                        // contiguous period, built from the same responses.
                        final List<FXStatisticsResponseDTO> perPatientList = calculatePaymentsPerPatient(responses);
                        editStatisticsView.setGmrQueryPerPatientList(perPatientList);
                    }
                });
    }

    @Override
    public void onMCNStatisticsExportTOCSV(final List<FXStatisticsResponseDTO> selectedGMRPatients) {
        doAsync(() -> {
            // The CSV goes to a temporary file, which is opened with the host's default handler
            // once it is written.
            File file = FileUtils.createTmpFile("export", ".csv", true);
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                final CsvWriter csvWriter = new CsvWriter(outputStream, CSV_DELIMITER, Charset.forName(CSV_CHARSET));
                writeMCNStatisticsHeaders(csvWriter);
                for (FXStatisticsResponseDTO patient : selectedGMRPatients) {
                    csvWriter.write(patient.getLastName());
                    csvWriter.write(patient.getFirstName());
                    csvWriter.write(patient.getInss());
                    // The cells follow the exact order of writeMCNStatisticsHeaders, so a column
                    // added or moved in one place must be added or moved in the other.
                    csvWriter.write(DateTimeUtils.toEuropeanDate(patient.getBirthDate(), null));
                    csvWriter.write(String.valueOf(DateTimeUtils.getAge(patient.getBirthDate())));
                    csvWriter.write(DateTimeUtils.toEuropeanDate(patient.getStartDate(), null));
                    csvWriter.write(DateTimeUtils.toEuropeanDate(patient.getEndDate(), null));
                    if (!gmrPerPatientQuery) {
                        csvWriter.write(DateTimeUtils.toEuropeanDate(patient.getPaymentDate(), null));
                        csvWriter.write(patient.getPaymentReference());
                    }
                    // Written after the optional payment columns, so its position shifts by two
                    // depending on gmrPerPatientQuery.
                    csvWriter.write(patient.getPayment());
                    csvWriter.write(patient.getSource());
                    csvWriter.endRecord();
                }
                csvWriter.flush();
            }
            return file;
        }, file -> {
            hostServicesDelegate.showDocument(file);
            setViewDisable(false);
        });
    }

    @Override
    protected void executeQuery() {
        FXStatisticsQuery statisticsQuery = getModel();
        // Without a model nothing happens, and the view is never disabled.
        if (statisticsQuery == null) {
            return;
        }

        setViewDisable(true);
        doAsync(() -> {
            loadPopulation();
            // GMR queries run nothing here and return null, so the success callback only
            // re-enables the view; their rows come in through setQueryStatisticsResults.
            if (!isGmrQuery()) {
                if (context.getOnBehalfof() != null) {
                    // The on-behalf-of id is written into the shared model itself before the query
                    // runs, so it stays on the query after the call.
                    statisticsQuery.setOnBehalfOfId(context.getOnBehalfof().getId());
                }
                return injector.getInstance(StatisticsExecutionService.class).executeQuery(statisticsQuery);
            }
            return null;
        }, result -> {
            setViewDisable(false);

            if (result != null) {
                List<FXStatisticsResponseDTO> responses = result.getResponses();
                // Every response from this path is flagged with setQuaromex(true) before it is
                // stored.
                responses.forEach(resp -> resp.setQuaromex(true));
                setQueryResults(responses);
                // Faults are processed after the results are set, so an error panel can appear
                // alongside partial results.
                processResponse(result);

            }
        }, exception -> {
            if (exception instanceof UnsupportedOfflineException) {
                onOperationPerformedInOfflineMode();
            } else {
                onFailure.response(exception);
            }
        });
    }

    private void statisticsCancel(Dialogs.DialogResult value) {
        // Listeners get onEditCancel only on OK, but the view is re-enabled whatever the dialog
        // result.
        if (value == Dialogs.DialogResult.OK) {
            listeners.forEach(AbstractStatisticsControllerListener::onEditCancel);
        }
        setViewDisable(false);
    }

    private boolean isGmrQuery() {
        // A GMR query is an INTERNAL query whose internal id equals the name of
        // FIND_EGMR_PATIENTS.
        return statisticsQuery.getType() == QueryType.INTERNAL && StringUtils.equals(StatisticsInternalQueries.FIND_EGMR_PATIENTS.name(), statisticsQuery.getInternalQueryId());
    }

    private void processResponse(final FXStatisticsResponseWrapper response) {
        // Only the first message fault is looked at, and only when it exists and has a fault code;
        // any further faults are ignored.
        if (response.getMessageFaults() != null && !response.getMessageFaults().isEmpty() && response.getMessageFaults().get(0) != null && response.getMessageFaults().get(0).getFaultCode() != null) {
            final List<String> errorMessages = new ArrayList<>(2);
            StringBuilder msgTab = new StringBuilder();
            if (response.getMessageFaults().get(0).getFaultCode().equals(FAULT_CODE_MULTI_IO)) {
                msgTab.append(I18NUtility.getMessage("Insurance.Query.error.global.mutualities"));

                //il y a des io
                if (response.getMessageFaults().get(0).getMultiIO() != null && !response.getMessageFaults().get(0).getMultiIO().getIos().isEmpty()) {
                    List<FXIO> list = response.getMessageFaults().get(0).getMultiIO().getIos();
                    StringBuilder ios = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        ios.append(I18NUtility.getMessage("Insurance.Company." + list.get(i).getIo()));
                        if (i < list.size() - 1) {
                            ios.append(",");
                        }
                    }
                    errorMessages.add(ios.toString());
                }

            } else {
                msgTab.append(I18NUtility.getMessage("Insurance.Query.error.global.Details"));
                String code = I18NUtility.getMessage("Insurance.Query.error.global.Details.Code");
                String location = I18NUtility.getMessage("Insurance.Query.error.global.Details.Location");
                String message = I18NUtility.getMessage("Insurance.Query.error.global.Details.Message");

                //il y a des details
                if (response.getMessageFaults().get(0).getDetails() != null && !response.getMessageFaults().get(0).getDetails().isEmpty()) {
                    List<FXDetail> list = response.getMessageFaults().get(0).getDetails();
                    for (FXDetail fxDetail : list) {
                        String msg = code + fxDetail.getDetailCode() + "\n" + location + fxDetail.getLocation() + "\n" + message + fxDetail.getMessage();
                        errorMessages.add(msg);
                    }
                }
            }

            // A fault with no IOs or details adds no messages, so nothing is shown even though a
            // fault code was present.
            if (!errorMessages.isEmpty()) {
                editStatisticsView.setErrorMessages(msgTab.toString(), errorMessages);
            }
        }
    }

    private List<FXStatisticsResponseDTO> calculatePaymentsPerPatient(List<FXStatisticsResponseDTO> responses) {
        // Rows are grouped by INSS, so every response needs a non-null INSS, because groupingBy
        // rejects null keys.
        Map<String, List<FXStatisticsResponseDTO>> patients = responses.stream().collect(Collectors.groupingBy(FXStatisticsResponseDTO::getInss));
        final List<FXStatisticsResponseDTO> perPatientList = new ArrayList<>();
        for (Map.Entry<String, List<FXStatisticsResponseDTO>> entry : patients.entrySet()) {
            List<FXStatisticsResponseDTO> value = entry.getValue();
            // Sorting by source and then by start date puts periods that can be merged next to
            // each other for the pairwise check below.
            value.sort(Comparator.comparing(FXStatisticsResponseDTO::getSource).thenComparing(FXStatisticsResponseDTO::getStartDate));
            int i = 1;
            FXStatisticsResponseDTO newElement = null;
            for (FXStatisticsResponseDTO statisticsResponseDTO : value) {
                if (i < value.size()) {
                    FXStatisticsResponseDTO nextElement = value.get(i);
                    // Two rows merge when they share a source and the first ends after the next
                    // one starts or within one day of it. For example, a row ending on day 10 with
                    // payment 10 and a row starting on day 11 with payment 20 give one entry
                    // covering both, with payment 30.
                    if ((DateTimeUtils.isGreaterThanExcludingTime(statisticsResponseDTO.getEndDate(), nextElement.getStartDate()) || Math.abs(DateTimeUtils.differenceInDays(statisticsResponseDTO.getEndDate(), nextElement.getStartDate())) <= 1) && StringUtils.equals(statisticsResponseDTO.getSource(), nextElement.getSource())) {
                        if (newElement == null) {
                            newElement = statisticsResponseDTO.clone();
                            newElement.setStartDate(statisticsResponseDTO.getStartDate());
                        }
                        newElement.setEndDate(nextElement.getEndDate());
                        // The payments are summed only when both are plain digit strings;
                        // otherwise the merged entry keeps its current payment.
                        if (NumberUtils.isDigits(newElement.getPayment()) && NumberUtils.isDigits(nextElement.getPayment())) {
                            newElement.setPayment(String.valueOf(Integer.parseInt(newElement.getPayment()) + Integer.parseInt(nextElement.getPayment())));
                        }
                    } else {
                        // A break in the chain emits the pending merged entry, or a copy of the
                        // current row, and clears the pending entry.
                        perPatientList.add(newElement != null ? newElement : statisticsResponseDTO.clone());
                        newElement = null;
                    }
                } else {
                    // The last row of a patient always flushes, so every group contributes at
                    // least one entry.
                    perPatientList.add(newElement != null ? newElement : statisticsResponseDTO.clone());
                    newElement = null;
                }
                i++;
            }
        }
        // The final sort is by source only; List.sort is stable, so within one source the order
        // follows the iteration order of the grouping map.
        perPatientList.sort(Comparator.comparing(FXStatisticsResponseDTO::getSource));
        return perPatientList;
    }

    private void writeMCNStatisticsHeaders(final CsvWriter csvWriter) throws IOException {
        csvWriter.write(I18NUtility.getMessage("exportPatients.Searchpatients.table.lastName"));
        csvWriter.write(I18NUtility.getMessage("exportPatients.Searchpatients.table.firstName"));
        csvWriter.write(I18NUtility.getMessage("exportPatients.Searchpatients.table.inss"));
        csvWriter.write(I18NUtility.getMessage("exportPatients.Searchpatients.table.birthDate"));
        csvWriter.write(I18NUtility.getMessage("exportPatients.Searchpatients.table.age"));
        csvWriter.write(I18NUtility.getMessage("statistics.searchpatient.table.startdate"));
        csvWriter.write(I18NUtility.getMessage("statistics.searchpatient.table.enddate"));
        if (!gmrPerPatientQuery) {
            csvWriter.write(I18NUtility.getMessage("statistics.searchpatient.table.payment.date"));
            csvWriter.write(I18NUtility.getMessage("statistics.searchpatient.table.payment.reference"));
        }
        csvWriter.write(I18NUtility.getMessage("statistics.searchpatient.table.payment"));
        // The last column is headed by the literal "VI" and holds getSource in each data row.
        csvWriter.write("VI");
        csvWriter.endRecord();
    }

    private boolean isHelenaInvitation(FXStatisticsQuery model) {
        // A null model counts as no match, so callers can pass getModel() without checking it.
        if (model == null) {
            return false;
        }

        return StringUtils.equals(model.getInternalQueryId(), "FIND_PATIENTS_WITH_DOCUMENTS_ON_HELENA")
                || StringUtils.equals(model.getInternalQueryId(), "FIND_PATIENTS_WITHOUT_DOCUMENTS_ON_HELENA");
    }
}
