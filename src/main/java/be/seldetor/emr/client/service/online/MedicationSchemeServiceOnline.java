/*
 * Fetches a patient's medication scheme over REST and turns the returned objects into locally
 * synced ones before handing them out. The patient's ids are resolved first, because the request
 * path is built from them. The scheme's patient sync goes through the patient sync service, and
 * each medication entry goes through the inherited syncAndDetach. Each scheme entry then gets its
 * posology list and its stop list from the synced medication entry rather than from the server
 * payload.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationSchemeService;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContextScoped
public class MedicationSchemeServiceOnline extends DynamicServiceBase implements MedicationSchemeService {
	protected final RestClient restClient;
	protected final LocalContext context;
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
	
	@Inject
	public MedicationSchemeServiceOnline(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final DynamicTransactionStrategy dynamicTransactionStrategy, final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}
	
	@Override
	public FXMedicationScheme findMedicationScheme(final FXPatient patient) {
		// The visitor runs before getId is read, so the path below uses the id the visitor has
		// resolved for the patient and its nested objects.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		
		// The path property is filled with the on-behalf-of id, then the patient id.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medicationscheme", context.getOnBehalfof().getId(), patient.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		// The status must be checked before readEntity, so that a failed call never reaches the
		// parsing and syncing below.
		checkGetOK(response);
		final FXMedicationScheme medicationScheme = response.readEntity(FXMedicationScheme.class);
		
		final FXPatientSync patientSync = medicationScheme.getPatientSync();
		if(patientSync != null) {
			// The service is looked up through the injector on each call; the synced result
			// replaces the server's patient sync on the scheme.
			medicationScheme.setPatientSync(injector.getInstance(PatientSyncService.class).syncAndDetach(patientSync, patient));
		}
		
		for(final FXMedicationSchemeEntry medicationSchemeEntry : medicationScheme.getEntries()) {
			// The synced entry, not the one read from the response, is stored back, and it is the
			// source for posologies and stops.
			final FXMedicationEntry medicationEntry = syncAndDetach(medicationSchemeEntry.getMedicationEntry(), patient);
			
			medicationSchemeEntry.setMedicationEntry(medicationEntry);
			
			// The entry holds a list of posologies; wrap the single posology of the medication entry.
			medicationSchemeEntry.setPosologies(Collections.singletonList(medicationEntry.getPosology()));
			
			// Stops are kept sorted by start date.
			final List<FXMedicationStop> sortedStops = medicationEntry.getMedicationStops();
			// The sort is in place on the list the entry returns, so the medication entry's own
			// stop list is reordered and that same list is shared with the scheme entry. A stop
			// with a null start date makes this comparator throw a NullPointerException.
			sortedStops.sort(Comparator.comparing(s -> s.getStartDate()));
			
			medicationSchemeEntry.setStops(sortedStops);
		}
		
		return medicationScheme;
	}
}
