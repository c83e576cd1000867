/*
 * Holds an error text and a message body as JavaFX string properties, each named and owned by this
 * object. They are exposed only through plain getters and setters, and both stay null until set.
 */
package be.seldetor.emr.client.utils;

import javafx.beans.property.SimpleStringProperty;

public class FXFailedMessageDocument {

    private SimpleStringProperty error = new SimpleStringProperty(this, "error");
    private SimpleStringProperty body = new SimpleStringProperty(this, "body");

    public String getError() {
        return error.getValue();
    }

    public void setError(final String error) {
        this.error.setValue(error);
    }

    public String getBody() {
        return body.getValue();
    }

    public void setBody(final String body) {
        this.body.setValue(body);
    }
}
