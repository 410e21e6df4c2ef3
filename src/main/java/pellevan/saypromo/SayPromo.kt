/*
 * Declares SayPromo and SayPromoOffline, each constructed from a Dependencies instance.
 */
package pellevan.saypromo

import pellevan.saykit.di.Dependencies

class SayPromo(dependencies: Dependencies)
class SayPromoOffline(dependencies: Dependencies)
