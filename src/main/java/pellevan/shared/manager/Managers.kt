/*
 * Declares four manager classes, each constructed from a Dependencies instance.
 */
package pellevan.shared.manager

import pellevan.saykit.di.Dependencies

class AdvertisingIdManager(dependencies: Dependencies)
class DeviceIdManager(dependencies: Dependencies)
class JsonManager(dependencies: Dependencies)
class PermissionManager(dependencies: Dependencies)
