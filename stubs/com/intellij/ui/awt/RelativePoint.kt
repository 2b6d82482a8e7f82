// Stands in for the host IDE's API: a point on screen, taken from a mouse event.
package com.intellij.ui.awt

import java.awt.event.MouseEvent

class RelativePoint(val event: MouseEvent)
