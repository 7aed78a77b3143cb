/*
 * Renders one row of a country picker list, showing the flag, name and dial code side by side with
 * an inset divider below. The class keeps the country list, the selection callback and the styling
 * sources, and calling it with a lazy-list item index builds that item's row. Tapping the row
 * passes its country to the callback.
 */
package com.belsavel.auth.presentation.component.bgPhoneTextField

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.begenuin.core.components.bgText.BGText
import com.begenuin.core.components.bgText.BGTextModel
import com.begenuin.core.components.bgText.with
import com.begenuin.core.designsystem.IDesignSystemProvider
import com.begenuin.core.model.ThemeModel
import com.begenuin.core.theme.utilityBlack
import com.begenuin.core.utility.CommonComposables
import com.begenuin.core.utility.Utility

internal class CountryItemContent(
    private val items: List<Country>,
    private val onCountrySelected: (Country) -> Unit,
    private val theme: ThemeModel,
    private val designSystem: IDesignSystemProvider,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must be within items, so the lazy list's item count has to match items.size,
        // or this lookup throws.
        val country = items[index]
        // Keying remember on both the callback and the country keeps one lambda instance across
        // recompositions until either changes.
        val onClick = remember(onCountrySelected, country) { { onCountrySelected(country) } }
        Row(
            modifier = with(CommonComposables) {
                Modifier
                    .fillMaxWidth()
                    .bgClick(onClick)
            }
                .padding(horizontal = 16.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            BGText(
                model = BGTextModel(
                    content = country.flag,
                    contentDescription = country.flag,
                    style = designSystem.headline4MediumTextStyle,
                    maxLines = 1
                )
            )
            // Weight 1f gives the name all width left after the flag and dial code, and up to
            // three lines lets long names wrap instead of crowding the dial code.
            BGText(
                modifier = Modifier.weight(1f),
                model = BGTextModel(
                    content = country.name,
                    contentDescription = country.name,
                    style = designSystem.body0SemiBoldTextStyle.with(utilityBlack),
                    maxLines = 3
                )
            )
            BGText(
                model = BGTextModel(
                    content = country.dialCode,
                    contentDescription = country.dialCode,
                    style = designSystem.body1MediumTextStyle.with(utilityBlack),
                    maxLines = 1
                )
            )
        }
        // The 16dp inset matches the row's horizontal padding, so the divider lines up with the
        // row content.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = with(Utility) { theme.secondary.secondary150.toComposeColor() }
        )
    }
}
