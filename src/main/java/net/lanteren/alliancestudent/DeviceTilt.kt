/*
 * Turns accelerometer readings into a DeviceTilt state that Compose can observe.
 * rememberDeviceTilt registers a listener while it is in the composition, rewrites the one shared
 * state on each reading, and unregisters the listener when it leaves.
 */
package net.lanteren.alliancestudent

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlin.math.abs

/** How the phone is held: upright, or sideways with its left or its right edge up. */
enum class DeviceTilt { UPRIGHT, LANDSCAPE_LEFT, LANDSCAPE_RIGHT }

/**
 * Follows the accelerometer while in the composition. Gravity reads y ≈ +9.8 upright, x ≈ +9.8
 * with the right edge up and x ≈ −9.8 with the left edge up; the phone counts as sideways once x
 * outweighs y and passes half of g, so a phone lying flat stays upright.
 */
@Composable
fun rememberDeviceTilt(): State<DeviceTilt> {
    val context = LocalContext.current
    // Starts as UPRIGHT and stays that way on a device without an accelerometer, because no
    // listener is registered then.
    val tilt = remember { mutableStateOf(DeviceTilt.UPRIGHT) }
    // Keyed on context: a new context disposes of the old listener and registers a fresh one.
    DisposableEffect(context) {
        val sensorManager = context.getSystemService(SensorManager::class.java)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val x = event.values[0]
                val y = event.values[1]
                tilt.value = when {
                    // Example: x = 6, y = 7 stays UPRIGHT because x does not outweigh y; x = 4, y
                    // = 1 also stays UPRIGHT, because 4 is under half of g (about 4.9).
                    abs(x) <= abs(y) || abs(x) < SensorManager.GRAVITY_EARTH / 2 -> DeviceTilt.UPRIGHT
                    x > 0 -> DeviceTilt.LANDSCAPE_RIGHT
                    else -> DeviceTilt.LANDSCAPE_LEFT
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI)
        }
        onDispose { sensorManager?.unregisterListener(listener) }
    }
    return tilt
}
