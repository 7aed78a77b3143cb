// Stand-in for the core SDK (com.begenuin.core), which is not available: drawable names and the plug-in modules that provide them.
package com.begenuin.core.enums

enum class BGDrawables {
    IC_GOOGLE_LOGO, IC_NUMPAD, IC_CLOSE, IC_CHEVRON_DOWN, IC_BRAND_LOGO, IC_SEND,
    IC_GENUIN_BRAND_LOGO, IC_BACK_NAVIGATION, IC_COLLAPSE,
}

enum class DrawableProviderModules { AUTH_MODULE }
