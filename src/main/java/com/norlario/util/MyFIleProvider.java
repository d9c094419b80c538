/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.norlario.util;

import androidx.core.content.FileProvider;

public class MyFIleProvider extends FileProvider {
}
