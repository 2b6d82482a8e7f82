/*
 * Presents each ORM attribute by its field name, with the gold-key Mongo icon when it is the id
 * and the plain Mongo field icon otherwise.
 */
package com.intellij.spring.data.mongoDB.orm.model

import com.intellij.ide.presentation.PresentationProvider
import icons.DatabaseIcons
import javax.swing.Icon

class SpringDataMongoOrmEntityAttributePresentationProvider : PresentationProvider<SpringDataMongoOrmEntityAttribute>() {
  override fun getName(t: SpringDataMongoOrmEntityAttribute): String = t.name

  override fun getIcon(t: SpringDataMongoOrmEntityAttribute): Icon =
    if (t.isId) DatabaseIcons.MongoFieldGoldKey else DatabaseIcons.MongoField
}
