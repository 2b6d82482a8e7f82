// Stands in for the host IDE's API: a member annotated with Spring Data's Id.
package com.intellij.spring.data.commons.model.jam

import com.intellij.psi.PsiMember
import com.intellij.semantic.SemKey

class SpringDataDocumentId(member: PsiMember) {
  companion object {
    @JvmField
    val SEM_KEY = SemKey { element ->
      (element as? PsiMember)?.takeIf { it.hasAnnotation("org.springframework.data.annotation.Id") }?.let(::SpringDataDocumentId)
    }
  }
}
