/*
 * Two plain scope kinds, SUPERTYPE and COMMON, with no behaviour attached.
 */
package app.annotation;

public enum ScopeKind {

    SUPERTYPE,
    COMMON
}
