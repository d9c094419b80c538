package app.network;

/**
 * Stand-in for the missing base class of app.network.AlertReceiver (its library is on no
 * registry the build reaches). Nothing calls a member of it.
 */
public abstract class BaseAlert {
}
