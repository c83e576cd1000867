/*
 * Exercises statistics and audit through a signed-in StandInSession, plus two pieces of logic that
 * need no server: cloning a query block and merging payment periods. The statistics test stores
 * one patient, runs the same name query as an inclusion block and as an exclusion block, and reads
 * the population. The audit part logs an access and searches it back within a two-minute window.
 * The end-date test drives AuditSearchController through its view listener, and
 * calculatePaymentsPerPatient, being private, is reached by reflection on a controller built from
 * null arguments and proxies that return null or false.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.AuditSearchController;
import be.seldetor.emr.client.controller.AuditSearchControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.ExportHealthApproachPopupController;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.StatisticsExportPopupController;
import be.seldetor.emr.client.controller.StatisticsInvitationPopupController;
import be.seldetor.emr.client.controller.impl.EditStatisticsControllerImpl;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.AuditSearchViewListener;
import be.seldetor.emr.client.view.EditStatisticsView;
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
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.javafx.controls.FxTestSupport;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Statistics and audit as the GP product joins them on the server stand-in: a query on the patients' name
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

            // The lowercase value peet matches the capitalised stored last name, and the single
            // stored patient is the first response.
            assertEquals("Peeters", statistics.executeQuery(query(false)).getResponses().get(0).getLastName());
            // The same line in an exclusion block holds the only patient out, which leaves no
            // responses.
            assertTrue(statistics.executeQuery(query(true)).getResponses().isEmpty());
            // The population counts just the one patient created above.
            assertEquals(1L, statistics.getPopulation().getPopulation());

            final AuditLogService audit = session.get(AuditLogService.class);
            // Records an access to the stored patient by the signed-in user.
            audit.logAccess(stored);
            final SearchAuditEntryRequest request = new SearchAuditEntryRequest();
            request.setAction(LogAction.ACCESS);
            // A window one minute either side of now catches the entry just logged without
            // depending on exact clock timing.
            request.setStartDate(new Date(System.currentTimeMillis() - 60_000));
            request.setEndDate(new Date(System.currentTimeMillis() + 60_000));
            final FXSearchAuditResponse found = audit.findAuditEntries(request);
            assertEquals(1L, found.getCount());
            assertEquals("Peeters", found.getAuditEntries().get(0).getPatient().getLastname());
            // Only user gp has signed in on this server, so it is the first distinct audit user.
            assertEquals("gp", audit.findDinstinctAuditUsers().get(0).getUsername());
        }
    }

    @Test
    void aPastEndDayWithoutTimeIsSearchedToItsEnd(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final List<FXAuditSearchData> searches = new ArrayList<>();
            // GregorianCalendar built from year, month and day alone sets the time to 00:00:00.000
            // in the default time zone.
            final Date day = new GregorianCalendar(2026, Calendar.MARCH, 2).getTime();
            FxTestSupport.onFx(() -> {
                final AuditSearchController search = session.get(AuditSearchController.class);
                // The listener records each search data object the controller hands out; the other
                // callbacks do nothing.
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
                // The dates are changed in place on the data object the first onAuditSearch passed
                // to onSearch, so the second search starts from them.
                searches.get(0).setEndDate(day);
                ((AuditSearchViewListener) search).onAuditSearch();
                return null;
            });
            // The second search reports the end moved to 23:59:59 of the same day, so a one-day
            // range covers the whole day rather than only its first instant.
            assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 2, 23, 59, 59).getTime(), searches.get(1).getEndDate());
        }
    }

    /** A copied query block holds copies of its lines that belong to the copy, not to the block copied. */
    @Test
    void aCopiedBlockOwnsItsCopiedLines() {
        final FXExternalQueryBlock block = query(false).getExternalQueryBlocks().get(0);
        // Lines built by query() start without a back reference, so the line is pointed at the
        // source block first; the clone must then point its own line at the copy.
        block.getExternalQueryLines().get(0).setExternalQueryBlock(block);
        final FXExternalQueryBlock copy = block.clone();
        assertSame(copy, copy.getExternalQueryLines().get(0).getExternalQueryBlock());
    }

    /** Three GMR periods of one patient in a row, from one source, make one entry from the first start, with every payment. */
    @Test
    void threeContiguousGmrPeriodsMergeIntoOne() throws Exception {
        // The view, popup controllers and code lookup are proxies from stub; the other constructor
        // arguments are null.
        final EditStatisticsControllerImpl controller = new EditStatisticsControllerImpl(null, null, null, stub(EditStatisticsView.class),
                stub(PlanningPopupController.class), stub(StatisticsExportPopupController.class), stub(StatisticsInvitationPopupController.class),
                null, null, stub(CodeLookupController.class), null, stub(ExportHealthApproachPopupController.class), null, null, null);
        // calculatePaymentsPerPatient is private and takes a List, so it is looked up by that
        // parameter type and opened with setAccessible.
        final Method calculate = EditStatisticsControllerImpl.class.getDeclaredMethod("calculatePaymentsPerPatient", List.class);
        calculate.setAccessible(true);
        @SuppressWarnings("unchecked")
        final List<FXStatisticsResponseDTO> merged = (List<FXStatisticsResponseDTO>) calculate.invoke(controller,
                new ArrayList<>(List.of(period(1, 10, "10"), period(11, 20, "20"), period(21, 31, "30"))));
        // Days 1 to 10, 11 to 20 and 21 to 31 each start the day after the previous one ends, so
        // they chain into one entry from day 1 to day 31 with payments 10 + 20 + 30 = 60.
        assertEquals(1, merged.size());
        assertEquals(day(1), merged.get(0).getStartDate());
        assertEquals(day(31), merged.get(0).getEndDate());
        assertEquals("60", merged.get(0).getPayment());
    }

    /**
     * Builds one response row for a fixed INSS and source, spanning the given days of one fixed
     * month, with the payment as text.
     */
    private static FXStatisticsResponseDTO period(final int start, final int end, final String payment) {
        final FXStatisticsResponseDTO period = new FXStatisticsResponseDTO();
        period.setInss("80051212368");
        period.setSource("GMD");
        period.setStartDate(day(start));
        period.setEndDate(day(end));
        period.setPayment(payment);
        return period;
    }

    private static Date day(final int day) {
        // GregorianCalendar months are zero-based, so 0 is the first month; year and month are
        // fixed so only the day varies.
        return new GregorianCalendar(2024, 0, day).getTime();
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(final Class<T> type) {
        // Every proxied method returns null except boolean ones, which return false, because a
        // null return from a method with a primitive boolean result throws NullPointerException
        // when unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /** "Name contains peet", as an inclusion or an exclusion block. */
    private static FXStatisticsQuery query(final boolean exclusion) {
        final FXExternalLineCondition condition = new FXExternalLineCondition();
        condition.setCondition(QueryOperator.CONTAINS);
        condition.setValue("peet");
        final FXExternalQueryLine line = new FXExternalQueryLine();
        line.setDomain(Domain.PATIENT_ADMINISTRATION);
        line.setElement(Element.NAME);
        // The name line has one condition: CONTAINS with the lowercase value peet.
        line.setExternalLineConditions(List.of(condition));
        final FXExternalQueryBlock block = new FXExternalQueryBlock();
        // The exclusion flag is the only difference between the two queries this builds.
        block.setExclusion(exclusion);
        block.setExternalQueryLines(List.of(line));
        final FXStatisticsQuery query = new FXStatisticsQuery();
        query.setTitle("Peeters");
        query.setExternalQueryBlocks(List.of(block));
        return query;
    }
}
