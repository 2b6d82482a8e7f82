// Stands in for the host IDE's API: icons, blank 16x16 placeholders that print their names.
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

class NamedIcon(private val name: String) : Icon {
  override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}

  override fun getIconWidth() = 16

  override fun getIconHeight() = 16

  override fun toString() = name
}

object AllIcons {
  object Providers {
    val MongoDB = NamedIcon("MongoDB")
  }
}
