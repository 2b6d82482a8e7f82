package com.intellij.spring.data.mongoDB.orm

import com.intellij.jpa.jpb.model.orm.model.OrmFramework

/**
 * What the ORM searcher and mapping provider share: their framework, by which the host picks them.
 */
abstract class AbstractSpringDataMongoDbOrmProvider {
  /**
   * Not open, so the searcher and mapping provider always report the same framework.
   */
  val ormFramework: OrmFramework = SpringDataMongodbOrmFramework
}
