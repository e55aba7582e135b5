// Stand-in for Google Maps' model classes (not served here), with the members the app calls.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)

class MapStyleOptions(val json: String)

class BitmapDescriptor

object BitmapDescriptorFactory {
    @JvmStatic
    fun defaultMarker() = BitmapDescriptor()
}

class MarkerOptions {
    var position: LatLng? = null
        private set

    fun position(position: LatLng) = apply { this.position = position }
    fun icon(icon: BitmapDescriptor) = this
}

class Marker(val position: LatLng?)
