/*
 * Shows a fixed-size HTML banner in a WebView centred in an HBox. The page is read from a
 * classpath resource and loaded into the engine as a string. The resource path comes from
 * configuration, chosen by tenant kind (physio or GP) and by user language. Listeners hide the
 * scroll bars, optionally set a fixed body background after each successful load, and send link
 * navigation to the system browser before loading the banner again.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.javafx.FXHomeView;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.concurrent.Worker;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.web.WebView;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class BannerWebView extends HBox {

    private static final Logger LOG = Logger.getLogger(BannerWebView.class.getName());
    private final WebView webView = new WebView();

    public BannerWebView(final Context context, final double width, final double height) {
        this(context, false, width, height);

    }

    /**
     * Equal min, max and preferred sizes pin the WebView to exactly width by height, whatever
     * space the HBox offers.
     */
    public BannerWebView(final Context context, final boolean whiteBackground, final double width, final double height) {
        webView.setMaxSize(width, height);
        webView.setMinSize(width, height);
        webView.setPrefSize(width, height);
        this.setAlignment(Pos.CENTER);
        initialiseWebView(context, whiteBackground);
        this.getChildren().add(webView);
    }

    public void reload() {
        webView.getEngine().reload();
    }

    private void initialiseWebView(final Context context, final boolean whiteBackground) {


        // Runs on every change of the WebView's children, since scroll bars can appear after
        // construction; each one found is hidden, not removed.
        webView.getChildrenUnmodifiable().addListener((ListChangeListener) change -> {
            Set<Node> scrolls = webView.lookupAll(".scroll-bar");
            scrolls.forEach(scroll -> scroll.setVisible(false));
        });

        // The path resolves against FXHomeView's class, so a path without a leading slash is
        // relative to that class's package. A read failure is only logged as severe, and the view
        // keeps what it showed.
        Runnable loadInitialContent = () -> {
            try (InputStream is = FXHomeView.class.getResourceAsStream(getBannerFile(context))) {
                String html = IOUtils.readCharacterStream(is);
                webView.getEngine().loadContent(html);
            } catch (IOException e) {
                EMRApp.logException(LOG, e, Level.SEVERE);
            }
        };

        webView.getEngine().getLoadWorker().stateProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
            // Acts only once a load has succeeded and the DOM exists. setNamedItem replaces any
            // style the body already had. A reload fires this again, so the style is reapplied.
            if (newValue == Worker.State.SUCCEEDED && whiteBackground) {
                // obtain the root document
                final Document doc = webView.getEngine().getDocument();
                // obtain all the body tags
                final NodeList bodyTags = doc.getElementsByTagName("body");
                // in case that it found the body tags
                // "bodyTags" should have only one item
                if (bodyTags != null && bodyTags.getLength() > 0) {
                    // get the body DOM element
                    final org.w3c.dom.Node body = bodyTags.item(0);
                    // create new attribute called "style" in the body DOM element
                    final Attr newAttr = doc.createAttribute("style");
                    newAttr.setValue("background-color: #F7F8F9");
                    body.getAttributes().setNamedItem(newAttr);
                }
            }
        });


        // A move from one non-empty location to another, as when a link is followed, opens the
        // target through host services and then loads the banner again. Both steps are deferred
        // with runLater, so they run after this change notification.
        webView.getEngine().locationProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
            if (StringUtils.isNotEmpty((String) oldValue) && StringUtils.isNotEmpty((String) newValue)) {
                Platform.runLater(() -> EMRApp.getInstance().getHostServices().showDocument((String) newValue));
                Platform.runLater(loadInitialContent);
            }
        });
        // Runs after all listeners are attached so the first load's state and location changes
        // reach them.
        loadInitialContent.run();
    }

    /**
     * Physio tenants read the homebanner.physio keys, others the homebanner keys; NL and FR each
     * have their own key, and any other language falls back to the key without a language suffix.
     */
    private String getBannerFile(final Context context) {
        final Language language = context.getUserLanguage();
        return context.isPhysioTenant() ? getPhysioBannerFile(language) : getGPBannerFile(language);
    }

    private String getPhysioBannerFile(final Language language) {
        switch (language) {
            case NL:
                return Configuration.getProperty("homebanner.physio.nl.location");
            case FR:
                return Configuration.getProperty("homebanner.physio.fr.location");
            default:
                return Configuration.getProperty("homebanner.physio.location");
        }
    }

    private String getGPBannerFile(final Language language) {
        switch (language) {
            case NL:
                return Configuration.getProperty("homebanner.nl.location");
            case FR:
                return Configuration.getProperty("homebanner.fr.location");
            default:
                return Configuration.getProperty("homebanner.location");
        }
    }

}
