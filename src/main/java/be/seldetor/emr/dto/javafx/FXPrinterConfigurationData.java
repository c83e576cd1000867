/*
 * Holds one printer setup as observable JavaFX properties for UI binding: printer name, tray and
 * its localized form, paper format with its name and key, page orientation, and the isZebraPrinter
 * flag. Each field has a getter, a setter and a property accessor over one shared property object.
 * The strings start empty and the two object properties start null, so callers must allow for an
 * unset format or orientation. clone copies every value into a new instance, and toString prints
 * the property objects themselves.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrinterFormat;

import jakarta.xml.bind.annotation.XmlTransient;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXPrinterConfigurationData {

    /**
     * Created without a bean or name, so listeners receive a property with no name. Each string
     * starts as an empty string rather than null, until a setter stores something else.
     */
    private final SimpleStringProperty name = new SimpleStringProperty("");
    private final SimpleStringProperty tray = new SimpleStringProperty("");
    private final SimpleStringProperty localizedTray = new SimpleStringProperty("");
    /**
     * Starts null, unlike the string fields, so getFormat returns null until a format is chosen.
     */
    private final SimpleObjectProperty<PrinterFormat> format = new SimpleObjectProperty<>(null);
    /**
     * Kept separately from format, and nothing here keeps formatName or formatKey in step with the
     * format value, so callers must update them together.
     */
    private final SimpleStringProperty formatName = new SimpleStringProperty("");
    private final SimpleStringProperty formatKey = new SimpleStringProperty("");
    private final SimpleObjectProperty<PageOrientation> orientation = new SimpleObjectProperty<>(null);
    private final SimpleBooleanProperty isZebraPrinter = new SimpleBooleanProperty(false);

    public FXPrinterConfigurationData() {
    }

    public String getName() {
        return this.name.get();
    }

    public void setName(final String name) {
        this.name.set(name);
    }

    public SimpleStringProperty nameProperty() {
        return name;
    }

    public String getTray() {
        return this.tray.get();
    }

    public void setTray(final String tray) {
        this.tray.set(tray);
    }

    public SimpleStringProperty trayProperty() {
        return tray;
    }

    @XmlTransient
    public String getLocalizedTray() {
        return this.localizedTray.get();
    }

    public void setLocalizedTray(final String localizedTray) {
        this.localizedTray.set(localizedTray);
    }

    public SimpleStringProperty localizedTrayProperty() {
        return localizedTray;
    }

    public PrinterFormat getFormat() {
        return this.format.get();
    }

    public void setFormat(final PrinterFormat format) {
        this.format.set(format);
    }

    public SimpleObjectProperty<PrinterFormat> formatProperty() {
        return format;
    }

    public String getFormatName() {
        return this.formatName.get();
    }

    public void setFormatName(final String formatName) {
        this.formatName.set(formatName);
    }

    public SimpleStringProperty formatNameProperty() {
        return formatName;
    }

    public String getFormatKey() {
        return this.formatKey.get();
    }

    public void setFormatKey(final String formatKey) {
        this.formatKey.set(formatKey);
    }

    public SimpleStringProperty formatKeyProperty() {
        return formatKey;
    }

    public PageOrientation getOrientation() {
        return this.orientation.get();
    }

    public void setOrientation(final PageOrientation orientation) {
        this.orientation.set(orientation);
    }

    public SimpleObjectProperty<PageOrientation> orientationProperty() {
        return orientation;
    }

    /**
     * A boxed Boolean over a primitive property: the getter never returns null, but passing null
     * to the setter throws NullPointerException when it is unboxed.
     */
    public Boolean getIsZebraPrinter() {
        return this.isZebraPrinter.get();
    }

    public void setIsZebraPrinter(final Boolean isZebraPrinter) {
        this.isZebraPrinter.set(isZebraPrinter);
    }

    public SimpleBooleanProperty isZebraPrinterProperty() {
        return isZebraPrinter;
    }

    @Override
    public String toString() {
        // Concatenates the property objects rather than their values, so each field appears in the
        // JavaFX property's own toString form, which wraps the current value.
        return "FXPrinterConfigurationData{"
                + "name=" + name
                + ", tray=" + tray
                + ", localizedTray=" + localizedTray
                + ", format=" + format
                + ", formatName=" + formatName
                + ", formatKey=" + formatKey
                + ", orientation=" + orientation
                + ", isZebraPrinter=" + isZebraPrinter
                + '}';
    }

    /**
     * Overrides Object.clone without calling super, so no Cloneable check applies. Being
     * protected, it can only be called from this package or from subclasses.
     */
    @Override
    protected FXPrinterConfigurationData clone() {
        // Copies values field by field into fresh properties. The format and orientation
        // references are shared with the original, and listeners on the original are not carried
        // over.
        FXPrinterConfigurationData clone = new be.seldetor.emr.dto.javafx.FXPrinterConfigurationData();
        clone.setName(this.getName());
        clone.setFormat(this.getFormat());
        clone.setFormatName(this.getFormatName());
        clone.setFormatKey(this.getFormatKey());
        clone.setTray(this.getTray());
        clone.setLocalizedTray(this.getLocalizedTray());
        clone.setOrientation(this.getOrientation());
        clone.setIsZebraPrinter(this.getIsZebraPrinter());
        return clone;
    }

}
