// Stand-in for the core SDK (com.begenuin.core), which is not available: plain text drawing.
package com.begenuin.core.components.bgText

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

typealias BGTextStyle = TextStyle

fun BGTextStyle.with(color: Color? = null, textAlign: TextAlign? = null): BGTextStyle =
    copy(color = color ?: this.color, textAlign = textAlign ?: this.textAlign)

data class BGTextModel(
    val content: String,
    val contentDescription: String? = null,
    val style: BGTextStyle = TextStyle.Default,
    val maxLines: Int = Int.MAX_VALUE,
)

@Composable
fun BGText(model: BGTextModel, modifier: Modifier = Modifier) {
    Text(
        text = model.content,
        modifier = model.contentDescription?.let { d -> modifier.semantics { contentDescription = d } } ?: modifier,
        style = model.style,
        maxLines = model.maxLines,
    )
}
