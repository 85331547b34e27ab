// Stand-in for the Baidu map SDK's marker on a map (com.baidu.mapapi.map.Marker); not the real SDK.
package com.baidu.mapapi.map;

public class Marker {
    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }
}
