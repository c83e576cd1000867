/*
 * Sends audit records to the server and runs audit searches for the client, each by one REST call
 * built from a configured endpoint property. The logging methods run fetchIdFromLocalIdVisitor
 * over the patient before posting, so the posted body carries whatever that visitor sets. The
 * search methods post a SearchAuditEntryRequest and return either a parsed FXSearchAuditResponse
 * or the raw CSV stream. quickSearch and findDinstinctAuditUsers use GET, and quickSearch sorts
 * the patients it gets back by last name.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.SearchAuditEntryRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXCebamLinkAuditEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchAuditResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuditLogServiceOnline extends ServiceBase implements AuditLogService {

	private static final String SEARCH_TEXT_PAR = "searchText";
	/**
	 * Built once and reused by every quickSearch call, so the generic response type is not lost to
	 * erasure at each read.
	 */
	private static final GenericType<FXSearchPatientResponse> SearchPatientResponseType = new GenericType<FXSearchPatientResponse>() {
	};
	
	private static final GenericType<List<FXAuditUser>> FXAuditUserListType = new GenericType<List<FXAuditUser>>() {
	};
	
	protected final RestClient restClient;
	protected final LocalContext context;
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

	@Inject
	public AuditLogServiceOnline(final RestClient restClient, final LocalContext context,
			final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	@Override
	public void logAccess(final FXPatient patient) {
		// The visitor must run before Entity.entity serializes the patient. If it ran later, its
		// changes would not reach the posted body.
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		Response response = this.restClient.resource()
				.path(Configuration.getProperty("rest.endpoint.auditlog.logaccess"))
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(patient, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// No entity is read here, so the response is closed explicitly once the status has been
		// checked.
		response.close();
	}

	@Override
	public FXSearchAuditResponse findAuditEntries(final SearchAuditEntryRequest searchAuditEntryRequest) {

		Response response = this.restClient.resource()
				.path(Configuration.getProperty("rest.endpoint.auditlog.auditentry.find"))
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(searchAuditEntryRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);

		// An anonymous GenericType is created on each call, unlike the shared constants used
		// elsewhere in this class.
		FXSearchAuditResponse searchAuditResponse = response.readEntity(new GenericType<FXSearchAuditResponse>() {
		});

		return searchAuditResponse;
	}

	@Override
	public InputStream findAuditEntriesCSV(final SearchAuditEntryRequest searchAuditEntryRequest) {

		// The Accept type is text/csv, but the request body still goes out in the client's default
		// media type.
		Response response = this.restClient.resource()
				.path(Configuration.getProperty("rest.endpoint.auditlog.auditentry.find.csv"))
				.request("text/csv")
				.post(Entity.entity(searchAuditEntryRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);

		// The body is returned unread as a stream. The caller owns it and must close it to release
		// the response.
		return response.readEntity(InputStream.class);
	}
	
	/**
	 * Orders items by last name, ignoring case. For example, "de Smet" sorts before "Dubois"
	 * because 'e' comes before 'u'.
	 */
	private final Comparator<FXSearchPatientResponseItem> comparator = new Comparator<FXSearchPatientResponseItem>() {
        @Override
        public int compare(final FXSearchPatientResponseItem o1, final FXSearchPatientResponseItem o2)
        {
            return o1.getLastName().compareToIgnoreCase(o2.getLastName());
        }
    };

	@Override
	public FXSearchPatientResponse quickSearch(String key) {
		// Every '*' is removed before sending, so "Jan*" is searched as "Jan". The key must not be
		// null, since replace is called on it.
		key = key.replace("*", "");
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.auditlog.quicksearch");
        final Response response = restClient.resource()
            .path(wsPath)
            .queryParam(SEARCH_TEXT_PAR, key)
            .request(restClient.getDefaultMediaType())
            .get();
        checkGetOK(response);
        final FXSearchPatientResponse patientResponse = response.readEntity(SearchPatientResponseType);
        final List<FXSearchPatientResponseItem> searchPatients = patientResponse.getPatients();
        // The list may be null or have only one element, and then sorting is skipped.
        // Collections.sort reorders the list that getPatients returned in place.
        if (searchPatients != null && searchPatients.size() > 1) {
            Collections.sort(searchPatients, comparator);
        }
        return patientResponse;
	}

	@Override
	public void logCEBAMLinkClicked(final FXCebamLinkAuditEntry cebamLinkAuditEntry) {
		// The nested patient, not the audit entry itself, is the object passed through the visitor
		// before the whole entry is posted.
		cebamLinkAuditEntry.getPatient().acceptNested(fetchIdFromLocalIdVisitor);

		Response response = this.restClient.resource()
				.path(Configuration.getProperty("rest.endpoint.auditlog.logCebam"))
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(cebamLinkAuditEntry, restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}
	
	@Override
	public List<FXAuditUser> findDinstinctAuditUsers() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.auditlog.users");
        final Response response = restClient.resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .get();
        
        // A 204 reply returns null before checkGetOK runs, so callers must handle a null list as
        // well as an empty one.
        if(Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
            return null;
        }
        
        checkGetOK(response);
        return response.readEntity(FXAuditUserListType);
	}
}
