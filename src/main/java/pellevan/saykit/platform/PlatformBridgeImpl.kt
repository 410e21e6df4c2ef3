/*
 * Declares PlatformBridgeImpl, a PlatformBridge constructed from a Dependencies instance.
 */
package pellevan.saykit.platform

import pellevan.saykit.di.Dependencies
import pellevan.saykit.di.PlatformBridge

class PlatformBridgeImpl(dependencies: Dependencies) : PlatformBridge
