/*
 * Looks up a key in the messages.SpringDataMongodbBundle resource bundle and fills its {n}
 * placeholders with MessageFormat.
 */
package com.intellij.spring.data.mongoDB

import java.text.MessageFormat
import java.util.ResourceBundle

object SpringDataMongodbBundle {
  private const val BUNDLE = "messages.SpringDataMongodbBundle"

  fun message(key: String, vararg params: Any): String = MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), *params)
}
