/*
 * Holds one device-coupling entry of a client configuration in JavaFX properties, so views can
 * bind to the software name, executable path, import folder path and arguments while Bean
 * Validation checks them. Getters and setters read and write through the same properties, so a
 * binding and a setter always see one value. clone gives an unbound copy that points at the same
 * parent configuration.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.validation.constraints.UniqueIn;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlTransient;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * This class-level constraint runs only in the ViewGroup validation group. It is tied to
 * softwareName and to the deviceCouplingConfigurations list reached through clientConfiguration.
 */
@UniqueIn(
        groups = ViewGroup.class,
        field = "softwareName",
        expr = "object.clientConfiguration.deviceCouplingConfigurations",
        message = "validation.error.duplicate")
public class FXDeviceCouplingConfigurationData {

    /**
     * Link to the owning configuration; unlike the string properties, it is built with this bean
     * and a property name.
     */
    private final SimpleObjectProperty<FXClientConfigurationData> clientConfiguration =
            new SimpleObjectProperty<>(this, "clientConfiguration");

    private SimpleStringProperty softwareName = new SimpleStringProperty("");

    private SimpleStringProperty executablePath = new SimpleStringProperty("");

    private SimpleStringProperty importFolderPath = new SimpleStringProperty("");

    private SimpleStringProperty arguments = new SimpleStringProperty("");

    /**
     * Size with min 1 rejects a string of length zero, and the field starts empty, so a new
     * instance fails this check in ViewGroup until a name is set.
     */
    @Size(groups = ViewGroup.class, min = 1, message = "validation.error.notnull")
    public String getSoftwareName() {
        return this.softwareName.get();
    }

    public void setSoftwareName(final String softwareName) {
        this.softwareName.set(softwareName);
    }

    public SimpleStringProperty softwareNameProperty() {
        return softwareName;
    }

    @Size(groups = ViewGroup.class, min = 1, message = "validation.error.notnull")
    public String getExecutablePath() {
        return this.executablePath.get();
    }

    public void setExecutablePath(final String executablePath) {
        this.executablePath.set(executablePath);
    }

    public SimpleStringProperty executablePathProperty() {
        return executablePath;
    }

    @Size(groups = ViewGroup.class, min = 1, message = "validation.error.notnull")
    public String getImportFolderPath() {
        return this.importFolderPath.get();
    }

    public void setImportFolderPath(final String importFolderPath) {
        this.importFolderPath.set(importFolderPath);
    }

    public SimpleStringProperty importFolderPathProperty() {
        return importFolderPath;
    }

    /**
     * Left out of XML binding, so only the device fields are written for this object.
     */
    @XmlTransient
    public FXClientConfigurationData getClientConfiguration() {
        return clientConfiguration.getValue();
    }

    public void setClientConfiguration(final FXClientConfigurationData clientConfiguration) {
        this.clientConfiguration.setValue(clientConfiguration);
    }

    /**
     * Returns the clientConfiguration property despite its name; bind to this to follow the parent
     * link.
     */
    public SimpleObjectProperty<FXClientConfigurationData> userConfigurationProperty() {
        return clientConfiguration;
    }

    /**
     * Unlike the three fields above, arguments carries no size constraint and may stay empty.
     */
    public String getArguments() {
        return arguments.get();
    }

    public void setArguments(final String arguments) {
        this.arguments.set(arguments);
    }

    public SimpleStringProperty argumentsProperty() {
        return arguments;
    }

    @Override
    public FXDeviceCouplingConfigurationData clone() {
        // The copy gets new property objects, so bindings and listeners on this instance are not
        // carried over. The client configuration is the same object, not a copy.
        FXDeviceCouplingConfigurationData clone = new FXDeviceCouplingConfigurationData();

        clone.setExecutablePath(getExecutablePath());
        clone.setImportFolderPath(getImportFolderPath());
        clone.setSoftwareName(getSoftwareName());
        clone.setClientConfiguration(getClientConfiguration());
        clone.setArguments(getArguments());

        return clone;
    }
}
