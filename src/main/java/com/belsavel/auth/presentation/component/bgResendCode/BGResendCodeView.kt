/*
 * Shows a countdown and then a resend link. The countdown is driven by two remembered values:
 * remaining, and a restart counter used as a key. The link raises a resend action that carries a
 * callback. When called, that callback bumps the counter, which creates a fresh remaining count
 * and a new countdown loop. Texts come from the model's content, and the start value comes from
 * LocalResendTimerSeconds.
 */
package com.belsavel.auth.presentation.component.bgResendCode

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.begenuin.core.actions.AuthAction
import com.begenuin.core.components.bgText.BGText
import com.begenuin.core.components.bgText.BGTextModel
import com.begenuin.core.components.bgText.with
import com.begenuin.core.components.string
import com.begenuin.core.designsystem.LocalDesignSystem
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.theme.LocalThemeModel
import com.begenuin.core.utility.CommonComposables
import com.begenuin.core.utility.LocalActionInterceptor
import com.begenuin.core.utility.Utility
import kotlinx.coroutines.delay

/**
 * The prompt, then a countdown from [LocalResendTimerSeconds], then a resend link. The link raises
 * [AuthAction.ResendCodeAction], whose onRequest restarts the countdown; a change of the provided
 * seconds restarts it too. The scope is not used.
 */
@Composable
fun BGResendCodeView(model: BGComponentModel, scope: Any) {
    val content = model.content
    // Read from the composition, so a change of the provided value restarts the countdown through
    // the keys below.
    val seconds = LocalResendTimerSeconds.current
    val onAction = LocalActionInterceptor.current
    val theme = LocalThemeModel.current
    val designSystem = LocalDesignSystem.current
    val colors = BGResendCodeColors(
        prompt = Utility.toComposeColor(theme.secondary.secondary700),
        timer = Utility.toComposeColor(theme.secondary.secondary500),
        resendLink = Utility.toComposeColor(theme.secondary.secondary900)
    )
    // Each restart gets a fresh remaining count and a fresh countdown, keyed on the same values.
    var restarts by remember { mutableIntStateOf(0) }
    // A new seconds or restarts value creates new state starting at seconds. With 30, the view
    // shows 0:30, then 0:29, and after 30 ticks it shows the link.
    var remaining by remember(seconds, restarts) { mutableIntStateOf(seconds) }
    // A change of keys cancels the running loop and starts another. If seconds is 0 or less, the
    // loop never runs and the link shows at once.
    LaunchedEffect(seconds, restarts) {
        while (remaining > 0) {
            delay(1000)
            remaining--
        }
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // If there is no prompt in the content, the prompt line is left out.
        content?.string("prompt")?.let { prompt ->
            BGText(model = BGTextModel(content = prompt, style = designSystem.body1MediumTextStyle.with(colors.prompt)))
        }
        // With remaining 75, the time reads "1:15". The seconds are padded to two digits, so 65
        // reads "1:05".
        if (remaining > 0) {
            // For example "Resend in 0:29".
            val time = "${remaining / 60}:${(remaining % 60).toString().padStart(2, '0')}"
            // If timer_text is missing, listOfNotNull drops it and only the time is shown.
            BGText(
                model = BGTextModel(
                    content = listOfNotNull(content?.string("timer_text"), time).joinToString(" "),
                    style = designSystem.body1MediumTextStyle.with(colors.timer)
                )
            )
        } else {
            BGText(
                modifier = with(CommonComposables) {
                    // The click itself does not restart the countdown. It restarts only if the
                    // action's handler calls onRequest.
                    Modifier.bgClick { onAction(AuthAction.ResendCodeAction(onRequest = { restarts++ })) }
                },
                model = BGTextModel(
                    content = content?.string("resend_text").orEmpty(),
                    style = designSystem.body0SemiBoldTextStyle.with(colors.resendLink)
                )
            )
        }
    }
}
