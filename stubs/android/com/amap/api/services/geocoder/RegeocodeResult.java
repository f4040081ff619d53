// Plain stand-in for AMap's geocoder (no vendor servers here): the app reads nothing from it.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
