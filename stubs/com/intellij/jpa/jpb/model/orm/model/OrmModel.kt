// Stands in for the host IDE's API: the JPA model plug-in's ORM frameworks, entities and attributes.
package com.intellij.jpa.jpb.model.orm.model

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.psi.PsiMember
import com.intellij.psi.SmartPsiElementPointer
import javax.swing.Icon

open class OrmFramework(
  name: String,
  supportedLanguages: Set<String>,
  supportedDbTypes: Set<DbType>,
  mappingFeatures: MappingFeatures,
  icon: Icon,
  naming: Naming,
) {
  class MappingFeatures(vararg enabled: Boolean)

  class Naming(ormName: String, ormMappingName: String, ormEntityName: String, ormEntitiesName: String)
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
