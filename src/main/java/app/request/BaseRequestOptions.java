package app.request;

/**
 * Adds no members; all behaviour is inherited from the superclass unchanged.
 */
@SuppressWarnings("unused")
public final class BaseRequestOptions extends l.b.a.q.a {}
