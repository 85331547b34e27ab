// Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate); not the
// real SDK. It changes the zoom and keeps the current centre.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final float zoom;

    MapStatusUpdate(float zoom) {
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(status.target, zoom);
    }
}
