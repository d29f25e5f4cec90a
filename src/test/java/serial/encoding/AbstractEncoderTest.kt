/*
 * Checks the project's AbstractEncoder through two subclasses. ListEncoder records what reaches
 * encodeValue and answers encodeElement from its skip set. Encoding the pair ("a", 1) must write
 * "a" then 1; with index 1 skipped, it must write only "a". The inline-element encoder for that
 * skipped index must be NoOpEncoder. A subclass that overrides nothing must throw
 * SerializationException both for an Int and for null.
 */
package serial.encoding

import internals.NoOpEncoder
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.EmptySerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

@OptIn(ExperimentalSerializationApi::class)
class AbstractEncoderTest {

    /** Writes every value it is handed to a list, and skips the element indexes it is told to. */
    private class ListEncoder(private val skipped: Set<Int> = emptySet()) : AbstractEncoder() {
        val written = mutableListOf<Any>()
        override val serializersModule = EmptySerializersModule()
        override fun encodeElement(descriptor: SerialDescriptor, index: Int) = index !in skipped
        override fun encodeValue(value: Any) {
            written += value
        }
    }

    private val pair = PairSerializer(String.serializer(), Int.serializer())

    @Test
    fun structuresWriteEachElementThatIsKept() {
        val all = ListEncoder()
        all.encodeSerializableValue(pair, "a" to 1)
        assertEquals(listOf<Any>("a", 1), all.written)

        val some = ListEncoder(skipped = setOf(1))
        some.encodeSerializableValue(pair, "a" to 1)
        assertEquals(listOf<Any>("a"), some.written)
        assertSame(NoOpEncoder, some.encodeInlineElement(pair.descriptor, 1))
    }

    @Test
    fun valuesNoSubclassWritesAreRefused() {
        val plain = object : AbstractEncoder() {
            override val serializersModule = EmptySerializersModule()
        }
        // Each write runs in turn; a call that returns instead of throwing reaches the
        // AssertionError, which the catch does not take since it is no SerializationException.
        for (write in listOf({ plain.encodeInt(1) }, { plain.encodeNull() })) {
            try {
                write()
                throw AssertionError("the default encoder must refuse the value")
            } catch (expected: SerializationException) {
            }
        }
    }
}
