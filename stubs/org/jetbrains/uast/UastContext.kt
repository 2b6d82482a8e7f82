// Stands in for the host IDE's API: the UAST view of a PSI element (the stand-in tree's elements are their own view).
package org.jetbrains.uast

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiIdentifier

fun PsiElement?.toUElement(): UElement? = this as? UElement

fun <T : UElement> PsiElement?.toUElement(expectedClass: Class<T>): T? = toUElement()?.let { if (expectedClass.isInstance(it)) expectedClass.cast(it) else null }

/** The declaration that a name identifier names, or null for any other element. */
fun getUParentForIdentifier(identifier: PsiElement): UElement? = if (identifier is PsiIdentifier) identifier.toUElement()?.uastParent else null
