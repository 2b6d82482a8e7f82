/*
 * Models one persisted attribute of a Spring Data MongoDB entity for the ORM model layer. It holds
 * a smart pointer to the backing PSI member rather than the member itself. Whether the member is
 * an id is decided once at construction. Association cardinality is recomputed on every read by
 * resolving the pointer and asking the framework's entity searcher.
 */
package com.intellij.spring.data.mongoDB.orm.model

import com.intellij.ide.presentation.Presentation
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.AssociationCardinality
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.util.AnnotationParser
import com.intellij.psi.PsiMember
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.spring.data.mongoDB.orm.SpringDataMongodbOrmFramework

@Presentation(provider = SpringDataMongoOrmEntityAttributePresentationProvider::class)
class SpringDataMongoOrmEntityAttribute(
    override val name: String,
    val typeFqn: Fqn,
    psiMember: PsiMember,
) :
    OrmEntityAttribute {
    override val ormFramework: OrmFramework = SpringDataMongodbOrmFramework
    /**
     * Evaluated eagerly at construction; the !! fails with a NullPointerException if getInstance
     * returns null. Either of the two annotations marks the attribute as an id.
     */
    override val isId: Boolean = AnnotationParser.getInstance(psiMember)!!.isAnnotated(psiMember,
                                                                                       "org.springframework.data.annotation.Id", "org.springframework.data.mongodb.core.mapping.MongoId")
    override val psiMemberPointer: SmartPsiElementPointer<PsiMember> = SmartPointerManager.createPointer(psiMember)


    // A DBRef field, or a field whose type is a known entity, is treated as a one-to-one association
    override val associationCardinality: AssociationCardinality?
        get() {
            // If the pointer no longer resolves to a member, no cardinality is reported.
            val psiMember = this.psiMemberPointer.element ?: return null

            if (psiMember.hasAnnotation("org.springframework.data.mongodb.core.mapping.DBRef")) {
                return AssociationCardinality.ONE_TO_ONE
            }
            else {
                // Without DBRef, the attribute's typeFqn.inner must resolve to an entity of this
                // framework in the pointer's project, or the result is null.
                if (OrmSearcher.getForFramework(ormFramework)
                        .findEntityForFqn(typeFqn.inner, psiMemberPointer.project, null) == null
                ) return null
            }
            return AssociationCardinality.ONE_TO_ONE
        }

    /**
     * Equality depends only on psiMemberPointer, so name and typeFqn are ignored when comparing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpringDataMongoOrmEntityAttribute

        if (psiMemberPointer != other.psiMemberPointer) return false

        return true
    }

    /**
     * Hashes the same single field that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return psiMemberPointer.hashCode()
    }
}
