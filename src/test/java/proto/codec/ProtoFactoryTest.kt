/*
 * Builds kotlinx.serialization serializers through ProtoFactory and checks them with Json.
 * Serializers come either from a KClass plus argument serializers, or from a KType resolved in a
 * serializers module. The tests also check that types with no serializer give null or throw,
 * depending on the flag passed.
 */
package proto.codec

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import kotlin.reflect.typeOf

class ProtoFactoryTest {

    @Test
    fun messagesBuiltFromClassesAndTypesRoundTripThroughAFormat() {
        val element = ProtoFactory.createMessage(String::class)
        // A List serializer built around the String element serializer; the lambda supplies an
        // element class and returns null here.
        val list = ProtoFactory.createMessage(List::class, listOf(element)) { null }
        // The cast to KSerializer<Any?> lets Json encode a value of any type with it.
        val json = Json.encodeToString(list as kotlinx.serialization.KSerializer<Any?>, listOf("a", "b"))
        assertEquals("""["a","b"]""", json)
        assertEquals(listOf("a", "b"), Json.decodeFromString(list, json))

        val map = ProtoFactory.createService(EmptySerializersModule(), typeOf<Map<String, Int>>())
        assertEquals("""{"x":1}""", Json.encodeToString(map as kotlinx.serialization.KSerializer<Any?>, mapOf("x" to 1)))
    }

    @Test
    fun arraysTakeTheirElementClassFromTheListener() {
        // An Array serializer needs its element KClass to create the array at runtime, and that
        // class comes from the lambda, Int::class here.
        val array = ProtoFactory.createMessage(Array::class, listOf(ProtoFactory.createMessage(Int::class))) { Int::class }
        assertEquals("[1,2]", Json.encodeToString(array as kotlinx.serialization.KSerializer<Any?>, arrayOf(1, 2)))
    }

    @Test
    fun typesWithoutASerializerGiveNullOrThrowAsAsked() {
        val module = EmptySerializersModule()
        val types = listOf(typeOf<String>(), typeOf<Thread>())
        assertNull(ProtoFactory.createServiceMessage(module, typeOf<Thread>()))
        // With the flag false, one missing serializer (Thread) makes the whole result null rather
        // than a shorter list.
        assertNull(ProtoFactory.filterServices(module, types, false))
        // With only String in the list, every type resolves, so the result holds one serializer.
        assertEquals(1, ProtoFactory.filterServices(module, types.take(1), true).size)
        try {
            ProtoFactory.filterServices(module, types, true)
            throw AssertionError("a missing serializer must throw when asked to")
        } catch (expected: SerializationException) {
        }
    }
}
