/*
 * Draws a circular user avatar as one of four variants: a supplied picture, a default image over a
 * computed fallback, coloured initials, or a generic profile icon. Both public OctopusAvatar
 * overloads end in the data-based one. It builds a constrained box, makes it clickable only when
 * onClick is given, and passes the result of resolveAvatarContent to AvatarLayer.
 * resolveAvatarContent picks the variant by priority, and computedAvatarContent supplies the
 * nickname-based fallback. AvatarLayer draws every variant at one square size taken from the box
 * constraints.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnoren.sdk.domain.model.DefaultAvatar
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.utils.avatarColorSource
import com.dalnoren.sdk.ui.utils.toInitials
import com.dalnoren.sdk.ui.utils.toUserColor

/**
 * A null resource forwards null data, so the avatar drops to the default avatar or the
 * nickname-based content.
 */
@Composable
fun OctopusAvatar(
    nickname: String?,
    resource: Resource?,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    colorSeed: String? = null,
    defaultAvatar: DefaultAvatar? = null,
) = OctopusAvatar(
    nickname = nickname,
    data = resource?.data,
    modifier = modifier,
    onClick = onClick,
    colorSeed = colorSeed,
    defaultAvatar = defaultAvatar,
)

@Composable
fun OctopusAvatar(
    nickname: String?,
    data: Any?,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    colorSeed: String? = null,
    defaultAvatar: DefaultAvatar? = null,
) {
    // The minimum touch size is applied before clip so only the visible shape is clipped.
    // clickable comes after clip, so its ripple and hit area follow the circle.
    BoxWithConstraints(
        modifier = modifier
            .then(if (onClick != null) Modifier.minimumInteractiveComponentSize() else Modifier)
            .clip(CircleShape)
            .then(
                if (onClick != null) Modifier.clickable(
                    role = Role.Button,
                    onClick = onClick
                ) else Modifier
            )
    ) {
        // The smaller constraint is used for both sides. For example, 48dp wide by 40dp tall gives
        // a 40dp square, which keeps the circle round.
        AvatarLayer(
            content = resolveAvatarContent(
                data = data,
                nickname = nickname,
                defaultAvatar = defaultAvatar,
                colorSeed = colorSeed,
            ),
            size = minOf(maxWidth, maxHeight)
        )
    }
}

@Composable
private fun AvatarLayer(
    content: AvatarContent,
    size: Dp,
) {
    // For initials, padding is a quarter of the size on each side. A 40dp avatar leaves 20dp for
    // the text, which autoSize shrinks in steps down to 9sp.
    when (content) {
        is AvatarContent.Picture -> {
            OctopusImage(
                data = content.data,
                modifier = Modifier
                    .size(size)
                    .background(OctopusTheme.colorScheme.primaryLow),
                contentScale = ContentScale.Crop,
            )
        }

        is AvatarContent.DefaultImage -> Box {
            // The fallback is laid down first and the default image is stacked on top of it in the
            // Box. The initials or icon therefore show wherever the image draws nothing.
            AvatarLayer(
                content = content.fallback,
                size = size
            )
            OctopusImage(
                data = content.data,
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop,
            )
        }

        is AvatarContent.Initials -> Text(
            text = content.text,
            modifier = Modifier
                .size(size)
                .background(content.background)
                .border(1.dp, OctopusTheme.colorScheme.gray300, CircleShape)
                .padding(size * 0.25f),
            color = content.textColor,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 9.sp,
            ),
            textAlign = TextAlign.Center,
            style = OctopusTheme.typography.body1.semiBold
        )

        AvatarContent.Icon -> Icon(
            painter = OctopusTheme.icons.profile.defaultAvatar(),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .background(OctopusTheme.colorScheme.primaryLow)
                .border(1.dp, OctopusTheme.colorScheme.gray300, CircleShape)
                .padding(8.dp),
            tint = OctopusTheme.colorScheme.primary
        )
    }
}

fun resolveAvatarContent(
    data: Any?,
    nickname: String?,
    defaultAvatar: DefaultAvatar?,
    colorSeed: String? = null,
): AvatarContent {
    val computed = computedAvatarContent(nickname, colorSeed)
    // Priority runs in this order: explicit data, then a default image, then a default colour.
    // Data wins even when a default avatar is set.
    return when {
        data != null -> AvatarContent.Picture(data)

        defaultAvatar is DefaultAvatar.Image -> AvatarContent.DefaultImage(
            data = defaultAvatar.image.data,
            fallback = computed,
        )

        // A default colour only recolours initials. With a null or empty nickname the computed
        // content is the icon, so the colour is ignored.
        defaultAvatar is DefaultAvatar.Color && computed is AvatarContent.Initials -> {
            computed.copy(
                background = Color(defaultAvatar.background),
                textColor = Color(defaultAvatar.initials),
            )
        }

        else -> computed
    }
}

/**
 * An empty nickname is treated like null and yields the icon. Otherwise the initials get black
 * text on a background derived from the name and the optional colorSeed.
 */
private fun computedAvatarContent(
    nickname: String?,
    colorSeed: String? = null,
) = when (val name = nickname?.takeIf(String::isNotEmpty)) {
    null -> AvatarContent.Icon
    else -> AvatarContent.Initials(
        text = name.toInitials(1),
        background = avatarColorSource(name, colorSeed).toUserColor(),
        textColor = Color.Black,
    )
}

@Preview
@Composable
private fun OctopusAvatarPreview() {
    OctopusTheme {
    }
}
