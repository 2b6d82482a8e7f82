// Stands in for the host IDE's API: balloons, which here print their text where they would show it.
package com.intellij.openapi.ui.popup

import com.intellij.ui.awt.RelativePoint
import java.awt.Color
import javax.swing.JLabel

class Balloon(private val content: JLabel) {
  enum class Position { above }

  fun show(target: RelativePoint, position: Position) =
    println("Balloon $position (${target.event.x}, ${target.event.y}): ${content.text}")
}

class BalloonBuilder(private val content: JLabel) {
  /**
   * Ignored here; IntelliJ fades balloons after it.
   */
  fun setFadeoutTime(fadeoutTime: Long) = this

  fun setFillColor(color: Color) = this

  fun createBalloon() = Balloon(content)
}

object JBPopupFactory {
  fun getInstance() = this

  fun createBalloonBuilder(content: JLabel) = BalloonBuilder(content)
}
