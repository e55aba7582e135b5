package com.quaderel.app

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Runs one activity in the host against the in-process stub backend (see README, "Start the app"):
 * -Dlaunch.activity=CLASS (default MainActivity), -Dlaunch.extras=key=value,... (whole numbers become Int extras),
 * -Dlaunch.data=URI; extra_check_in_source=EVENT (or EVENT:SESSION:COMPONENT) is the admin check-in source. Prints the texts of the visible views; with native graphics, writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher : BackendTest() {

    @Test
    fun launch() {
        val name = System.getProperty("launch.activity")?.takeIf { it.isNotBlank() } ?: "com.quaderel.app.ui.main.MainActivity"
        val intent = Intent(ApplicationProvider.getApplicationContext(), Class.forName(name))
        System.getProperty("launch.extras")?.split(',')?.filter { '=' in it }?.forEach {
            val (key, value) = it.split('=', limit = 2)
            val ids = value.split(':').mapNotNull { it.toIntOrNull() }
            when {
                key == "extra_check_in_source" && ids.size == 3 -> intent.putExtra(key, CheckInUserSourceDomainModel.AgendaSession(ids[0], ids[1], ids[2]))
                key == "extra_check_in_source" -> intent.putExtra(key, CheckInUserSourceDomainModel.Event(ids.single()))
                else -> value.toIntOrNull()?.let { n -> intent.putExtra(key, n) } ?: intent.putExtra(key, value)
            }
        }
        System.getProperty("launch.data")?.takeIf { it.isNotBlank() }?.let { intent.data = Uri.parse(it) }
        // The person using the app grants what it asks for.
        val packageInfo = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        Shadows.shadowOf(app).grantPermissions(*packageInfo.requestedPermissions.orEmpty())
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<android.app.Activity>, intent).setup().get()
        repeat(20) {   // two seconds for requests, and for codes shown to the camera stand-in
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        printTexts(root)
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshots/launch.png").apply { parentFile!!.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${out.absolutePath}")
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
