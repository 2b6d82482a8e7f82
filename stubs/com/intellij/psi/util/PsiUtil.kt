// Stands in for the host IDE's API: tree walking and cached values (computed again on every call).
package com.intellij.psi.util

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

object PsiTreeUtil {
  @JvmStatic
  @JvmOverloads
  fun <T : PsiElement> getParentOfType(element: PsiElement?, parentClass: Class<T>, strict: Boolean = true): T? =
    generateSequence(if (strict) element?.parent else element) { it.parent }.filterIsInstance(parentClass).firstOrNull()
}

fun interface CachedValueProvider<T> {
  fun compute(): Result<T>?

  class Result<T>(val value: T) {
    companion object {
      @JvmStatic
      fun <T> create(value: T, vararg dependencies: Any) = Result(value)
    }
  }
}

object CachedValuesManager {
  @JvmStatic
  fun getManager(project: Project) = this

  fun <T> getCachedValue(holder: Project, provider: CachedValueProvider<T>): T? = provider.compute()?.value
}
