/*
 * A response fixed when it is built and tied to the request that produced it. Only Builder can
 * create one. A field that was never set keeps code 0 or a null message or body.
 */
package io.belriza.network

class HttpResponse private constructor(
    val request: HttpRequest,
    val code: Int,
    val message: String?,
    val body: String?
) {
    class Builder(private val request: HttpRequest) {
        private var code = 0
        private var message: String? = null
        private var body: String? = null

        fun setCode(code: Int) = apply { this.code = code }

        fun setMessage(message: String?) = apply { this.message = message }

        fun setBody(body: String?) = apply { this.body = body }

        fun build() = HttpResponse(request, code, message, body)
    }
}
