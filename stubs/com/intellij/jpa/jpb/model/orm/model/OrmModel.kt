// Stands in for the host IDE's API: the JPA model plug-in's ORM frameworks, entities and attributes.
package com.intellij.jpa.jpb.model.orm.model

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.psi.PsiMember
import com.intellij.psi.SmartPsiElementPointer
import javax.swing.Icon

open class OrmFramework(
  val name: String,
  val supportedLanguages: Set<String>,
  val supportedDbTypes: Set<DbType>,
  val mappingFeatures: MappingFeatures,
  val icon: Icon,
  val naming: Naming,
) {
  class MappingFeatures(vararg val enabled: Boolean)

  class Naming(val ormName: String, val ormMappingName: String, val ormEntityName: String, val ormEntitiesName: String)
}

interface SpringDataOrmFramework

interface OrmEntity {
  val name: String?
  val attributes: List<OrmEntityAttribute>
}

enum class AssociationCardinality { ONE_TO_ONE }

interface OrmEntityAttribute {
  val name: String
  val ormFramework: OrmFramework
  val isId: Boolean
  val psiMemberPointer: SmartPsiElementPointer<PsiMember>?
  val associationCardinality: AssociationCardinality?
}
