// Stands in for the host IDE's API: string helpers.
package com.intellij.openapi.util.text

object StringUtil {
  @JvmStatic
  fun isEmptyOrSpaces(s: String?) = s.isNullOrBlank()
}
