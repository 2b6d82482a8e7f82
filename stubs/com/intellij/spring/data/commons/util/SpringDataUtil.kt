// Stands in for the host IDE's API: reading a Spring Data repository's type arguments.
package com.intellij.spring.data.commons.util

import com.intellij.openapi.util.Pair
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiType

object SpringDataUtil {
  /** The domain class and the id type of a repository that extends a Spring Data repository type, else null. */
  fun substituteRepositoryTypes(repository: PsiClass): Pair<PsiClass?, PsiType>? {
    val superType = repository.superTypes.find { it.className.startsWith("org.springframework.data.") && it.parameters.size == 2 } ?: return null
    return Pair((superType.parameters[0] as? PsiClassType)?.resolve(), superType.parameters[1])
  }
}
