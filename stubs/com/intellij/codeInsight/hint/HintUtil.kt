// Stands in for the host IDE's API: hint labels and colours.
package com.intellij.codeInsight.hint

import java.awt.Color
import javax.swing.JLabel

object HintUtil {
  fun createErrorLabel(text: String) = JLabel(text)

  /**
   * Fixed here; the IDE takes it from the colour scheme.
   */
  fun getErrorColor(): Color = Color.PINK
}
