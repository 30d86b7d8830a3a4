package com.branoro.mika.rest.result

/**
 * A scene of the assistant: how it is carried out (1 call an API, 2 open an H5 page), its URL and
 * parameters ("k=v&k2=v2", with {C_*}/{M_*} slot placeholders) and the message sent back.
 */
data class MikaScene(
    var invokeWay: Int = 0,
    var invokeUrl: String? = null,
    var invokeParams: String? = null,
    var msgTemplate: String? = null
)
