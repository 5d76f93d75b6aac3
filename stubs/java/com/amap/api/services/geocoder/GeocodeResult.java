// Stand-in for AMap search (com.amap.api.services): the served SDK needs AMap's servers. The answer
// of a forward geocode (the stand-in does none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
