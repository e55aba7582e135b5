package mapfactory

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

/** The app's map pieces: the event marker and the camera on it. */
object MapFactory {
    fun markerIcon() = BitmapDescriptorFactory.defaultMarker()
    fun cameraUpdate(position: LatLng, zoom: Float) = CameraUpdateFactory.newLatLngZoom(position, zoom)
}
