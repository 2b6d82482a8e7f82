// Stands in for the host IDE's API: the Spring Data plug-in's messages.
package com.intellij.spring.data.utils

object SpringDataBundle {
  private val messages = mapOf("open.in.database.view" to "Open in Database View")

  fun message(key: String) = messages[key] ?: key
}
