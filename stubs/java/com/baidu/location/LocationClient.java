// Stand-in for the Baidu location client (com.baidu.location.LocationClient); not the real SDK.
// The app only declares a field of this type and never asks it for a fix.
package com.baidu.location;

public class LocationClient {
}
