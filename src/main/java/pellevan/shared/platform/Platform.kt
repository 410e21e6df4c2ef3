/*
 * Declares platform classes. CurrentDuration alone is built without a Dependencies instance.
 */
package pellevan.shared.platform

import pellevan.saykit.di.Dependencies

class AdvertisingClient(dependencies: Dependencies)
class CurrentDuration
class SettingsProperty(dependencies: Dependencies)
class SystemInfo(dependencies: Dependencies)
