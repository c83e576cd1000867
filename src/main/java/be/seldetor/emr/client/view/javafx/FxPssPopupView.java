/*
 * Shows a popup that displays an embedded browser page supplied by FXPssBrowserContext, with a
 * loading spinner shown until the context reports it is ready. attach registers the action and
 * ready callbacks on the context before opening; a CLOSE action notifies listeners that the popup
 * is closing, and any other action is passed on to them. loadWebPage shows the loading pane and
 * starts the load with single sign-on; when the ready callback fires, the browser view replaces
 * the loading pane. detach removes the callbacks and destroys the browser view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.PssPopupView;
import be.seldetor.emr.client.view.PssPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.dto.javafx.PssActionType;
import be.seldetor.javafx.controls.LengthUnit;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FxPssPopupView extends FXPopupStageView implements PssPopupView {
	
	private static final Logger LOG = LogManager.getLogger(FxPssPopupView.class);
	
	private final FXPssBrowserContext pssBrowserContext;
	private final Collection<PssPopupViewListener> listeners = new LinkedHashSet<>();
	
	private StackPane contentPane;
	private ProgressIndicator loadingIndicator;
	private Label loadingLabel;
	private VBox loadingPane;
	
	@Inject
	protected FxPssPopupView(@Root final Stage root, final FXPssBrowserContext pssBrowserContext) {
		// Popup size is 85 by 78 em.
		super(root, 85, 78, LengthUnit.EM);
		this.pssBrowserContext = pssBrowserContext;
		
		this.setCloseVisible(true);
		// Closing the dialog tells listeners through onPopupClose, the same notification
		// closePopup sends.
		this.setOnDialogClosed(dialogEvent -> this.listeners.forEach(PssPopupViewListener::onPopupClose));
		
		this.initializeLoadingPane();
	}
	
	/**
	 * Creates the loading indicator components
	 */
	private void initializeLoadingPane() {
		this.loadingIndicator = new ProgressIndicator();
		this.loadingIndicator.setMaxSize(60.0, 60.0);
		
		this.loadingLabel = new Label("Loading PSS Professional...");
		// Spinner and label are stacked vertically, 20 pixels apart; this pane is built once and
		// reused by showLoadingPage.
		this.loadingPane = new VBox(20.0,
				this.loadingIndicator,
				this.loadingLabel);
		this.loadingPane.setStyle("-fx-alignment: center; -fx-padding: 40px;");
	}
	
	@Override
	public void attach() {
		// Callbacks are set before super.attach, so events the context raises after the popup
		// opens are already handled.
		this.pssBrowserContext.setOnPssActionCallback(pssAction -> {
			LOG.info("Handling PSS action: {}", pssAction);
			if (pssAction.action() == PssActionType.CLOSE) {
				this.closePopup();
			}
			else {
				this.listeners.forEach(l -> l.onPssAction(pssAction));
			}
		});
		
		// Set callback to reveal browser when content is ready
		this.pssBrowserContext.setOnReadyCallback(this::revealBrowser);
		
		super.attach();
	}
	
	@Override
	public void detach() {
		super.detach();
		
		// Callbacks are removed before the browser view is destroyed, so they no longer reach this
		// popup.
		this.pssBrowserContext.setOnPssActionCallback(null);
		this.pssBrowserContext.setOnReadyCallback(null);
		this.pssBrowserContext.destroyBrowserView();
		
		this.setContents(null);
	}
	
	@Override
	public void disable() {
		this.setDisable(true);
		// Disabling also puts the loading pane back in place of any browser content; done only
		// re-enables and leaves the loading pane until the browser is revealed again.
		this.showLoadingPage();
	}
	
	@Override
	public void done() {
		this.setDisable(false);
	}
	
	@Override
	public void loadWebPage(final String url) {
		LOG.info("Loading PSS Professional URL: {}", url);
		
		// A blank URL is logged and returns before showing the loading pane or loading anything,
		// leaving the current contents in place.
		if (StringUtils.isBlank(url)) {
			LOG.error("URL is blank, cannot load PSS");
			return;
		}
		
		this.showLoadingPage();
		
		this.pssBrowserContext.loadPssWithSso(url);
	}
	
	private void revealBrowser() {
		// If the context has no browser view, the loading pane stays shown.
		this.pssBrowserContext.getBrowserView()
				.ifPresent(this::setContents);
	}
	
	@Override
	public void showLoadingPage() {
		// The content pane is created on the first call and reused, with its children swapped for
		// the loading pane each time.
		if (this.contentPane == null) {
			this.contentPane = new StackPane();
			this.contentPane.getStyleClass().add("pss-content-pane");
		}
		this.contentPane.getChildren().clear();
		this.contentPane.getChildren().add(this.loadingPane);
		this.setContents(this.contentPane);
	}
	
	@Override
	public void closePopup() {
		LOG.info("Closing PSS popup");
		// Only notifies listeners; the popup is not hidden here.
		this.listeners.forEach(PssPopupViewListener::onPopupClose);
	}
	
	@Override
	public void addListener(final PssPopupViewListener listener) {
		this.listeners.add(listener);
	}
	
	@Override
	public void removeListener(final PssPopupViewListener listener) {
		this.listeners.remove(listener);
	}
	
	@Override
	protected void init() {
		// Show loading page initially
		this.showLoadingPage();
	}
	
}
