// Stand-in for the core SDK (com.begenuin.core), which is not available: the host's text styles.
package com.begenuin.core.designsystem

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.begenuin.core.components.bgText.BGTextStyle

interface IDesignSystemProvider {
    val headline4MediumTextStyle: BGTextStyle
    val body0SemiBoldTextStyle: BGTextStyle
    val body1MediumTextStyle: BGTextStyle
    val medium17TextStyle: BGTextStyle
    val semiBold24TextStyle: BGTextStyle
}

object DefaultDesignSystem : IDesignSystemProvider {
    override val headline4MediumTextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium)
    override val body0SemiBoldTextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    override val body1MediumTextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    override val medium17TextStyle = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Medium)
    override val semiBold24TextStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
}

val LocalDesignSystem = staticCompositionLocalOf<IDesignSystemProvider> { DefaultDesignSystem }
