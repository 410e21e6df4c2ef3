/*
 * Declares shared helpers. All but DateTimeFormatter, IdGenerator and Md5Generator are built from
 * Dependencies.
 */
package pellevan.shared.common

import pellevan.saykit.di.Dependencies

class AppInfo(dependencies: Dependencies)
class CurrentDateTime(dependencies: Dependencies)
class DateTimeFormatter
class IdGenerator
class Md5Generator
class TimeDiffer(dependencies: Dependencies)
