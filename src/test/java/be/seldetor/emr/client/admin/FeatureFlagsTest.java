package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.view.ExtraView;
import be.seldetor.emr.client.view.StatisticsView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXStatisticsView;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.ToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The feature flags that the sign-in stand-in gives a user reach the client as its login takes them, and the client's
 * rule shows a GP's HealthStat statistics tab with its flag only.
 */
class FeatureFlagsTest {

    @Test
    void healthStatTabShownWithItsFlagOnly(@TempDir final Path dir) throws Exception {
        assertTrue(hasHealthStatTab(dir.resolve("on"), "gp flags emrserver.statistics.healthstat\n"));
        assertFalse(hasHealthStatTab(dir.resolve("off"), "gp flags emrserver.feedback.enabled\n"));
    }

    private static boolean hasHealthStatTab(final Path dir, final String features) throws Exception {
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("stubserver-features.txt"), features);
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXStatisticsView view = (FXStatisticsView) session.get(StatisticsView.class);
            final String healthStat = I18NUtility.getMessage("statistics.barometer.healthstat");
            final ViewManager views = session.get(ViewManager.class);
            return FxTestSupport.onFx(() -> {
                // the statistics are shown in the Extra module's tab
                views.registerLocations(session.get(ExtraView.class), ViewLocation.STATISTICS);
                view.attach();
                return view.lookupAll(".toggle-button").stream().anyMatch(node -> node instanceof ToggleButton button && healthStat.equals(button.getText()));
            });
        }
    }
}
