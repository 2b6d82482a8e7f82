// Stands in for the host IDE's API: database types.
package com.intellij.jpa.jpb.model.core.model.dbtype

enum class DbType { MONGO, MONGO_SRV }
