/*
 * Holds the practice chosen at login and an optional practice type as bindable JavaFX string
 * properties. Only practice is constrained, by NotBlank in ViewGroup, so a null, empty or
 * whitespace-only value fails.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXLoginPracticeData {

  /**
   * Both start as null; practiceType carries no constraint, so it may stay null.
   */
  private final StringProperty practice = new SimpleStringProperty();
  private final StringProperty practiceType = new SimpleStringProperty();

  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  public String getPractice() {
	return practice.get();
  }

  public void setPractice(final String practice) {
	this.practice.set(practice);
  }

  public StringProperty practiceProperty() {
	return practice;
  }

  // optional
  public String getPracticeType() {
	return practiceType.get();
  }

  public void setPracticeType(final String practiceType) {
	this.practiceType.set(practiceType);
  }

  public StringProperty practiceTypeProperty() {
	return practiceType;
  }

}
