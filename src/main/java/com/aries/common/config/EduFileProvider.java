package com.aries.common.config;

import androidx.core.content.FileProvider;

/**
 * The app's own FileProvider, so its authority does not clash with a library's provider.
 */
public class EduFileProvider extends FileProvider {
}
