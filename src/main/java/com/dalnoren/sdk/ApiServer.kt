package com.dalnoren.sdk

/**
 * The community server the SDK talks to instead of the default one.
 *
 * @param host a name or an IP address; an IPv6 address may come in brackets ("[::1]")
 */
data class ApiServer(val host: String, val port: Int) {
    /** [host] without the brackets of an IPv6 address, as the channel builder takes it. */
    val unbracketedHost: String
        get() = host.removeSurrounding("[", "]")
}
