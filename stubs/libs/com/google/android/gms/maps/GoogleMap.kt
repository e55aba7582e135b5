// Stand-in for Google Maps (not served here): a map fragment that draws no tiles but keeps what the app puts on the
// map (style, markers, camera), with the members the app calls.
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class GoogleMap {
    var style: MapStyleOptions? = null
        private set
    val markers = ArrayList<Marker>()
    var cameraPosition: CameraUpdate? = null
        private set

    fun setMapStyle(style: MapStyleOptions?): Boolean {
        this.style = style
        return true
    }

    fun addMarker(options: MarkerOptions) = Marker(options.position).also { markers.add(it) }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update
    }
}

class CameraUpdate(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(target: LatLng, zoom: Float) = CameraUpdate(target, zoom)
}

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(map)
}
