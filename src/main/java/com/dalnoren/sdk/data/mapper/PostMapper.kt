package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.content
import com.dalnoren.cta
import com.dalnoren.poll
import com.dalnoren.pollAnswer
import com.dalnoren.post
import com.dalnoren.rwOctoObject
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.strictMedia

internal fun Post.Draft.toRwOctoObject(
    parentId: String,
    pressedEnterAt: Long,
    encodedImage: GrpcModelProto.Image?,
): OctoObjectServiceProto.RwOctoObject = rwOctoObject {
    this.parentId = parentId
    this.pressedEnterAt = pressedEnterAt
    this.content = content {
        this.post = post {
            // Blank text is left unset, so the proto field keeps its default.
            if (!this@toRwOctoObject.text.isBlank()) this.text = this@toRwOctoObject.text
            encodedImage?.let { img ->
                this.media = strictMedia {
                    // At most one image is ever attached.
                    this.images += img
                }
            }
            this@toRwOctoObject.poll?.let { p ->
                this.poll = poll {
                    // Only answer text is sent, in the draft's answer order.
                    answers += p.answers.map { a -> pollAnswer { text = a.text } }
                }
            }
            this@toRwOctoObject.customAction?.let { ca ->
                this.cta = cta {
                    // A null label or URL would throw from the generated setter.
                    text = ca.label
                    targetLink = ca.targetUrl
                }
            }
        }
    }
}
