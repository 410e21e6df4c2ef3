/*
 * Supplies WorkManager with a default configuration on demand and, when the process starts, hands
 * the Application to ServiceLocator once the superclass setup has run.
 */
package com.quamenix.ohmycar

import android.app.Application
import androidx.work.Configuration
import pellevan.saykit.di.ServiceLocator

class App : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        ServiceLocator.initialize(this)
    }
}
