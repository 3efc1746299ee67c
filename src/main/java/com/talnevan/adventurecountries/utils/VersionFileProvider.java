/*
 * Subclass of FileProvider that adds no behavior of its own.
 */
package com.talnevan.adventurecountries.utils;

import android.support.v4.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
