// Stands in for the host IDE's API: the database view, which here prints the path of the element it selects.
package com.intellij.database.view

import com.intellij.database.psi.DbElement

object DbNavigationUtils {
  /**
   * requestFocus is ignored.
   */
  fun navigateToDatabaseView(element: DbElement, requestFocus: Boolean) = println("Database view: ${element.path}")
}
