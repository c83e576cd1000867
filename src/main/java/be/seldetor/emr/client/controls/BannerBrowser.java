/*
 * Shows a browser banner inside an HBox, with the URL chosen from configuration by tenant type and
 * user language. The page is hosted through a BrowserWrapper using a BrowserConfig built once in
 * the constructor, and attach and detach pass that config to the wrapper. Navigating to any
 * location other than the configured URL is handed to the desktop's default document handler
 * through the application's HostServices.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.AbstractBrowserListener;
import be.seldetor.emr.client.jxbrowser.pools.BrowserConfig;
import be.seldetor.emr.client.jxbrowser.pools.BrowserWrapper;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class BannerBrowser extends HBox {

    private final BrowserWrapper browserWrapper;

    private final BrowserConfig config;

    public BannerBrowser(
        final Context context,
        final BrowserWrapper browserWrapper,
        final double width,
        final double height
    ) {
        this.browserWrapper = browserWrapper;
        // External calls are disabled, and the component passes itself as the parent of the
        // browser.
        this.config = BrowserConfig.builder()
           .allowExternalCalls(false)
           .height(height)
           .width(width)
           .url(getBannerUrl(context))
           .listener(new AbstractBrowserListener() {

               @Override
               public boolean onBrowserLocationChanged(final String newLocation) {
                   // Blank locations return false. Any location that differs from the configured
                   // URL is opened externally and also returns false, so only an exact match with
                   // the banner URL returns true.
                   if (StringUtils.isBlank(newLocation)) {
                       return false;
                   } else if (!config.getUrl().equals(newLocation)) {
                       // Deferred with Platform.runLater so that showDocument runs on the JavaFX
                       // application thread.
                       Platform.runLater(() -> EMRApp.getInstance().getHostServices().showDocument(newLocation));
                       return false;
                   }
                   return true;
               }
           })
           .parent(this)
           .build();
        setAlignment(Pos.CENTER);
    }

    public void attach() {
        browserWrapper.attach(config);
    }

    public void detach() {
        browserWrapper.detach();
    }

    /**
     * A physio tenant uses the physio property keys, and every other tenant uses the GP keys. FR
     * and NL each have their own key, and any other language falls back to the generic key; for
     * example, an NL physio user gets homebanner.physio.nl.url.
     */
    private String getBannerUrl(final Context context) {
        var language = context.getUserLanguage();
        return context.isPhysioTenant() ? getPhysioBannerUrl(language) : getGPBannerUrl(language);
    }

    private String getPhysioBannerUrl(final Language language) {
        return switch (language) {
            case FR -> Configuration.getProperty("homebanner.physio.fr.url");
            case NL -> Configuration.getProperty("homebanner.physio.nl.url");
            default -> Configuration.getProperty("homebanner.physio.url");
        };
    }

    private String getGPBannerUrl(final Language language) {
        return switch (language) {
            case FR -> Configuration.getProperty("homebanner.fr.url");
            case NL -> Configuration.getProperty("homebanner.nl.url");
            default -> Configuration.getProperty("homebanner.url");
        };
    }
}
