package com.sellavel.hk.utils;

/**
 * The distance between two GPS fixes.
 */
public class Distance2meter {

    private static final double EARTH_RADIUS = 6371000; // 地球平均半径，米

    /**
     * The great-circle (haversine) distance in metres between two points given in degrees.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Longitude comes before latitude in the arguments.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double h = Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2);
        // min(1, h) keeps rounding from pushing asin past its domain, which would give NaN. One
        // degree of latitude gives about 111195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}
