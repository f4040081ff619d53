// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.event.click;

/** A drawn point that a touch hit: which series and which value in it. */
public class PointPosition {

    private final int dataID;
    private final int dataChildID;

    public PointPosition(int dataID, int dataChildID) {
        this.dataID = dataID;
        this.dataChildID = dataChildID;
    }

    public int getDataID() {
        return dataID;
    }

    public int getDataChildID() {
        return dataChildID;
    }
}
