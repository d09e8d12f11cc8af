package app.flow

import com.google.gson.Gson

/** Lazy initializer of a JSON codec; kind 6 is the P2P wire codec, a plain Gson. */
class JsonInitializer(private val kind: Int) : () -> Gson {
    override fun invoke(): Gson = Gson()
}
