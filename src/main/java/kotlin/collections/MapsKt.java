package kotlin.collections;

/**
 * Facade through which callers reach every map helper of the classes that implement them, which
 * it extends. Those helpers are static final, so the facade inherits them and may not declare
 * static methods of the same signatures.
 */
public final class MapsKt extends MapsKt___MapsKt {
}
