/*
 * Phone entry for a form, backed by two pieces of remembered state: the selected country and the
 * formatted text value. Typing and picking a country both go through the local update function. It
 * is the only code that writes those states or pushes a value to the form. The country list is
 * decoded once from a raw JSON resource. Validation is not done here: errors are read from the
 * form scope and only displayed.
 */
package com.belsavel.auth.presentation.component.bgPhoneTextField

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.begenuin.core.components.bgForm.BGFormScope
import com.begenuin.core.components.bgText.BGText
import com.begenuin.core.components.bgText.BGTextModel
import com.begenuin.core.components.bgText.with
import com.begenuin.core.components.string
import com.begenuin.core.designsystem.LocalDesignSystem
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.theme.LocalThemeModel
import com.begenuin.core.utility.CommonComposables
import com.begenuin.core.utility.Parser
import com.belsavel.auth.R
import kotlinx.serialization.builtins.ListSerializer

/** Border width of the phone field when no override sets one. */
internal val PHONE_BORDER_WIDTH = 1.dp

/**
 * Phone number field of a form: a dial-code control that opens the country list, and a digits
 * input formatted for the selected country as it is typed. The form gets
 * [PhoneNumberValue.combine] of the dial code and the digits under the model's id, and the form's
 * error for that id is shown below the field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BGPhoneTextField(model: BGComponentModel, scope: Any) {
    // Outside a form, form is null. The field still formats input, but it sets no value and shows
    // no error.
    val form = scope as? BGFormScope
    // A model without an id uses the empty string both as the form key and as the input's test
    // tag.
    val id = model.id.orEmpty()
    val content = BGPhoneTextFieldContent(
        initialCountryCode = model.content?.string("initial_country_code"),
        hintText = model.content?.string("hint")
    )
    val style = BGPhoneTextFieldDefaults.style()
    // If there is no entry for this id in the form's errors, the field gets no error styling and
    // no message.
    val formError = form?.errors?.get(id)
    val error = BGPhoneTextFieldError(isError = formError != null, error = formError)
    val context = LocalContext.current
    // The country list is read from resources once, not on every recomposition.
    val countries = remember {
        // The resource is a JSON array of Country objects. The reader is closed by use once the
        // text has been read.
        context.resources.openRawResource(R.raw.countries).bufferedReader().use {
            Parser.json.decodeFromString(ListSerializer(Country.serializer()), it.readText())
        }
    }
    // An unknown or absent initial code selects the first country of the list.
    var country by remember {
        // This state is remembered without a key, so a later change of initial_country_code does
        // not reselect the country. countries.first() throws if the list is empty.
        mutableStateOf(
            countries.firstOrNull { it.code.equals(content.initialCountryCode, ignoreCase = true) }
                ?: countries.first()
        )
    }
    // Holds the formatted text. The raw digits are recovered from it by filtering out everything
    // that is not a digit.
    var field by remember { mutableStateOf(TextFieldValue()) }
    var showPicker by remember { mutableStateOf(false) }

    // Keeps only digits, reformats them for [selected] with the caret after the same number of
    // digits, and hands the combined value to the form when it changed.
    fun update(selected: Country, value: TextFieldValue) {
        // For example, text "555 1234" with the caret at offset 5 gives digits "5551234". take(5)
        // keeps "555 1", so digitsBeforeCaret is 4, and the caret is placed after the 4th digit of
        // the reformatted text.
        val digits = value.text.filter { it.isDigit() }
        val digitsBeforeCaret = value.text.take(value.selection.end).count { it.isDigit() }
        val formatted = PhoneNumberFormatter.format(digits, selected.code)
        // This must be computed before country and field are reassigned, because it compares
        // against the previous state. Moving the caret or typing a non-digit leaves the digits the
        // same, so the form is not updated.
        val changed = selected != country || digits != field.text.filter { it.isDigit() }
        country = selected
        field = TextFieldValue(
            text = formatted,
            selection = TextRange(PhoneNumberFormatter.caretOffsetForDigitCount(formatted, digitsBeforeCaret))
        )
        // Only the digits are sent, together with the dial code. The formatting characters never
        // reach the form.
        if (changed) form?.setValue(id, PhoneNumberValue.combine(selected.dialCode, digits))
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        // The border switches to the error color while the form has an error for this id.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = style.borderWidth,
                    color = if (error.isError) style.errorBorderColor else style.borderColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the flag and dial code area opens the country list. The tag lets a test find
            // this control.
            Row(
                modifier = with(CommonComposables) {
                    // with(CommonComposables) brings the bgClick modifier extension into scope.
                    Modifier
                        .testTag("country_picker")
                        .bgClick { showPicker = true }
                }
                    .padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                BGText(model = BGTextModel(content = country.flag, style = style.contentTextStyle, maxLines = 1))
                BGText(model = BGTextModel(content = country.dialCode, style = style.contentTextStyle, maxLines = 1))
                Image(
                    painter = painterResource(R.drawable.ic_chevron_down),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
            // Each edit is reformatted for the country selected at that moment.
            BasicTextField(
                value = field,
                onValueChange = { update(country, it) },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
                    .testTag(id),
                textStyle = style.contentTextStyle,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                decorationBox = { innerTextField ->
                    Box {
                        // The hint shows only while the field is empty.
                        if (field.text.isEmpty() && content.hintText != null) {
                            // The hint and the input are stacked in the same Box, so the hint
                            // shows where the text would start.
                            BGText(model = BGTextModel(content = content.hintText, style = style.hintTextStyle, maxLines = 1))
                        }
                        innerTextField()
                    }
                }
            )
        }
        // isError is true only when formError is non-null, so the second check is there for
        // Kotlin's smart cast of error.error.
        if (error.isError && error.error != null) {
            BGText(
                modifier = Modifier.padding(top = 4.dp),
                model = BGTextModel(
                    content = error.error.message,
                    style = LocalDesignSystem.current.body1MediumTextStyle.with(style.errorBorderColor)
                )
            )
        }
    }

    // Dismissing the sheet without a choice only hides it. The country and the digits stay as they
    // were.
    if (showPicker) {
        // Picking a country closes the list and reformats the digits typed so far for it.
        val itemContent = CountryItemContent(
            items = countries,
            onCountrySelected = { selected ->
                showPicker = false
                update(selected, field)
            },
            theme = LocalThemeModel.current,
            designSystem = LocalDesignSystem.current
        )
        // skipPartiallyExpanded makes the sheet open fully, not at a half-height stop.
        ModalBottomSheet(
            onDismissRequest = { showPicker = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ) {
            LazyColumn {
                // For each index, itemContent is called with the LazyColumn item scope as its
                // first argument.
                items(countries.size) { index -> itemContent(this, index) }
            }
        }
    }
}
