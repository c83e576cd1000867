package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.AuditSearchController;
import be.seldetor.emr.client.controller.AuditSearchControllerListener;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.AuditSearchViewListener;
import be.seldetor.emr.client.view.javafx.FXAuditSearchData;
import be.seldetor.emr.common.dto.request.SearchAuditEntryRequest;
import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.enums.statistics.QueryOperator;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchAuditResponse;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Statistics and audit (job 12) as the GP product joins them on the server stand-in: a query on the patients' name
 * runs over the practice's population, an exclusion block takes the patients it holds out, and an opened patient
 * record is in the audit trail, by the signed-in user.
 */
class StatisticsAndAuditTest {

    @Test
    void queryRunsAndAccessIsAudited(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            final FXPatient stored = session.get(PatientService.class).create(patient);
            final StatisticsExecutionService statistics = session.get(StatisticsExecutionService.class);

            assertEquals("Peeters", statistics.executeQuery(query(false)).getResponses().get(0).getLastName());
            assertTrue(statistics.executeQuery(query(true)).getResponses().isEmpty());
            assertEquals(1L, statistics.getPopulation().getPopulation());

            final AuditLogService audit = session.get(AuditLogService.class);
            audit.logAccess(stored);
            final SearchAuditEntryRequest request = new SearchAuditEntryRequest();
            request.setAction(LogAction.ACCESS);
            request.setStartDate(new Date(System.currentTimeMillis() - 60_000));
            request.setEndDate(new Date(System.currentTimeMillis() + 60_000));
            final FXSearchAuditResponse found = audit.findAuditEntries(request);
            assertEquals(1L, found.getCount());
            assertEquals("Peeters", found.getAuditEntries().get(0).getPatient().getLastname());
            assertEquals("gp", audit.findDinstinctAuditUsers().get(0).getUsername());
        }
    }

    @Test
    void aPastEndDayWithoutTimeIsSearchedToItsEnd(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final List<FXAuditSearchData> searches = new ArrayList<>();
            final Date day = new GregorianCalendar(2026, Calendar.MARCH, 2).getTime();
            FxTestSupport.onFx(() -> {
                final AuditSearchController search = session.get(AuditSearchController.class);
                search.addListener(new AuditSearchControllerListener() {
                    public void showLoadingMask(final String message) { }
                    public void hideLoadingMask() { }
                    public void onSearch(final FXAuditSearchData searchData) { searches.add(searchData); }
                    public void onOperationPerformedInOfflineMode() { }
                });
                search.refresh();
                ((AuditSearchViewListener) search).onAuditSearch();
                // the user picks the same past day as start and end, without times
                searches.get(0).setStartDate(day);
                searches.get(0).setEndDate(day);
                ((AuditSearchViewListener) search).onAuditSearch();
                return null;
            });
            assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 2, 23, 59, 59).getTime(), searches.get(1).getEndDate());
        }
    }

    /** "Name contains peet", as an inclusion or an exclusion block. */
    private static FXStatisticsQuery query(final boolean exclusion) {
        final FXExternalLineCondition condition = new FXExternalLineCondition();
        condition.setCondition(QueryOperator.CONTAINS);
        condition.setValue("peet");
        final FXExternalQueryLine line = new FXExternalQueryLine();
        line.setDomain(Domain.PATIENT_ADMINISTRATION);
        line.setElement(Element.NAME);
        line.setExternalLineConditions(List.of(condition));
        final FXExternalQueryBlock block = new FXExternalQueryBlock();
        block.setExclusion(exclusion);
        block.setExternalQueryLines(List.of(line));
        final FXStatisticsQuery query = new FXStatisticsQuery();
        query.setTitle("Peeters");
        query.setExternalQueryBlocks(List.of(block));
        return query;
    }
}
