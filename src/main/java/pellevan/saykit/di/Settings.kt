/*
 * Declares the consent, privacy, user and settings contracts, and resolves which SharedPreferences
 * file each PreferencesType refers to. PreferencesProviderImpl maps the type to a file name,
 * either derived from the package name or fixed. It then opens that file in private mode through
 * the application.
 */
package pellevan.saykit.di

import android.content.Context
import android.content.SharedPreferences

interface ConsentManager
class ConsentManagerImpl(dependencies: Dependencies) : ConsentManager
interface PreferencesMigrator
class PreferencesMigratorImpl(dependencies: Dependencies) : PreferencesMigrator
interface PrivacyConsentStore
class PrivacyConsentStoreImpl(dependencies: Dependencies) : PrivacyConsentStore
interface PrivacySettings
class PrivacySettingsImpl(dependencies: Dependencies) : PrivacySettings
interface SettingsMigrator
class SettingsMigratorImpl(dependencies: Dependencies) : SettingsMigrator
interface SettingsRepository
class SettingsRepositoryImpl(dependencies: Dependencies) : SettingsRepository
interface SettingsSync
class SettingsSyncImpl(dependencies: Dependencies) : SettingsSync
interface UserProperties
class UserPropertiesImpl(dependencies: Dependencies) : UserProperties
interface UserSegmentProvider
class UserSegmentProviderImpl(dependencies: Dependencies) : UserSegmentProvider
interface UserSettings
class UserSettingsImpl(dependencies: Dependencies) : UserSettings
interface UserStorage
class UserStorageImpl(dependencies: Dependencies) : UserStorage

enum class PreferencesType { Default, SayKit, Unity }

interface PreferencesProvider {
    fun getPreferences(type: PreferencesType): SharedPreferences
}

/** Unity is the file in which Unity's PlayerPrefs keep their values, shared with the game. */
class PreferencesProviderImpl(private val dependencies: Dependencies) : PreferencesProvider {
    override fun getPreferences(type: PreferencesType): SharedPreferences {
        val application = dependencies.application.value
        val name = when (type) {
            // This is the same name that getDefaultSharedPreferences uses, so values written here
            // and there are shared.
            PreferencesType.Default -> "${application.packageName}_preferences"
            // A fixed name that does not depend on the package name.
            PreferencesType.SayKit -> "saykit"
            // Example: package com.example.game opens com.example.game.v2.playerprefs.
            PreferencesType.Unity -> "${application.packageName}.v2.playerprefs"
        }
        // The platform caches one instance per name within a process, so repeated calls are cheap
        // and see each other's edits.
        return application.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
