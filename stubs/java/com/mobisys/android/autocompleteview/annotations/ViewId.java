/*
 * Stand-in for the @ViewId annotation of mobisys' AutoCompleteView library, which no registry
 * serves, written from the app's callers: marks a model getter with the row view id its value
 * belongs in. The AutoCompleteView stand-in shows a row's toString() and does not read it.
 */
package com.mobisys.android.autocompleteview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {
    int id();
}
