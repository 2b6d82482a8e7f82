/*
 * Builds the ORM view of a document class eagerly at construction: its simple name, its collection
 * name from SpringDataMongoDbUtils.getDocumentName, and one attribute per field of allFields, each
 * typed by the canonical text of the field's type.
 */
package com.intellij.spring.data.mongoDB.orm.model

import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.psi.PsiClass
import com.intellij.spring.data.mongoDB.SpringDataMongoDbUtils

/**
 * A MongoDB document class: one attribute per field, mapped to the document's collection.
 */
class SpringDataMongoDbOrmEntity(psiClass: PsiClass) : OrmEntity {
  override val name: String? = psiClass.name
  val documentName: String? = SpringDataMongoDbUtils.getDocumentName(psiClass)
  override val attributes: List<OrmEntityAttribute> = psiClass.allFields.map {
    // A field without a name becomes an attribute with an empty name.
    SpringDataMongoOrmEntityAttribute(it.name ?: "", Fqn(it.type.canonicalText), it)
  }
}
