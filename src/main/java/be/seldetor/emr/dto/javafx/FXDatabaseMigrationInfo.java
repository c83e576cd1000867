/*
 * Holds migration status as three JavaFX properties, so a view can bind to the migration count, a
 * progress value and a slow flag while other code sets them; it is not an entity and has no copy
 * or compare logic.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class FXDatabaseMigrationInfo {

  /**
   * The three values start at 0, 0.0 and false; no range is enforced on the count or on progress.
   */
  private final SimpleIntegerProperty nrOfMigrations = new SimpleIntegerProperty(this, "nrOfMigrations");
  private final SimpleDoubleProperty progress = new SimpleDoubleProperty(this, "progress");
  private final SimpleBooleanProperty slowMigration = new SimpleBooleanProperty(this, "slowMigration");


  /**
   * Getters & Setters
   ***************************************/
  public int getNrOfMigrations() {
    return nrOfMigrations.get();
  }

  @SuppressWarnings("squid:S1444")
  public void setNrOfMigrations(final int nrOfMigrations) {
    this.nrOfMigrations.set(nrOfMigrations);
  }

  public SimpleIntegerProperty nrOfMigrationsProperty() {
    return nrOfMigrations;
  }

  public double getProgress() {
    return progress.get();
  }

  @SuppressWarnings("squid:S1444")
  public void setProgress(final double progress) {
    this.progress.set(progress);
  }

  public SimpleDoubleProperty progressProperty() {
    return progress;
  }

  public boolean getSlowMigration() {
    return slowMigration.get();
  }

  @SuppressWarnings("squid:S1444")
  public void setSlowMigration(boolean slowMigration) {
    this.slowMigration.set(slowMigration);
  }

  public SimpleBooleanProperty slowMigrationProperty() {
    return slowMigration;
  }
}
