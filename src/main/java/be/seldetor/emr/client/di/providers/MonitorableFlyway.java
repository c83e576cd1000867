/*
 * Wraps a Flyway instance so callers can ask how many migrations are pending and which configured
 * slow migrations are among them, and can watch migration progress. As a Flyway callback,
 * afterEachMigrate appends each finished version to an observable JavaFX list that views can bind
 * to. All pending data comes from one MigrationInfoService, fetched on first use and reused by
 * every later query.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.common.utils.Configuration;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationInfo;
import org.flywaydb.core.api.MigrationInfoService;
import org.flywaydb.core.api.callback.BaseFlywayCallback;

public class MonitorableFlyway extends BaseFlywayCallback {
    /**
     * Holds versions in the order afterEachMigrate receives them; starts empty and can be replaced
     * through the setter.
     */
    private final ListProperty<String> appliedMigrations = new SimpleListProperty<>(this, "appliedMigrations", FXCollections.observableArrayList());
    private final Flyway flyway;
    private MigrationInfoService migrationInfoService;

    public MonitorableFlyway(Flyway flyway) {
        this.flyway = flyway;
    }

    public ObservableList<String> getAppliedMigrations() {
        return appliedMigrations.get();
    }

    public void setAppliedMigrations(final ObservableList<String> appliedMigrations) {
        this.appliedMigrations.set(appliedMigrations);
    }

    public ListProperty<String> appliedMigrationsProperty() {
        return appliedMigrations;
    }

    public int getPendingMigrations() {
        return getMigrationInfoService().pending().length;
    }

    /**
     * Synchronized so concurrent first calls fetch flyway.info() only once; every later call,
     * including those from getPendingMigrations and getSlowMigrations, returns that same object.
     */
    public synchronized MigrationInfoService getMigrationInfoService() {
        if (migrationInfoService == null) {
            migrationInfoService = flyway.info();
        }
        return migrationInfoService;
    }

    /**
     * Returns the configured slow versions that are pending, in pending order, matched by exact
     * version string. For pending 5, 6, 7 and slow list 6, 9 the result is [6]. If the canary
     * version is pending at all, the result is empty whatever the slow list holds.
     */
    public List<String> getSlowMigrations() {
        List<String> slowMigrationsList = new ArrayList<>();
        String[] slowMigrations = Configuration.getProperties("database.slowMigrations");
        String initialMigrationCanary = Configuration.getProperty("database.initialMigrationCanary");
        MigrationInfo[] pending = getMigrationInfoService().pending();
        for (MigrationInfo migrationInfo : pending) {
            if (migrationInfo.getVersion().toString().equals(initialMigrationCanary)) {
                // We still have to do the initial migrations.
                return slowMigrationsList;
            }
        }
        for (MigrationInfo migrationInfo : pending) {
            for (String slowMigration : slowMigrations) {
                if (migrationInfo.getVersion().toString().equals(slowMigration)) {
                    slowMigrationsList.add(slowMigration);
                }
            }
        }
        return slowMigrationsList;
    }

    @Override
    public void afterEachMigrate(final Connection connection, final MigrationInfo info) {
        getAppliedMigrations().add(info.getVersion().toString());
    }
}
