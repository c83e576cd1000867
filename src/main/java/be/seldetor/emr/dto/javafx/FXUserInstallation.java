/*
 * Holds a user's installation data: two pass-key byte arrays plus the owning user, on top of the
 * versionable-entity state the superclass handles. map copies the keys, while the user is left out
 * of XML and carried over only by clone, which shares it rather than copying it. Visitor dispatch
 * goes to visitUserInstallation, and nested visiting defers wholly to the superclass.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IUserInstallation;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

/**
 * The user installation.
 */
@XmlRootElement(name = "UserInstallation")
@XmlType(name = "UserInstallation")
@JsonTypeName("UserInstallation")
public class FXUserInstallation extends FXVersionableEntity implements IUserInstallation {
    private final SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser> user;

    private final SimpleObjectProperty<byte[]> databasePassKey;

    private final SimpleObjectProperty<byte[]> filestorePassKey;

    public FXUserInstallation() {
        super();
        this.user = new SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser>(this, "user");
        this.databasePassKey = new SimpleObjectProperty<byte[]>(this, "databasePassKey");
        this.filestorePassKey = new SimpleObjectProperty<byte[]>(this, "filestorePassKey");
    }

    @Override
    @XmlElement
    public byte[] getDatabasePassKey() {
        return databasePassKey.getValue();
    }

    public void setDatabasePassKey(final byte[] databasePassKey) {
        this.databasePassKey.setValue(databasePassKey);
    }

    public SimpleObjectProperty<byte[]> databasePassKeyProperty() {
        return databasePassKey;
    }

    @Override
    @XmlElement
    public byte[] getFilestorePassKey() {
        return filestorePassKey.getValue();
    }

    public void setFilestorePassKey(final byte[] filestorePassKey) {
        this.filestorePassKey.setValue(filestorePassKey);
    }

    public SimpleObjectProperty<byte[]> filestorePassKeyProperty() {
        return filestorePassKey;
    }

    /**
     * The owning user.
     */
    @XmlTransient
    public be.seldetor.emr.dto.javafx.FXUser getUser() {
        // Marked XmlTransient, so the owning user is not written to or read from XML along with
        // the keys.
        return user.getValue();
    }

    public void setUser(final be.seldetor.emr.dto.javafx.FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser> userProperty() {
        return user;
    }

    /**
     * Copies the superclass state and then both pass keys, but not the user. The cast throws
     * ClassCastException if the source is not an FXUserInstallation.
     */
    public void map(final Object from) {
        super.map(from);
        setDatabasePassKey(((FXUserInstallation) from).getDatabasePassKey());
        setFilestorePassKey(((FXUserInstallation) from).getFilestorePassKey());
    }

    @Override
    public FXUserInstallation clone() {
        FXUserInstallation clone = new FXUserInstallation();
        cloneNested(clone);
        return clone;
    }

    /**
     * Only needed for entities in an inheritance tree. Top-level entities override {@link FXUserInstallation#clone()}, but lower
     * level entities don't need to.
     */
    protected void cloneNested(final Object clone) {
        // Lets the superclass copy its own state before the fields of this class are set on the
        // clone.
        super.cloneNested(clone);
        FXUserInstallation typedClone = (FXUserInstallation) clone;
        // The key arrays and the user are handed over by reference. The clone and this object
        // therefore share the same byte arrays and the same user instance, and changing an array's
        // bytes affects both.
        typedClone.setDatabasePassKey(getDatabasePassKey());
        typedClone.setFilestorePassKey(getFilestorePassKey());
        typedClone.setUser(getUser());
    }

    /**
     * Accept method for the {@link Visitor} visitor. This calls only the visit method on this exact class.
     * However, If there's nested Entity fields with compositions, each of these needs to be acceptNested manually, if desired.
     * 
     * @see #acceptNested(Visitor)
     */
    @Override
    public <T extends Object> T accept(Visitor<T> visitor) {
        return visitor.visitUserInstallation(this);
    }

    /**
     * AcceptNested method for the {@link Visitor} visitor. This calls the visit method on this exact class, and
     * if this returns a non-null result, also calls the corresponding acceptNested methods on all the Entities contained in this Entity.
     * 
     * @see #accept(Visitor)
     */
    @Override
    public <T extends Object> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitUserInstallation(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Contributes no nested entities of its own, so only what the superclass visits is walked.
     */
    protected <T extends Object> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toFullString() {
        // Reopens the superclass text by replacing its trailing ] with a comma, then appends the
        // keys and closes the text again. If that text does not end in ], nothing is replaced and
        // the keys follow it directly.
        return super.toFullString().replaceAll("]$", ",") + " databasePassKey=" + getDatabasePassKey() + ", filestorePassKey=" + getFilestorePassKey() + "]";
    }
}
