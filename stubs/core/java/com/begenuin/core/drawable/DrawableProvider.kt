// Stand-in for the core SDK (com.begenuin.core), which is not available: how the core SDK asks a plug-in for its drawables.
package com.begenuin.core.drawable

import com.begenuin.core.enums.BGDrawables
import com.begenuin.core.enums.DrawableProviderModules

interface IDrawableProvider {
    fun getDrawableId(name: BGDrawables): Int
    fun getModuleName(): DrawableProviderModules
}

interface DrawableProvider {
    fun provide(): IDrawableProvider
}
