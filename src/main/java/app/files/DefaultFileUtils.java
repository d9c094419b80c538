/*
 * Package-private subclass that adds nothing and inherits BaseFileUtils unchanged.
 */
package app.files;

class DefaultFileUtils extends BaseFileUtils {
}
