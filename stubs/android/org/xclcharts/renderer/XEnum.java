// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.renderer;

/** The chart options the app sets. */
public class XEnum {

    public enum PanMode { HORIZONTAL }

    /** Line between points: a smooth curve (the default is straight segments). */
    public enum CrurveLineStyle { BEZIERCURVE }

    public enum DotStyle { HIDE, DOT }

    public enum AxisTitleStyle { ENDPOINT }

    /** OUTLINE: a light fill inside a full-colour outline; ROUNDBAR: a filled bar with round corners. */
    public enum BarStyle { OUTLINE, ROUNDBAR }

    public enum BarCenterStyle { TICKMARKS }

    public enum LineStyle { DASH }
}
