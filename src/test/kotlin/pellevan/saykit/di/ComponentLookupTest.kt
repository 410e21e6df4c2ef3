package pellevan.saykit.di

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentLookupTest {
    @Test
    fun everyLazyFieldGivesOneValueOfItsFactoryType() {
        // Only fields whose declared type is Lazy are checked, and the lower bound fails the test
        // if the filter stops matching them.
        val fields = ServiceLocator::class.java.declaredFields.filter { it.type == Lazy::class.java }
        assertTrue(fields.size > 240)
        for (field in fields) {
            val name = field.name.replaceFirstChar { it.uppercase() }
            // single fails unless exactly one factory matches. For example, field gson needs
            // exactly one of createGson or provideGson.
            val factory = ServiceLocator::class.java.methods.single { it.name == "create$name" || it.name == "provide$name" }
            val lazy = field.get(null) as Lazy<*>
            val value = lazy.value
            // The field name is the message, so a failure names the field.
            assertTrue(field.name, factory.returnType.isInstance(value))
            // A second read must return the identical object, so the value is cached, not rebuilt.
            assertSame(field.name, value, lazy.value)
        }
    }
}
