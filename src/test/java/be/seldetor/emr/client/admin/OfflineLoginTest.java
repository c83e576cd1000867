package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.LoginControllerListener;
import be.seldetor.emr.client.controller.QuaroMexController;
import be.seldetor.emr.client.controller.impl.ControllerImpl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.online.UserServiceOnline;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The steps after a login while the server cannot be reached: the calls that only the server answers (barometer
 * check, proposal mandate, digital signature) are not made, so no offline service fails into an error dialog.
 */
class OfflineLoginTest {

    @Test
    void afterAnOfflineLoginNoServerOnlyCallFails(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOfflineInjector)) {
            final List<Throwable> failures = new CopyOnWriteArrayList<>();
            final Handler handler = new Handler() {
                @Override
                public void publish(final LogRecord record) {
                    if (record.getThrown() instanceof UnsupportedOperationException) {
                        failures.add(record.getThrown());
                    }
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            };
            final Logger log = Logger.getLogger(ControllerImpl.class.getName());
            log.addHandler(handler);
            try {
                // the signed-in user as the login keeps it, then the server out of reach
                session.get(LocalContext.class).setUser(session.get(UserServiceOnline.class).syncAndDetach(session.token.getUser()));
                session.get(Context.class).triggerOffline();
                FxTestSupport.onFx(() -> {
                    ((LoginControllerListener) session.get(QuaroMexController.class)).onLoggedIn(session.injector);
                    return null;
                });
                Thread.sleep(3000);
                FxTestSupport.onFx(() -> null);
                assertEquals(List.of(), failures);
            } finally {
                log.removeHandler(handler);
            }
        }
    }
}
