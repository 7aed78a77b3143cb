/*
 * Draws the Google sign-in button from a component model. The label text comes from the model's
 * content and the colors from the current theme. A click is not handled here: the action goes to
 * the interceptor found in the composition.
 */
package com.belsavel.auth.presentation.component.bgGoogleSignInButton

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.begenuin.core.actions.AuthAction
import com.begenuin.core.components.bgText.BGText
import com.begenuin.core.components.bgText.BGTextModel
import com.begenuin.core.components.bgText.with
import com.begenuin.core.components.string
import com.begenuin.core.designsystem.LocalDesignSystem
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.theme.LocalThemeModel
import com.begenuin.core.utility.LocalActionInterceptor
import com.begenuin.core.utility.Utility
import com.belsavel.auth.R

/**
 * Bordered button with the Google logo and the model's "text" label; a click raises
 * [AuthAction.GoogleSignInAction]. The scope is not used.
 */
@Composable
fun BGGoogleSignInButton(model: BGComponentModel, scope: Any) {
    // Which handler gets the action depends on what the enclosing screen provides for
    // LocalActionInterceptor.
    val onAction = LocalActionInterceptor.current
    val theme = LocalThemeModel.current
    // The border uses the theme's secondary150 and the label secondary900, so both follow the
    // theme.
    OutlinedButton(
        onClick = { onAction(AuthAction.GoogleSignInAction) },
        modifier = Modifier.fillMaxWidth(),
        border = BorderStroke(1.dp, Utility.toComposeColor(theme.secondary.secondary150))
    ) {
        // The logo is decorative, so its content description is null and the label alone names the
        // button.
        Image(
            painter = painterResource(R.drawable.ic_google_logo),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // If the content or its "text" key is missing, the label is empty rather than failing, and
        // it never wraps past one line.
        BGText(
            model = BGTextModel(
                content = model.content?.string("text").orEmpty(),
                style = LocalDesignSystem.current.body0SemiBoldTextStyle
                    .with(Utility.toComposeColor(theme.secondary.secondary900)),
                maxLines = 1
            )
        )
    }
}
