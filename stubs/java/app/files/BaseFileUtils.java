package app.files;

/**
 * Stand-in for the base class of app.files.DefaultFileUtils (its library is on no registry the
 * build reaches). Nothing calls a member of it.
 */
public class BaseFileUtils {
}
