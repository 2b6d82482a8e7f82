/*
 * Declares the singleton describing Spring Data MongoDB as an ORM framework. It sets the display
 * name, the Java and Kotlin languages, the two MongoDB database types, and the icon.
 */
package com.intellij.spring.data.mongoDB.orm

import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.SpringDataOrmFramework
import com.intellij.spring.data.mongoDB.SpringDataMongodbBundle.message

object SpringDataMongodbOrmFramework : OrmFramework(
  name = message("spring.data.mongodb.orm.framework.name"),
  supportedLanguages = setOf("JAVA", "kotlin"),
  supportedDbTypes = setOf(DbType.MONGO, DbType.MONGO_SRV),
  mappingFeatures = OrmFramework.MappingFeatures(false, false, false),
  icon = AllIcons.Providers.MongoDB,
  naming = OrmFramework.Naming(
    ormName = message("spring.data.mongodb.documents"),
    ormMappingName = message("spring.data.mongodb.fields"),
    ormEntityName = message("spring.data.mongodb.document"),
    ormEntitiesName = message("spring.data.mongodb.documents")
  )
), SpringDataOrmFramework
