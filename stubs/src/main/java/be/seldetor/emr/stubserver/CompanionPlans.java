// Stand-in for the EMR server's AI companion plans (rest.endpoint.ai.companion.plans) and their order page (rest.endpoint.ai.companion.orderUrl).
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The plans are those of stubserver-companion-plans.json (as the client's AiCompanionPlanVO reads them), for every
 * user. A plan is ordered on the companion's page of this server over TLS (stubserver.tlsPort, 8443), with the plan's
 * code and Salesforce references as its query; an unknown plan code is not found (404).
 */
final class CompanionPlans implements StubServer.Area {

    private final String orderPage;

    CompanionPlans(final Routes routes) {
        orderPage = "https://localhost:" + Integer.getInteger("stubserver.tlsPort", 8443)
                + URI.create(routes.settings().getProperty("ai.companion.url", "/ai/companion").trim()).getPath() + "/order";
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final boolean list = "GET".equals(call.method()) && "rest.endpoint.ai.companion.plans".equals(call.key());
        if (!list && !("POST".equals(call.method()) && "rest.endpoint.ai.companion.orderUrl".equals(call.key()))) {
            return null;
        }
        final JsonNode plans;
        try (InputStream in = CompanionPlans.class.getResourceAsStream("/stubserver-companion-plans.json")) {
            plans = Store.JSON.readTree(in);
        }
        if (list) {
            return StubServer.Reply.of(plans);
        }
        // the path ends in the plan's code
        final String code = call.path().replaceAll("/+$", "").replaceAll(".*/", "");
        for (JsonNode plan : plans) {
            if (code.equals(plan.path("code").asText())) {
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("url", orderPage + "?plan=" + encode(code)
                        + "&product=" + encode(plan.path("salesForceProductCode").asText("")) + "&campaign=" + encode(plan.path("salesForceCampaignId").asText(""))));
            }
        }
        return StubServer.Reply.error(404, "not_found", "No such plan: " + code);
    }

    private static String encode(final String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
