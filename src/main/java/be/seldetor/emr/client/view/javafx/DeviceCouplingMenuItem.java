/*
 * Menu item labeled with a device software name that keeps the device coupling configuration it
 * was built from, so a selection handler can read which coupling was chosen.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;

import javafx.scene.control.MenuItem;

public class DeviceCouplingMenuItem extends MenuItem {

    private final String deviceSoftwareName;
    private final FXDeviceCouplingConfigurationData deviceCouplingConfigurationData;

    public DeviceCouplingMenuItem(FXDeviceCouplingConfigurationData deviceCouplingConfigurationData) {
        super(deviceCouplingConfigurationData.getSoftwareName());
        // The name is read once here; later changes to the configuration's name alter neither the
        // label nor getDeviceSoftwareName.
        this.deviceSoftwareName = deviceCouplingConfigurationData.getSoftwareName();
        this.deviceCouplingConfigurationData = deviceCouplingConfigurationData;

    }

    public String getDeviceSoftwareName() {
        return deviceSoftwareName;
    }

    public FXDeviceCouplingConfigurationData getDeviceCouplingConfigurationData() {
        return deviceCouplingConfigurationData;
    }
}
