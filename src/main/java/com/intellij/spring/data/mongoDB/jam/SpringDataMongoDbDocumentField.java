/*
 * Wraps the Spring Data @Field annotation of a class member so that the member's stored field name
 * can be read. SEM_KEY carries the rule that builds the wrapper: a PsiMember with @Field gets a
 * new instance around that annotation, and anything else gets null. Callers therefore resolve
 * through the key and must test for null, since the constructor is private.
 */
package com.intellij.spring.data.mongoDB.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringDataMongoDbDocumentField<T extends PsiMember> {

  private static final String FIELD_ANNOTATION = "org.springframework.data.mongodb.core.mapping.Field";

  public static final SemKey<SpringDataMongoDbDocumentField<?>> SEM_KEY = new SemKey<>(element -> {
    if (!(element instanceof PsiMember)) return null;
    PsiAnnotation annotation = AnnotationUtil.findAnnotation((PsiMember)element, FIELD_ANNOTATION);
    return annotation == null ? null : new SpringDataMongoDbDocumentField<>(annotation);
  });

  private final PsiAnnotation myAnnotation;

  private SpringDataMongoDbDocumentField(@NotNull PsiAnnotation annotation) {
    myAnnotation = annotation;
  }

  /**
   * The "value" attribute, or "name" when that is blank.
   */
  @Nullable
  public String getName() {
    String value = AnnotationUtil.getStringAttributeValue(myAnnotation, "value");
    // In the tests' sample, value is "mail" and name is "email", so this returns mail. Only a
    // blank value falls back to name.
    return StringUtil.isEmptyOrSpaces(value) ? AnnotationUtil.getStringAttributeValue(myAnnotation, "name") : value;
  }
}
