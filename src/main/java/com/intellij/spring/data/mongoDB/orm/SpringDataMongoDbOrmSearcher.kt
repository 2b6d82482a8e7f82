/*
 * Decides which classes count as MongoDB entities and wraps them as ORM entities. A lookup by
 * fully qualified name resolves the class, then checks it with isEntity before creating a new
 * SpringDataMongoDbOrmEntity on each call.
 */
package com.intellij.spring.data.mongoDB.orm

import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.data.mongoDB.SpringDataMongoDbUtils
import com.intellij.spring.data.mongoDB.jam.SpringDataMongodbDocument
import com.intellij.spring.data.mongoDB.orm.model.SpringDataMongoDbOrmEntity

class SpringDataMongoDbOrmSearcher : AbstractSpringDataMongoDbOrmProvider(), OrmSearcher {
  override fun findAllEntities(project: Project): List<OrmEntity> {
    return emptyList()
  }

  /**
   * A class is an entity if it has a SpringDataMongodbDocument JAM element or is a domain class of
   * a repository in the project.
   */
  override fun isEntity(psiClass: PsiClass): Boolean {
    val project = psiClass.project
    // A JAM match returns early, so the repository domain-class lookup runs only for classes
    // without one.
    if (SpringDataMongodbDocument.META.getJamElement(psiClass) != null) return true

    return SpringDataMongoDbUtils.getRepositoriesDomainClasses(project).contains(psiClass)
  }

  override fun findEntityForClass(psiClass: PsiClass): OrmEntity? {
    if (!isEntity(psiClass)) return null

    return SpringDataMongoDbOrmEntity(psiClass)
  }

  override fun findEntityForFqn(fqn: Fqn, project: Project, module: Module?): OrmEntity? {
    // Searches only the given module when there is one, otherwise the whole project scope. A class
    // that is not found yields null.
    val scope = module?.let { GlobalSearchScope.moduleScope(it) } ?: GlobalSearchScope.projectScope(project)
    val psiClass = JavaPsiFacade.getInstance(project).findClass(fqn.externalFullName, scope) ?: return null
    return findEntityForClass(psiClass)
  }
}
