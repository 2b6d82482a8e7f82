/*
 * Maps Spring Data MongoDB entities and attributes to document and field names, and maps a field
 * name back to an attribute. Names come from the entity's document name, the "_id" rule for ids,
 * or the value or name attribute of @Field. When none of these applies, NamingStrategy lowercases
 * the first character of the name.
 */
package com.intellij.spring.data.mongoDB.orm

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.spring.data.mongoDB.orm.model.SpringDataMongoDbOrmEntity
import java.util.Locale

class SpringDataMongoDbOrmMappingProvider : AbstractSpringDataMongoDbOrmProvider(), OrmMappingProvider {
  override fun getTableName(ormEntity: OrmEntity): String {
    // A null documentName falls back to the naming strategy, so "OrderItem" becomes "orderItem".
    // If the entity name itself is null, the !! throws.
    return (ormEntity as? SpringDataMongoDbOrmEntity)?.documentName ?: NamingStrategy.toTableName(ormEntity.name)!!
  }

  override fun getColumnName(ormAttribute: OrmEntityAttribute, ormEntity: OrmEntity?): String? {
    // Association attributes get no field name at all.
    if (ormAttribute.associationCardinality != null) return null
    if (ormAttribute.isId) return "_id"
    // An unresolvable member pointer, or an @Field with neither value nor name, falls back to the
    // attribute name unchanged.
    return ormAttribute.psiMemberPointer?.element?.let { psiMember ->
      AnnotationUtil.findAnnotation(psiMember, "org.springframework.data.mongodb.core.mapping.Field")?.let { a ->
        AnnotationUtil.getStringAttributeValue(a, "value") ?: AnnotationUtil.getStringAttributeValue(a, "name")
      }
    } ?: ormAttribute.name
  }

  /**
   * Returns at most one attribute: the first match in attribute order, or an empty list when
   * nothing matches.
   */
  override fun findOrmAttributeForColumn(ormEntity: OrmEntity, columnName: String): List<OrmEntityAttribute> {
    return ormEntity.attributes.firstOrNull { a ->
      if (columnName == "_id") {
        a.isId
      } else {
        // As in getColumnName, @Field "value" wins over "name". Unannotated members are compared
        // with the lowercased-first form of their name.
        val fieldName = a.psiMemberPointer?.element?.let { psiMember ->
                          StudioAnnotationUtil.getStringAttributeValue(
                            psiMember,
                            "org.springframework.data.mongodb.core.mapping.Field",
                            "value") ?: StudioAnnotationUtil.getStringAttributeValue(
                            psiMember, "org.springframework.data.mongodb.core.mapping.Field", "name")
                        } ?: NamingStrategy.toColumnName(a.name)

        columnName == fieldName
      }
    }?.let { listOf(it) } ?: emptyList()
  }

  /**
   * Both functions give the same result: null stays null, "" stays "", and "Customer" becomes
   * "customer". Lowercasing uses the default locale.
   */
  private object NamingStrategy {
    fun toTableName(name: String?) =
      name?.let {
        if (it.isNotEmpty()) {
          "${it[0].lowercase(Locale.getDefault())}${it.substring(1)}"
        } else {
          it
        }
      }

    fun toColumnName(name: String?) =
      name?.let {
        if (it.isNotEmpty()) {
          "${it[0].lowercase(Locale.getDefault())}${it.substring(1)}"
        } else {
          it
        }
      }
  }
}
