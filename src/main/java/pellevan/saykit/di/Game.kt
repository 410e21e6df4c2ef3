/*
 * Declares the game-side contracts for the clock, event logging, levels, progress, session, state
 * and haptics, each with one implementation. GameClockImpl, GameSettingsParserImpl and
 * LevelTrackerImpl need no Dependencies; the rest receive one at construction.
 */
package pellevan.saykit.di

interface GameClock
class GameClockImpl : GameClock
interface GameEventLogger
class GameEventLoggerImpl(dependencies: Dependencies) : GameEventLogger
interface GameEventTracker
class GameEventTrackerImpl(dependencies: Dependencies) : GameEventTracker
/**
 * GameLevelRepository and LevelRepository are separate contracts with separate implementations, so
 * changing one does not affect the other.
 */
interface GameLevelRepository
class GameLevelRepositoryImpl(dependencies: Dependencies) : GameLevelRepository
interface GameLifecycle
class GameLifecycleImpl(dependencies: Dependencies) : GameLifecycle
interface GameProgressTracker
class GameProgressTrackerImpl(dependencies: Dependencies) : GameProgressTracker
interface GameSessionManager
class GameSessionManagerImpl(dependencies: Dependencies) : GameSessionManager
interface GameSettingsParser
class GameSettingsParserImpl : GameSettingsParser
interface GameStateRepository
class GameStateRepositoryImpl(dependencies: Dependencies) : GameStateRepository
interface HapticsController
class HapticsControllerImpl(dependencies: Dependencies) : HapticsController
interface LevelRepository
class LevelRepositoryImpl(dependencies: Dependencies) : LevelRepository
interface LevelTracker
class LevelTrackerImpl : LevelTracker
interface PhasesDataSource
class PhasesDataSourceImpl(dependencies: Dependencies) : PhasesDataSource
