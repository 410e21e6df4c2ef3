/*
 * Tests how ServiceLocator picks the age signals provider and wires the rewarded and interstitial
 * ad stacks. The first test reads the cached provider, then calls the factory under three runtime
 * configs. It shows that only mock_age_signals = 1 yields the mock, while the lazy field keeps its
 * first value. The second test checks that each presenter holds its stack's cached controller,
 * that all five adType values in a stack agree, and that the two stacks share no helper objects.
 */
package pellevan.saykit.di

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgeSignalsAndAdStacksTest {
    @Test
    fun onlyOneSelectsTheMockAndTheFieldKeepsItsFirstChoice() {
        val runtimeConfig = ServiceLocator.runtimeConfigProvider.value
        // The lazy field is resolved here, before any config change, and is expected to hold this
        // value for the rest of the test.
        val first = ServiceLocator.ageSignalsProvider.value
        assertTrue(first is DefaultAgeSignalsProvider)
        // Values 0 and 2 both fall back to the default, so only exactly 1 selects the mock.
        for ((value, type) in listOf(1 to MockAgeSignalsProvider::class, 0 to DefaultAgeSignalsProvider::class, 2 to DefaultAgeSignalsProvider::class)) {
            runtimeConfig.config = RuntimeConfig(RuntimeSettings(mock_age_signals = value))
            // The value is the assertion message, so a failure names the case.
            assertTrue("$value", type.isInstance(ServiceLocator.createAgeSignalsProvider()))
        }
        runtimeConfig.config = RuntimeConfig(RuntimeSettings(mock_age_signals = 1))
        // Switching the config to the mock after the field was first read does not replace its
        // cached value.
        assertSame(first, ServiceLocator.ageSignalsProvider.value)
    }

    @Test
    fun eachPresenterActsOnItsCachedControllerAndTheStacksShareNothing() {
        val stacks = listOf(
            Triple(AdType.Rewarded, ServiceLocator.rewardedAdController, ServiceLocator.rewardedAdPresenter),
            Triple(AdType.Interstitial, ServiceLocator.interstitialAdController, ServiceLocator.interstitialAdPresenter),
        ).map { (type, controllerField, presenterField) ->
            val controller = controllerField.value as AdControllerImpl
            val presenter = presenterField.value as AdPresenterImpl
            assertSame(controller, presenter.controller)
            val types = listOf(
                presenter.adType,
                controller.adType,
                controller.requestFactory.adType,
                controller.analyticsLogger.adType,
                controller.interstitialManager.adType,
            )
            // Every adType in the stack, from the presenter down to the interstitial manager, must
            // equal the type paired with that stack's fields.
            assertEquals(List(5) { type }, types)
            controller
        }
        val (rewarded, interstitial) = stacks
        // assertNotSame checks identity, so each stack must own its own factory, logger and
        // manager, even if they would compare equal.
        assertNotSame(rewarded.requestFactory, interstitial.requestFactory)
        assertNotSame(rewarded.analyticsLogger, interstitial.analyticsLogger)
        assertNotSame(rewarded.interstitialManager, interstitial.interstitialManager)
    }
}
