// Stands in for the host IDE's API: finding Spring Data repositories and their domain classes.
package com.intellij.jpa.jpb.model.repository

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.data.commons.util.SpringDataUtil

object RepositorySearch {
  @JvmStatic
  fun getInstance(project: Project) = this

  /** The classes in [scope] that extend [parentName] directly; there are no library classes to include. */
  fun getRepositoriesByParent(scope: GlobalSearchScope, parentName: String, includeLibraries: Boolean) =
    scope.classes.filter { repository -> repository.superTypes.any { it.className == parentName } }

  fun getDomainClass(repository: PsiClass) = SpringDataUtil.substituteRepositoryTypes(repository)?.first
}
