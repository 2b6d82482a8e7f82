// Stands in for the host IDE's API: line marker providers and their markers, and the pass that runs them.
package com.intellij.codeInsight.daemon

import com.intellij.ide.plugins.PluginLoader
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.SourceClass
import java.awt.event.MouseEvent
import javax.swing.Icon

fun interface GutterIconNavigationHandler<T> {
  fun navigate(e: MouseEvent?, elt: T?)
}

open class LineMarkerInfo<T : PsiElement>(
  val element: T,
  range: IntRange,
  val icon: Icon,
  private val tooltipProvider: ((T) -> String)?,
  private val navigationHandler: GutterIconNavigationHandler<T>?,
) {
  val lineMarkerTooltip get() = tooltipProvider?.invoke(element)

  /** What a click on the gutter icon does. */
  fun navigate(e: MouseEvent?) = navigationHandler?.navigate(e, element)
}

abstract class LineMarkerProviderDescriptor {
  abstract fun getName(): String?

  open fun getIcon(): Icon? = null

  abstract fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>?

  open fun collectSlowLineMarkers(elements: MutableList<out PsiElement>, result: MutableCollection<in LineMarkerInfo<*>>) {}

  companion object {
    /** The marker pass over a class: every provider registered for its language, given its name identifiers. */
    fun collectLineMarkers(sourceClass: SourceClass): List<LineMarkerInfo<*>> {
      // Only name identifiers are passed here, unlike the IDE, which passes every element.
      val elements = sourceClass.identifiers().toMutableList()
      val result = mutableListOf<LineMarkerInfo<*>>()
      for (provider in PluginLoader.extensions<LineMarkerProviderDescriptor>("codeInsight.lineMarkerProvider", sourceClass.language)) {
        elements.mapNotNullTo(result) { provider.getLineMarkerInfo(it) }
        provider.collectSlowLineMarkers(elements, result)
      }
      return result
    }
  }
}
