// Stands in for the host IDE's API: database icons, blank placeholders that print their names.
package icons

import com.intellij.icons.NamedIcon

object DatabaseIcons {
  val MongoField = NamedIcon("MongoField")

  val MongoFieldGoldKey = NamedIcon("MongoFieldGoldKey")
}
