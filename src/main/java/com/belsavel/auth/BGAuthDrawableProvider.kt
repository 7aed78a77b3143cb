/*
 * Maps the shared drawable names to this auth module's resource ids, so core code can look up auth
 * icons by name. The provider reports itself as the auth module and is created through injection.
 */
package com.belsavel.auth

import com.begenuin.core.drawable.IDrawableProvider
import com.begenuin.core.enums.BGDrawables
import com.begenuin.core.enums.DrawableProviderModules

import javax.inject.Inject

class BGAuthDrawableProvider @Inject constructor() : IDrawableProvider {
    override fun getDrawableId(name: BGDrawables): Int {
        return when (name) {
            BGDrawables.IC_GOOGLE_LOGO -> R.drawable.ic_google_logo
            BGDrawables.IC_NUMPAD -> R.drawable.ic_numpad
            BGDrawables.IC_CLOSE -> R.drawable.ic_close
            BGDrawables.IC_CHEVRON_DOWN -> R.drawable.ic_chevron_down
            BGDrawables.IC_BRAND_LOGO -> R.drawable.ic_brand_logo
            BGDrawables.IC_SEND -> R.drawable.ic_send
            BGDrawables.IC_GENUIN_BRAND_LOGO -> R.drawable.ic_genuin_brand_logo
            BGDrawables.IC_BACK_NAVIGATION -> R.drawable.ic_back_navigation
            // The collapse icon comes from the core v3 resources, not from this module. Any name
            // not listed returns 0, which is not a valid Android resource id.
            BGDrawables.IC_COLLAPSE -> com.begenuin.v3.core.R.drawable.ic_collapse
            else -> 0
        }
    }

    override fun getModuleName(): DrawableProviderModules {
        return DrawableProviderModules.AUTH_MODULE
    }
}
