/*
 * Runs the certificate panel's private save handler by reflection on the FX thread. The panel is
 * shown in its own stage and holds a user configuration whose session timeout is null. The test
 * then searches all open windows for a showing MessageDialog whose message contains
 * sessionTimeout.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.controls.FxTestSupport;
import be.seldetor.javafx.controls.MessageDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * The Certificates panel's Save on a user configuration that fails validation on a setting the panel does not show
 * (no session timeout): the panel tells which setting stops the save.
 */
class CertificateSaveTest {

    @Test
    void saveOfAnInvalidConfigurationNamesTheSettingThatStopsIt() throws Exception {
        FxTestSupport.onFx(() -> {
            // Every call on this proxy returns true for a method declared to return a primitive
            // boolean, and null for any other method, so the panel can be built and used without a
            // real view manager.
            final ViewManager viewManager = (ViewManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ViewManager.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
            final FXPersonalCertificatePanel panel = new FXPersonalCertificatePanel(viewManager);
            final Stage stage = new Stage();
            stage.setScene(new Scene(panel));
            stage.show();
            final FXUserConfiguration configuration = new FXUserConfiguration();
            configuration.setSessionTimeout(null);
            panel.setUserConfiguration(configuration);
            // getDeclaredMethod finds the handler only if FXPersonalCertificatePanel itself
            // declares it with no parameters. setAccessible lets the test call it whatever its
            // access level.
            final Method save = FXPersonalCertificatePanel.class.getDeclaredMethod("onUserConfigurationSaveClicked");
            save.setAccessible(true);
            save.invoke(panel);
            // Window.getWindows lists the windows open in the toolkit, so the dialog is found
            // without any reference from the panel. The check runs on the FX thread right after
            // the save, so the dialog must already be showing by then.
            assertTrue(Window.getWindows().stream().anyMatch(window -> window instanceof MessageDialog dialog
                    && dialog.isShowing() && dialog.getMessage().contains("sessionTimeout")));
            // Hiding the stage keeps it from staying open into later tests, which share the same
            // toolkit.
            stage.hide();
            return null;
        });
    }
}
