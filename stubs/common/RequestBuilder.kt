// Stands for OkHttp's Request.Builder, whose fields are internal; reached only by TaggedHolder's inlined request branch.
package common

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.RequestBody

class RequestBuilder {
    var url: HttpUrl? = null
    var method: String = "GET"
    var body: RequestBody? = null
    var headers: Headers.Builder = Headers.Builder()
    var tags: MutableMap<Class<*>, Any> = LinkedHashMap()
}
