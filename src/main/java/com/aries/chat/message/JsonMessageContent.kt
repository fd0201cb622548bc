package com.aries.chat.message

import android.os.Parcel
import com.google.gson.Gson
import io.rong.imlib.model.MessageContent
import java.lang.reflect.Modifier

/**
 * Base of the app's own RongIM messages: the body travels as the JSON of the subclass's fields.
 * Two messages are equal when their JSON is equal (AppIMViewMode throttles repeats by equality).
 */
abstract class JsonMessageContent : MessageContent() {

    override fun encode(): ByteArray = Gson().toJson(this).toByteArray(Charsets.UTF_8)

    /** Fills this message's fields from the bytes [encode] produced; bad JSON leaves them as they are. */
    protected fun decode(data: ByteArray?) {
        val parsed = try {
            Gson().fromJson(String(data ?: return, Charsets.UTF_8), javaClass) ?: return
        } catch (e: RuntimeException) {
            return
        }
        var type: Class<*> = javaClass
        while (type != JsonMessageContent::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                field.set(this, field.get(parsed))
            }
            type = type.superclass
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(encode())
    }

    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as JsonMessageContent).encode().contentEquals(encode())

    override fun hashCode(): Int = encode().contentHashCode()
}
