/*
 * Fetches the available AI companion plans and obtains an order URL for a chosen plan, both scoped
 * to the on-behalf-of party taken from LocalContext. Ordering posts an empty body to a path that
 * contains the encoded plan code. A 400 or 404 answer becomes an
 * AiCompanionOrderRejectedException, carrying the missing doctor field when the server names one.
 * Any other status goes through ServiceBase.checkPostOK before the URL is read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AiCompanionPlanService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.ai.AiCompanionOrderUrlVO;
import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;
import be.seldetor.emr.common.exceptions.AiCompanionOrderRejectedException;
import be.seldetor.emr.common.exceptions.ErrorMessageVO;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

@ContextScoped
public class AiCompanionPlanServiceOnline implements AiCompanionPlanService {

    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public AiCompanionPlanServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<AiCompanionPlanVO> getCompanionPlans() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.ai.companion.plans", context.getOnBehalfof().getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        ServiceBase.checkGetOK(response);
        // A fresh anonymous GenericType is built on each call, so the list element type survives
        // erasure.
        return response.readEntity(new GenericType<List<AiCompanionPlanVO>>() {
        });
    }

    @Override
    public String getCompanionOrderUrl(final String planCode) {
        // URL-encode the plan code as UTF-8, then turn every '+' produced for a space into '%20'
        // so the path segment carries spaces unambiguously.
        final String encodedCode = URLEncoder.encode(planCode, StandardCharsets.UTF_8).replace("+", "%20");
        // For the plan code Gold Plan, URLEncoder yields Gold+Plan and the replace gives
        // Gold%20Plan; a literal plus in the code is already encoded as %2B, so only spaces are
        // affected.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.ai.companion.orderUrl", context.getOnBehalfof().getId(), encodedCode);
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                // POST with an empty body
                .post(Entity.entity("", restClient.getDefaultMediaType()));
        final int status = response.getStatus();
        // This check runs before checkPostOK, so 400 and 404 are turned into the specific
        // rejection here and never reach that helper.
        if (status == Response.Status.BAD_REQUEST.getStatusCode()
                || status == Response.Status.NOT_FOUND.getStatusCode()) {
            // The body must be read before close, because the entity cannot be read once the
            // response is closed.
            final String missingField = readMissingDoctorField(response);
            response.close();
            throw new AiCompanionOrderRejectedException(status, missingField);
        }
        ServiceBase.checkPostOK(response);
        final AiCompanionOrderUrlVO vo = response.readEntity(AiCompanionOrderUrlVO.class);
        // Only the URL string of the returned object is passed on.
        return vo.getUrl();
    }

    // Returns the ErrorMessageVO description for the "missing_doctor_data" code
    // (the description carries the field name). Returns null for any other body so that
    // AiCompanionOrderRejectedException falls through to its generic message.
    static String readMissingDoctorField(final Response response) {
        // A null entity would make getCode throw NullPointerException, which the catch below also
        // turns into null.
        try {
            final ErrorMessageVO error = response.readEntity(ErrorMessageVO.class);
            if ("missing_doctor_data".equals(error.getCode())) {
                return error.getDescription();
            }
            return null;
        } catch (final RuntimeException ignore) {
            // Body is not the structured payload — fall back to the status-only message.
            return null;
        }
    }
}
