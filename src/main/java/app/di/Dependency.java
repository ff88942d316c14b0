package app.di;

/**
 * What the module providers hand out.
 */
public final class Dependency {
}
