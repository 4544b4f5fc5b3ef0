/*
 * The two request methods this network layer can send.
 */
package io.belriza.network

enum class HttpMethod {
    GET,
    POST
}
