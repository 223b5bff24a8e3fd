package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.ClientPost

/** Posts the host app asks the community to create about its objects. */
object MockClientPosts {
    val default = ClientPost(
        objectId = "client_object_default",
        text = "A new level is out: share your best time and tips with the community!",
        catchPhrase = "What do you think of it?",
        viewObjectButtonText = "Play the level",
    )
}
