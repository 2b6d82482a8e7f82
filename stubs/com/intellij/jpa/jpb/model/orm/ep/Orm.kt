// Stands in for the host IDE's API: the JPA model plug-in's ORM extensions, picked by their framework.
package com.intellij.jpa.jpb.model.orm.ep

import com.intellij.ide.plugins.PluginLoader
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass

interface OrmSearcher {
  val ormFramework: OrmFramework

  fun findAllEntities(project: Project): List<OrmEntity>

  fun isEntity(psiClass: PsiClass): Boolean

  fun findEntityForClass(psiClass: PsiClass): OrmEntity?

  fun findEntityForFqn(fqn: Fqn, project: Project, module: Module?): OrmEntity?

  companion object {
    /** The registered searcher of [framework]; fails when none is registered. */
    fun getForFramework(framework: OrmFramework) =
      PluginLoader.extensions<OrmSearcher>("ormSearcher").first { it.ormFramework == framework }
  }
}

interface OrmMappingProvider {
  val ormFramework: OrmFramework

  fun getTableName(ormEntity: OrmEntity): String

  fun getColumnName(ormAttribute: OrmEntityAttribute, ormEntity: OrmEntity?): String?

  fun findOrmAttributeForColumn(ormEntity: OrmEntity, columnName: String): List<OrmEntityAttribute>

  companion object {
    /** The registered mapping provider of [framework]; fails when none is registered. */
    fun getForFramework(framework: OrmFramework) =
      PluginLoader.extensions<OrmMappingProvider>("ormMappingProvider").first { it.ormFramework == framework }
  }
}
