// Stand-in for the core SDK (com.begenuin.core), which is not available: the host's colour palette, as hex strings.
package com.begenuin.core.model

data class ThemeModel(
    val secondary: Secondary = Secondary(),
    val tertiary: Tertiary = Tertiary(),
) {
    data class Secondary(
        val secondary150: String = "#E6E6E6",
        val secondary500: String = "#9E9E9E",
        val secondary700: String = "#616161",
        val secondary900: String = "#212121",
    )

    data class Tertiary(
        val tertiary100: String = "#F5F5F5",
        val tertiary200: String = "#D0D0D0",
    )
}
