/*
 * Gathers the DTO classes of this module into one list, built on the first call to
 * getAllDTOClasses and kept in a static field for every later call. The list groups data types,
 * request types and response types in a fixed order, and ArrayList keeps both that order and any
 * repeated entry. Nothing resets the cache, so the list is built at most once per run unless
 * concurrent first calls race.
 */
package be.seldetor.emr.common.dto.util;

import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.dto.request.Chapter4AgreementRequest;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.dto.request.JournalDatePredicate;
import be.seldetor.emr.common.dto.request.JournalDomainPredicate;
import be.seldetor.emr.common.dto.request.JournalLongPredicate;
import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.dto.request.JournalStatusPredicate;
import be.seldetor.emr.common.dto.request.JournalStringPredicate;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.dto.request.MergeEpisodesRequest;
import be.seldetor.emr.common.dto.request.PaginatedMedicationRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PaginatedRiskRequest;
import be.seldetor.emr.common.dto.request.PaginatedSearchPatientRequest;
import be.seldetor.emr.common.dto.request.ParagraphAndVersesRequest;
import be.seldetor.emr.common.dto.request.PasswordRequest;
import be.seldetor.emr.common.dto.request.SearchAuditEntryRequest;
import be.seldetor.emr.common.dto.request.SearchCareTeamRequest;
import be.seldetor.emr.common.dto.request.SearchCustomMedicationTemplateRequest;
import be.seldetor.emr.common.dto.request.SearchHubDocumentRequest;
import be.seldetor.emr.common.dto.request.SearchPatientRequest;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.dto.response.StatisticsResponseDTO;
import be.seldetor.emr.common.dto.response.TenantData;
import be.seldetor.emr.common.dto.response.UsersInformation;

import java.util.ArrayList;

public class DTOUtils {

    /**
     * Null until the first getAllDTOClasses call, then the same list instance handed to every
     * caller, so a caller that adds or removes elements changes what all later callers see.
     */
    private static ArrayList<Class<?>> classes;

    /**
     * Returns the cached list, building it first if classes is null; the result is never null and
     * is the field itself, not a copy, so treat it as read-only.
     */
    public static ArrayList<Class<?>> getAllDTOClasses() {

        if (classes == null) {
            // Fills a local list first and assigns the field only after the last add, so the field
            // goes from null straight to a complete list; two threads making the first call at
            // once may each build a list, and the later assignment wins.
            final ArrayList<Class<?>> allClasses = new ArrayList<>();
            //data
            allClasses.add(Index.class);
            allClasses.add(IndexEntry.class);
            allClasses.add(Range.class);
            //requests
            allClasses.add(Chapter4AgreementRequest.class);
            allClasses.add(JaxbList.class);
            allClasses.add(JournalDatePredicate.class);
            allClasses.add(JournalDomainPredicate.class);
            allClasses.add(JournalLongPredicate.class);
            allClasses.add(JournalPredicate.class);
            allClasses.add(JournalSearchRequest.class);
            allClasses.add(JournalStatusPredicate.class);
            allClasses.add(JournalStringPredicate.class);
            allClasses.add(MailMessageRequest.class);
            allClasses.add(MergeEpisodesRequest.class);
            allClasses.add(PaginatedMedicationRequest.class);
            allClasses.add(PaginatedRequest.class);
            allClasses.add(PaginatedRiskRequest.class);
            allClasses.add(PaginatedSearchPatientRequest.class);
            allClasses.add(ParagraphAndVersesRequest.class);
            allClasses.add(PasswordRequest.class);
            allClasses.add(SearchAuditEntryRequest.class);
            allClasses.add(SearchCareTeamRequest.class);
            allClasses.add(SearchHubDocumentRequest.class);
            allClasses.add(SearchCustomMedicationTemplateRequest.class);
            allClasses.add(SearchPatientRequest.class);
            allClasses.add(SearchUserRequest.class);
            //responses
            allClasses.add(PopulationResponseDTO.class);
            allClasses.add(StatisticsResponseDTO.class);
            allClasses.add(StatisticsResponseDTO.class);
            allClasses.add(UsersInformation.class);
            allClasses.add(TenantData.class);

            classes = allClasses;
        }
        return classes;
    }

}
