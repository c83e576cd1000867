/*
 * Opens a statistics website inside an embedded browser view through single sign-on. On activation
 * it attaches the view and starts a background online task. The task gets a SAML assertion from
 * the STS service, wraps it in a SAML response addressed to the configured endpoint and
 * Base64-encodes it. It then fills a classpath HTML template with the endpoint and the encoded
 * response. The page is loaded only if the controller is still active. eHealth communication
 * failures go to the listeners; other failures are shown as an error dialog.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.StatisticsHealthStatBrowserView;
import be.seldetor.emr.client.view.StatisticsHealthStatController;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatisticsHealthStatControllerImpl extends ControllerWithListenersImpl<StatisticsHealthStatControllerListener> implements StatisticsHealthStatController {

	private static final Logger LOG = LogManager.getLogger(StatisticsHealthStatControllerImpl.class.getName());

	private final StatisticsHealthStatBrowserView browserView;

	@Inject
	public StatisticsHealthStatControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final StatisticsHealthStatBrowserView browserView) {
		super(injector, context, dialogs, browserView);
		this.browserView = browserView;
	}

	@Override
	public void activate() {
		super.activate();

		browserView.attach();
		// Loading starts only after the view is attached, so the browser view exists when the page
		// arrives.
		loadHealthStatWebsite();
	}

	private void loadHealthStatWebsite() {

		Map<String, Object> vars = new HashMap<>();
		// The endpoint is used twice: as the template's url variable and as the Destination
		// attribute of the response.
		String healthStatEndpoint = Configuration.getProperty("corilus.statistics.healthStatSSO.endpoint");
		vars.put("url", healthStatEndpoint);
		doAsyncOnline(() -> {
			STSService stsService = injector.getInstance(STSService.class);
			String samlAssertion = stsService.generateSamlAssertion();
			StringBuilder sb = new StringBuilder();
			sb.append("""
					<samlp:Response xmlns:samlp="urn:oasis:names:tc:SAML:2.0:protocol" xmlns:saml="urn:oasis:names:tc:SAML:2.0:assertion" Destination="%s" ID="ID_10a849ca-fcb9-4260-acd1-aa7628f4e2fa" IssueInstant="2023-05-29T13:04:38.477Z" Version="2.0">
					<saml:Issuer>https://example.com</saml:Issuer>
					<samlp:Status>
					<samlp:StatusCode Value="urn:oasis:names:tc:SAML:2.0:status:Success" />
					</samlp:Status>""".formatted(healthStatEndpoint));
			// The assertion arrives Base64-encoded; it is decoded and inserted as raw XML between
			// the response header and the closing tag.
			sb.append(new String(Base64.getDecoder().decode(samlAssertion), StandardCharsets.UTF_8));
			sb.append("</samlp:Response>");
			// The finished response is Base64-encoded again as UTF-8 bytes before going into the
			// template's samlAssertion variable.
			vars.put("samlAssertion", Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8)));
			String templatePath = "/templates/sso/ssoHealthStat.mv";
			try (InputStream is = StatisticsHealthStatControllerImpl.class.getResourceAsStream(templatePath)) {
				String template = IOUtils.readCharacterStream(is);
				// Placeholders in the template are filled from vars, which by now holds both url
				// and samlAssertion.
				return TemplatingUtils.replaceContents(template, vars);
			}
		}, ssoHealthDataPage -> {
			// The user may have left the screen during the STS call, so a page that arrives late
			// is dropped.
			if (isActive()) {
				browserView.loadHtml(ssoHealthDataPage);
			}		
		}, exception -> {
			setViewDisable(false);
			LOG.warn("Unable to load HealthStat: ", exception);
			if (exception instanceof EHealthCommunicationException) {
				listeners.forEach(l -> l.onEHealthCommunicationException((EHealthCommunicationException) exception));
			} else {
				dialogs.error(exception, () -> setViewDisable(false));
			}
		});
	}
}
