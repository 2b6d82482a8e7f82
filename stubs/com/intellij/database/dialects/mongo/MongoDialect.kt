// Stands in for the host IDE's API: database dialects.
package com.intellij.database.dialects.mongo

interface DatabaseDialect

object MongoDialect : DatabaseDialect
