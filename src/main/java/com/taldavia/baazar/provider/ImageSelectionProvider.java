/*
 * Extends FileProvider unchanged, so it serves files under its own class name.
 */
package com.taldavia.baazar.provider;

import androidx.core.content.FileProvider;

public class ImageSelectionProvider extends FileProvider {
}
