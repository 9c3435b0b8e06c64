/*
 * Initializes the shared network client once per process, before any screen loads data.
 */
package net.lanteren.alliancestudent

import android.app.Application
import net.lanteren.alliancestudent.network.RetrofitClient

class AllianceStudentApp : Application() {
    override fun onCreate() {
        super.onCreate()
        RetrofitClient.init(this)
    }
}
