/*
 * Downloads eForms documents for a patient as raw byte streams over REST. getSumehr POSTs with no
 * body to the sumehr export endpoint and tags the request with the patient's current sub-contact
 * when there is one. findLastEFormByType GETs the latest eForm of a given type. Both run the
 * patient through fetchIdFromLocalIdVisitor before its id goes into the path, and both check the
 * response before reading its body as an InputStream.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EformsSumehrExportService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EformsSumehrExportServiceOnline extends ServiceBase implements EformsSumehrExportService {

	private static final Logger LOG = Logger.getLogger(EformsSumehrExportServiceOnline.class.getName());
	/**
	 * This is read once when the class loads. Boolean.getBoolean is true only when the system
	 * property printEformsData equals "true" in any letter case, for example
	 * -DprintEformsData=true.
	 */
	private static final boolean PRINT_EFORMS_DATA = Boolean.getBoolean("printEformsData");

	private static final String QUERY_PARAM_EFORMTYPE = "eFormType";

	protected final RestClient restClient;
	protected final LocalContext context;
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

	@Inject
	public EformsSumehrExportServiceOnline(final RestClient restClient, final LocalContext context,
		final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	@Override
	public InputStream getSumehr(final FXPatient patient) {

		// This stays null when the patient has no current contact or that contact has no current
		// sub-contact. Under JAX-RS queryParam rules, a single null value leaves subcontactId out
		// of the request.
		Long currentSubContactId = null;
		final FXContact currentContact = patient.getCurrentContact();
		if (currentContact != null) {
			final FXSubContact currentSubContact = currentContact.getCurrentSubContact();
			if (currentSubContact != null) {
				currentSubContactId = currentSubContact.getId();
			}
		}

		// The visitor runs before patient.getId() is read to build the path below.
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		final Response response = restClient.resource()
			.path(Configuration.getPropertyWithContext("rest.endpoint.eforms.sumehr.export", context.getOnBehalfof().getId(), patient.getId()))
			.queryParam("subcontactId", currentSubContactId).request(MediaType.APPLICATION_OCTET_STREAM).post(null);

		checkGetOK(response);

		final InputStream inputStream = response.readEntity(InputStream.class);
		final Environment currentEnvironment = Environment.getCurrentEnvironment();
		// Debug logging happens only outside production. The whole stream is copied into memory
		// and logged as text. A new stream over the same bytes is then returned, because the copy
		// has already consumed the original.
		if (PRINT_EFORMS_DATA && currentEnvironment != Environment.PRODUCTION) {
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			IOUtils.copyToOutputStream(inputStream, outputStream);

			final String kmehr = new String(outputStream.toByteArray());
			LOG.log(Level.INFO, "Received sumehr: " + kmehr);

			return new ByteArrayInputStream(outputStream.toByteArray());
		}

		return inputStream;
	}

	@Override
	public InputStream findLastEFormByType(final FXPatient patient, final String eFormType) {

		patient.acceptNested(fetchIdFromLocalIdVisitor);

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.findLastByType",
			context.getOnBehalfof().getId(), patient.getId());

		final Response response = restClient.resource().path(wsPath)
			.queryParam(QUERY_PARAM_EFORMTYPE, eFormType)
			.request(MediaType.APPLICATION_OCTET_STREAM)
			.get();

		checkGetOK(response);

		// Unlike getSumehr, this stream is returned as received and is never buffered or logged.
		return response.readEntity(InputStream.class);
	}
}
