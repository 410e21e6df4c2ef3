/*
 * Checks that the Gson instance from ServiceLocator decodes waterfall configs, config maps, enums
 * and durations through its adapters. It runs without the Robolectric runner, unlike the other
 * tests here.
 */
package pellevan.saykit.di

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GsonTest {
    private val gson = ServiceLocator.gson.value

    @Test
    fun readsWaterfallsAndConfigMapsThroughTheAdapters() {
        val waterfall = gson.fromJson(
            """{"networks": [{"name": "first", "params": {"floor": 1.5, "test": true}}, {"name": "second"}]}""",
            WaterfallConfig::class.java,
        )
        val expected = WaterfallConfig(
            listOf(
                NetworkConfig("first", mapOf("floor" to ConfigValue("1.5"), "test" to ConfigValue("true"))),
                NetworkConfig("second", emptyMap()),
            ),
        )
        assertEquals(expected, waterfall)
        // An object without networks decodes to an empty list, not null.
        assertEquals(WaterfallConfig(emptyList()), gson.fromJson("{}", WaterfallConfig::class.java))

        val map: Map<String, ConfigValue> = gson.fromJson("""{"z": 30, "a": "abc", "m": false}""", ConfigMapTypeToken().type)
        // Comparing as lists also checks that keys keep their JSON order: z, then a, then m.
        assertEquals(listOf("z" to "30", "a" to "abc", "m" to "false"), map.map { (key, value) -> key to value.value })
    }

    @Test
    fun readsEnumsIgnoringCaseAndUnderscoresAndDurationsInSeconds() {
        // Enum names match regardless of case and underscores, so app_open and AppOpen both give
        // AppOpen.
        assertEquals(AdFormat.AppOpen, gson.fromJson("\"app_open\"", AdFormat::class.java))
        assertEquals(AdFormat.AppOpen, gson.fromJson("\"AppOpen\"", AdFormat::class.java))
        assertEquals(PlacementType.Rewarded, gson.fromJson("\"rewarded\"", PlacementType::class.java))
        // An unknown name gives null instead of throwing.
        assertNull(gson.fromJson("\"video\"", AdFormat::class.java))
        assertNull(gson.fromJson("\"native\"", PlacementType::class.java))
        // A plain number is read as seconds, so 1.5 becomes 1500 milliseconds.
        assertEquals(1500.milliseconds, gson.fromJson("1.5", Duration::class.java))
    }
}
