package providers;

/**
 * Stand-in for the second component type that providers.ComponentProvider hands out (its library
 * is on no registry the build reaches). Nothing calls a member of it.
 */
public interface SecondComponent {
}
