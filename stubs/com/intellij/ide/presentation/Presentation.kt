// Stands in for the host IDE's API: how a model object is presented (its name and icon).
package com.intellij.ide.presentation

import javax.swing.Icon
import kotlin.reflect.KClass

annotation class Presentation(val provider: KClass<out PresentationProvider<*>>)

abstract class PresentationProvider<T> {
  open fun getName(t: T): String? = null

  open fun getIcon(t: T): Icon? = null
}

/** The provider that the object's class names in its @Presentation, created as the host does. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> presentationProvider(o: T) =
  o.javaClass.getAnnotation(Presentation::class.java)?.provider?.java?.getDeclaredConstructor()?.newInstance() as PresentationProvider<T>?
