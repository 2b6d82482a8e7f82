// Stands in for the host IDE's API: the database model's objects.
package com.intellij.database.model

interface DasObject {
  val name: String
}

interface DasTable : DasObject

interface DasColumn : DasObject
