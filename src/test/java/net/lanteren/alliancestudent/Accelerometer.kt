/*
 * Test helper that adds a Robolectric shadow accelerometer to the app's SensorManager and pushes
 * readings to every listener registered on it.
 */
package net.lanteren.alliancestudent

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The host's accelerometer: made before the activity starts, then fed gravity readings. */
class Accelerometer(context: Context) {
    private val sensors = context.getSystemService(SensorManager::class.java)!!

    init {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    /**
     * Sends x and y with z set to 0, the two axes rememberDeviceTilt reads; gravity(9.8f, 0f)
     * means the right edge is up.
     */
    fun gravity(x: Float, y: Float) = shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!)
            .setValues(floatArrayOf(x, y, 0f)).build()
    )
}
