/*
 * Gson deserializers that turn remote JSON into ad configuration objects. The enum adapters match
 * names loosely through toEnum. ConfigValueAdapter keeps any primitive as its string form. The
 * map, network and waterfall adapters pass each nested value back to the context, so whatever
 * adapters are registered there handle the inner pieces. DurationAdapter reads a plain number of
 * seconds.
 */
package pellevan.saykit.di

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

enum class AdFormat { Banner, Interstitial, Rewarded, Native, AppOpen }

enum class PlacementType { Interstitial, Rewarded, Banner }

data class ConfigValue(val value: String)

data class NetworkConfig(val name: String, val params: Map<String, ConfigValue>)

data class WaterfallConfig(val networks: List<NetworkConfig>)

/**
 * The subclass keeps the generic type Map<String, ConfigValue> available at runtime despite
 * erasure, so Gson sees the full type rather than a raw Map.
 */
class ConfigMapTypeToken : TypeToken<Map<String, ConfigValue>>()

/** Case and underscores are ignored: "app_open" and "AppOpen" name the same constant. */
private fun <T : Enum<T>> JsonElement.toEnum(values: Array<T>): T? {
    /**
     * Example: "app_open" becomes "appopen" and matches AppOpen; a name with no match returns null
     * instead of throwing.
     */
    val name = asString.replace("_", "")
    return values.firstOrNull { it.name.equals(name, ignoreCase = true) }
}

class AdFormatAdapter : JsonDeserializer<AdFormat> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AdFormat? =
        json.toEnum(AdFormat.values())
}

class PlacementTypeAdapter : JsonDeserializer<PlacementType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PlacementType? =
        json.toEnum(PlacementType.values())
}

class ConfigValueAdapter : JsonDeserializer<ConfigValue> {
    /**
     * A number such as 3 is stored as the string "3", so ConfigValue does not keep the original
     * JSON type.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        ConfigValue(json.asString)
}

class ConfigMapAdapter : JsonDeserializer<Map<String, ConfigValue>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        json.asJsonObject.entrySet().associate { (key, value) ->
            key to context.deserialize<ConfigValue>(value, ConfigValue::class.java)
        }
}

class NetworkConfigAdapter : JsonDeserializer<NetworkConfig> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NetworkConfig {
        val config = json.asJsonObject
        // A missing params key gives an empty map rather than failing.
        val params = config.get("params")?.let { context.deserialize<Map<String, ConfigValue>>(it, ConfigMapTypeToken().type) }
        // name is required: without it, get returns null and asString throws.
        return NetworkConfig(config.get("name").asString, params ?: emptyMap())
    }
}

class WaterfallConfigAdapter : JsonDeserializer<WaterfallConfig> {
    /**
     * A missing networks array yields an empty waterfall; the entries keep their JSON order.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        WaterfallConfig(
            json.asJsonObject.getAsJsonArray("networks")
                ?.map { context.deserialize<NetworkConfig>(it, NetworkConfig::class.java) }
                ?: emptyList(),
        )
}

/** A number of seconds, fractions allowed. */
class DurationAdapter : JsonDeserializer<Duration> {
    /**
     * Example: 1.5 becomes one and a half seconds, and 90 becomes a minute and a half.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        json.asDouble.seconds
}
