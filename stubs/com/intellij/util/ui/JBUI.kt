// Stands in for the host IDE's API: UI borders.
package com.intellij.util.ui

import javax.swing.border.EmptyBorder

object JBUI {
  object Borders {
    /**
     * Unscaled, unlike JBUI.
     */
    fun empty(topAndBottom: Int, leftAndRight: Int) = EmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight)
  }
}
