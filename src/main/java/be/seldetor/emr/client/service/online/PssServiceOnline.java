/*
 * Gets patient data and indication codes from endpoints keyed by the on-behalf-of user, and gets
 * an access token for the PSS audience. The class does not extend ServiceBase, so getPatientData
 * calls the static checkPostOK directly. The indication lookup checks the status itself and
 * returns null instead.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.IamService;
import be.seldetor.emr.client.service.PssService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.pss.PssCode;
import be.seldetor.emr.common.dto.pss.PssSupportParameter;
import be.seldetor.emr.common.ehealth.sso.EhealthIamAudience;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class PssServiceOnline implements PssService {

	private final RestClient restClient;
	private final LocalContext context;
	private final IamService iamService;

	@Inject
	public PssServiceOnline(final RestClient restClient, final LocalContext context, final IamService iamService) {
		this.restClient = restClient;
		this.context = context;
		this.iamService = iamService;
	}

	@Override
	public Set<PssCode> getPatientData(final Long patientId, final List<PssSupportParameter> parameters) {
		// The path holds the on-behalf-of id and then the patient id.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.pss.patientData",
				this.context.getOnBehalfof().getId(), patientId);

		final Response response = this.restClient.resource().path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(parameters, this.restClient.getDefaultMediaType()));
		ServiceBase.checkPostOK(response);

		// A new anonymous GenericType is built on each call to keep the Set element type.
		return response.readEntity(new GenericType<Set<PssCode>>() {
		});
	}

	@Override
	public PssCode getIndicationCode(final Long patientId, final String icpc2, final String icd10, final String ibui) {
		// When all three codes are null or empty, null is returned and no request is sent. For
		// example, icpc2 "", icd10 null and ibui null give null.
		if (StringUtils.isAllEmpty(icpc2, icd10, ibui)) {
			return null;
		}

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.pss.indicationCode",
				this.context.getOnBehalfof().getId());
		WebTarget target = this.restClient.resource().path(wsPath)
				.queryParam("icpc2", icpc2)
				.queryParam("icd10", icd10)
				.queryParam("ibui", ibui);

		// The patient is optional and is added as a query parameter only when it is present.
		if (patientId != null) {
			target = target.queryParam("patient", patientId);
		}

		final Response response = target.request(this.restClient.getDefaultMediaType()).get();

		// Any status other than 200, including 204, returns null instead of failing.
		if (response.getStatus() == Response.Status.OK.getStatusCode()) {
			return response.readEntity(PssCode.class);
		} else {
			response.close();
			return null;
		}
	}

	@Override
	public String getAccessToken() {
		// The token is requested from iamService for the PSS audience; no REST call is made in
		// this class.
		return this.iamService.getDegradedToken(EhealthIamAudience.PSS);
	}
}
