// Stands in for the host IDE's API: walking up the UAST tree.
@file:JvmName("UastUtils")

package org.jetbrains.uast

@JvmOverloads
fun <T : UElement> UElement.getParentOfType(parentClass: Class<out T>, strict: Boolean = true): T? =
  generateSequence(if (strict) uastParent else this) { it.uastParent }.filterIsInstance(parentClass).firstOrNull()

inline fun <reified T : UElement> UElement.getParentOfType(strict: Boolean = true): T? = getParentOfType(T::class.java, strict)
