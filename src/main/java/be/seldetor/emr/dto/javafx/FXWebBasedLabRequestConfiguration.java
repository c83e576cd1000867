/*
 * Holds one web-based lab request login (an app name, a user name and a password) attached to an
 * FXUserConfiguration. Each value lives in a JavaFX property, so UI controls can bind to it, while
 * JPA, JAXB and Jackson read it through the annotated getters. map and cloneNested each run the
 * parent's version first and then copy this type's fields. hasChanged likewise asks the parent
 * first and then compares the three strings. The visitor methods route to the lab-request
 * callback.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.validation.constraints.UniqueIn;
import be.seldetor.emr.dto.IWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The uniqueness check applies only under ViewGroup validation and looks for appName among the
 * configurations reachable through object.userConfiguration; a clash reports
 * validation.error.duplicate.
 */
@UniqueIn(groups = ViewGroup.class, field = "appName", expr = "object.userConfiguration.webBasedLabRequestConfigurations", message = "validation.error.duplicate")
@Entity
@Table(name = "WebBasedLabRequestConfiguration")
@XmlRootElement(name = "WebBasedLabRequestConfiguration")
@XmlType(name = "WebBasedLabRequestConfiguration")
@JsonTypeName("WebBasedLabRequestConfiguration")
@NamedQueries({@NamedQuery(name = "FXWebBasedLabRequestConfiguration.findById", query = "select distinct e from FXWebBasedLabRequestConfiguration e where e.id = :id"), @NamedQuery(name = "FXWebBasedLabRequestConfiguration.findByIds", query = "select distinct e from FXWebBasedLabRequestConfiguration e where e.id in (:ids)"), @NamedQuery(name = "FXWebBasedLabRequestConfiguration.findByLocalIds", query = "select distinct e from FXWebBasedLabRequestConfiguration e where e.localId in (:localIds)")})
public class FXWebBasedLabRequestConfiguration extends FXVersionableEntity implements IWebBasedLabRequestConfiguration {

    // The parent link starts null, unlike the three string properties, which start as empty
    // strings.
    private final SimpleObjectProperty<FXUserConfiguration> userConfiguration = new SimpleObjectProperty<>(this, "userConfiguration");
    private final SimpleStringProperty appName = new SimpleStringProperty(this, "appName", "");
    private final SimpleStringProperty userName = new SimpleStringProperty(this, "userName", "");
    private final SimpleStringProperty password = new SimpleStringProperty(this, "password", "");

    // Under ViewGroup validation the name must be non-null, non-empty and at most 255 characters;
    // the column is also declared non-nullable.
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
    @Column(nullable = false)
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getAppName() {
        return appName.getValue();
    }

    public void setAppName(final String appName) {
        this.appName.setValue(appName);
    }

    public SimpleStringProperty appNameProperty() {
        return appName;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getUserName() {
        return userName.getValue();
    }

    public void setUserName(final String userName) {
        this.userName.setValue(userName);
    }

    public SimpleStringProperty userNameProperty() {
        return userName;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getPassword() {
        return password.getValue();
    }

    public void setPassword(final String password) {
        this.password.setValue(password);
    }

    public SimpleStringProperty passwordProperty() {
        return password;
    }

    // The parent is required by the mapping, loaded lazily, left out of XML output and marked
    // NoPrint; map does not copy it, while cloneNested does.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUserConfiguration getUserConfiguration() {
        return userConfiguration.getValue();
    }

    public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        this.userConfiguration.setValue(userConfiguration);
    }

    public SimpleObjectProperty<FXUserConfiguration> userConfigurationProperty() {
        return userConfiguration;
    }

    // The cast throws ClassCastException for any other type, and by then super.map has already
    // copied the parent's fields; the user configuration link is left untouched.
    @Override
    public void map(final Object from) {
        super.map(from);
        setAppName(((FXWebBasedLabRequestConfiguration) from).getAppName());
        setUserName(((FXWebBasedLabRequestConfiguration) from).getUserName());
        setPassword(((FXWebBasedLabRequestConfiguration) from).getPassword());
    }

    @Override
    public FXWebBasedLabRequestConfiguration clone() {
        // The new instance starts with default values and is filled entirely by cloneNested.
        final FXWebBasedLabRequestConfiguration clone = new FXWebBasedLabRequestConfiguration();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXWebBasedLabRequestConfiguration typedClone = (FXWebBasedLabRequestConfiguration) clone;
        typedClone.setAppName(getAppName());
        typedClone.setUserName(getUserName());
        typedClone.setPassword(getPassword());
        // The clone receives the same FXUserConfiguration reference, so both objects point at one
        // parent.
        typedClone.setUserConfiguration(getUserConfiguration());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitWebBasedLabRequestConfiguration(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops descent: the nested walk runs only when the visitor returns
        // something, and that same result is returned.
        final T result = visitor.visitWebBasedLabRequestConfiguration(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // This type has no children of its own to walk, so only the parent's nested traversal
        // runs.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        // A difference the parent already found returns at once; otherwise each string is compared
        // in a null-aware way.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXWebBasedLabRequestConfiguration typedObject = (FXWebBasedLabRequestConfiguration) object;
        // For example, appName null here and "" there gives true, and "Lab" against "Lab" gives
        // false; the |= keeps the flag true once any field differs.
        changed |= getAppName() == null ? typedObject.getAppName() != null : !getAppName().equals(typedObject.getAppName());
        changed |= getUserName() == null ? typedObject.getUserName() != null : !getUserName().equals(typedObject.getUserName());
        changed |= getPassword() == null ? typedObject.getPassword() != null : !getPassword().equals(typedObject.getPassword());
        return changed;
    }

    @Override
    public String toFullString() {
        // The regex ]$ replaces the parent's closing bracket with a comma, so "X [id=1]" becomes
        // "X [id=1, appName=..., userName=..., password=...]".
        return super.toFullString().replaceAll("]$", ",") + " appName=" + getAppName() + ", userName=" + getUserName() + ", password=" + getPassword() + "]";
    }

}
