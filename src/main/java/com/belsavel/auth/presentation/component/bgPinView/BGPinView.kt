/*
 * Pin entry for a form, held as one remembered digit string. All editing goes through the hidden
 * text field's onValueChange. There the input is cleaned, stored, sent to the form and, when full,
 * submitted. The boxes only draw that string. Box geometry and colors are decoded from the model's
 * style JSON, and anything missing falls back to BGPinViewDefaults.
 */
package com.belsavel.auth.presentation.component.bgPinView

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.begenuin.core.components.bgForm.BGFormScope
import com.begenuin.core.components.bgText.BGText
import com.begenuin.core.components.bgText.BGTextModel
import com.begenuin.core.components.bgText.with
import com.begenuin.core.designsystem.LocalDesignSystem
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.utility.Parser

/**
 * Pin input of a form: one hidden text field of digits drawn as a row of boxes, styled from the
 * model's "pin_view_style". Every change goes to the form under the model's id, a full pin submits
 * the form, and the form's error for that id is shown below the boxes.
 */
@Composable
fun BGPinView(model: BGComponentModel, scope: Any) {
    // With a scope that is not a BGFormScope, the callbacks do nothing and no error shows, but the
    // pin can still be typed.
    val form = scope as? BGFormScope
    // A model without an id uses the empty string as its form key and test tag.
    val id = model.id.orEmpty()
    // The options are the defaults of BGPinViewOptions, so the model does not set the pin length
    // or autofocus.
    val options = BGPinViewOptions()
    // A null style, or one without "pin_view_style", leaves every value to the defaults.
    val attributes = remember(model.style) {
        // Keyed on model.style, so the JSON is decoded again only when the style element changes.
        model.style?.let { Parser.json.decodeFromJsonElement(BGPinViewLayout.serializer(), it).pinViewStyle }
    }
    // Numbers from the style are used as dp, so a boxWidth of 40 gives 40.dp. Each null argument
    // is left for BGPinViewDefaults to fill.
    val style = BGPinViewDefaults.style(
        boxWidth = attributes?.boxWidth?.dp,
        boxHeight = attributes?.boxHeight?.dp,
        boxSpacing = attributes?.boxSpacing?.dp,
        boxPadding = attributes?.boxPadding?.dp,
        boxCornerRadius = attributes?.boxCornerRadius?.dp,
        boxColor = attributes?.resolvedBoxColor,
        boxBorderColor = attributes?.resolvedBoxBorderColor,
        errorBorderColor = attributes?.resolvedErrorBorderColor,
        boxBorderWidth = attributes?.boxBorderWidth?.dp,
        placeholderDotSize = attributes?.placeholderDotSize?.dp,
        placeholderDotColor = attributes?.resolvedPlaceholderDotColor,
        textColor = attributes?.resolvedTextColor
    )
    // onCompleted ignores the digits it gets and only asks the form to submit.
    val callbacks = BGPinViewCallbacks(
        onValueChange = { value -> form?.setValue(id, value) },
        onCompleted = { form?.submit() }
    )
    val formError = form?.errors?.get(id)
    val error = BGPinViewError(isError = formError != null, message = formError)
    // The pin is kept here and never read back from the form. It is remembered without a key, so a
    // new model does not clear it.
    var pin by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    if (options.autoFocus) {
        // The Unit key makes the focus request run once, when the view enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
    val boxShape = RoundedCornerShape(style.boxCornerRadius)

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        BasicTextField(
            value = pin,
            onValueChange = { input ->
                // Non-digits are dropped and input past pinCount is cut off.
                val digits = input.filter { it.isDigit() }.take(options.pinCount)
                if (digits != pin) {
                    // The state is set first, so the boxes show the new digits even when the
                    // callbacks do nothing.
                    pin = digits
                    // The value is set before the submit below, so the form already holds the full
                    // pin when it submits.
                    callbacks.onValueChange(digits)
                    // With a pinCount of 4, typing "12a34" gives "1234", which is sent and
                    // submitted. A fifth digit is cut off, so the result still equals pin and
                    // nothing is sent or submitted again.
                    if (digits.length == options.pinCount) callbacks.onCompleted(digits)
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .testTag(id),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.Center) {
                    // The real input stays invisible; the boxes below draw its digits.
                    Box(modifier = Modifier.alpha(0f)) { innerTextField() }
                    Row(horizontalArrangement = Arrangement.spacedBy(style.boxSpacing)) {
                        // There is always one box for each pin position, however many digits have
                        // been typed.
                        repeat(options.pinCount) { index ->
                            Box(
                                modifier = Modifier
                                    .size(style.boxWidth, style.boxHeight)
                                    .background(style.boxColor, boxShape)
                                    .border(
                                        width = style.boxBorderWidth,
                                        color = if (error.isError) style.errorBorderColor else style.boxBorderColor,
                                        shape = boxShape
                                    )
                                    .padding(style.boxPadding),
                                contentAlignment = Alignment.Center
                            ) {
                                // Positions past the typed length give null and show the
                                // placeholder dot.
                                val digit = pin.getOrNull(index)
                                if (digit != null) {
                                    BGText(model = BGTextModel(content = digit.toString(), style = style.textStyle, maxLines = 1))
                                } else {
                                    Box(
                                        modifier = Modifier
                                            .size(style.placeholderDotSize)
                                            .background(style.placeholderDotColor, CircleShape)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
        // error.message is the form's error object, so its own message field holds the text shown.
        if (error.isError && error.message != null) {
            BGText(
                modifier = Modifier.padding(top = 8.dp),
                model = BGTextModel(
                    content = error.message.message,
                    style = LocalDesignSystem.current.body1MediumTextStyle.with(style.errorBorderColor)
                )
            )
        }
    }
}
