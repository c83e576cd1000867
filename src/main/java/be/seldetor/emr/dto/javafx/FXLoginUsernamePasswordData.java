/*
 * Holds the username and password typed into a login form as JavaFX string properties that
 * controls can bind to. Both getters carry NotBlank in ViewGroup.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotBlank;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXLoginUsernamePasswordData {

  /**
   * Both start as null, so a form left untouched fails both constraints.
   */
  private final StringProperty username = new SimpleStringProperty();
  private final StringProperty password = new SimpleStringProperty();

  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  public String getUsername() {
	return username.get();
  }

  public void setUsername(final String username) {
	this.username.set(username);
  }

  public StringProperty usernameProperty() {
	return username;
  }

  @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
  public String getPassword() {
	return password.get();
  }

  public void setPassword(final String password) {
	this.password.set(password);
  }

  public StringProperty passwordProperty() {
	return password;
  }

}
